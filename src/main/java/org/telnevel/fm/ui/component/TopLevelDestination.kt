/*
 * Defines the four top-level destinations, each pairing a filled and an outline SVG asset path
 * with a display title and a route string; MyNavBar matches route against its current value and
 * picks the icon from the selection state.
 */
package org.telnevel.fm.ui.component

enum class TopLevelDestination(
    val selectedIcon: String,
    val unselectedIcon: String,
    val titleText: String,
    val route: String,
) {
    HOME(
        selectedIcon = "svg/compass.svg",
        unselectedIcon = "svg/compass-outline.svg",
        titleText = "首页",
        route = "home",
    ),
    Feed(
        selectedIcon = "svg/chat.svg",
        unselectedIcon = "svg/chat-outline.svg",
        titleText = "蛋圈",
        route = "feed",
    ),
    Bookmark(
        selectedIcon = "svg/bookmark.svg",
        unselectedIcon = "svg/bookmark-outline.svg",
        titleText = "收藏",
        route = "bookmark",
    ),
    Me(
        selectedIcon = "svg/me.svg",
        unselectedIcon = "svg/me-outline.svg",
        titleText = "我的",
        route = "me",
    )
}
