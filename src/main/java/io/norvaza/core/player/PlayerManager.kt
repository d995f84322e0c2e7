/*
 * Turns playable items into ExoPlayer media sources and forwards every control call to
 * ExoPlayerManager or SubtitlesManager. A prepare overload must run before resume, seeking or
 * subtitle calls have media to act on. The subtitle list and selection reflect tracks only after
 * the player has mapped the prepared source.
 */
package io.norvaza.core.player

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.MergingMediaSource
import io.norvaza.core.player.managers.ExoPlayerManager
import io.norvaza.core.player.managers.SubtitlesManager
import io.norvaza.core.player.utils.MediaSourceUtils
import io.norvaza.core.player.utils.SubtitleSourceUtils
import io.norvaza.data.interfaces.IDownloadable
import io.norvaza.data.interfaces.playable.PlayableMp4
import io.norvaza.data.interfaces.playable.PlayableStream
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlayerManager @Inject constructor(
    private val exoPlayerManager: ExoPlayerManager,
    private val subtitlesManager: SubtitlesManager,
    private val mediaSourceUtils: MediaSourceUtils,
    private val subtitleSourceUtils: SubtitleSourceUtils
) {

    /**
     * The reset flag goes to ExoPlayerManager.prepare, so reset=false keeps the current position
     * and state across the new source.
     */
    fun prepare(playable: PlayableMp4, enableExternalSubtitles: Boolean, reset: Boolean = true) {
        // A downloaded item whose status is SUCCESS plays from its local pathToFile; any other
        // item, including one still downloading, falls back to mp4Url.
        val pathToFile =
            if (playable is IDownloadable && playable.status == IDownloadable.Status.SUCCESS) playable.pathToFile
            else playable.mp4Url
        // With neither a path nor a URL nothing is prepared, and the player keeps its previous
        // source.
        if (pathToFile != null) {
            val videoSource = mediaSourceUtils.buildMp4MediaSource(pathToFile)
            if (enableExternalSubtitles) {
                // A null subtitles list counts as empty, which leaves the merge holding only the
                // video.
                val subtitlesSources =
                    (playable.subtitlesList ?: emptyList()).map { entity ->
                        subtitleSourceUtils.buildMediaSource(entity)
                    }
                // The video source goes first, followed by one source per subtitle entry in list
                // order; the merged text tracks are what SubtitlesManager later lists and selects
                // by index.
                val source = MergingMediaSource(
                    *(listOf(videoSource) + subtitlesSources).toTypedArray()
                )
                exoPlayerManager.prepare(source, reset = reset)
            } else exoPlayerManager.prepare(videoSource, reset = reset)
        }
    }

    fun prepare(playable: PlayableStream) {
        playable.streamUrl?.also { streamUrl ->
            val source =
                if (streamUrl.substringBefore('?').endsWith(".m3u8"))
                    mediaSourceUtils.buildStreamableSource(streamUrl)
                else mediaSourceUtils.buildMp4MediaSource(streamUrl)
            // Streams always prepare with the default reset, which restarts position and state.
            exoPlayerManager.prepare(source)
        }
    }

    fun resume() {
        exoPlayerManager.resume()
    }

    fun pause() {
        exoPlayerManager.pause()
    }

    /**
     * Writing seeks to the given millisecond position; reading returns the player's live position.
     */
    var currentPosition: Long
        set(position) {
            exoPlayerManager.setCurrentPosition(position)
        }
        get() = exoPlayerManager.getCurrentPosition()

    fun forward(mills: Long) {
        exoPlayerManager.forward(mills)
    }

    fun rewind(mills: Long) {
        exoPlayerManager.rewind(mills)
    }

    val player: ExoPlayer get() = exoPlayerManager.getPlayer()

    fun release() {
        exoPlayerManager.release()
    }

    fun enableSubtitles(index: Int) {
        subtitlesManager.enableSubtitles(index)
    }

    fun disableSubtitles() {
        subtitlesManager.disableSubtitles()
    }

    val subtitles get() = subtitlesManager.getSubtitles()

}
