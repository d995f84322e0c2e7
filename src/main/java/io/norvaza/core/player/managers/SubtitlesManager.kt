/*
 * Lists and switches text tracks through the DefaultTrackSelector's parameters rather than through
 * the player. All three public methods look up the text renderer by type on each call. Until the
 * selector has mapped track info from a prepared source, enabling does nothing and listing returns
 * null. The index passed to enableSubtitles is a position in the list that getSubtitles returns.
 */
package io.norvaza.core.player.managers

import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import javax.inject.Inject

class SubtitlesManager @Inject constructor(
    private val trackSelector: DefaultTrackSelector
) {

    fun enableSubtitles(index: Int) {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        // The override picks track 0 of the group at that index. The renderer is re-enabled first
        // because disableSubtitles switches it off, and any older override on these groups is
        // cleared before the new one is set.
        mappedTrackInfo?.getTrackGroups(textRendererIndex)?.also { trackGroups ->
            trackSelector.parameters = trackSelector.buildUponParameters()
                .setRendererDisabled(textRendererIndex, false)
                .clearSelectionOverride(
                    textRendererIndex,
                    trackGroups
                )
                .setSelectionOverride(
                    textRendererIndex,
                    trackGroups,
                    DefaultTrackSelector.SelectionOverride(index, 0)
                ).build()
        }
    }

    fun disableSubtitles() {
        // Only the renderer is switched off; any selection override stays in the parameters.
        trackSelector.parameters = trackSelector.buildUponParameters()
            .setRendererDisabled(textRendererIndex, true).build()
    }

    /**
     * The text renderer's position in the player's renderer list, found by its track type.
     */
    private val textRendererIndex: Int
        get() = trackSelector.currentMappedTrackInfo?.let { info ->
            (0 until info.rendererCount).firstOrNull { info.getRendererType(it) == C.TRACK_TYPE_TEXT }
        } ?: C.INDEX_UNSET

    /**
     * An empty group, or one with no language, is named "Subtitles <index>", for example
     * "Subtitles 2".
     */
    fun getSubtitles(): List<String>? {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        // Group positions drive the default names, so the list order matches the index that
        // enableSubtitles expects.
        return mappedTrackInfo?.getTrackGroups(textRendererIndex)?.toList()
            ?.mapIndexed { index, group ->
                if (group.length > 0)
                    // Only the first format of each group supplies the language.
                    group.getFormat(0).language ?: "$DEFAULT_SUBTITLES_NAME $index"
                else "$DEFAULT_SUBTITLES_NAME $index"
            }
    }

    /**
     * Copies the groups out in array order, which keeps positions aligned with selection indexes.
     */
    private fun TrackGroupArray.toList(): List<TrackGroup> {
        val result = ArrayList<TrackGroup>()
        for (i in 0 until this.length) {
            result.add(this.get(i))
        }
        return result
    }

    companion object {
        private const val SPACE = " "
        private const val DEFAULT_SUBTITLES_NAME = "Subtitles"
    }
}
