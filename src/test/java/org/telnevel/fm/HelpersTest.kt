/*
 * Checks the api helpers' string results: cover URLs from a post's text, link targets and domains,
 * avatar URLs, the padded md5 hex and the time format. asFormatTimeString is called inside
 * setContent, so the test renders it and checks the text on screen.
 */
package org.telnevel.fm

import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.telnevel.fm.ui.api.asFormatTimeString
import org.telnevel.fm.ui.api.getAvatar
import org.telnevel.fm.ui.api.getDomain
import org.telnevel.fm.ui.api.getSuo
import org.telnevel.fm.ui.api.getTo
import org.telnevel.fm.ui.api.md5

class HelpersTest : AppTest() {
    @Test
    fun coverUrlFromEachForm() {
        // When both forms appear, the [suo](...) link is chosen over the [图片:...] one.
        assertEquals("http://a/1.png", getSuo("intro [suo](http://a/1.png) [图片:http://b/2.png]"))
        assertEquals("http://b/2.png", getSuo("intro [图片:http://b/2.png]"))
        // Blank and null text give an empty string, unlike text without a cover, which gets a
        // default https URL.
        assertEquals("", getSuo("  "))
        assertEquals("", getSuo(null))
        assertEquals(true, getSuo("no cover").startsWith("https://"))
    }

    @Test
    fun linkTargetAndDomain() {
        assertEquals("abc", getTo("[go to](abc)"))
        assertEquals("", getTo("nothing here"))
        assertEquals("", getTo(""))
        // Without the "](" pair there is no target, even though the text has a closing
        // parenthesis.
        assertEquals("", getTo("go to1)"))
        assertEquals("www.app.example", getDomain("https://www.app.example/posts?id=1"))
        // The port is dropped from the domain.
        assertEquals("release.example", getDomain("http://release.example:8080/x"))
        assertEquals("", getDomain("no url"))
    }

    @Test
    fun avatarByQqNumberOrHashAndPaddedMd5() {
        // A numeric qq gives a QQ avatar URL; any other text is hashed with md5 for cravatar.
        assertEquals("https://q1.qlogo.cn/g?b=qq&nk=10001&s=640", getAvatar("10001"))
        assertEquals("https://cravatar.cn/avatar/${md5("a@b.c")}?d=wavatar", getAvatar("a@b.c"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc"))
        // the digest of "jk8ssl" starts with a zero, which the padding keeps
        assertEquals("0000000018e6137ac2caab16074784a6", md5("jk8ssl"))
    }

    @Test
    fun timeIsWholeMinutesAndSeconds() {
        // setContent must run on the UI thread.
        compose.runOnUiThread {
            // 3_725_000 ms is 3725 s, which is 62 min 5 s, so "62:05"; minutes are not folded into
            // hours. 59_999 ms truncates to 59 s, giving "00:59".
            compose.activity.setContent { Text(3_725_000L.asFormatTimeString() + " " + 59_999L.asFormatTimeString()) }
        }
        compose.onNodeWithText("62:05 00:59").assertExists()
    }
}
