/*
 * Shows the comment list for post pid and lets the user add a top-level comment or reply to one.
 * FeedPage holds two pieces of state: whether the input sheet is open, and rid, the id of the
 * comment being replied to. The floating button opens the sheet with rid cleared, while tapping a
 * comment opens it with rid set to that comment's id. CommentPage starts the load through HomeVm
 * and draws each comment with ItemFeed. The sheet's backdrop and send button both report through
 * onDismiss, which posts non-empty text through LoginVm and then closes the sheet.
 */
package org.telnevel.fm.ui.screen

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import org.telnevel.fm.ui.LocalNavController
import org.telnevel.fm.ui.api.getAvatar
import org.telnevel.fm.ui.model.Comment
import org.telnevel.fm.ui.model.HomeVm
import org.telnevel.fm.ui.model.LoginDataStore
import org.telnevel.fm.ui.model.LoginVm
import org.telnevel.fm.ui.theme.md_theme_second_button_link

@Composable
fun FeedPage(vm: HomeVm = viewModel(), cvm: LoginVm = viewModel(), pid: Long = 11) {
    // The casts throw ClassCastException if the composition is not hosted in a ComponentActivity
    // or the provided controller is not a NavHostController.
    val activity = LocalContext.current as ComponentActivity
    val nav = LocalNavController.current as NavHostController
    // Runs on every recomposition of FeedPage, keeping the status bar transparent with the light
    // style.
    activity.enableEdgeToEdge(
        statusBarStyle = SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT),
    )

    var showCommentSheet by remember { mutableStateOf(false) }
    // rid = 0L means a new top-level comment; any other value is the id of the comment being
    // answered.
    val rid = remember { mutableLongStateOf(0L) }

    // The floating button always starts a fresh top-level comment, so it clears any reply target
    // left from before.
    val onFabClick = {
        rid.longValue = 0L
        showCommentSheet = true
    }
    // Tapping a comment makes the next submission a reply to that comment's id.
    val onCommentClick = { id: Long->
        rid.longValue = id
        showCommentSheet = true
    }
    // A non-empty text is sent as a comment on pid, a reply when rid is set; closing always resets
    // rid to 0L so the next open starts from the button state.
    val onDismiss = { text: String ->
        if (text != "") cvm.comment(text, pid, rid.longValue, LoginDataStore(activity))
        rid.longValue = 0L
        showCommentSheet = false
    }

    Scaffold(
        floatingActionButton = {
            FilledIconButton(
                onClick = onFabClick,
                colors = IconButtonDefaults.filledIconButtonColors(
                    containerColor = MaterialTheme.colorScheme.secondary,
                    contentColor = Color.White
                )
                , content = feedAddIcon
            )
        },
        containerColor = Color.White,
    ) { padding ->

        Box(modifier = Modifier.padding(padding)) {
            // With its default argument, CommentPage gets its HomeVm from viewModel() under the
            // same owner as FeedPage's default, so both resolve to one instance.
            CommentPage(onCommentClick = onCommentClick, pid = pid)
        }

        // 底部评论输入框
        if (showCommentSheet) {
            // Drawn after the list inside the Scaffold content; its zIndex keeps it above the list
            // and covering it.
            CommentBottomSheet(
                onDismiss = onDismiss
            )
        }
    }
}


@Composable
fun CommentPage(vm: HomeVm = viewModel(), onCommentClick: (Long) -> Unit, pid: Long = 11) {
    // The key is constant, so the load runs when CommentPage enters composition, and a later
    // change of pid does not start a new load.
    LaunchedEffect(true) {
        vm.loadComments(pid)
    }
    // Each new value emitted by vm.comments recomposes the list below.
    val comments = vm.comments.collectAsState()

    Box(modifier = Modifier.padding()) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 5.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            // No item key is given, so rows are matched by position when the list changes; every
            // row reports its own comment id on tap.
            items(comments.value) { comment ->
                ItemFeed(comment, Modifier.clickable { onCommentClick(comment.id) })
            }
        }
    }
}

