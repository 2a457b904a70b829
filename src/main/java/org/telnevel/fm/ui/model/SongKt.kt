/*
 * Builds placeholder Song, Comment and User values with zero or blank fields and fixed sample user
 * details, creating a new instance on each call.
 */
package org.telnevel.fm.ui.model

fun Song_EMPTY() = Song(
    id = 0L,
    title = "",
    content = "",
    videos = "",
    tag = "",
    sort = "",
    uv = "",
    pv = 100,
    time = "",
    uname = "示例用户",
    uid = 1,
    uqq = "10001",
    status = ""
)

fun Comment_EMPTY() = Comment(
    0L,
    "",
    "",
    11L,
    time = "",
    uname = "示例用户",
    uid = 1L,
    ulevel = 1L,
    uqq = "10001",
    replies = emptyList()
)

fun User_EMPTY() = User(0L, "点我登录", "", "", "", 0L, 0L)
