/*
 * Comment dialogs are tested on a post's detail page, the 蛋圈 feed tab and the Feed route. The
 * tests check that sending needs a login and that new comments and replies reach the right post.
 * send and openComments drive the UI. comments reads the server's list directly through
 * getComments, so the assertions see what was stored rather than what is drawn.
 */
package org.telnevel.fm

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.telnevel.fm.ui.Feed
import org.telnevel.fm.ui.MyApp
import org.telnevel.fm.ui.api.getComments
import org.telnevel.fm.ui.model.Comment
import org.telnevel.fm.ui.model.FetchRes

class CommentsTest : AppTest() {
    /**
     * Types into the one text field on screen and taps the 评论 button to submit.
     */
    private fun send(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNode(button and hasText("评论")).performClick()
    }

    private fun openComments() {
        // performScrollTo first, since the 评论 entry may lie below the visible part of the detail
        // page.
        compose.onNodeWithText("评论").performScrollTo().performClick()
        waitFor("第一集就入坑了")
    }

    @Test
    fun dialogListsRepliesAndSendsOnlyWhenLoggedIn() {
        main()
        open("旧城往事")
        openComments()
        // Replies are drawn under their comment as " : " followed by the reply text.
        waitFor(" : 同感，配音很棒")
        // Tapping a comment opens the reply field for it.
        compose.onNodeWithText("期待第二季").performClick()
        // Logged out, sending only toasts 需要登录 and the input closes.
        toast("需要登录") { send("路过") }
        compose.onNode(hasSetTextAction()).assertDoesNotExist()

        // Two nodes carry the 关闭 description here; index 1 closes the comments dialog.
        compose.onAllNodes(hasContentDescription("关闭"))[1].performClick()
        compose.onNodeWithText("第一集就入坑了").assertDoesNotExist()
        compose.activity.onBackPressedDispatcher.onBackPressed()
        toast("登录成功") { login() }
        waitFor("蛋圈")
        open("旧城往事")
        openComments()
        compose.onNodeWithText("期待第二季").performClick()
        toast("添加成功了") { send("路过") }
        compose.onAllNodes(hasContentDescription("关闭"))[1].performClick()
        openComments()
        // The reply shows up only after reopening, which loads the list again.
        waitFor("路过")
    }

    @Test
    fun feedSendsCommentsAndRepliesOfItsPostAndEmptyTextOnlyCloses() {
        loggedIn()
        tab("蛋圈")
        waitFor("期待第二季")
        // The first button of the feed opens the composer. Pressing 评论 with nothing typed closes
        // it, and nothing is sent.
        compose.onAllNodes(button)[0].performClick()
        compose.onNode(button and hasText("评论")).performClick()
        compose.onNode(hasSetTextAction()).assertDoesNotExist()

        compose.onAllNodes(button)[0].performClick()
        toast("添加成功了") { send("第三集什么时候出") }
        compose.onNodeWithText("期待第二季").performClick()
        toast("添加成功了") { send("快了") }
        // Top-level comments come back newest first, so the one just sent is at index 0.
        val notes = comments(11)
        assertEquals("第三集什么时候出", notes[0].content)
        // The reply is attached to the comment it answers, not listed at the top level.
        assertEquals(listOf("快了"), notes.first { it.content == "期待第二季" }.replies!!.map { it.content })
    }

    @Test
    fun feedRouteListsAndSendsOnItsOwnPost() {
        loggedIn()
        compose.runOnUiThread {
            // A fresh MyApp replaces the whole UI. Its LaunchedEffect navigates once to Feed(2) as
            // soon as the controller exists.
            compose.activity.setContent { MyApp(rememberNavController().also { nav -> LaunchedEffect(nav) { nav.navigate(Feed(2)) } }) }
        }
        compose.onAllNodes(button)[0].performClick()
        toast("添加成功了") { send("第二个帖子的评论") }
        assertEquals(listOf("第二个帖子的评论"), comments(2).map { it.content })
        // Post 2's feed lists only post 2's comments, so the seeded comment of the other post is
        // absent.
        compose.onNodeWithText("第一集就入坑了").assertDoesNotExist()
    }

    /**
     * Decoded as FetchRes of Comment; the !! fails the test if the reply has no data.
     */
    private fun comments(pid: Long) = runBlocking {
        Json.decodeFromString(FetchRes.serializer(Comment.serializer()), getComments(pid)).data!!
    }
}
