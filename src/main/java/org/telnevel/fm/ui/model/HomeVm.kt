/*
 * Holds the home screen's song lists, comments and signed-in user as state flows. Each loader runs
 * in a viewModelScope coroutine, fetches JSON text, returns early when it is empty, decodes a
 * FetchRes, and replaces or appends the matching list. Construction loads the first posts page,
 * and later pages are fetched through a shared page counter.
 */
package org.telnevel.fm.ui.model

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import org.telnevel.fm.ui.api.getComments
import org.telnevel.fm.ui.api.getPosts

import unnamed.Prefs

class HomeVm : ViewModel() {
    var posts = MutableStateFlow(listOf<Song>())
    var uvPosts = MutableStateFlow(listOf<Song>())
    var comments = MutableStateFlow(listOf<Comment>())
    var user = MutableStateFlow(User_EMPTY())
    /**
     * Next page to request. Init consumes page 1, so loadMore then asks for 2, 3 and so on. The
     * counter advances before the response is checked, so an empty reply still moves it on.
     */
    var page = 1

    init {
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            val resp = getPosts("广播剧", "", page++, "")
            if (resp == "")
                return@launch
            val fetchRes = Json.decodeFromString(
                FetchRes.serializer(Song.serializer()), resp
            )
            posts.value = fetchRes.data ?: listOf()
        }
    }

    fun loadUvPosts() {
        viewModelScope.launch {
            // The stored name goes in getPosts's fourth argument, unlike the general feed's empty
            // string. It always requests page 1 and replaces uvPosts.
            val uv = Prefs.getStringSync("name")
            val resp = getPosts("广播剧", "", 1, uv)
            Log.d(uv, resp)
            if (resp.isEmpty())
                return@launch
            val fetchRes = Json.decodeFromString(
                FetchRes.serializer(Song.serializer()), resp
            )
            uvPosts.value = fetchRes.data ?: listOf()
        }
    }

    fun logout() {
        Log.d("logout", "退出")
        viewModelScope.launch {
            Log.d("logout", "退出")
            Prefs.clear()
            user.value = User_EMPTY()
        }
    }

    fun loadUser(store: LoginDataStore) {
        viewModelScope.launch {
            // first() reads one value from the store's flow, so later changes are not picked up.
            user.value = store.getUserInfo.first()
        }
    }

    fun loadMore() {
        viewModelScope.launch {
            Log.d("", page.toString())
            val resp = getPosts("广播剧", "", page++, "")
            if (resp == "")
                return@launch
            val fetchRes = Json.decodeFromString(FetchRes.serializer(Song.serializer()), resp)
            // The old list plus the new page forms a new list, and assigning it makes collectors
            // see the change.
            posts.value += fetchRes.data ?: listOf()
        }
    }

    fun loadComments(pid: Long = 11) {
        viewModelScope.launch {
            val resp = getComments(pid)
            if (resp == "")
                return@launch
            val fetchRes = Json.decodeFromString(FetchRes.serializer(Comment.serializer()), resp)
            comments.value = fetchRes.data ?: listOf()
        }
    }
}
