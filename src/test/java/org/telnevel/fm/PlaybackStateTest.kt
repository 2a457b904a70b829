/*
 * Checks PlaybackState's derived values: isPlaying is true only in the buffering and ready states
 * with play set, and an unknown duration is formatted as 0.
 */
package org.telnevel.fm

import androidx.media3.common.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.telnevel.fm.ui.model.PlaybackState

class PlaybackStateTest {
    @Test
    fun playingOnlyWhileBufferingOrReadyAndSetToPlay() {
        assertTrue(PlaybackState(Player.STATE_BUFFERING, true).isPlaying)
        assertTrue(PlaybackState(Player.STATE_READY, true).isPlaying)
        assertFalse(PlaybackState(Player.STATE_READY, false).isPlaying)
        assertFalse(PlaybackState(Player.STATE_IDLE, true).isPlaying)
        assertFalse(PlaybackState(Player.STATE_ENDED, true).isPlaying)
    }

    @Test
    fun unknownDurationShowsAsZero() {
        // This is media3's C.TIME_UNSET, the value a player reports before it knows the duration.
        assertEquals(0L, PlaybackState(duration = -9223372036854775807L).durationFormat)
        assertEquals(61_000L, PlaybackState(duration = 61_000L).durationFormat)
    }
}
