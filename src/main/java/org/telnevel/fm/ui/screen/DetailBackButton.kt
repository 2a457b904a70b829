/*
 * Renders a back-arrow icon button whose click runs DetailBackClick with the given view model and
 * navigation controller.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import org.telnevel.fm.ui.model.DetailVm

@Composable
internal fun DetailBackButton(
    vm: DetailVm,
    navController: NavHostController,
) {
    IconButton(
        onClick = DetailBackClick(
            vm,
            navController
        )
    ) {
        // With a null contentDescription, accessibility services get no label for this arrow.
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = null
        )
    }
}
