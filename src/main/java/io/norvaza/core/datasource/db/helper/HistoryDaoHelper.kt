/*
 * Wraps the two history DAOs: Movie and TvShow.Episode objects are turned into rows through
 * HistoryMapper before insert, and loaded rows are mapped back into one HistoryResponse, so
 * callers never handle the table types.
 */
package io.norvaza.core.datasource.db.helper

import io.norvaza.core.datasource.db.dao.HistoryMovieDao
import io.norvaza.core.datasource.db.dao.HistoryTvShowEpisodeDao
import io.norvaza.core.datasource.mapper.HistoryMapper
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.response.HistoryResponse
import io.reactivex.Single
import javax.inject.Inject

/**
 * Local watch positions. A load with no stored row fails (HistoryMapper gives null for an empty
 * list), which the loaders read as an empty cache.
 */
class HistoryDaoHelper @Inject constructor(
    private val historyMovieDao: HistoryMovieDao,
    private val historyTvEpisodeDao: HistoryTvShowEpisodeDao
) {

    fun insert(movie: Movie) = historyMovieDao.insert(HistoryMapper.movieToMovieHistory(movie))

    fun insert(episode: TvShow.Episode) =
        historyTvEpisodeDao.insert(HistoryMapper.tvShowEpisodeToTvShowEpisodeHistory(episode))

    /**
     * The movies become an id list for the IN query, and the rows are mapped inside the Single, so
     * mapping runs only on subscription.
     */
    fun loadByMovieIds(movies: List<Movie>): Single<HistoryResponse> =
        historyMovieDao.loadByIds(movies.map { it.id })
            .map { HistoryMapper.movieHistoriesToResponse(it) }

    fun loadByTvShowIds(shows: List<TvShow>): Single<HistoryResponse> =
        historyTvEpisodeDao.loadByIds(shows.map { it.id })
            .map { HistoryMapper.tvEpisodeHistoriesToResponse(it) }

    /**
     * Passes tvShowId, seasonNumber and episodeNumber in the order loadByEpisode expects: id,
     * season, episode.
     */
    fun loadByTvEpisode(episode: TvShow.Episode): Single<HistoryResponse> =
        historyTvEpisodeDao.loadByEpisode(episode.tvShowId, episode.seasonNumber, episode.episodeNumber)
            .map { HistoryMapper.tvEpisodeHistoriesToResponse(it) }

    /**
     * Both deletes clear a whole table and report the removed row count; there is no per-item
     * delete here.
     */
    fun deleteAllMovies(): Single<Int> = historyMovieDao.deleteAll()

    fun deleteAllTvShows(): Single<Int> = historyTvEpisodeDao.deleteAll()
}
