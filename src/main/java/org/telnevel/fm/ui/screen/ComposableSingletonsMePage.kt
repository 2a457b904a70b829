package org.telnevel.fm.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Each member is built once and shared by every call. The cast only narrows the returned lambda to
 * the function type of its slot, which is why the unchecked warning is suppressed.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$MePageKt` {
  /**
   * The LazyItemScope receiver lets this be passed as a lazy list item. The title keeps to one
   * line and ends in an ellipsis when too long.
   */
  internal val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(-908419738, false, @Composable { _: LazyItemScope ->
          Text(text = "关于app.example", maxLines = 1, overflow = TextOverflow.Ellipsis)
      }) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(907067751, false, @Composable { _: LazyItemScope ->
          TextSettingItem(
              "QQ群",
              "123456789"
          )
      }) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val `lambda-3`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-542179917, false, @Composable { _: RowScope ->
          Text(
              text = "退出登录"
          )
      }) as Function3<RowScope, Composer, Int, Unit>

  /**
   * The spacer holds the version text 10 dp below the item above it.
   */
  internal val `lambda-4`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(243075433, false, @Composable { _: LazyItemScope ->
          Spacer(modifier = Modifier.height(10.dp))
          Text(
              text = "version 0.2.0",
              style = MaterialTheme.typography.bodySmall
          )
      }) as Function3<LazyItemScope, Composer, Int, Unit>
}
