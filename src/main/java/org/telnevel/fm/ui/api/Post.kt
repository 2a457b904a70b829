/*
 * Builds the server's endpoint URLs and JSON bodies and sends them through get and post, returning
 * the raw response text unparsed.
 */
package org.telnevel.fm.ui.api

import java.net.URLEncoder
import org.json.JSONObject

// The system property fm.host points the app at another server; the address below is the default.
val host: String get() = System.getProperty("fm.host") ?: "https://www.app.example"

suspend fun getPosts(sort: String, tag: String, page: Int, uv: String): String {
    // Only uv is URL-encoded; sort and tag go in as given, and each page holds 18 posts.
    return get("$host/posts?status=public&sort=$sort&tag=$tag&uv=${URLEncoder.encode(uv, "UTF-8")}&page=$page&pageSize=18")
}

suspend fun searchPosts(key: String, page: Int): String {
    return get("$host/search/posts?key=${URLEncoder.encode(key, "UTF-8")}&page=$page")
}

suspend fun getComments(pid: Long): String {
    return get("$host/notes?pid=$pid&page=1&pageSize=30")
}


suspend fun postLogin(name: String, pwd: String): String {
    // JSONObject.quote adds the surrounding quotes and escapes, so any name or password stays
    // valid JSON.
    return post("$host/user/login", "{\"name\":${JSONObject.quote(name)},\"pwd\":${JSONObject.quote(pwd)}}")
}

suspend fun postUv(pid: Long, name: String): String {
    // The values go in the query, encoded, and the body is empty.
    return post("$host/post/uv?pid=$pid&name=${URLEncoder.encode(name, "UTF-8")}", "")
}

suspend fun postRegister(name: String, pwd: String, qq: String): String {
    return post(
        "$host/user/register",
        "{\"name\":${JSONObject.quote(name)},\"pwd\":${JSONObject.quote(pwd)},\"qq\":${JSONObject.quote(qq)},\"sign\":\"示例用户\"}"
    )
}

suspend fun addComment(content: String, uid: Long, pid: Long = 11L, rid: Long = 0L, token: String): String {
    // Only content is quoted; the ids are written as numbers, rstr is always empty, and token
    // travels as a header.
    return post("$host/note/add", "{\"content\":${JSONObject.quote(content)},\"uid\":$uid,\"pid\":$pid,\"rid\":$rid,\"rstr\":\"\"}", token)
}
