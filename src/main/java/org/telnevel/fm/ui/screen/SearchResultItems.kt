/*
 * Adds one grid cell per song in the current list to a lazy grid, and each cell is drawn by
 * SongGridItem.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import androidx.navigation.NavController
import org.telnevel.fm.ui.model.Song

internal class SearchResultItems(
    private val dataum: State<List<Song>>,
    private val navController: NavController
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Reads the state once, so the count and every cell use the same list.
        val list = dataum.value
        val gridItem = SongGridItem(list, navController)
        // With no keys, items are tracked by position, and with no span each item takes the
        // default single cell. Every content type is null.
        scope.items(
            count = list.size,

            key = null,
            span = null,
            contentType = ItemContentTypeLookup(NullItemKey, list),
            itemContent = { index -> gridItem(this, index) }
        )
    }
}
