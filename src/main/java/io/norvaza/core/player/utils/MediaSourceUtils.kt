/*
 * Turns URL strings into ExoPlayer media sources through two injected factories, one for
 * progressive files and one for HLS streams, kept as one shared instance.
 */
package io.norvaza.core.player.utils

import android.net.Uri
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaSourceUtils @Inject constructor(
    private val progressiveMediaSourceFactory: ProgressiveMediaSource.Factory,
    private val hlsMediaSourceFactory: HlsMediaSource.Factory
) {

    fun buildMp4MediaSource(url: String): MediaSource {
        return progressiveMediaSourceFactory.createMediaSource(Uri.parse(url))
    }

    /**
     * Sends the parsed URL to the HLS factory, which reads an HLS playlist; plain files go through
     * buildMp4MediaSource instead.
     */
    fun buildStreamableSource(url: String): MediaSource {
        return hlsMediaSourceFactory.createMediaSource(Uri.parse(url))
    }
}
