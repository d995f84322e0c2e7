/*
 * Supplies paged TV shows of one category to the Android Paging library and flags each show that
 * is among the user's favorites. Initial and range loads both go through the private load, which
 * needs the stored authorization token. It pairs each non-LOADING emission of the category range
 * with the matching one of the favorites list and delivers the merged page on the single
 * scheduler. Errors are only logged, so the paging callback then gets no answer.
 */
package io.norvaza.core.paging.datasource

import androidx.paging.PositionalDataSource
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.TvShowRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.data.entity.TvShow
import io.norvaza.data.entity.category.Category
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * fetch goes to both the range and the favorites requests, while callDelay goes only to the range
 * request.
 */
class TvShowPositionalDataSource(
    private val tvShowRepository: TvShowRepository,
    private val userRepository: UserRepository,
    private val favoriteRepository: FavoriteRepository,
    private val category: Category<TvShow>,
    private val fetch: Boolean,
    private val callDelay: Long
) : PositionalDataSource<TvShow>() {

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<TvShow>
    ) {
        // A start of 40 with 12 shows returned reports 40 as the position and 52 as the total
        // count.
        load(params.requestedLoadSize, params.requestedStartPosition) {
            // The total count runs only to the end of the first page, and a null page becomes an
            // empty list. Without a token the callback is never called.
            callback.onResult(it ?: ArrayList(), params.requestedStartPosition, params.requestedStartPosition + (it?.size ?: 0))
        }
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<TvShow>
    ) {
        // The list is handed on as it arrives, with no check that its size matches
        // params.loadSize.
        load(params.loadSize, params.startPosition) { callback.onResult(it ?: ArrayList()) }
    }

    // Loads a page of shows and marks those contained in the user's favorites; does nothing without a token
    private fun load(
        limit: Int,
        offset: Int,
        onNext: ((List<TvShow>?) -> Unit)?
    ) = userRepository.authorizationToken
        ?.let { token ->
            tvShowRepository.getCategoryTvShowRange(token, category, limit, offset, fetch, callDelay)
                .filter { it.status != Resource.Status.LOADING }
                .map { it.data ?: emptyList() }
                .zipWith(
                    favoriteRepository.getFavoriteTvShows(token, fetch, FAVORITE_UPDATE_DELAY)
                        .filter { it.status != Resource.Status.LOADING }
                        .map { it.data ?: emptyList() },
                    BiFunction { tvShows: List<TvShow>?, favoriteTvShows: List<String>? ->
                        tvShows?.forEach { it.isFavorite = favoriteTvShows?.contains(it.id) ?: false }
                        // Each show runs a linear contains over the favorite ids, and an id not
                        // found leaves isFavorite false.
                        tvShows
                            ?: emptyList()
                    }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .subscribe(
                    if (onNext != null) Consumer { onNext(it) } else null,
                    Consumer { Timber.e(it) }
                )
        }

    companion object {
        /**
         * Passed as the delay argument of every favorites request, whatever callDelay is.
         */
        private const val FAVORITE_UPDATE_DELAY = 30000L
    }
}
