/*
 * Fills a lazy list with one music row per string list, passing each row its strings, its index
 * and the now-playing item, and sends a row's index to the callback when that row is clicked.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.media3.common.MediaItem

private class MyMusicListDialogContent(
    private val datum: List<List<String>>,
    private val nowPlaying: MediaItem,
    private val onItemPlayListClick: (Int) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // With no key given, Compose keys rows by their position.
        lazyListScope.items(
            count = datum.size,
            key = null,
            // The item is read, but no content type is given.
            contentType = { index: Int ->
                datum[index]
                null
            },
            itemContent = { idx: Int ->
                MyMusicListItem(
                    datum[idx],
                    idx,
                    nowPlaying,
                    Modifier.clickable(
                        onClick = remember(onItemPlayListClick, idx) {
                            // Remembering per callback and index lets recomposition reuse the same
                            // click object until either one changes.
                            MyMusicListItemClick(onItemPlayListClick, idx)
                        },
                    ),
                )
            },
        )
    }
}
