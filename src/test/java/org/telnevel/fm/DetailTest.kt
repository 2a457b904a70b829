/*
 * Playback on the detail page runs through MediaConnection and the MediaService that Host binds.
 * The tests check the episode bounds, play and pause, picking from 选集 without a new controller
 * connection, and that leaving the page stops playback. The bookmark test toggles a post in and
 * out of the 收藏 tab. press and previous find the controls by their position among the clickable
 * nodes.
 */
package org.telnevel.fm

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.pressBack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.telnevel.fm.ui.model.MediaConnection

class DetailTest : AppTest() {
    private val player get() = MediaConnection.getInstance()
    private fun playing() = player.playbackState.value.isPlaying

    // The buttons of the page in their order: previous, play/pause, next, back, bookmark.
    private fun press(index: Int) = compose.onAllNodes(button)[index].performClick()
    /**
     * Previous is the first clickable node that is not marked as a button.
     */
    private fun previous() = compose.onAllNodes(hasClickAction() and !button)[0].performClick()
    /**
     * Counts the controllers connected to the one session of the service that Host bound.
     */
    private fun controllers() = host.service.get().sessions.single().connectedControllers.size

    @Test
    fun playsEpisodesThroughMediaServiceWithinTheirBounds() {
        main()
        open("星河旅人")
        // Opening a post starts its first episode on its own.
        until { player.nowPlaying.value.mediaId == "第1集" && playing() }
        val connected = controllers()
        // On the first episode, previous only toasts.
        toast("已经是第一集了") { previous() }
        press(2)
        waitFor("第2集")
        until { player.nowPlaying.value.mediaId == "第2集" }
        // This post has two episodes, so next on the second only toasts.
        toast("已经是最后一集了") { press(2) }
        // The same button pauses and resumes.
        press(1)
        until { !playing() }
        press(1)
        until { playing() }
        previous()
        waitFor("第1集")

        compose.onNodeWithText("选集").performClick()
        waitFor("第2集")
        compose.onNodeWithText("第2集").performClick()
        until { player.nowPlaying.value.mediaId == "第2集" }
        // Choosing an episode from the list reuses the controller already connected.
        assertEquals(connected, controllers())
        compose.onNodeWithContentDescription("关闭").performClick()
        until { compose.onAllNodes(hasContentDescription("关闭")).fetchSemanticsNodes().isEmpty() }

        pressBack()
        waitFor("首页")
        // Leaving the detail page stops playback.
        until { !playing() }
    }

    @Test
    fun bookmarkTogglesTheUserInTheBookmarkList() {
        loggedIn()
        open("夜航船")
        // The bookmark button toasts 成功了 both when adding and when removing.
        toast("成功了") { press(4) }
        press(3)
        until { !playing() }
        tab("收藏")
        // A bookmarked post is listed under the user's name.
        waitFor("GV2 - 听众甲")
        compose.onNodeWithText("GV2 - 听众甲", useUnmergedTree = true).performClick()
        waitFor("选集")
        toast("成功了") { press(4) }
        pressBack()
        tab("收藏")
        until { compose.onAllNodesWithText("GV2 - 听众甲", useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
    }
}