@Composable
fun ItemFeed(data: Comment, modifier: Modifier = Modifier) {

    Row(modifier = modifier
        .fillMaxWidth()
        .padding(10.dp)
    ) {
        // The avatar comes from getAvatar(data.uqq), cropped to fill a 36dp circle.
        AsyncImage(
            model = getAvatar(data.uqq),
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
            ,
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(10.dp))

        // weight(1f) gives the text column all width left after the avatar and spacer.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = data.uname,
                    color = md_theme_second_button_link,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.width(5.dp))
                // Keeps only the text before the first "T", so "abcTdef" shows "abc". A value
                // without "T" is shown whole, and split always returns at least one element, so
                // index 0 is always present.
                Text(
                    text = data.time.split("T")[0],
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            Text(
                text = data.content,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.padding(vertical = 6.dp)
            )


            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {


            }

            val replies = data.replies
            // The grey reply box is drawn only when there are replies.
            if(!replies.isNullOrEmpty()) {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .clip(MaterialTheme.shapes.small)
                    .background(Color(0xFFF6F6F6))
                    .padding(4.dp)
                ) {
                    Column {
                        // Each reply takes one row, with the name in the tertiary color followed
                        // by " : " and its content.
                        replies.forEach { reply ->
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(
                                    text = reply.uname,
                                    color = MaterialTheme.colorScheme.tertiary,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                Text(
                                    text = " : ${reply.content}",
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                        }
                    }
                }
            }

            // The spacer and thin divider separate this comment from the next row.
            Spacer(modifier = Modifier.height(15.dp))
            HorizontalDivider(thickness = 1.dp, color = Color(0xFFF6F6F6))
        }
    }
}


@Composable
fun CommentBottomSheet(onDismiss: (text: String) -> Unit) {
    // Fills the whole parent so the dimmed backdrop covers the screen. zIndex(2f) draws it above
    // its siblings.
    Box(modifier = Modifier
        .fillMaxSize()
        .zIndex(2f),
    ) {
        // Tapping outside the panel dismisses with an empty string, so FeedPage closes the sheet
        // without posting.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(0.3f))
            .clickable { onDismiss("") }
        )
        // The white panel holding the input is pinned to the bottom with rounded top corners. It
        // is drawn after the backdrop, so taps on it reach the input, not the backdrop.
        Box(modifier = Modifier
            .align(Alignment.BottomCenter)
            .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .fillMaxWidth()
            .background(Color.White)
        ) {
            CommentInput(onDismiss)
        }
    }
}

@Composable
fun CommentInput(onDismiss: (text: String) -> Unit) {
    var commentText by remember { mutableStateOf(TextFieldValue("")) }

    val focusRequester = remember { FocusRequester() } // FocusRequester 实例

    // Runs once when the input first appears, giving the field focus without an extra tap.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }


    BasicTextField(
        value = commentText,
        onValueChange = { commentText = it },
        modifier = Modifier
            .focusRequester(focusRequester)
            .fillMaxWidth()
            .heightIn(min = 40.dp)
            .padding(10.dp),
        decorationBox = { innerTextField ->
            Column {
                Box(modifier = Modifier.padding()) {
                    // The placeholder and the field share one Box, so the hint sits under the
                    // empty field and disappears once any text is typed.
                    if (commentText.text.isEmpty()) {
                        Text(text = "请输入评论...", color = Color.Gray)
                    }
                    innerTextField()
                }

                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Sends the raw text as typed. If the text is empty, FeedPage posts nothing
                    // but still closes the sheet and resets rid.
                    Button(
                        onClick = {
                            onDismiss(commentText.text)
                        },
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                        contentPadding = PaddingValues(horizontal = 15.dp, vertical = 0.dp),
                        content = commentButtonText
                    )
                }
            }
        }
    )

}


/**
 * True only when the grid has items and the last visible item is the final one. With 20 items, a
 * last visible index of 19 gives true and 18 gives false. An empty grid gives false.
 */
private fun LazyGridState.isScrollingToEnd(): Boolean {
    return layoutInfo.totalItemsCount > 0 && layoutInfo.visibleItemsInfo.lastOrNull()?.index == layoutInfo.totalItemsCount - 1
}
