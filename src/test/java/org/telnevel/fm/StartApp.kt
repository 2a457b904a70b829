package org.telnevel.fm

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/**
 * The start command of the README (not one of the tests): MainActivity under Robolectric against
 * the stubs/ server, printing the texts that the screen shows.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        show("splash")
        ShadowLooper.idleMainLooper(3_500, TimeUnit.MILLISECONDS)
        waitFor("星河旅人")
        show("main screen")
    }

    private fun show(screen: String) {
        val nodes = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true).fetchSemanticsNodes()
        println("== $screen: " + nodes.flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }.joinToString(" | "))
    }
}
