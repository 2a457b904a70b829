/*
 * Wraps HomeTopBar in a stored lambda so it can fill a top-bar slot.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.runtime.Composable

private val homeTopBar: @Composable () -> Unit = @Composable {
    HomeTopBar()
}
