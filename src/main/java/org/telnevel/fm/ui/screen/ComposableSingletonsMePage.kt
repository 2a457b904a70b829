/*
 * Holds fixed composable pieces for a settings list: a title line, a setting row, a logout label
 * and a version footer. The LazyItemScope lambdas must run inside a lazy list item, and the
 * RowScope one inside a row such as a button's content. None of them reads state.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Each member is built once and shared by every call.
 */
object ComposableSingletonsMePageKt {
  /**
   * The single-line limit with ellipsis cuts a long title short with "…" instead of wrapping it.
   */
  internal val aboutTitle: @Composable LazyItemScope.() -> Unit = {
          Text(text = "关于app.example", maxLines = 1, overflow = TextOverflow.Ellipsis)
      }

  /**
   * Both strings are literals passed by position to TextSettingItem.
   */
  internal val qqGroupRow: @Composable LazyItemScope.() -> Unit = {
          TextSettingItem(
              "QQ群",
              "123456789"
          )
      }

  internal val logoutText: @Composable RowScope.() -> Unit = {
          Text(
              text = "退出登录"
          )
      }

  /**
   * The 10.dp spacer sits above the version line. The version is a literal string and does not
   * follow any other version value.
   */
  internal val versionText: @Composable LazyItemScope.() -> Unit = {
          Spacer(modifier = Modifier.height(10.dp))
          Text(
              text = "version 0.2.0",
              style = MaterialTheme.typography.bodySmall
          )
      }
}
