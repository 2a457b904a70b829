/*
 * Keeps one shared media controller bound to MediaService and mirrors its player into three state
 * flows that the UI reads. setup must finish before setMediasAndPlay, which uses the controller
 * without a null check; the other controls do nothing until a controller exists. The player
 * listener refreshes playback state and the current item on the relevant events. While the
 * playback state reports playing, a main-thread loop republishes the position every 16 ms. A
 * disconnect clears the shared instance, so the next getInstance call builds a fresh connection.
 */
package org.telnevel.fm.ui.model

import android.content.ComponentName
import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch

class MediaConnection {

    companion object {
        private var instance: MediaConnection? = null

        /**
         * Double-checked lazy singleton: the second null check inside the lock stops two callers
         * that both saw null from each creating a connection.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: MediaConnection().also { instance = it }
        }
        private const val TAG = "MediaConnection"
    }

    private var mediaController: MediaController? = null
    var publishProgressJob: Job? = null
    /**
     * The Main dispatcher keeps the polling loop's flow writes on the main thread, and
     * SupervisorJob stops one failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val playerListener = PlayerListener()
    private var lastPosition: Long = 0
    /**
     * Starts at NOTHING_PLAYING and afterwards only receives non-empty items, so it holds the last
     * real item.
     */
    val nowPlaying = MutableStateFlow(NOTHING_PLAYING)
    val playbackState = MutableStateFlow(EMPTY_PLAYBACK_STATE)
    val currentPosition = MutableStateFlow(0L)

    suspend fun setup(context: Context) {
        // Each list played calls this; a connected controller serves them all, so none piles up.
        if (mediaController?.isConnected == true) return
        val sessionToken =
            SessionToken(context, ComponentName(context, MediaService::class.java))
        val mediaControllerListener = MediaControllerListener()
        // buildAsync returns a future that await suspends on until the session connects; if
        // connecting fails, await throws and the field keeps its old value.
        mediaController = MediaController
            .Builder(context, sessionToken)
            .setListener(mediaControllerListener)
            .buildAsync()
            .await()
        // Registered only after connecting, so player events from before this point are not
        // mirrored into the flows.
        mediaController!!.addListener(playerListener)
    }

    fun setMediasAndPlay(
        dataum: List<MediaItem>,
        index: Int,
        pos: Long,
    ) {
        // index picks the starting item and pos is its start position in milliseconds.
        mediaController!!.setMediaItems(dataum, index, pos)
        mediaController!!.prepare()
        mediaController!!.play()
    }

    fun playOrPause() {
        mediaController?.let { con ->
            if (con.isPlaying) con.pause() else con.play()
        }
    }

    fun paused() {
        mediaController?.let { con ->
            if (con.isPlaying) con.pause()
        }
    }

    fun seekTo(pos: Long) {
        // Seeking also resumes playback when paused, so a drag on a progress bar always ends up
        // playing.
        mediaController?.apply {
            seekTo(pos)
            if (!this.isPlaying) this.play()
        }
    }

    private inner class MediaControllerListener : MediaController.Listener {
        override fun onDisconnected(controller: MediaController) {
            super.onDisconnected(controller)
            // Clearing the singleton makes the next getInstance build a new connection instead of
            // reusing this disconnected one.
            instance = null
            mediaController?.release()
        }
    }

    private inner class PlayerListener : Player.Listener {
        /*
        * onEvents() 包含了所有的 player 状态
        * */

        override fun onEvents(player: Player, events: Player.Events) {
            // One onEvents call can carry several batched events, so each group is tested
            // separately and both updates may run together.
            if (events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) ||
                events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) ||
                events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)
            ) {
                updatePlaybackState(player)
            }
            if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION) ||
                events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) ||
                events.contains(Player.EVENT_MEDIA_METADATA_CHANGED)
            ) {
                updateNowPlaying(player)
            }
        }
    }

    private fun updatePlaybackState(player: Player) {
        playbackState.value = PlaybackState(
            player.playbackState,
            player.playWhenReady,
            player.duration
        )
        // Published once here so the position is current even when paused and no polling job runs.
        currentPosition.value = player.currentPosition
        startPositionTask()
    }

    /**
     * A running job is kept, so repeated playing events never start a second loop; when not
     * playing, the job is cancelled and cleared so the next play launches a new one.
     */
    private fun startPositionTask() {
        if (playbackState.value.isPlaying) {
            if (publishProgressJob != null) return
            publishProgressJob = scope.launch {
                // Re-reads the state on each pass, so the loop also ends by itself once playback
                // stops.
                while (playbackState.value.isPlaying) {
                    currentPosition.value = mediaController?.currentPosition ?: 0L
                    // 16 ms gives roughly 60 position updates per second; cancellation takes
                    // effect at this suspension point.
                    delay(16L)
                    // lastPosition moves only when the position runs at least 2000 ms ahead of it,
                    // e.g. from 0 straight to 2010.
                    if (currentPosition.value - lastPosition >= 1000 * 2) {
                        lastPosition = currentPosition.value
                    }
                }
            }
        } else {
            publishProgressJob?.let {
                it.cancel()
                publishProgressJob = null
            }
        }
    }

    private fun updateNowPlaying(player: Player) {
        val item = player.currentMediaItem ?: MediaItem.EMPTY
        // An absent item becomes EMPTY and is skipped, so a cleared playlist leaves nowPlaying
        // unchanged.
        if (item == MediaItem.EMPTY) return
        nowPlaying.value = item
    }

}
