/*
 * Forwards UI actions to the shared MediaConnection and re-exposes its flows. setDatums connects
 * before building items, so playback starts only once the controller is ready. Each inner list
 * supplies an id at position 0 and a URL at position 1, and every item is marked as MPEG audio.
 */
package org.telnevel.fm.ui.model

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import kotlinx.coroutines.launch

open class MediaVm : ViewModel() {

    /**
     * All MediaVm instances share this one connection, so its flows outlive any single ViewModel.
     */
    private val connection = MediaConnection.getInstance()
    val nowPlaying = connection.nowPlaying
    val playbackState = connection.playbackState
    val currentPosition = connection.currentPosition

    fun setDatums(dataum: List<List<String>>, index: Int, context: Context) {
        viewModelScope.launch {
            connection.setup(context)
            // Each inner list needs at least two entries; a shorter one throws inside the
            // coroutine and nothing plays.
            val dataums = dataum.map { data ->
                MediaItem.Builder().apply {
                    setMediaId(data[0]) //设置ID
                    setUri(data[1]) //设置Url
                    setMimeType(MimeTypes.AUDIO_MPEG) //设置MIME类型
                }.build()
            }
            // Playback starts at the chosen index from 0 ms.
            connection.setMediasAndPlay(dataums, index, 0L)
        }
    }

    fun seekTo(pos: Long) {
        connection.seekTo(pos)
    }

    fun paused() {
        connection.paused()
    }

    fun playOrPause() {
        connection.playOrPause()
    }
}
