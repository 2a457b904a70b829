/*
 * Holds detail-screen state for one Song: flags for the list and comment panels, the current
 * episode index and a Context. loadData must run before startPlay, nextPlay or prevPlay, which
 * parse the song's videos into episodes and pass the chosen one to MediaVm's setDatums.
 */
package org.telnevel.fm.ui.model

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.telnevel.fm.ui.api.ToastUtil
import org.telnevel.fm.ui.api.postUv

class DetailVm : MediaVm() {
    var detail: MutableStateFlow<Song> = MutableStateFlow(Song_EMPTY())
    var showList = MutableStateFlow(false)
    var showComment = MutableStateFlow(false)
    /**
     * Index of the playing episode, changed only by a successful startPlay, so nextPlay and
     * prevPlay step from it.
     */
    var i = MutableStateFlow(0)
    var context: Context? = null


    fun showList() {
        showList.value = true
    }

    fun cancelList() {
        showList.value = false
    }

    fun showComment() {
        showComment.value = true
    }

    fun cancelComment() {
        showComment.value = false
    }

    fun loadData(song: Song, ctx: Context) {
        detail.value = song
        context = ctx
    }

    fun updatePostUv(pid: Long, name: String) {
        viewModelScope.launch {
            val res = postUv(pid, name)
            // Shows a toast only when the decoded code is 200.
            val msgRes = Json.decodeFromString<MsgRes>(res)
            if (msgRes.code == 200) {
                ToastUtil.showToast("成功了")
            }
        }
    }

    fun startPlay(index: Int) {
        // Each line of videos is one episode, its parts separated by "$"
        val episodes = detail.value.videos.split("\n").map { it.split("$") }
        if (episodes.isNotEmpty()) {

            // With three episode lines and i at 2, nextPlay asks for 3, which exceeds 2 and shows
            // a toast while i stays 2.
            if (index < 0) {
                ToastUtil.showToast("已经是第一集了")
            } else if (index > episodes.size - 1) {
                ToastUtil.showToast("已经是最后一集了")
            } else {
                i.value = index
                // Throws if loadData has not set context first.
                setDatums(episodes, index, context!!)
            }
        }
    }

    fun nextPlay() {
        startPlay(i.value + 1)
    }

    fun prevPlay() {
        startPlay(i.value - 1)
    }

    fun play() {
        playOrPause()
    }

    fun pause() {
        paused()
    }
}
