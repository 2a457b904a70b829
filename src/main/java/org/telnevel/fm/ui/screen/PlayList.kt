/*
 * Builds two Material 3 bottom sheets for the player screen, plus the row composable used by the
 * first. MyMusicListDialog shows a header (a title over a colored bar, and a close button)
 * followed by a lazy list of MyMusicListItem rows, one per entry of datum. Each row reports its
 * position through onItemPlayListClick and is highlighted when its first string matches the media
 * ID of nowPlaying. CommentsDialog shows the comment page for pid and keeps one remembered boolean
 * that shows or hides a comment input overlaid at the bottom. Both sheets close only through the
 * caller's onDismissRequest.
 */
package org.telnevel.fm.ui.screen

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import org.telnevel.fm.R
import org.telnevel.fm.ui.model.LoginVm

/**
 * Each element of datum is one row's strings, and only element 0 of each is read, so every inner
 * list must be non-empty or the row throws IndexOutOfBoundsException.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyMusicListDialog(datum: List<List<String>>, nowPlaying: MediaItem, onItemPlayListClick: (index: Int) -> Unit, onDismissRequest: () -> Unit) {
    // With skipPartiallyExpanded set to false, the sheet may rest at a partial height before it is
    // dragged to full height.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )
    val context = LocalContext.current
    val activity = context as ComponentActivity


    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp),
        containerColor = Color.White,
        tonalElevation = 0.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // IntrinsicSize.Max sizes this box to the title's width, so the full-width bar
                // inside it is exactly as wide as the text.
                Box(
                    modifier = Modifier.width(IntrinsicSize.Max)
                ){
                    // The bar is declared before the Text, so it is drawn first and the lower part
                    // of the title sits over it, like a highlighter stroke along the bottom edge.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(
                                shape = RoundedCornerShape(3.dp)
                            )
                            .background(MaterialTheme.colorScheme.primary)
                    )
                    Text(text = "选集", color = MaterialTheme.colorScheme.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }

                // The close button calls the same onDismissRequest that a swipe or scrim tap
                // triggers, so the caller handles every way of closing in one place.
                FilledIconButton(
                    modifier = Modifier
                        .size(25.dp),
                    onClick = onDismissRequest,
                    colors = IconButtonDefaults.filledIconButtonColors(
                        containerColor = Color(0xfff2f2f2),
                        contentColor = Color.Gray
                    )
                ) {
                    Icon(
                        modifier = Modifier
                            .size(15.dp),
                        painter = painterResource(id = R.mipmap.baseline_close_24),
                        contentDescription = "关闭"
                    )
                }

            }
                // The list fills the rest of the sheet, and only the rows on screen are composed.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    // The same index serves as the click payload and as the shown number; for
                    // example, the third entry shows "3" and reports 2.
                    items(count = datum.size) { index ->
                        MyMusicListItem(
                            data = datum[index],
                            index = index,
                            nowPlaying = nowPlaying,
                            modifier = Modifier.clickable { onItemPlayListClick(index) }
                        )
                    }
                }


        }
    }
}
/**
 * data[0] is both the text shown and the key compared with nowPlaying.mediaId, so a row is
 * highlighted only when that string equals the playing item's media ID exactly.
 */
@Composable
fun MyMusicListItem(data: List<String>, index: Int, nowPlaying: MediaItem, modifier: Modifier = Modifier) {

    // The caller's modifier comes first in the chain, so the clickable area covers the whole row,
    // outer padding included. The clip, background and inner padding come after the outer padding,
    // which insets the highlight by 10 dp horizontally and 6 dp vertically.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 6.dp)
            .clip(MaterialTheme.shapes.small)
            .background(
                color = if (nowPlaying.mediaId == data[0]) MaterialTheme.colorScheme.onTertiary else Color.Transparent,
            )
            .padding(5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
            // The displayed position is one-based: index 0 shows "1".
            Box(
            ) {
                Text(
                    text = (index + 1).toString(),
                    color = if (nowPlaying.mediaId == data[0]) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Weight 1f gives the title all the width left after the number, and ellipsis overflow
            // trims long text.
            Column(
                modifier = Modifier
                    .weight(weight = 1f)
                    .padding(horizontal = 5.dp, vertical = 0.dp)
            ) {
                // This uses the same mediaId check as the background, so the title and the number
                // switch to the tertiary color together.
                Text(
                    text = data[0],
                    color = if (nowPlaying.mediaId == data[0]) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

    }
}

/**
 * With the default argument, viewModel() returns the LoginVm from the nearest ViewModelStoreOwner,
 * so the sheet shares that instance with other callers in the same owner. pid is passed both to
 * the comment page and to the submit handler.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentsDialog(pid: Long, onDismissRequest: () -> Unit, vm: LoginVm = viewModel()) {
    // The flag starts false, so the input is hidden when the sheet opens. It is kept with remember
    // rather than rememberSaveable, so it resets after a configuration change.
    val showCommentSheet = remember {
        mutableStateOf(false)
    }
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )
    val context = LocalContext.current
    // The cast throws if the composition's context is not a ComponentActivity; the activity is
    // the LoginDataStore context below.
    val activity = context as ComponentActivity


    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp),
        containerColor = Color.White,
        tonalElevation = 0.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .heightIn(400.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.width(IntrinsicSize.Max)
                ){
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(
                                shape = RoundedCornerShape(3.dp)
                            )
                            .background(MaterialTheme.colorScheme.primary)
                    )
                    Text(text = "评论", color = MaterialTheme.colorScheme.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }


                // Because the header uses SpaceBetween, this inner row keeps the comment button
                // and the close button together at the right end.
                Row(horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    // The button flips the flag rather than setting it, so a second tap hides an
                    // input that is already shown.
                    FilledIconButton(
                        modifier = Modifier
                            .size(25.dp),
                        onClick = {
                            showCommentSheet.value = !showCommentSheet.value

                        },
                    ) {
                        Icon(
                            modifier = Modifier
                                .size(15.dp),
                            painter = painterResource(id = R.mipmap.interactive_black_24),
                            contentDescription = "关闭",
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    // Only this button uses the grey filled colors; the comment button above keeps
                    // the default filled colors.
                    FilledIconButton(
                        modifier = Modifier
                            .size(25.dp),
                        onClick = onDismissRequest,
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = Color(0xfff2f2f2),
                            contentColor = Color.Gray
                        )
                    ) {
                        Icon(
                            modifier = Modifier
                                .size(15.dp),
                            painter = painterResource(id = R.mipmap.baseline_close_24),
                            contentDescription = "关闭"
                        )
                    }
                }

            }

            // This box is the click target for taps that the comment page does not consume itself.
            Box (
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable {
                        // This is the same toggle as the header button, so tapping the page area
                        // while the input is shown hides it again.
                        showCommentSheet.value = !showCommentSheet.value
                    },
            ){
                // A tap on a comment opens the input.
                CommentPage(onCommentClick = CommentsDialogOpenSheetAt(showCommentSheet), pid = pid)
                // The input box is aligned to BottomCenter inside the same Box as the comment
                // page, so it overlays the bottom of the page instead of pushing the page up. Its
                // white fill with rounded top corners hides the comments underneath.
                Box (
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .clip(
                            shape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp)
                        )
                        .fillMaxWidth()
                        .background(Color.White)
                ) {
                    // Sending, or an empty text, closes the input again.
                    if (showCommentSheet.value) CommentInput(CommentsDialogSubmit(vm, pid, activity, showCommentSheet))
                }
            }
        }
    }
}
