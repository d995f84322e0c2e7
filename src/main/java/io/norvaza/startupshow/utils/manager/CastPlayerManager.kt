/*
 * Exposes a Cast-backed CastPlayer through IExoPlayerController as a lazily created singleton
 * built on the shared CastContext. Playback commands go straight to the CastPlayer, while
 * metadata, media tracks and subtitle switching go through the RemoteMediaClient of the current
 * cast session. The subtitle index is kept locally and changes only when such a session exists.
 */
package io.norvaza.startupshow.utils.manager

import android.content.Context
import com.crashlytics.android.Crashlytics
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.norvaza.core.player.IExoPlayerController
import timber.log.Timber
import kotlin.math.max

class CastPlayerManager private constructor(private val castContext: CastContext) : IExoPlayerController {
    override val player: CastPlayer = CastPlayer(castContext)
    private var currentSubtitlesIndex = 0

    companion object {
        /**
         * Cached on the first successful creation and never reset afterwards.
         */
        private var instance: CastPlayerManager? = null

        /**
         * If CastContext.getSharedInstance throws, the error is logged and null is returned. The
         * instance stays unset, so the next call tries again.
         */
        fun getInstance(context: Context): CastPlayerManager? {
            return instance ?: try {
                val castContext = CastContext.getSharedInstance(context)
                instance = CastPlayerManager(castContext)
                instance
            } catch (e: Exception) {
                Timber.e(e)
                Crashlytics.logException(e)
                null
            }
        }

        const val KEY_TYPE = "TYPE"
        const val KEY_SERIES_TITLE = "SERIES_TITLE"
        const val KEY_SEASON_NUMBER = "SEASON_NUMBER"
        const val KEY_EPISODE_NUMBER = "EPISODE_NUMBER"

        const val CODE_MOVIE = "MOVIE"
        const val CODE_TVSHOW = "TVSHOW"
        const val CODE_LIVETV = "LIVETV"

        /**
         * Base for subtitle track ids: track index 2 maps to track id 102.
         */
        const val SUBTITLES_ID = 100

    }

    /** Replaces the previous listener; null removes it. */
    fun setSessionListener(sessionListener: SessionAvailabilityListener?) {
        player.setSessionAvailabilityListener(sessionListener)
    }

    /**
     * Negative start positions are raised to 0, so -500 loads the item from 0.
     */
    fun prepare(data: MediaQueueItem, position: Long) {
        player.loadItem(data, max(0L, position))
    }

    fun isCasting(): Boolean {
        return player.isCastSessionAvailable
    }

    /**
     * Each step is a safe call, so the result is null whenever there is no session manager, no
     * current cast session or no client.
     */
    private fun getRMC(): RemoteMediaClient? {
        return castContext.sessionManager?.currentCastSession?.remoteMediaClient
    }

    /**
     * Returns null when there is no client, no current queue item or no media on it.
     */
    fun getMetadata(): MediaMetadata? {
        getRMC()?.let {
            return it.currentItem?.media?.metadata
        }
        return null
    }

    fun getMediaTracks(): MutableList<MediaTrack>? {
        getRMC()?.let {
            return it.currentItem?.media?.mediaTracks
        }
        return null
    }

    // Subtitle tracks use ids starting at SUBTITLES_ID; the stored index is 1-based, 0 meaning disabled
    override fun enableSubtitles(index: Int) {
        // With no session this does nothing and the stored index is left unchanged. Otherwise
        // index 2 activates track 102 and stores 3.
        getRMC()?.let {
            it.setActiveMediaTracks(longArrayOf((SUBTITLES_ID + index).toLong()))
            currentSubtitlesIndex = index + 1
        }
    }

    override fun disableSubtitles() {
        getRMC()?.let {
            // An empty array deactivates all active tracks, not only subtitle ones.
            it.setActiveMediaTracks(longArrayOf())
            currentSubtitlesIndex = 0
        }
    }

    /**
     * Always empty; subtitle names are not read from the cast media.
     */
    override fun getSubtitles(): List<String> {
        return listOf()
    }

    override fun getSubtitlesIndex(): Int = currentSubtitlesIndex

    override fun resume() {
        player.playWhenReady = true
    }

    override fun pause() {
        player.playWhenReady = false
    }

    override fun rewind(mills: Long) {
        // Relative to the current position: at 30000 ms, rewinding by 10000 seeks to 20000.
        player.seekTo(player.currentPosition - mills)
    }

    override fun forward(mills: Long) {
        player.seekTo(player.currentPosition + mills)
    }

    override fun seekTo(position: Long) {
        player.seekTo(position)
    }

}
