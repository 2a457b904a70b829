/*
 * Builds the app's navigation graph and makes its controller available to every screen below it.
 * MyApp provides the given controller through LocalNavController, then maps each serializable
 * route type to a destination, starting at Splash.
 */
package org.telnevel.fm.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import org.telnevel.fm.ui.model.Song
import org.telnevel.fm.ui.screen.WebViewRoute

/**
 * 创建 NavController 的本地值，用于在应用程序中共享 NavController。
 */
val LocalNavController = compositionLocalOf<NavController> {
    // Reading LocalNavController outside MyApp's provider throws here instead of falling back to a
    // default controller.
    throw IllegalStateException("No NavController provided")
}

/**
 * 通过提供一个navController来暴露全局路线图。
 *
 * @param navController:负责在应用程序中导航的控制器对象。
 */
@Composable
fun MyApp(
    navController: NavHostController
) {
    // The provider wraps NavHost so that destinations composed inside it read the same controller
    // that was passed in.
    CompositionLocalProvider(LocalNavController provides navController) {
        // Splash opens first; other screens appear only when navigated to with their route
        // objects.
        NavHost(navController, startDestination = Splash) {
            composable<Home>(content = ComposableSingletonsMyAppKt.homeContent)

            composable<Splash>(content = ComposableSingletonsMyAppKt.splashContent)

            composable<Login>(content = ComposableSingletonsMyAppKt.loginContent)

            composable<Register>(content = ComposableSingletonsMyAppKt.registerContent)

            composable<Search>(
                content = ComposableSingletonsMyAppKt.searchContent
            )

            composable<Feed>(content = ComposableSingletonsMyAppKt.feedContent)

            composable<Song>(content = ComposableSingletonsMyAppKt.detailContent)

            composable<WebView> {
                // The back stack entry is decoded into a WebView route, so its url and the
                // controller reach WebViewRoute.
                WebViewRoute(navController, it.toRoute<WebView>().url)
            }


        }
    }
}
