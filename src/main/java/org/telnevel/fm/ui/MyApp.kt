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
    // Reading this outside a provider fails fast instead of returning a missing controller.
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
    // The provider wraps the whole NavHost so every destination below can read the controller.
    CompositionLocalProvider(LocalNavController provides navController) {
        // Every launch enters through Splash, which sits at the bottom of the back stack.
        NavHost(navController, startDestination = Splash) {
            composable<Home>(content = ComposableSingletonsMyAppKt.lambda_5)

            composable<Splash>(content = ComposableSingletonsMyAppKt.lambda_1)

            composable<Login>(content = ComposableSingletonsMyAppKt.lambda_3)

            composable<Register>(content = ComposableSingletonsMyAppKt.lambda_4)

            composable<Search>(
                content = ComposableSingletonsMyAppKt.lambda_2
            )

            composable<Feed>(content = ComposableSingletonsMyAppKt.lambda_7)

            // toRoute() rebuilds the Song arguments from the back stack entry, so Song must stay
            // serializable.
            composable<Song>(content = ComposableSingletonsMyAppKt.lambda_6)

            composable<WebView> {
                WebViewRoute(navController, it.toRoute<WebView>().url)
            }


        }
    }
}
