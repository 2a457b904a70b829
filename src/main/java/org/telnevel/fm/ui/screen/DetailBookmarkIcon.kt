/*
 * Shows a bookmark icon, filled or outlined depending on whether the song's uv text contains the
 * username, at 30dp in white.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.telnevel.fm.ui.model.Song

@Composable
internal fun DetailBookmarkIcon(
    username: String,
    detail: State<Song>,
) {
    // A null uv counts as empty, so the icon is outlined. For example, uv "alice,bob" with
    // username "bob" gives the filled Bookmark icon.
    Icon(
        imageVector = if ((detail.value.uv ?: "").contains(username)) Icons.Default.Bookmark else Icons.Default.BookmarkBorder,
        contentDescription = null,
        modifier = Modifier.size(30.dp),
        tint = Color.White
    )
}
