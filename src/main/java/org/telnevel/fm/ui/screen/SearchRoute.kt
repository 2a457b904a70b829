/*
 * Builds the search screen: a transparent top bar holding the query field, back and search
 * actions, over a three-column grid of results collected from the view model's dataum flow. The
 * query text lives in one saveable state shared by the key-change and search callbacks, so typing
 * only updates that state and a search reads it when fired. Reaching the last grid item asks the
 * view model for a further page of the same query.
 */
package org.telnevel.fm.ui.screen

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import org.telnevel.fm.ui.LocalNavController
import org.telnevel.fm.ui.model.SearchVm

@Composable
fun SearchRoute(
    vm: SearchVm = viewModel(),
) {
    val navController = LocalNavController.current
    // Requires the hosting context to be a ComponentActivity itself; any other context type makes
    // this cast throw.
    val context = LocalContext.current as ComponentActivity
    // Runs on every recomposition of this route, giving transparent system bars with the light
    // style so content and the transparent top bar container show behind them.
    context.enableEdgeToEdge(statusBarStyle = SystemBarStyle.light(
        android.graphics.Color.TRANSPARENT,
        android.graphics.Color.TRANSPARENT
    ))
    val dataum = vm.dataum.collectAsState()
    val gridState = rememberLazyGridState()
    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // offset change.
    val needMore by remember {
        derivedStateOf { gridState.isScrollingToEnd() }
    }
    // Starts empty and survives configuration changes, so the typed query is kept after rotation.
    val keyState = rememberSaveable {
        mutableStateOf("")
    }
    // Navigation bar insets are excluded from the content padding, so the grid can extend beneath
    // the navigation bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    SearchRouteTopBarTitle(
                        SearchRouteOnKeyChange(keyState = keyState),
                        SearchRouteOnBack(navController = navController),
                        SearchRouteOnSearch(vm = vm, keyState = keyState)
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        },
        contentWindowInsets = ScaffoldDefaults.contentWindowInsets.exclude(
            WindowInsets.navigationBars
        )
    ) { inner ->
        Box(modifier = Modifier.padding(inner)) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The value returned by SearchResultItems is invoked with this grid scope as its
                // receiver, so it emits the result items here.
                SearchResultItems(dataum, navController)(this)
            }
            // Once the last result is visible, the next page is asked for once, as on the home page.
            if (needMore) {
                // With a constant key the effect starts each time needMore turns true and is
                // dropped when it turns false, so another page is requested only after leaving the
                // end and reaching it again.
                LaunchedEffect(true) {
                    // Uses the current field text, which may differ from the last submitted query
                    // if the user edited it without searching.
                    vm.searchMore(keyState.value)
                }
            }
        }
    }
}

// True when the last visible item is the last item of a non-empty grid.
private fun LazyGridState.isScrollingToEnd(): Boolean {
    val lastItem = layoutInfo.visibleItemsInfo.lastOrNull()
    val total = layoutInfo.totalItemsCount
    val index = lastItem?.index
    // For 30 items with index 29 visible last, this returns true; an empty grid has total 0 and
    // returns false.
    return total > 0 && index != null && index == total - 1
}
