/*
 * The "me" page reads its user from HomeVm, which loadUser fills from a LoginDataStore kept for
 * the life of the composition. Taps on the page do one of two things. They navigate, to Login when
 * nobody is logged in or to WebView for the link rows. Or they log out, which empties the view
 * model's user at once and clears the store in a coroutine. linkItem turns any row content into
 * one full-width tap target of the list, and TextSettingItem lays out a title against a dimmed
 * value.
 */
package org.telnevel.fm.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import org.telnevel.fm.ui.LocalNavController
import org.telnevel.fm.ui.Login
import org.telnevel.fm.ui.WebView
import org.telnevel.fm.ui.api.getAvatar
import org.telnevel.fm.ui.model.HomeVm
import org.telnevel.fm.ui.model.LoginDataStore
import org.telnevel.fm.ui.model.User_EMPTY

/**
 * The "me" tab: the stored user (a tap on 点我登录 opens Login), the about, QQ group and release
 * rows, the logout button and the version.
 */
@Composable
fun MePage(vm: HomeVm = viewModel()) {
    val context = LocalContext.current
    val nav = LocalNavController.current
    // remember keeps one LoginDataStore across recompositions instead of building a new one on
    // every redraw.
    val store = remember { LoginDataStore(context) }
    val scope = rememberCoroutineScope()
    // collectAsState makes the page recompose whenever HomeVm publishes a new user, so login and
    // logout show without any other refresh.
    val user by vm.user.collectAsState()
    // Loads again each time the page comes back, e.g. after Login closes.
    LaunchedEffect(true) {
        vm.loadUser(store)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color.White),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            Row(
                modifier = Modifier.fillMaxWidth().clickable { if (user.id == 0L) nav.navigate(Login) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = getAvatar(user.qq),
                    contentDescription = null,
                    modifier = Modifier.size(60.dp).clip(CircleShape)
                        .background(MaterialTheme.colorScheme.outline.copy(0.1f)),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.width(15.dp))
                // A logged-out store gives an empty name.
                Text(user.name.ifEmpty { User_EMPTY().name }, style = MaterialTheme.typography.titleMedium)
            }
        }
        // linkItem makes the whole row width clickable, not just the text inside it.
        linkItem({ nav.navigate(WebView("https://app.example")) }, ComposableSingletonsMePageKt.aboutTitle)
        item(content = ComposableSingletonsMePageKt.qqGroupRow)
        linkItem({ nav.navigate(WebView("https://release.example")) }, releasePageRow)
        item {
            // Logout runs in two steps. vm.logout empties the shown user at once, so the header
            // goes back to 点我登录 without waiting. store.clear is a suspend call, so it runs in the
            // page's coroutine scope; the 退出成功 toast that AccountTest waits for is shown by that
            // clear.
            Button(
                onClick = {
                    vm.logout()
                    scope.launch { store.clear() }
                },
                modifier = Modifier.fillMaxWidth(),
                content = ComposableSingletonsMePageKt.logoutText
            )
        }
        item(content = ComposableSingletonsMePageKt.versionText)
    }
}

/**
 * An extension on LazyListScope, so each call adds exactly one list item. The Box spans the row so
 * the click area is the full width, and the content lambda is drawn inside it.
 */
private fun LazyListScope.linkItem(onClick: () -> Unit, content: @Composable LazyItemScope.() -> Unit) = item {
    Box(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        content()
    }
}

/**
 * One settings row: its title on the left, its value on the right.
 */
@Composable
fun TextSettingItem(title: String, value: String) {
    // SpaceBetween pushes the title to the start and the value to the end, however long either
    // text is.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title)
        // The outline colour sets the value apart from its title.
        Text(value, color = MaterialTheme.colorScheme.outline)
    }
}
