/*
 * Back action for the search bar, popping the current screen off the back stack.
 */
package org.telnevel.fm.ui.screen

import androidx.navigation.NavController

internal class SearchRouteOnBack(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
