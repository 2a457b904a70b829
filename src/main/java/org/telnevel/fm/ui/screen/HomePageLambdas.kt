package org.telnevel.fm.ui.screen

import androidx.compose.runtime.Composable

/**
 * Adapts HomeTopBar to a no-argument composable slot.
 */
private val lambda1: @Composable () -> Unit = @Composable {
    HomeTopBar()
}
