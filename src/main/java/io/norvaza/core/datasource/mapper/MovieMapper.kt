/*
 * Turns category-range and search responses into lists of Movie, copying each non-null item's id,
 * text, image links and parsed numbers. Both response types go through the same private list
 * extension. A separate call sets a movie's playback position from a history response, and two
 * helpers join ids into one comma-separated string.
 */
package io.norvaza.core.datasource.mapper

import io.norvaza.core.utils.TimeUtils
import io.norvaza.core.utils.ifNotEmpty
import io.norvaza.core.utils.ifTrue
import io.norvaza.data.entity.Movie
import io.norvaza.data.response.HistoryResponse
import io.norvaza.data.response.base.CategoryItemInfo
import io.norvaza.data.response.info.CategoryInfoRangeResponse
import io.norvaza.data.response.search.MovieSearchResponse

object MovieMapper : IMapper<List<Movie>, CategoryInfoRangeResponse?> {

    private const val SPLITTER = ","

    /**
     * A null response, null data or null info list gives null, not an empty list.
     */
    override fun fromRequestToResult(data: CategoryInfoRangeResponse?): List<Movie>? = data?.data?.infos?.mapMovie()

    private fun List<CategoryItemInfo?>.mapMovie(): List<Movie> = filterNotNull().map { info ->
        val id = info.imdbId.orEmpty()
        val title = info.title.orEmpty()
        val backdrop = info.meta?.fanart
        val cover = info.meta?.poster
        val director = info.meta?.director.orEmpty()
        val genres = info.meta?.genres.orEmpty()
        // Runtime is read as whole minutes, so "95" becomes TimeUtils.minsToMills(95), while "95
        // min" or a missing value leaves the duration null.
        val duration = info.meta?.runtime?.toIntOrNull()?.let { TimeUtils.minsToMills(it) }
        // A rank or vote count that doesn't parse as a number becomes null instead of failing the
        // whole list.
        val rating = info.meta?.rank?.toFloatOrNull()
        val votesCount = info.meta?.votes?.toIntOrNull()
        val plot = info.meta?.plot.orEmpty()
        val releaseDate = info.released.orEmpty()
        val year = info.year
        val trailer = info.meta?.trailer
        Movie(
            id = id,
            name = title,
            duration = duration,
            description = plot,
            releaseYear = year,
            imdbRating = rating,
            imdbVotes = votesCount,
            bannerUrl = backdrop,
            posterUrl = cover,
            director = director,
            releaseTime = releaseDate,
            genres = genres,
            trailerUrl = trailer
        )
    }

    fun fillPlaybackTime(movie: Movie, historyResponse: HistoryResponse): Movie {
        // The first history entry whose imdbId equals movie.id supplies the seconds. If there is
        // no match or no seconds, the position is 0L. The same movie object is changed and
        // returned.
        movie.playbackTime = historyResponse.data
            ?.firstOrNull { it?.imdbId == movie.id }
            ?.movieData
            ?.seconds
            ?.let { TimeUtils.secondToMills(it) }
            ?: 0L
        return movie
    }

    object Search : IMapper<List<Movie>, MovieSearchResponse?> {
        override fun fromRequestToResult(data: MovieSearchResponse?): List<Movie>? =
            data?.data?.mapMovie()
    }

    /**
     * reduce throws on an empty list, so it runs only behind the non-empty check. For example, ids
     * "tt1" and "tt2" become "tt1,tt2".
     */
    fun toIds(movies: List<Movie>): String? = ifTrue(movies.isNotEmpty()) {
        movies.map { it.id }.reduce { acc, imdbId -> acc + SPLITTER + imdbId }
    }

    fun idsToString(ids: List<String>): String? = ids.ifNotEmpty()?.reduce { acc, imdbId ->
        acc + SPLITTER + imdbId
    }


}
