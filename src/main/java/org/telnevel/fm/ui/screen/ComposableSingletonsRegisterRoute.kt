/*
 * Supplies fixed pieces of a registration screen: a title, a back-arrow icon and the label for the
 * register button. The title and the button label show the same literal word, so changing one does
 * not change the other.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/**
 * Each member is built once and shared by every call.
 */
object ComposableSingletonsRegisterRouteKt {
  /**
   * With maxLines 1 and ellipsis, a title too wide for its space is cut off with "…".
   */
  internal val registerTitle: @Composable () -> Unit = {
          Text(
              text = "注册",
              maxLines = 1,
              overflow = TextOverflow.Ellipsis,
          )
      }

  /**
   * A null content description marks the icon as decorative, so any back-navigation label must
   * come from the enclosing button.
   */
  internal val registerBackIcon: @Composable () -> Unit = {
          Icon(
              imageVector = Icons.Default.ArrowBackIosNew,
              contentDescription = null,
          )
      }

  /**
   * The RowScope receiver fits a button's content slot, and 16.sp overrides the theme's text size
   * for this label only.
   */
  internal val registerButtonText: @Composable RowScope.() -> Unit = {
          Text(text = "注册", fontSize = 16.sp)
      }
}
