/*
 * Account flows are driven through the real UI against the local server: failed and successful
 * login, registration with a taken name, logout, and the about row's web page. Each test checks
 * both the screen and what Prefs or LoginDataStore hold afterwards. webView walks the Android view
 * tree because the web page is a platform view, not a Compose semantics node.
 */
package org.telnevel.fm

import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.telnevel.fm.ui.model.LoginDataStore
import unnamed.Prefs

class AccountTest : AppTest() {
    @Test
    fun wrongPasswordToastsTheServersMessageAndStaysLoggedOut() {
        main()
        toast("用户名或密码错误") { login(pwd = "wrong") }
        // The typed password never appears as visible text, so the field masks it.
        compose.onNodeWithText("wrong").assertDoesNotExist()
        compose.onNodeWithText("立即登录").assertExists()
        // Prefs reads missing keys as 0 and "", so these checks prove that the failed login stored
        // nothing.
        assertEquals(0L, Prefs.getIntSync("id"))
        assertEquals("", Prefs.getStringSync("name"))
        // No server answers: the request's error is toasted and the form stays.
        System.setProperty("fm.host", "http://127.0.0.1:1")
        // A null text accepts any toast, since the connection error's wording comes from the
        // network stack.
        toast(null) { compose.onNodeWithText("立即登录").performClick() }
        compose.onNodeWithText("立即登录").assertExists()
    }

    @Test
    fun clearingTheStoreForgetsTheUser() {
        loggedIn()
        val store = LoginDataStore(compose.activity)
        // Clearing the store by itself shows 退出成功, the same toast the logout button leads to.
        toast("退出成功") { runBlocking { store.clear() } }
        // After clear, getUserInfo yields a user with id 0, the logged-out marker that MePage
        // checks.
        assertEquals(0L, runBlocking { store.getUserInfo.first() }.id)
    }

    @Test
    fun registeredUserLogsInAndTheMePageShowsThemUntilLogout() {
        main()
        openLogin()
        compose.onNodeWithText("注册").performClick()
        waitFor("请输入qq或邮箱")
        // The fields are taken by position: 0 is the qq or email, 1 the name, 2 the password. 听众甲
        // is the name the default login uses, so it is already taken.
        listOf("20002", "听众甲", "pass1").forEachIndexed { i, text -> compose.onAllNodes(hasSetTextAction())[i].performTextInput(text) }
        compose.onNodeWithText("pass1").assertDoesNotExist()
        toast("用户名已被占用") { compose.onNode(button and hasText("注册")).performClick() }
        // Only the name field is replaced; the qq and password typed before stay.
        compose.onAllNodes(hasSetTextAction())[1].performTextClearance()
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("新听众")
        toast("注册成功了") { compose.onNode(button and hasText("注册")).performClick() }
        waitFor("立即登录")
        compose.activity.onBackPressedDispatcher.onBackPressed()
        toast("登录成功") { login("新听众", "pass1") }
        waitFor("新听众")
        assertEquals("新听众", Prefs.getStringSync("name"))
        // A freshly registered user is stored with level 1.
        assertEquals(1L, Prefs.getIntSync("level"))
        // The labels of the me page rows, checked only once logged in.
        listOf("关于app.example", "QQ群", "123456789", "发布页", "release.example", "version 0.2.0").forEach { waitFor(it) }
        toast("退出成功") { compose.onNodeWithText("退出登录").performClick() }
        waitFor("点我登录")
        assertEquals("", Prefs.getStringSync("name"))
    }

    @Test
    fun aboutRowOpensTheWebPageWhoseCloseTabReturns() {
        main()
        tab("我的")
        waitFor("关于app.example")
        compose.onNodeWithText("关于app.example").performClick()
        until { webView() != null }
        // Robolectric's shadow records the URL that was loaded, without fetching it.
        assertEquals("https://app.example", shadowOf(webView()).lastLoadedUrl)
        // The web page screen has a single clickable Compose node, its close tab.
        compose.onNode(hasClickAction()).performClick()
        waitFor("我的")
    }

    /**
     * A depth-first search that returns the first WebView found under the window's decor view, or
     * null.
     */
    private fun webView(): WebView? {
        fun find(view: android.view.View): WebView? = view as? WebView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(compose.activity.window.decorView)
    }
}
