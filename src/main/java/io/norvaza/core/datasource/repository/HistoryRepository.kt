/*
 * Keeps viewing progress for movies and TV episodes in the local history store and on the server,
 * and reads it back through resource loaders. Each save first writes the item locally and then
 * sends its position, in seconds, to the API. The cached result of the save is also kept in the
 * shared blocker field. Each load builds an anonymous AbsResourceLoader whose hooks read stored
 * history, map it onto the given items, decide whether to fetch, and store the fetched response.
 * If a save is pending, subscription to the load waits until that save ends, so a load does not
 * read progress from before the latest save.
 */
package io.norvaza.core.datasource.repository

import io.norvaza.core.datasource.db.helper.HistoryDaoHelper
import io.norvaza.core.datasource.loaders.AbsResourceLoader
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.mapper.MovieMapper
import io.norvaza.core.datasource.mapper.TvShowMapper
import io.norvaza.core.datasource.utils.TrafficLightUtils
import io.norvaza.core.datasource.ws.api.HistoryApi
import io.norvaza.core.utils.TimeUtils
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.response.HistoryResponse
import io.norvaza.data.response.base.EmptyResponse
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance is shared, so the blocker field links saves and loads across all callers.
 */
@Singleton
class HistoryRepository
@Inject constructor(private val historyDaoHelper: HistoryDaoHelper,
                    private val historyApi: HistoryApi,
                    private val trafficLightUtils: TrafficLightUtils) {


    // Last progress save, which completes even when the save fails; cleared once a load chained on
    // it completes.
    private var blocker: ObservableSource<Any>? = null

    // The insert runs inside fromAction, so nothing is written until the returned Single is
    // subscribed. The network call is made only after the insert succeeds, and an insert error
    // skips it. Playback time is converted from milliseconds to seconds before it is sent.
    fun saveProgress(token: String, movie: Movie): Single<EmptyResponse> {
        return Completable
                .fromAction { historyDaoHelper.insert(movie) }
                .toSingleDefault(true)
                .flatMap {
                    historyApi.putCurrentMoviePosition(token, movie.id, TimeUtils.millsToSecond(movie.playbackTime))
                }
                .cache()
                .let {
                    // The chain is stored before anything has run. It is cached, so a load waiting
                    // on it shares the caller's run instead of running the insert and request again.
                    blocker = it.ignoreElement().onErrorComplete().toObservable()
                    it
                }
    }

    // Works like the movie overload, but the server position is keyed by show id, season number
    // and episode number.
    fun saveProgress(token: String, episode: TvShow.Episode): Single<EmptyResponse> {
        return Completable
                .fromAction { historyDaoHelper.insert(episode) }
                .toSingleDefault(true)
                .flatMap { historyApi.putCurrentTvShowPosition(token, episode.tvShowId, episode.seasonNumber, episode.episodeNumber, TimeUtils.millsToSecond(episode.playbackTime)) }
                .cache()
                .let {
                    // This is the same error-tolerant handle as the movie save, and a later save
                    // of either kind replaces it.
                    blocker = it.ignoreElement().onErrorComplete().toObservable()
                    it
                }
    }

    // Returns a loader stream of the given movies with playback times filled from history.
    // callDelay is passed to trafficLightUtils to limit how often the server is asked for the same
    // set of ids.
    fun loadProgressForMovies(token: String, movies: List<Movie>, callDelay: Long): Observable<Resource<List<Movie>>> {
        return object : AbsResourceLoader<List<Movie>, HistoryResponse>() {

            /**
             * Computed once per call and used both as the request parameter and as the throttling
             * key.
             */
            val ids = MovieMapper.toIds(movies) ?: "1"

            /**
             * Writes each movie back to local history with the fetched playback time merged in.
             */
            override fun saveCallResult(item: HistoryResponse) {
                movies
                        .map { MovieMapper.fillPlaybackTime(it, item) }
                        .forEach { historyDaoHelper.insert(it) }
            }

            override fun loadFromDb(): Single<HistoryResponse> {
                return historyDaoHelper.loadByMovieIds(movies)
            }

            /**
             * A null response gives a null list, and otherwise every requested movie is returned
             * with its time filled in from the response.
             */
            override fun map(data: HistoryResponse?): List<Movie>? {
                return data?.run {
                    movies.map { MovieMapper.fillPlaybackTime(it, this) }
                }
            }

            /**
             * A missing local result always forces a fetch. Otherwise tryRun decides for this ids
             * key and callDelay.
             */
            override fun shouldFetch(data: List<Movie>?): Boolean {
                return (data == null) || trafficLightUtils.tryRun(ids, callDelay)
            }

            override fun createCall(): Single<HistoryResponse> {
                return historyApi.getHistory(token, ids)
            }

        }.load()
                .let { load -> blocker?.let { load.delaySubscription(it).doOnComplete { blocker = null } } ?: load }
    }

    // Follows the same flow as loadProgressForMovies, but for shows, and results are stored per
    // episode rather than per show.
    fun loadProgressForTvShows(token: String, shows: List<TvShow>, callDelay: Long): Observable<Resource<List<TvShow>>> {
        return object : AbsResourceLoader<List<TvShow>, HistoryResponse>() {

            val ids = TvShowMapper.toIds(shows) ?: "2"

            /**
             * Each show is filled from the response, and every one of its episodes is inserted
             * separately, so the store holds episode rows.
             */
            override fun saveCallResult(item: HistoryResponse) {
                shows
                        .map { TvShowMapper.fillPlaybackTime(it, item) }
                        .map { it.allEpisodes() }
                        .forEach { it.forEach { historyDaoHelper.insert(it) } }
            }

            override fun loadFromDb(): Single<HistoryResponse> {
                return historyDaoHelper.loadByTvShowIds(shows)
            }

            override fun map(data: HistoryResponse?): List<TvShow>? {
                return data?.run {
                    shows.map { TvShowMapper.fillPlaybackTime(it, this) }
                }
            }

            override fun shouldFetch(data: List<TvShow>?): Boolean {
                return (data == null) || trafficLightUtils.tryRun(ids, callDelay)
            }

            override fun createCall(): Single<HistoryResponse> {
                return historyApi.getHistory(token, ids)
            }

        }.load()
                .let { load -> blocker?.let { load.delaySubscription(it).doOnComplete { blocker = null } } ?: load }
    }

    // Loads one episode's progress. When local data exists, only the fetch flag decides whether to
    // call the server. The request asks by the episode's show id rather than by the episode
    // itself.
    fun loadProgressForTvEpisode(token: String, episode: TvShow.Episode, fetch: Boolean): Observable<Resource<TvShow.Episode>> {
        return object : AbsResourceLoader<TvShow.Episode, HistoryResponse>() {

            override fun saveCallResult(item: HistoryResponse) {
                TvShowMapper.fillPlaybackTime(episode, item).let { historyDaoHelper.insert(it) }
            }

            override fun loadFromDb(): Single<HistoryResponse> {
                return historyDaoHelper.loadByTvEpisode(episode)
            }

            override fun map(data: HistoryResponse?): TvShow.Episode? {
                return data?.run {
                    TvShowMapper.fillPlaybackTime(episode, this)
                }
            }

            override fun shouldFetch(data: TvShow.Episode?): Boolean {
                return (data == null) || fetch
            }

            override fun createCall(): Single<HistoryResponse> {
                return historyApi.getHistory(token, episode.tvShowId)
            }

        }.load()
                .let { load -> blocker?.let { load.delaySubscription(it).doOnComplete { blocker = null } } ?: load }
    }

    // Deletes movie and show history together, and the Flowable emits the Int result of each of
    // the two deletes as it finishes.
    fun cleanLocalHistory(): Flowable<Int> {
        return Single.merge(historyDaoHelper.deleteAllMovies(), historyDaoHelper.deleteAllTvShows())
    }
}
