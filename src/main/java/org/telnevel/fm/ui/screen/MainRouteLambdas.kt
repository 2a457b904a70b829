/*
 * Maps a pager page index to its screen: 0 home, 1 feed, 2 bookmarks, 3 me. Any other index draws
 * nothing.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

internal val mainPages: @Composable PagerScope.(page: Int) -> Unit = @Composable { page ->
    when (page) {
        0 -> HomePage()
        1 -> FeedPage()
        2 -> BookMarkPage()
        3 -> MePage()
    }
}
