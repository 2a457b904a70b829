/*
 * Click handler that navigates, using the Song object itself as the destination.
 */
package org.telnevel.fm.ui.screen

import androidx.navigation.NavController
import org.telnevel.fm.ui.model.Song

internal class SearchSongClick(
    private val navController: NavController,
    private val song: Song
) : () -> Unit {
    override fun invoke() = navController.navigate(song)
}
