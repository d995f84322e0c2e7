/*
 * Loads a user's favorite TV shows in stages: favorite ids, then the shows for those ids, then
 * their watch progress, then download state copied from the cached shows. Each stage drops LOADING
 * resources, so later stages only receive settled results. A separate path builds a paging data
 * source from the favorite ids and publishes it through dataSourceLiveData.
 */
package io.norvaza.core.viewmodel.favorite

import androidx.lifecycle.MediatorLiveData
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.HistoryRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.TvShowRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.paging.datasource.TvShowPositionalDataSourceByIds
import io.norvaza.core.utils.ifNotEmpty
import io.norvaza.data.entity.TvShow
import io.norvaza.data.interfaces.applyDownloadable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class FavoriteTvShowViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val favoriteRepository: FavoriteRepository,
    private val tvShowRepository: TvShowRepository,
    private val historyRepository: HistoryRepository
) : AbsFavoriteViewModel<TvShow>(userRepository, settingsRepository) {

    companion object {
        /**
         * Five minutes in milliseconds (5 * 60 * 1000 = 300000), passed as the delay argument to
         * loadProgressForTvShows.
         */
        private const val HISTORY_UPDATE_DELAY = 5 * 60 * 1000L
    }

    /**
     * Holds the latest paging data source set by updatePositionalData; it stays empty until that
     * method succeeds.
     */
    val dataSourceLiveData: MediatorLiveData<TvShowPositionalDataSourceByIds> by lazy {
        MediatorLiveData<TvShowPositionalDataSourceByIds>()
    }

    override fun loadItems(token: String, fetch: Boolean): Observable<Resource<List<TvShow>>> {
        return favoriteRepository.getFavoriteTvShows(token, fetch)
            .filter {
                it.status != Resource.Status.LOADING
            }
            .map {
                it.data
            }
            .doOnNext {
                if (it.isNullOrEmpty()) {
                    // Throwing inside doOnNext turns null or empty ids into onError, so
                    // getTvShowsByIds is never called without ids.
                    throw Exception("empty favorite")
                }
            }
            .flatMap { ids ->
                tvShowRepository.getTvShowsByIds(token, ids, fetch)
            }
            .filter {
                it.status != Resource.Status.LOADING
            }
            .map {
                it.data
            }
            .flatMap {
                historyRepository.loadProgressForTvShows(token, it, HISTORY_UPDATE_DELAY)
            }
            .filter {
                it.status != Resource.Status.LOADING
            }
            .zipWith(
                tvShowRepository.getTvShowsFromCache().subscribeOn(Schedulers.io()).toObservable(),
                BiFunction<Resource<List<TvShow>>, List<TvShow>, Resource<List<TvShow>>> { tvShowsResource, tvShows ->
                    // Copy download state from cached episodes onto the loaded ones
                    val cacheEpisodes = tvShows.map(TvShow::allEpisodes).ifNotEmpty()?.reduce { acc, list -> acc + list }
                    // Joins all episodes of the loaded shows into one list and gives each the
                    // download state of the cached episode with the same id; ifNotEmpty comes
                    // before reduce because reduce throws on an empty list.
                    tvShowsResource.data?.map(TvShow::allEpisodes)?.ifNotEmpty()?.reduce { acc, list -> acc + list }?.forEach { episode ->
                        cacheEpisodes?.find { it.id == episode.id }?.let { cachedEpisode ->
                            episode.applyDownloadable(cachedEpisode)
                        }
                    }
                    // The episodes were changed in place, so the same resource now carries the
                    // copied download state.
                    tvShowsResource
                }
            )
    }

    fun updatePositionalData(fetch: Boolean) {
        // Without an authorization token nothing is loaded and dataSourceLiveData keeps its
        // current value.
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(favoriteRepository.getFavoriteTvShows(token, fetch)
                .filter {
                    it.status != Resource.Status.LOADING
                }
                .map {
                    it.data
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Null ids still post a null provider, so observers see the data source
                    // cleared.
                    val provider = if (it != null) {
                        TvShowPositionalDataSourceByIds(tvShowRepository, userRepository, favoriteRepository, it, fetch)
                    } else null
                    dataSourceLiveData.postValue(provider)
                }, {
                    // Errors are only logged, so the previous data source stays in place.
                    Timber.e(it)
                }))
        }
    }
}
