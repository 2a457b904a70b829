/*
 * Draws the song at a grid index with ItemSong and makes it clickable, so a tap navigates to that
 * song.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import org.telnevel.fm.ui.model.Song

internal class SongGridItem(private val items: List<Song>, private val navController: NavController) {
    @Composable
    operator fun invoke(lazyScope: LazyGridItemScope, index: Int) {
        // The index must fall inside items. The grid count comes from this same list.
        val song = items[index]
        ItemSong(
            song,
            Modifier.clickable(onClick = SearchSongClick(navController, song)),
            1
        )
    }
}
