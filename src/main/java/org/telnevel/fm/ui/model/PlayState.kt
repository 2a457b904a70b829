/*
 * Shared defaults: an idle playback state with zero duration, and Media3's empty media item.
 */
package org.telnevel.fm.ui.model

import androidx.media3.common.MediaItem

val EMPTY_PLAYBACK_STATE: PlaybackState =
    PlaybackState()

val NOTHING_PLAYING: MediaItem = MediaItem.EMPTY
