package org.telnevel.fm.ui.model

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.telnevel.fm.ui.api.searchPosts

class SearchVm : ViewModel() {
    var dataum: MutableStateFlow<List<Song>> = MutableStateFlow(
        emptyList()
    )

    var page = 1
    fun searchData(key: String) {
        // A new search starts again from its first page.
        page = 1
        // Work is cancelled when this model is cleared.
        viewModelScope.launch {
            val s = searchPosts(key, page)
            // An empty response (a failed request) leaves the list as it is.
            if (s == "")
                return@launch
            val res =
                Json.decodeFromString<FetchRes<Song>>(
                    Json.serializersModule.serializer<FetchRes<Song>>(),
                    s
                )
            Log.d("", res.toString())
            // Replaces the whole list; a null data field clears it rather than keeping earlier
            // results.
            dataum.value = res.data ?: emptyList()
        }
    }

    // Asks for the next page and appends its results to the current list instead of replacing it.
    fun searchMore(key: String) {
        viewModelScope.launch {
            Log.d("", page.toString())
            val s = searchPosts(key, ++page)
            if (s == "")
                return@launch
            val res =
                Json.decodeFromString<FetchRes<Song>>(
                    Json.serializersModule.serializer<FetchRes<Song>>(),
                    s
                )
            // A null data field leaves the list unchanged; separate launches each append when
            // their own request finishes.
            dataum.value = dataum.value + (res.data ?: emptyList())
        }
    }
}
