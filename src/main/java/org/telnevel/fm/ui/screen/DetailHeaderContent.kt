/*
 * Lays out the detail screen's header as one horizontal row. It holds a rounded avatar image, a
 * weighted title and episode column, and a bookmark button. The button's click builds a
 * DetailPostUvClick from the same detail state and username that DetailBookmarkIcon reads, so the
 * toggle action and the icon shown both come from one source. Because detail is passed on as State
 * rather than as a Song, the click handler reads the current value when tapped.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import org.telnevel.fm.ui.api.getAvatar
import org.telnevel.fm.ui.model.DetailVm
import org.telnevel.fm.ui.model.Song

/**
 * Header row with the avatar, then title and episode name, then the bookmark toggle. Every song
 * field is read from detail, so the row follows state changes.
 */
@Composable
internal fun DetailHeaderContent(
    detail: State<Song>,
    episodeName: String,
    vm: DetailVm,
    username: String,
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Coil loads the image asynchronously from whatever getAvatar returns for uqq. The 35dp
        // square is cropped to fill and then clipped to 10dp rounded corners.
        Image(
            painter = rememberAsyncImagePainter(getAvatar(detail.value.uqq)),
            contentDescription = null,
            modifier = Modifier
                .height(35.dp)
                .width(35.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the column the width left after the 35dp avatar, the 10dp spacer and
        // the button, so the button keeps its place at the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = detail.value.title,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = episodeName,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // A new handler is built on each recomposition. It captures detail as State, so a tap uses
        // the song current at that moment.
        IconButton(
            onClick = DetailPostUvClick(
                vm,
                username,
                episodeName,
                detail
            )
        ) {
            // The icon re-reads uv on recomposition, so it flips once detail holds an updated uv.
            DetailBookmarkIcon(
                username,
                detail
            )
        }
    }
}
