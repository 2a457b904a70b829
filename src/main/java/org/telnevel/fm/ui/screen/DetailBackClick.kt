/*
 * Back action that calls vm.pause before navController.popBackStack, so the pause call always
 * comes first.
 */
package org.telnevel.fm.ui.screen

import androidx.navigation.NavHostController
import org.telnevel.fm.ui.model.DetailVm

internal class DetailBackClick(
    private val vm: DetailVm,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        vm.pause()
        navController.popBackStack()
    }
}
