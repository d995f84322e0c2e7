/*
 * Builds a side-loaded subtitle track for ExoPlayer from a Subtitles entity by pairing its URL
 * with a SubRip text format tagged with the entity's language.
 */
package io.norvaza.core.player.utils

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.util.MimeTypes
import io.norvaza.data.entity.Subtitles
import javax.inject.Inject

class SubtitleSourceUtils @Inject constructor(
    private val factory: SingleSampleMediaSource.Factory
) {

    fun buildMediaSource(subtitles: Subtitles): SingleSampleMediaSource {
        // C.TIME_UNSET leaves the sample's duration unknown to the player.
        return factory.createMediaSource(
            Uri.parse(subtitles.url),
            getSubtitleFormat(subtitles.language),
            C.TIME_UNSET
        )
    }

    /**
     * Describes SubRip text with no id and no selection flags; a null language gives an untagged
     * track.
     */
    private fun getSubtitleFormat(language: String? = null): Format {
        return Format.createTextSampleFormat(
            null,
            MimeTypes.APPLICATION_SUBRIP,
            Format.NO_VALUE,
            language
        )
    }
}
