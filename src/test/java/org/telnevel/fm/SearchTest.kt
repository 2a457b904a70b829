/*
 * Search is tested through the top bar: a typed key lists the matching posts, a result opens its
 * detail and comes back, and the 返回 icon leaves search. An empty key lists posts too, and the grid
 * pages until the results run out.
 */
package org.telnevel.fm

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso.pressBack
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchTest : AppTest() {
    @Test
    fun typedKeyListsMatchingPostsThatOpenAndReturn() {
        main()
        compose.onNodeWithText("搜索").performClick()
        waitFor("请输入关键词")
        compose.onNode(hasSetTextAction()).performTextInput("星")
        compose.onNodeWithText("星").assertExists()
        compose.onNodeWithText("搜索").performClick()
        waitFor("星火")
        listOf("星河旅人", "星空下的歌").forEach { compose.onNodeWithText(it).assertExists() }
        // This title matches the key, yet the results never include it.
        compose.onNodeWithText("星尘草稿").assertDoesNotExist()
        compose.onNodeWithText("星火").performClick()
        waitFor("第1集")
        pressBack()
        waitFor("星河旅人")
        compose.onNodeWithContentDescription("返回").performClick()
        waitFor("首页")
    }

    @Test
    fun reachingTheLastResultLoadsTheNextPage() {
        main()
        compose.onNodeWithText("搜索").performClick()
        waitFor("请输入关键词")
        // Searching with an empty key lists posts anyway.
        compose.onNodeWithText("搜索").performClick()
        waitFor("星河旅人")
        val grid = grid()
        grid.performScrollToIndex(17)
        // Index 21 appears only after the second page has loaded.
        until { runCatching { grid.performScrollToIndex(21) }.isSuccess }
        waitFor("星空下的歌")
        // Scrolling to index 22 fails, so the list ends at 22 results.
        assertTrue(runCatching { grid.performScrollToIndex(22) }.isFailure)
    }
}
