/*
 * Supplies paged movie lists for a category through a PositionalDataSource. Both paging entry
 * points go through load. Each request fetches a range of movies, attaches watch progress from the
 * history repository, then sets each movie's favorite flag by zipping the page with the list of
 * favorite IDs. Without a stored authorization token nothing is requested and the paging callback
 * is never invoked. Work subscribes on the io scheduler, results arrive on the single scheduler,
 * and errors are only logged.
 */
package io.norvaza.core.paging.datasource

import androidx.paging.PositionalDataSource
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.HistoryRepository
import io.norvaza.core.datasource.repository.MovieRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.category.Category
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MoviePositionalDataSource(
    private val movieRepository: MovieRepository,
    private val historyRepository: HistoryRepository,
    private val userRepository: UserRepository,
    private val favoriteRepository: FavoriteRepository,
    private val category: Category<Movie>,
    private val fetch: Boolean,
    private val callDelay: Long

) : PositionalDataSource<Movie>() {

    /**
     * Delay arguments for the history and favorite repository calls; going by the 5 min note,
     * 30000 is 30 seconds.
     */
    companion object {
        private const val HISTORY_UPDATE_DELAY = 300000L // 5 min
        private const val FAVORITE_UPDATE_DELAY = 30000L
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Movie>) {
        load(params.requestedLoadSize, params.requestedStartPosition) {
            // Null data becomes an empty page. The reported total runs only to the end of the
            // items loaded in this call.
            callback.onResult(
                it ?: arrayListOf(),
                params.requestedStartPosition,
                params.requestedStartPosition + (it?.size ?: 0)
            )
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Movie>) {
        // The page's load size and start position become the limit and offset of the range
        // request.
        load(params.loadSize, params.startPosition) {
            callback.onResult(it ?: arrayListOf())
        }
    }

    /**
     * Returns null when no token exists; the paging callback then never fires.
     */
    private fun load(limit: Int, offset: Int, onNext: ((List<Movie>?) -> Unit)?): Disposable? {
        val token = userRepository.authorizationToken ?: return null

        // Every stage drops LOADING emissions and turns null data into an empty list. zipWith
        // pairs each processed page with the favorites emission at the same index, so a page is
        // delivered only once a matching favorites list has arrived.
        return movieRepository.getCategoryMovieRange(
            token,
            category,
            limit,
            offset,
            fetch,
            callDelay
        )
            .filter { it.status != Resource.Status.LOADING }
            .map { it.data ?: listOf() }
            .flatMap { list ->
                historyRepository.loadProgressForMovies(token, list, HISTORY_UPDATE_DELAY)
            }
            .filter { it.status != Resource.Status.LOADING }
            .map { it.data ?: listOf() }
            .zipWith(
                favoriteRepository.getFavoriteMovies(
                    token,
                    fetch,
                    FAVORITE_UPDATE_DELAY
                )
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data ?: listOf() },
                BiFunction<List<Movie>?, List<String>, List<Movie>> { movies, favorites ->
                    movies?.forEach {
                        // Favorites holds movie IDs: with favorites ["a"], movie "a" is set true
                        // and every other movie false, so stale flags are cleared.
                        it.isFavorite = favorites.contains(it.id)
                    }
                    movies ?: listOf()
                }

            )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.single())
            .subscribe(onNext?.let {
                    // Wraps the Kotlin callback as an Rx Consumer, so each finished page reaches
                    // the paging callback on the single scheduler thread.
                    f -> Consumer { f(it) }
            }, Consumer<Throwable> { Timber.e(it) })
    }
}
