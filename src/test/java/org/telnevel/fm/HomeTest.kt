/*
 * The bottom bar and its four pages are tested: tapping each tab shows that page, a swipe moves to
 * the next one and highlights its tab, and the home grid appends its next page when scrolled to
 * the end. selected reads the drawn colour of a tab's title from its text layout.
 */
package org.telnevel.fm

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.text.TextLayoutResult
import org.junit.Test

class HomeTest : AppTest() {
    @Test
    fun barSwitchesBetweenTheFourPages() {
        main()
        waitFor("星河旅人")
        tab("蛋圈")
        waitFor("第一集就入坑了")
        tab("我的")
        waitFor("点我登录")
        compose.onNodeWithText("第一集就入坑了").assertDoesNotExist()
        tab("收藏")
        compose.onNodeWithText("点我登录").assertDoesNotExist()
        tab("首页")
        waitFor("星河旅人")
        // A left swipe anywhere moves the pager from 首页 to the next page, 蛋圈.
        compose.onRoot().performTouchInput { swipeLeft() }
        waitFor("第一集就入坑了")
        until { selected("蛋圈") }
    }

    // The bar draws the selected tab's title in full colour, the others faded.
    private fun selected(title: String): Boolean {
        val layouts = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the title's text layout, which
        // carries the colour it was drawn in.
        compose.onNodeWithText(title, useUnmergedTree = true).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        // single fails if the title matched more than one text node.
        return layouts.single().layoutInput.style.color.alpha == 1f
    }

    @Test
    fun gridLoadsTheNextPageAtTheEndAndOpensADetail() {
        main()
        waitFor("星河旅人")
        val grid = grid()
        // Scrolling to the last item loaded triggers loading the next page.
        grid.performScrollToIndex(17)
        waitFor("月下独酌")
        // Index 20 exists only once the next page is appended, so the scroll is retried until it
        // stops throwing.
        until { runCatching { grid.performScrollToIndex(20) }.isSuccess }
        waitFor("听雪楼")
        // This title is never in the home grid.
        compose.onNodeWithText("星尘草稿").assertDoesNotExist()
        compose.onNodeWithText("听雪楼").performClick()
        waitFor("第1集")
        compose.onNodeWithText("听雪楼").assertIsDisplayed()
    }
}
