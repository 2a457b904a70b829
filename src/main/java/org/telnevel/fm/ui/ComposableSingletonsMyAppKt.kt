/*
 * Holds one composable content lambda per navigation destination, each receiving the back stack
 * entry inside an animated content scope; five ignore the entry and call a route screen, while the
 * detail and feed lambdas decode the entry's typed route before building their page.
 */
package org.telnevel.fm.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import org.telnevel.fm.ui.model.Song
import org.telnevel.fm.ui.screen.DetailPage
import org.telnevel.fm.ui.screen.FeedPage
import org.telnevel.fm.ui.screen.HomeRoute
import org.telnevel.fm.ui.screen.LoginRoute
import org.telnevel.fm.ui.screen.RegisterRoute
import org.telnevel.fm.ui.screen.SearchRoute
import org.telnevel.fm.ui.screen.SplashRoute

/**
 * Each lambda is created once when this object initializes and is reused on every navigation.
 */
object ComposableSingletonsMyAppKt {
    @JvmField
    val splashContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SplashRoute()
    }

    @JvmField
    val searchContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SearchRoute()
    }

    @JvmField
    val loginContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        LoginRoute()
    }

    @JvmField
    val registerContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        RegisterRoute()
    }
    @JvmField
    val homeContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        HomeRoute()
    }

    // The route arguments are decoded back into the Song that was navigated with.
    @JvmField
    val detailContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        DetailPage(backStackEntry.toRoute<Song>())
    }

    /**
     * Only pid is kept from the decoded Feed route, so an entry for Feed(7) opens FeedPage with
     * pid 7.
     */
    @JvmField
    val feedContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        FeedPage(pid = backStackEntry.toRoute<Feed>().pid)
    }
}
