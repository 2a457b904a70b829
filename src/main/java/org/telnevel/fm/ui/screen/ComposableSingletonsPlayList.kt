package org.telnevel.fm.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each icon lambda is created once and reused. The false flag marks it untracked, and no state is
 * captured.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$PlayListKt` {
  internal val `lambda-1`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1686078764, false, @Composable {
          // A null description marks the icon as decorative, so accessibility services skip it.
          // Any label has to come from the surrounding control.
          Icon(
              imageVector = Icons.Default.Close,
              contentDescription = null,
          )
      }) as Function2<Composer, Int, Unit>

  internal val `lambda-2`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1126463273, false, @Composable {
          Icon(
              imageVector = Icons.Default.Add,
              contentDescription = null,
          )
      }) as Function2<Composer, Int, Unit>

  internal val `lambda-3`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-450246176, false, @Composable {
          Icon(
              imageVector = Icons.Default.Close,
              contentDescription = null,
          )
      }) as Function2<Composer, Int, Unit>
}
