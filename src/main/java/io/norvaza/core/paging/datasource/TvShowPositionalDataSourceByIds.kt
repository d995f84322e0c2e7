package io.norvaza.core.paging.datasource

import androidx.paging.PositionalDataSource
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.TvShowRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.data.entity.TvShow
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import kotlin.math.min

/**
 * PositionalDataSource for any list of [TvShow], provided by its IDs. [fetch] is passed on to the
 * repositories for both the shows and the favorites.
 *
 * The favorites are loaded alongside each page and merged into it.
 *
 * @param tvShowRepository The [TvShowRepository] responsible for loading the shows.
 * @param userRepository The [UserRepository] responsible for getting the auth.
 * @param favoriteRepository The [FavoriteRepository] responsible for getting the favorites.
 * @param idList The whole list of ids of the [TvShow] to page through.
 * @param fetch Passed on to the repositories when loading the data.
 */
class TvShowPositionalDataSourceByIds(
    private val tvShowRepository: TvShowRepository,
    private val userRepository: UserRepository,
    private val favoriteRepository: FavoriteRepository,
    val idList: List<String>,
    val fetch: Boolean
) : PositionalDataSource<TvShow>() {

    companion object {
        /**
         * Delay passed to the favorites query.
         */
        private const val FAVORITE_UPDATE_DELAY = 30000L
    }

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<TvShow>
    ) {
        load(params.requestedLoadSize, params.requestedStartPosition) {
            // The total count is the size of the whole id list, or zero for an empty page.
            callback.onResult(
                it ?: ArrayList(),
                params.requestedStartPosition,
                if (it.isNullOrEmpty()) 0 else idList.size
            )
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<TvShow>) {
        load(params.loadSize, params.startPosition) {
            callback.onResult(it ?: ArrayList())
        }
    }

    /**
     * Loads and sends asynchronously the result to the [onNext] function.
     *
     * The favorites are zipped with the page so that each [TvShow] gets its favorite flag.
     *
     * @param limit The number of [TvShow] to query.
     * @param offset The offset in the results list.
     * @param onNext The function through which the data is sent.
     */
    private fun load(
        limit: Int,
        offset: Int,
        onNext: (List<TvShow>?) -> Unit
    ): Disposable? {
        val token = userRepository.authorizationToken
        return token?.let { authorizationToken ->
            val start = min(offset, idList.lastIndex)
            // Clamped so that the last page can be short: with 25 ids, offset 20 and limit 10, ids
            // 20 to 24 are loaded (5 shows).
            val end = min(offset + limit, idList.size)
            // Checked before subList, since for an empty list start is -1. Past the end the
            // callback gets an empty list, and loadInitial reports a total of 0.
            if (offset >= idList.size) {
                onNext(null)
                return null
            }
            Timber.d("load $start - $end in total ${idList.size}")
            // LOADING states are dropped on both sides so that zipWith pairs each finished page
            // with a finished favorites list, not with an interim emission.
            tvShowRepository.getTvShowsByIds(authorizationToken, idList.subList(start, end), fetch)
                .filter { it.status != Resource.Status.LOADING }
                .map { it.data ?: listOf() }
                .zipWith(
                    favoriteRepository
                        .getFavoriteTvShows(authorizationToken, fetch, FAVORITE_UPDATE_DELAY)
                        .filter { it.status != Resource.Status.LOADING }
                        .map { it.data ?: listOf() },
                    BiFunction { tvShows: List<TvShow>?, favorites: List<String>? ->
                        tvShows?.forEach { tvShow ->
                            tvShow.isFavorite = favorites?.contains(tvShow.id) ?: false
                        }
                        // A page without data is handed on as an empty list.
                        tvShows ?: listOf()
                    }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .subscribe({
                    // Runs on the single scheduler, so results reach the callback one at a time
                    // from the same thread.
                    onNext(it)
                }, {
                    Timber.e(it)
                })
        }
    }
}
