/*
 * Provides icon-only content for the close and add buttons of a music list and a comments panel.
 * Each icon has a null content description, so accessibility services skip it and the enclosing
 * button must supply any label.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Each icon lambda is created once and reused, and no state is captured.
 */
object ComposableSingletonsPlayListKt {
  internal val musicListCloseIcon: @Composable () -> Unit = {
          Icon(
              imageVector = Icons.Default.Close,
              contentDescription = null,
          )
      }

  internal val commentsAddIcon: @Composable () -> Unit = {
          Icon(
              imageVector = Icons.Default.Add,
              contentDescription = null,
          )
      }

  /**
   * This duplicates musicListCloseIcon but is a separate instance, so editing one leaves the other
   * unchanged.
   */
  internal val commentsCloseIcon: @Composable () -> Unit = {
          Icon(
              imageVector = Icons.Default.Close,
              contentDescription = null,
          )
      }
}
