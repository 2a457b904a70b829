/*
 * Shows a web page full-screen, with a small black tab near the top-left that pops the navigation
 * back stack when tapped. WebViewRoute builds a Scaffold, puts the tab in its floating action
 * button slot, and passes the Scaffold's content padding to ComposeWebView. ComposeWebView creates
 * an Android WebView once, applies the JavaScript and DOM storage flags, forwards page start and
 * finish events to optional callbacks, and loads the given URL.
 */
package org.telnevel.fm.ui.screen

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import org.telnevel.fm.ui.api.SvgIcon

@Composable
fun WebViewRoute(navController: NavHostController, url: String) {
    // This is the system bars' top inset, so the tab clears the status bar; with a 24dp inset, the
    // outer box starts 39dp from the top after the extra 15dp.
    val topPadding = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
    Scaffold(floatingActionButton = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topPadding) // 顶部避开状态栏
                .padding(top = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The 10dp padding comes before the background, so the drawn tab in this 100x60dp box
            // is 80x40dp, with only its right corners rounded.
            Box(
                modifier = Modifier
                    .height(60.dp)
                    .width(100.dp)
                    .padding(10.dp)
                    .background(
                        Color.Black,
                        RoundedCornerShape(topStart = 0.dp, bottomStart = 0.dp, topEnd = 20.dp, bottomEnd = 20.dp)
                    )
                    .clickable {
                        // This removes the current route, returning to the previous destination if
                        // one exists.
                        navController.popBackStack()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                SvgIcon(
                    "svg/shutdown.svg",
                    null,
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.Center),
                    tint = Color.White,
                )
            }
        }
    }) {
        // `it` is the Scaffold's content padding, which keeps the page clear of Scaffold-managed
        // areas.
        ComposeWebView(url = url, modifier = Modifier.padding(it))
    }

}

@Composable
fun ComposeWebView(
    url: String,
    modifier: Modifier = Modifier,
    javaScriptEnabled: Boolean = true,
    domStorageEnabled: Boolean = true,
    onPageStarted: (() -> Unit)? = null,
    onPageFinished: (() -> Unit)? = null
) {
    // Setup and the first load happen only in the factory, and no update block is passed, so a new
    // url on recomposition does not reload an existing view.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                // 基础配置
                settings.javaScriptEnabled = javaScriptEnabled
                settings.domStorageEnabled = domStorageEnabled
                // 自定义 WebViewClient 监听页面加载状态
                webViewClient = object : WebViewClient() {
                    // Each callback runs after the superclass handler and is skipped when null.
                    override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        onPageStarted?.invoke()
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        onPageFinished?.invoke()
                    }
                }
                // 加载初始 URL
                Log.d("", url)
                loadUrl(url)
            }
        },
        modifier = modifier
    )
}
