/*
 * Holds the feed page's Compose slot content as stored lambdas. The title lambda is built once by
 * feedTitleText and passed as the title of feedTopBar's TopAppBar. The button labels take a
 * RowScope receiver, so they fit a Button's content slot.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The feed page's title: the name of its tab.
 */
private fun feedTitleText(): @Composable () -> Unit = @Composable {
    Text(text = "蛋圈")
}

/**
 * Title slot for the bar in feedTopBar; read only when feedTopBar is invoked.
 */
private val feedTitle: @Composable () -> Unit =
    feedTitleText()

private val feedTopBar: @Composable () -> Unit = @Composable {
    TopAppBar(
        title = feedTitle,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            titleContentColor = MaterialTheme.colorScheme.onPrimary
        )
    )
}

internal val feedAddIcon: @Composable () -> Unit = @Composable {
    Icon(
        imageVector = Icons.Filled.Add,
        contentDescription = null
    )
}

private val deleteButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "删除",
        style = MaterialTheme.typography.bodyMedium
    )
}

internal val commentButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "评论"
    )
}
