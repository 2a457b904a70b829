/*
 * Shows a four-page horizontal pager above a nav bar and keeps the two in step through a saved
 * route string. Page index and destination ordinal are treated as the same number, so page 2 pairs
 * with TopLevelDestination.values()[2]. Swipes reach the route through the page-keyed effect,
 * while nav taps set the route first and then scroll the pager.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch
import org.telnevel.fm.ui.component.MyNavBar
import org.telnevel.fm.ui.component.TopLevelDestination

@Composable
fun HomeRoute() {
    var currentRoute by rememberSaveable { mutableStateOf(TopLevelDestination.HOME.route) }
    // Page count is fixed at 4, so values()[currentPage] needs at least four destinations.
    val state = rememberPagerState(initialPage = 0, initialPageOffsetFraction = 0f, pageCount = { 4 })
    val scope = rememberCoroutineScope()
    // A swipe moves the pager without the nav bar, so the selected route follows the page shown.
    LaunchedEffect(state.currentPage) { currentRoute = TopLevelDestination.values()[state.currentPage].route }

    Column(modifier = Modifier.fillMaxSize()) {
        // The weight gives the pager all height left after the nav bar is measured.
        HorizontalPager(state = state, modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            , pageContent = mainPages
        )

        // Selecting a destination updates the route and moves the pager to the matching page
        MyNavBar(TopLevelDestination.values().toList(), currentRoute, onSelect = {
            currentRoute = TopLevelDestination.values()[it].route
            scope.launch {
                // This jumps without animation; the page change then re-runs the effect, which
                // writes the same route again.
                state.scrollToPage(it)
            }
        })
    }
}
