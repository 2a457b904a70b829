/*
 * Draws a bottom navigation row with one equal-width entry per destination in the given list, each
 * an SVG icon above a small title. The entry whose route matches current shows its selected icon
 * and a full-strength title, while the others show the outline icon and faded onSurface colors. A
 * tap reports only the entry's position in the list through onSelect, so the caller must map that
 * index back to the same list.
 */
package org.telnevel.fm.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.telnevel.fm.ui.api.SvgIcon

@Composable
fun MyNavBar(list: List<TopLevelDestination>, current: String, onSelect: (Int) -> Unit) {
    // navigationBarsPadding keeps the entries above the system navigation bar inset;
    // Arrangement.Start has no visible effect because every child takes weight 1f.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        list.forEachIndexed { index, item ->
            val isSelect = (item.route === current)
            // Each entry gets its own interaction source, kept across recompositions by its call
            // position in the loop, which clickable needs when given its own indication.
            val interactionSource = remember { MutableInteractionSource() }

            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 0.dp, vertical = 2.dp)
                    .background(Color.Transparent)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null // ← 关闭点击时的默认涟漪
                    ) {
                        onSelect(index)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val iconPath = if (isSelect) {
                    item.selectedIcon
                } else {
                    item.unselectedIcon
                }

                val onSurface = MaterialTheme.colorScheme.onSurface
                // Color.Unspecified leaves the selected SVG's own colors untouched, while
                // unselected icons get onSurface at 50% alpha and unselected titles at 60%.
                val tintColorIcon = if (isSelect) Color.Unspecified else onSurface.copy(alpha = 0.5f)
                val tintColorTitle = if (isSelect) onSurface else onSurface.copy(alpha = 0.6f)

                SvgIcon(
                    iconPath,
                    null,
                    tint = tintColorIcon
                )

                Text(
                    text = item.titleText,
                    fontSize = 11.sp,
                    color = tintColorTitle
                )
            }
        }
    }
}
