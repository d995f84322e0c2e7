/*
 * Builds history payloads from playback state. Movies and episodes are first turned into per-item
 * records, with playback time passed through TimeUtils.millsToSecond. Lists of those records are
 * then wrapped into a HistoryResponse. An empty list gives null instead of a response.
 */
package io.norvaza.core.datasource.mapper

import io.norvaza.core.utils.TimeUtils
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.response.HistoryResponse
import io.norvaza.data.response.HistoryResponse.Data
import io.norvaza.data.response.HistoryResponse.Data.MovieData
import io.norvaza.data.response.HistoryResponse.Data.TvShowEpisodeData
import io.norvaza.data.response.HistoryResponse.Data.Type

object HistoryMapper {
    fun movieToMovieHistory(movie: Movie) = MovieData(
        movie.id,
        TimeUtils.millsToSecond(movie.playbackTime)
    )

    fun tvShowEpisodeToTvShowEpisodeHistory(episode: TvShow.Episode) = TvShowEpisodeData(
        episode.tvShowId,
        episode.seasonNumber,
        episode.episodeNumber,
        TimeUtils.millsToSecond(episode.playbackTime)
    )

    fun movieHistoriesToResponse(list: List<MovieData>): HistoryResponse? {
        if(list.isEmpty()) return null
        val data = list.map {
            Data(
                it.imdbId,
                Type.MOVIE,
                it,
                null
            )
        }
        return HistoryResponse(
            data
        )
    }

    fun tvEpisodeHistoriesToResponse(list: List<TvShowEpisodeData>): HistoryResponse? {
        if(list.isEmpty()) return null
        // Episodes are grouped by show id, and each distinct imdbId yields one TVSHOW entry
        // holding all its episodes in input order. For example, three episodes from two shows give
        // two entries.
        val ids = list.map { it.imdbId }.toSet()
        val data = ids.map { id ->
            Data(
                id,
                Type.TVSHOW,
                null,
                list.filter { it.imdbId == id }
            )
        }
        return HistoryResponse(
            data
        )
    }
}
