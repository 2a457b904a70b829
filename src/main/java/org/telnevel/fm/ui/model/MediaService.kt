/*
 * Hosts the ExoPlayer and the media session that MediaConnection's controller connects to.
 * onCreate touches the lazy player first, so it is built and set to handle audio focus and noisy
 * output before the session wraps it. onGetSession hands the same session to every controller, and
 * onDestroy releases the player, then the session.
 */
package org.telnevel.fm.ui.model

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

class MediaService : MediaSessionService() {

    private var mediaSession: MediaSession? = null

    // 在服务创建时初始化播放器
    private val player by lazy {
        ExoPlayer.Builder(this)
            .build()
            .apply {
                // 设置 AudioAttributes，确保正确响应音频焦点
                setAudioAttributes(audioAttributes, true)
                // 设置耳机断开时的处理
                setHandleAudioBecomingNoisy(true)
            }
    }
    /**
     * Written only by PlayerEventListener, from the player's current item index after a jump, a
     * transition or a play/pause change.
     */
    var currentIndex = 0

    /**
     * A getter, so each read builds a new callback object; onCreate reads it once.
     */
    val callback: MediaSession.Callback get() = MediaSeviceCallback()

    override fun onCreate() {
        super.onCreate()

        // 创建 MediaSession 并关联到当前服务
        mediaSession = MediaSession.Builder(this, player)
            .setCallback(callback)
            .build()
    }

    // 在服务销毁时释放资源
    override fun onDestroy() {
        // Guarded by the session, so once it has been set to null a later call does nothing.
        mediaSession?.run {
            player.release()
            release()
            mediaSession = null
        }
        super.onDestroy()
    }

    // 当有客户端请求连接时返回 MediaSession
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo) = mediaSession

    /**
     * Overrides nothing, so the session runs on MediaSession.Callback's default behaviour.
     */
    open inner class MediaSeviceCallback : MediaSession.Callback {}


    open inner class PlayerEventListener : Player.Listener {
        override fun onEvents(
            player: Player,
            events: Player.Events,
        ) {
            if (events.contains(Player.EVENT_POSITION_DISCONTINUITY)
                || events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)
                || events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED)
            ) {
                currentIndex = player.currentMediaItemIndex
            }
            super.onEvents(player, events)
        }
    }

}
