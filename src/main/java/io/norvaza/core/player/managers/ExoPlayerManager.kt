/*
 * Wraps the single injected SimpleExoPlayer: it prepares sources, toggles playWhenReady for play
 * and pause, and seeks to absolute or relative positions in milliseconds.
 */
package io.norvaza.core.player.managers

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExoPlayerManager @Inject constructor(
    private val simpleExoPlayer: SimpleExoPlayer
) {

    fun prepare(source: MediaSource, reset: Boolean = true) {
        // The same flag is passed as both resetPosition and resetState, so reset=false keeps both
        // together.
        simpleExoPlayer.prepare(source, reset, reset)
    }

    fun resume() {
        simpleExoPlayer.playWhenReady = true
    }

    fun pause() {
        simpleExoPlayer.playWhenReady = false
    }

    fun setCurrentPosition(position: Long) {
        simpleExoPlayer.seekTo(position)
    }

    fun getCurrentPosition() = simpleExoPlayer.currentPosition

    fun forward(mills: Long) {
        // Relative seeks start from the live position; for example, at 10000 ms, forward(5000)
        // seeks to 15000.
        simpleExoPlayer.seekTo(simpleExoPlayer.currentPosition + mills)
    }

    fun rewind(mills: Long) {
        simpleExoPlayer.seekTo(simpleExoPlayer.currentPosition - mills)
    }

    fun getPlayer(): ExoPlayer = simpleExoPlayer

    fun release() {
        simpleExoPlayer.release()
    }
}
