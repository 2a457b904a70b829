/*
 * Stored Compose lambdas for the login screen: a one-line title, a back-arrow icon and the login
 * button's label. The label takes a RowScope receiver, which matches a Button's content slot.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

private val loginTitle: @Composable () -> Unit = @Composable {
    Text(
        text = "登录",
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

private val loginBackIcon: @Composable () -> Unit = @Composable {
    Icon(
        imageVector = Icons.Default.ArrowBackIosNew,
        contentDescription = null
    )
}

private val loginButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "登录",
        fontSize = 16.sp
    )
}
