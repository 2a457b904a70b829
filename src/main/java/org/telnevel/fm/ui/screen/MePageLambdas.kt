/*
 * Provides a lazy-list item lambda that renders one TextSettingItem for the release page.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val releasePageRow: @Composable LazyItemScope.() -> Unit = @Composable {
    TextSettingItem("发布页", "release.example")
}
