package io.norvaza.core.player.managers

import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import javax.inject.Inject

class SubtitlesManager @Inject constructor(
    private val trackSelector: DefaultTrackSelector
) {

    fun enableSubtitles(index: Int) {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        // Does nothing until tracks are mapped. The index picks a track group, and the first track
        // in that group is used.
        mappedTrackInfo?.getTrackGroups(TEXT_RENDERER_INDEX)?.also { trackGroups ->
            trackSelector.parameters = trackSelector.buildUponParameters()
                .setRendererDisabled(TEXT_RENDERER_INDEX, false)
                .clearSelectionOverride(
                    TEXT_RENDERER_INDEX,
                    trackGroups
                )
                .setSelectionOverride(
                    TEXT_RENDERER_INDEX,
                    trackGroups,
                    DefaultTrackSelector.SelectionOverride(index, 0)
                ).build()
        }
    }

    fun disableSubtitles() {
        // This leaves any selection override in place, so enabling again restores a track.
        trackSelector.parameters = trackSelector.buildUponParameters()
            .setRendererDisabled(TEXT_RENDERER_INDEX, true).build()
    }

    /**
     * An empty group, or one with no language, is named "Audio track <index>", for example "Audio
     * track 2".
     */
    fun getSubtitles(): List<String>? {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        return mappedTrackInfo?.getTrackGroups(TEXT_RENDERER_INDEX)?.toList()
            ?.mapIndexed { index, group ->
                if (group.length > 0)
                    group.getFormat(0).language ?: "$DEFAULT_SUBTITLES_NAME $index"
                else "$DEFAULT_SUBTITLES_NAME $index"
            }
    }

    private fun TrackGroupArray.toList(): List<TrackGroup> {
        val result = ArrayList<TrackGroup>()
        for (i in 0 until this.length) {
            val element = this.get(i)
            result.add(element)
        }
        return result
    }

    companion object {
        /**
         * This must match the text renderer's position in the player's renderer list.
         */
        private const val TEXT_RENDERER_INDEX = 3
        private const val SPACE = " "
        private const val DEFAULT_SUBTITLES_NAME = "Audio track"
    }
}
