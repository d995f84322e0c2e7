/*
 * Drives libVLC playback through a LibVLC instance built from subtitle styling options and a
 * MediaPlayer on top of it. Both are created lazily on first use. Media is prepared from a file
 * path or a URL, then controlled through play, pause, time-based seeking and SPU subtitle tracks.
 * release frees the player and then the library; the lazy fields are not recreated afterwards, and
 * isReleased reports the player's state.
 */
package io.norvaza.core.player.managers

import android.content.Context
import android.net.Uri
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import com.crashlytics.android.Crashlytics
import io.norvaza.core.utils.orZero
import org.videolan.libvlc.IVLCVout
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import timber.log.Timber

class VlcPlayerManager(
    private val context: Context,
    private val parameters: SubtitlesParameters
) {

    /**
     * The styling options are fixed when libVLC is first created, which happens on the first
     * access to mediaPlayer.
     */
    private val libVLC: LibVLC by lazy { LibVLC(context, parameters.toStringArray()) }
    private val mediaPlayer: MediaPlayer by lazy { MediaPlayer(libVLC) }

    var eventListener: MediaPlayer.EventListener? = null
        set(eventListener) {
            field = eventListener
            // Assigning a listener forces the lazy player, and libVLC with it, into existence if
            // they were not yet created.
            mediaPlayer.setEventListener(eventListener)
        }

    fun prepareFile(path: String) {
        // Failures while building or setting the media are logged to Timber and Crashlytics and
        // then swallowed.
        try {
            setMedia(
                Media(
                    libVLC,
                    path
                )
            )
        } catch (e: Exception) {
            Timber.e(e)
            Crashlytics.logException(e)
        }
    }

    fun prepareUrl(url: String) {
        // Works like prepareFile, except that the string is parsed as a URI instead of used as a
        // path.
        try {
            setMedia(
                Media(
                    libVLC,
                    Uri.parse(url)
                )
            )
        } catch (e: Exception) {
            Timber.e(e)
            Crashlytics.logException(e)
        }
    }

    private fun setMedia(media: Media) {
        mediaPlayer.media = media
        // The player keeps its own reference to media it is given, so this local reference is
        // released straight away.
        media.release()
    }

    fun initAspectRatio() {
        // Without a current video track the aspect ratio stays unchanged; otherwise it comes from
        // the pixel size, so 1920x1080 gives "1920:1080".
        mediaPlayer.currentVideoTrack?.also { track ->
            mediaPlayer.aspectRatio = "${track.width}:${track.height}"
        }
    }

    /**
     * Each path is parsed as a URI and added as a subtitle slave without selecting it.
     */
    fun addSubtitles(subtitlesList: List<String>) {
        subtitlesList.forEach { pathname ->
            mediaPlayer.addSlave(TYPE_SUBTITLES, Uri.parse(pathname), false)
        }
    }

    fun resume() {
        mediaPlayer.apply {
            play()
        }
    }

    fun pause() {
        mediaPlayer.apply {
            pause()
        }
    }

    fun stop() {
        mediaPlayer.apply {
            stop()
        }
    }

    var currentPosition: Long
        set(position) {
            mediaPlayer.time = position
        }
        get() = mediaPlayer.time

    var playWhenReady: Boolean
        set(playWhenReady) {
            // Setting true plays and false pauses. Reading reports whether libVLC is playing now.
            mediaPlayer.apply { if (playWhenReady) play() else pause() }
        }
        get() = mediaPlayer.isPlaying

    val duration: Long get() = mediaPlayer.media?.duration.orZero()

    val vlcVout: IVLCVout get() = mediaPlayer.vlcVout

    fun forward(mills: Long) {
        // Seeks move the time in milliseconds relative to now; for example, 30000 with
        // forward(10000) becomes 40000.
        mediaPlayer.time += mills
    }

    fun rewind(mills: Long) {
        mediaPlayer.time -= mills
    }

    fun enableSubtitles(index: Int) {
        // The index selects from spuTracks in the same order that getSubtitles lists them. An
        // out-of-range index or a missing track list falls back to -1, the same id that
        // disableSubtitles uses.
        val id = mediaPlayer.spuTracks?.getOrNull(index)?.id ?: DISABLED_SUBS_INDEX
        mediaPlayer.setSpuTrack(id)
    }

    fun disableSubtitles() {
        mediaPlayer.setSpuTrack(DISABLED_SUBS_INDEX)
    }

    fun getSubtitles(): List<String> {
        val tracks = mediaPlayer.spuTracks ?: return emptyList()
        // Each name is cut at " - " and keeps the second part, or the whole name if there is no
        // second part, then loses brackets and spaces. For example, "Track 1 - [English]" becomes
        // "English".
        return tracks.map { source -> source.name.split(" - ") }
            .map { split -> split.getOrNull(1) ?: split.firstOrNull().orEmpty() }
            .map { name -> name.replace("\\[|\\]| ".toRegex(), "") }
    }

    fun release() {
        // The player is released before the LibVLC instance it was built from.
        mediaPlayer.release()
        libVLC.release()
    }

    val isReleased get() = mediaPlayer.isReleased


    companion object {
        private const val DISABLED_SUBS_INDEX = -1
        private const val TYPE_SUBTITLES = 0
    }

    data class SubtitlesParameters(
        @FloatRange(from = 0.0, to = 1.0) val bgOpacity: Float,
        @ColorInt val color: Int,
        val fontSize: Int
    ) {
        /**
         * An opacity of 0.5 gives 127, because 255 × 0.5 = 127.5 is truncated. The colour keeps
         * only its RGB part, and the font size is passed unchanged.
         */
        fun toStringArray(): java.util.ArrayList<String> {
            // The colour is written as a decimal number; for example, 0xFFFFFFFF becomes 16777215.
            return arrayListOf(
                "--freetype-background-opacity=${(MAX_OPACITY * bgOpacity).toInt()}",
                "--freetype-color=${color and 0xFFFFFF}",
                "--freetype-rel-fontsize=$fontSize"
            )
        }

        companion object {
            private const val MAX_OPACITY = 255
        }
    }
}
