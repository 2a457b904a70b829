/*
 * Shows a scrollable list of posts held by HomeVm. On first composition the page asks the view
 * model to load them and then observes its uvPosts state, so the list redraws whenever that state
 * changes. Each Song is drawn by PostItem, and tapping a row navigates with that Song as the
 * destination. PostItem holds no state and only lays out a thumbnail, the title and an id/uploader
 * line.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import org.telnevel.fm.ui.LocalNavController
import org.telnevel.fm.ui.api.getSuo
import org.telnevel.fm.ui.model.HomeVm
import org.telnevel.fm.ui.model.Song

@Composable
fun BookMarkPage(vm: HomeVm = viewModel()) {
    // Recomposes the page each time the view model publishes a new post list; until loading
    // finishes, this is whatever value uvPosts starts with.
    val posts by vm.uvPosts.collectAsState()
    // The cast requires the provided controller to be a NavHostController.
    val nav = LocalNavController.current as NavHostController
    // The constant key makes the load run once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(false) {
        vm.loadUvPosts()
    }
    Scaffold(
        topBar = {},
        containerColor = Color.White
    ) { inner ->
        Box(
            modifier = Modifier
                .padding(inner),
            contentAlignment = Alignment.Center
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each Song becomes one row; the caller supplies the click modifier, so PostItem
                // has no navigation logic of its own.
                items(posts) { item ->
                    PostItem(
                        post = item,
                        modifier = Modifier.clickable { nav.navigate(item) }
                    )
                }
            }
        }
    }
}

@Composable
fun PostItem(post: Song, modifier: Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The thumbnail is a fixed 60dp square. Crop fills it without distorting the image, and
        // the faint outline-tinted background shows while the image loads or if there is none.
        AsyncImage(
            model = getSuo(post.content), contentDescription = null,
            modifier = Modifier
                .height(60.dp)
                .aspectRatio(1f)
                .clip(MaterialTheme.shapes.small)
                .background(MaterialTheme.colorScheme.outline.copy(0.05f)),
            contentScale = ContentScale.Crop,
        )
        // The weight gives the text column all the row width left after the thumbnail.
        Column(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 8.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = post.title,
                style = MaterialTheme.typography.titleMedium,
                color = Color.Black
            )
            // For example, id 42 with uname "ann" renders as "GV42 - ann".
            Text(
                text = "GV${post.id} - ${post.uname}",
                modifier = Modifier.padding(top = 8.dp),
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
