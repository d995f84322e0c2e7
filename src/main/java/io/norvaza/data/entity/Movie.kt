/*
 * Holds one movie's catalog details along with its changing per-user state: playback position,
 * subtitles, download progress and favorite flag. The card-facing properties map onto movie
 * fields: title comes from name, image from the poster, and subtitle is always null. Playback
 * progress is recomputed on every read, so updating playbackTime alone changes it.
 */
package io.norvaza.data.entity

import io.norvaza.data.interfaces.CardViewable
import io.norvaza.data.interfaces.IBanner
import io.norvaza.data.interfaces.IDownloadable
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.data.interfaces.IMainDetails
import io.norvaza.data.interfaces.ITrailerable
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.data.interfaces.playable.PlayableMp4

/**
 * Catalog fields are vals, while playback, download and favorite fields are vars changed in place;
 * data-class equality covers all of them, so a copy with another status compares unequal.
 */
data class Movie(

        override val id: String,
        override val name: String,
        override val duration: Long? = null,
        override val description: String? = null,
        override val releaseYear: Int? = null,
        override val imdbRating: Float? = null,
        override val imdbVotes: Int? = null,
        override val bannerUrl: String? = null,
        override var mp4Url: String? = null,
        override var subtitlesList: List<Subtitles>? = null,
        override var playbackTime: Long = 0L,
        override var downloadId: Long? = null,
        override var pathToFile: String? = null,
        override var byteSize: Long? = null,
        override var totalByteSize: Long? = null,
        override var status: IDownloadable.Status = IDownloadable.Status.NOT_DOWNLOADED,
        override var isFavorite: Boolean = false,
        override val trailerUrl: String? = null,

        val posterUrl: String? = null,
        val releaseTime: String? = null,
        val cast: String? = null,
        val director: String? = null,
        val genres: String? = null

): Identifiable, CardViewable, IMainDetails, IBanner, PlayableMp4, IDownloadable, IFavoritable, ITrailerable {

    /**
     * Null when duration is unknown; otherwise playbackTime divided by duration as a float, so
     * 4500 of 9000 gives 0.5.
     */
    override val playbackProgress: Float?
    get() = duration?.run { playbackTime / toFloat()  }

    override val finishedThreshold: Float
        get() = 0.95f

    override val title: String?
        get() = name

    override val subtitle: String?
        get() = null

    override val imageUrl: String?
        get() = posterUrl


}
