/*
 * The splash screen shows the name FM and a countdown, then the main screen's four tabs. The skip
 * button leaves the splash at once.
 */
package org.telnevel.fm

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

class StartTest : AppTest() {
    @Test
    fun splashShowsNameAndCountdownThenMainScreen() {
        compose.onNodeWithText("FM").assertIsDisplayed()
        // The main looper's clock is moved forward by hand, so the countdown advances without real
        // waiting.
        ShadowLooper.idleMainLooper(1_000, TimeUnit.MILLISECONDS)
        waitFor("3")
        // 3.5 s in all since the start, after which the splash has handed over to the main screen.
        ShadowLooper.idleMainLooper(2_500, TimeUnit.MILLISECONDS)
        waitFor("首页")
        listOf("蛋圈", "收藏", "我的").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
    }

    @Test
    fun skipOpensMainScreen() {
        // main() taps the splash's only button, its skip.
        main()
        compose.onNodeWithText("FM").assertDoesNotExist()
    }
}
