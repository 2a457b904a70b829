package org.telnevel.fm.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/**
 * Each integer is the group key handed to composableLambdaInstance. The keys differ within this
 * object, so each lambda keeps its own group.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$RegisterRouteKt` {
  /**
   * The title stays on one line and ends in an ellipsis if it does not fit.
   */
  internal val `lambda-1`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-916842611, false, @Composable {
          Text(
              text = "注册",
              maxLines = 1,
              overflow = TextOverflow.Ellipsis,
          )
      }) as Function2<Composer, Int, Unit>

  internal val `lambda-2`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1311278188, false, @Composable {
          // With a null description this back icon is announced by nothing itself.
          Icon(
              imageVector = Icons.Default.ArrowBackIosNew,
              contentDescription = null,
          )
      }) as Function2<Composer, Int, Unit>

  /**
   * The RowScope receiver fits a row-based content slot. The text is fixed at 16 sp.
   */
  internal val `lambda-3`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-2091653939, false, @Composable { _: RowScope ->
          Text(text = "注册", fontSize = 16.sp)
      }) as Function3<RowScope, Composer, Int, Unit>
}
