/*
 * Models a TV show as a serializable tree: the show holds seasons, and each season holds episodes.
 * Each level maps its fields onto the card, banner, details and playback interfaces. Episodes keep
 * their own mutable playback and download state. Season and episode ids are computed from other
 * fields rather than stored. The navigation methods take list positions, not displayed numbers,
 * and step across season boundaries.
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

import java.io.Serializable

data class TvShow(
    override val id: String,
    override val name: String,
    override val duration: Long? = null,
    override val description: String? = null,
    override val releaseYear: Int? = null,
    override val imdbRating: Float? = null,
    override val imdbVotes: Int? = null,
    override val bannerUrl: String? = null,
    override var isFavorite: Boolean = false,
    override val trailerUrl: String? = null,
    val posterUrl: String? = null,
    val releaseTime: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val genres: String? = null,
    val seasons: List<Season>
) : Identifiable, CardViewable, IMainDetails, Serializable, IBanner, IFavoritable,
    ITrailerable {

    /**
     * The index field is stored separately from number, and the navigation methods below look
     * seasons up by list position only.
     */
    data class Season(val index: Int, val number: Int, val episodes: List<Episode>) :
        Serializable, Identifiable {
        // Concatenation of the ids of all episodes in this season
        override val id: String
            get() = episodes.map { it.id }.reduce { acc, s -> acc + s }
        override val name: String
            get() = number.toString()
    }

    data class Episode(
        override val name: String,
        override val duration: Long? = null,
        override var mp4Url: String? = null,
        override var subtitlesList: List<Subtitles>? = null,
        override var playbackTime: Long = 0,
        override var downloadId: Long? = null,
        override var pathToFile: String? = null,
        override var byteSize: Long? = null,
        override var totalByteSize: Long? = null,
        override var status: IDownloadable.Status = IDownloadable.Status.NOT_DOWNLOADED,
        override val bannerUrl: String? = null,
        val tvShowName: String,
        val tvShowId: String,
        val seasonIndex: Int,
        val seasonNumber: Int,
        val episodeIndex: Int,
        val episodeNumber: Int,
        val description: String? = null,
        val releaseTime: Int? = null
    ) : Identifiable, CardViewable, PlayableMp4, Serializable, IDownloadable, IBanner {
        /**
         * Numbers are appended as text after an underscore each, e.g. show "ab", season 1,
         * episode 12 gives "ab_1_12", so season 11, episode 2 ("ab_11_2") stays distinct.
         */
        override val id: String
            get() = tvShowId + "_" + seasonNumber + "_" + episodeNumber
        /**
         * Null when the duration is unknown; for example, 570 of 600 gives 0.95, which reaches
         * finishedThreshold. A zero duration gives NaN or Infinity from the float division.
         */
        override val playbackProgress: Float?
            get() = duration?.let { playbackTime / it.toFloat() }
        override val imageUrl: String?
            get() = bannerUrl
        override val title: String?
            get() = name
        override val finishedThreshold: Float
            get() = 0.95f
        override val subtitle: String?
            get() = null
    }

    /**
     * Holds no progress until a caller sets it, unlike Episode, which computes its own.
     */
    override var playbackProgress: Float? = null
    override val imageUrl: String?
        get() = posterUrl
    override val title: String?
        get() = name
    override val subtitle: String?
        get() = null
    fun allEpisodes(): List<Episode> {
        // Flattens the seasons in list order into one list; throws when seasons is empty, because
        // reduce has no first element.
        return seasons.map { it.episodes }.reduce { acc, list -> acc + list }
    }

    fun episodeAt(seasonIndex: Int, episodeIndex: Int): Episode? {
        // Both arguments are zero-based list positions, and either one out of range yields null.
        return seasons.getOrNull(seasonIndex)?.episodes?.getOrNull(episodeIndex)
    }

    fun episodeNext(seasonIndex: Int, episodeIndex: Int): Episode? {
        // Falls back to the first episode of the following season. For example, with three
        // episodes in season 0, (0, 2) gives season 1's first episode, or null if that season is
        // missing or empty.
        return seasons.getOrNull(seasonIndex)?.episodes?.getOrNull(episodeIndex + 1)
            ?: seasons.getOrNull(seasonIndex + 1)?.episodes?.firstOrNull()
    }

    fun episodePrevious(seasonIndex: Int, episodeIndex: Int): Episode? {
        // With episodeIndex 0, getOrNull(-1) is null, so the result is the last episode of the
        // previous season. At seasonIndex 0, the result is null.
        return seasons.getOrNull(seasonIndex)?.episodes?.getOrNull(episodeIndex - 1)
            ?: seasons.getOrNull(seasonIndex - 1)?.episodes?.lastOrNull()
    }

}
