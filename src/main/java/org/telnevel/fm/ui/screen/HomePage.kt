/*
 * Builds the home screen: a scaffold with a custom top bar over a three-column grid of songs from
 * HomeVm, each tile showing a square cover image and a title. HomePage collects vm.posts as state
 * and renders it. Tapping a tile navigates with the Song itself as the destination, and tapping
 * the search pill navigates to Search. Paging follows the grid's scroll state: isScrollingToEnd
 * feeds a derived flag, and when it turns true a one-shot effect calls vm.loadMore. Both
 * composables read LocalNavController and cast it to NavHostController.
 */
package org.telnevel.fm.ui.screen

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import org.telnevel.fm.ui.LocalNavController
import org.telnevel.fm.ui.Search
import org.telnevel.fm.ui.api.getSuo
import org.telnevel.fm.ui.model.HomeVm
import org.telnevel.fm.ui.model.Song

/**
 * Defaults to the HomeVm scoped to the current ViewModelStoreOwner, so the list survives
 * recomposition and configuration changes.
 */
@Composable
fun HomePage(vm: HomeVm = viewModel()) {
    // The cast throws ClassCastException if the composition's context is not itself a
    // ComponentActivity.
    val activity = LocalContext.current as ComponentActivity
    val controller = LocalNavController.current as NavHostController
    // Transparent light-style bars let content draw behind both system bars. The top bar pads
    // itself for the status bar, and the scaffold excludes navigation-bar insets so the grid runs
    // under that bar.
    activity.enableEdgeToEdge(SystemBarStyle.light(Color.Transparent.toArgb(), Color.Transparent.toArgb()))
    val posts by vm.posts.collectAsState()
    val gridState = rememberLazyGridState()
    // derivedStateOf reads layoutInfo on every scroll frame but only invalidates readers when the
    // Boolean flips, so the block below is not re-evaluated per frame.
    val needMore by remember { derivedStateOf { isScrollingToEnd(gridState) } }
    // The infinite end offset stretches the gradient to the bottom-right corner, giving a diagonal
    // cream-to-white fill. The transparent containerColor lets it show through.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(Color(0XFFFDF9F0), Color.White),
                    start = Offset.Zero,
                    end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY),
                )
            ),
        containerColor = Color.Transparent,
        topBar = {
            HomeTopBar()
        },
        contentWindowInsets = ScaffoldDefaults.contentWindowInsets.exclude(WindowInsets.navigationBars)
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.padding(it)
        ) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each index of the current posts snapshot becomes one single-column cell, and new
                // items appear when vm.posts emits.
                items(posts.size, span = { GridItemSpan(1) }) { index ->
                    val item = posts[index]
                    ItemSong(
                        item,
                        Modifier.clickable {
                            // Passes the Song object itself as the navigation destination.
                            controller.navigate(item)
                        },
                        index
                    )
                }
            }
            // Load the next page once the last item is visible
            if (needMore) {
                // With a constant key the effect starts once each time it enters composition: when
                // needMore becomes true. If loadMore adds nothing, needMore stays true and no
                // second call happens until the flag drops and rises again.
                LaunchedEffect(true) {
                    vm.loadMore()
                }
            }
        }
    }
}

/**
 * Returns true only when the grid has items and the last visible index is the final one. With 30
 * items and index 29 on screen it returns true; with index 27 it returns false. An empty grid
 * returns false, so loading is never triggered from an empty list here.
 */
private fun isScrollingToEnd(gridState: LazyGridState): Boolean {
    var result = false
    val totalItemsCount = gridState.layoutInfo.totalItemsCount
    // This is null when nothing is visible, and null never equals a valid index.
    val lastItemIndex = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
    if (totalItemsCount > 0) {
        if (lastItemIndex == totalItemsCount - 1) {
            result = true
        }
    }
    return result
}

/**
 * 每项歌曲
 */
@Composable
fun ItemSong(data: Song, modifier: Modifier, index: Int) {
    // The caller's modifier, which carries the click handler, wraps the whole tile, so image and
    // title share one tap target.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
    ) {
        Column {
            // fillMaxSize plus aspectRatio(1f) makes a square as wide as the grid cell. Crop fills
            // it, and the faint outline background shows wherever the image does not cover it.
            AsyncImage(
                contentDescription = null,
                contentScale = ContentScale.Crop,
                model = getSuo(data.content),
                modifier = Modifier
                    .fillMaxSize()
                    .aspectRatio(1f)
                    .clip(MaterialTheme.shapes.small)
                    .background(MaterialTheme.colorScheme.outline.copy(alpha = 0.05f))
            )
            Text(
                modifier = Modifier,
                text = data.title,
                color = MaterialTheme.colorScheme.outline,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Drawn in the scaffold's topBar slot; because the bars are transparent it applies the status-bar
 * inset itself.
 */
@Composable
fun HomeTopBar() {
    val statusBarsPadding = WindowInsets.statusBars.asPaddingValues()
    val controller = LocalNavController.current as NavHostController
    Column(
        Modifier
            .padding(statusBarsPadding)
            .padding(horizontal = 10.dp, vertical = 5.dp)
    ) {
        Row(
            modifier = Modifier
                .height(45.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Passes the first label as the selected value and an empty callback, so tab taps
            // change nothing from this side.
            TabBar(listOf("广播剧", "音乐"), "广播剧", {})
            // A fixed 150dp slot on the right, filled entirely by the search pill through
            // weight(1f). The border is drawn before the clip, and the clip precedes background
            // and clickable, so the white fill and ripple stay inside the 16dp rounded shape.
            Row(
                modifier = Modifier.width(150.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 搜索
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(35.dp)
                        .border(
                            1.dp,
                            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.05F),
                            shape = RoundedCornerShape(16.dp)
                        )
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color.White)
                        .clickable { controller.navigate(Search) },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = Modifier.size(18.dp),
                        imageVector = Icons.Default.Search,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.outline
                    )
                    // The pill only shows a label and accepts no input here; typing happens on the
                    // Search destination it opens.
                    Text(
                        text = "搜索",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.outline
                    )
                }
            }
        }
    }
}
