package org.telnevel.fm.ui.model

import androidx.media3.common.Player

/**
 * Immutable representation of a player state.
 */
data class PlaybackState(
    private val playbackState: Int = Player.STATE_IDLE,
    private val playWhenReady: Boolean = false,
    val duration: Long = 0L
) {

    /**
     * True only while buffering or ready with playWhenReady set, so a ready but paused player
     * (playWhenReady false) reads as not playing.
     */
    val isPlaying: Boolean get() {
        return (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) &&
                playWhenReady
    }

    /**
     * Clamps any non-positive duration to 0, so -5 gives 0.
     */
    val durationFormat: Long get() {
        return if (duration <= 0) 0 else duration
    }
}
