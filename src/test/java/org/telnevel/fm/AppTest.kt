package org.telnevel.fm

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** MainActivity started as Android starts it, on the Host that the stubs/ server stands behind. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val compose = createAndroidComposeRule<MainActivity>()
    val host = Host()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(compose)

    val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    /** Waits for a condition while the main looper runs and the clock moves, as on a device. */
    fun until(condition: () -> Boolean) = compose.waitUntil(10_000) {
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        condition()
    }

    fun waitFor(text: String, substring: Boolean = false) = until {
        compose.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Runs an action and waits for the toast that it shows: this text, or any when null. */
    fun toast(text: String?, action: () -> Unit) {
        val shown = ShadowToast.shownToastCount()
        action()
        until { ShadowToast.shownToastCount() > shown && (text == null || ShadowToast.getTextOfLatestToast() == text) }
    }

    /** The vertical grid of posts on the screen shown. */
    fun grid() = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))

    /** Skips the splash and waits for the main screen. */
    fun main() {
        compose.onNode(button).performClick()
        waitFor("首页")
    }

    fun tab(title: String) = compose.onNodeWithText(title).performClick()

    /** Opens the login form through the me page's 点我登录. */
    fun openLogin() {
        tab("我的")
        waitFor("点我登录")
        compose.onNodeWithText("点我登录").performClick()
    }

    /** Sends a name and password through the login form. */
    fun login(name: String = "听众甲", pwd: String = "123456") {
        openLogin()
        waitFor("立即登录")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(name)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(pwd)
        compose.onNodeWithText("立即登录").performClick()
    }

    /** Logs in from the start and waits for the main screen again. */
    fun loggedIn() {
        main()
        toast("登录成功") { login() }
        waitFor("蛋圈")
    }

    /** Opens a post of the home grid. */
    fun open(title: String) {
        tab("首页")
        waitFor(title)
        compose.onNodeWithText(title).performClick()
        waitFor("选集")
    }
}
