/*
 * Declares playback controls for an ExoPlayer Player: play state, absolute and relative seeking in
 * milliseconds, and subtitle selection by index.
 */
package io.norvaza.core.player

import com.google.android.exoplayer2.Player

interface IExoPlayerController {
    fun resume()

    fun pause()

    fun seekTo(position: Long)

    fun forward(mills: Long)

    fun rewind(mills: Long)

    val player: Player

    fun enableSubtitles(index: Int)

    fun disableSubtitles()

    fun getSubtitles(): List<String>

    fun getSubtitlesIndex(): Int
}
