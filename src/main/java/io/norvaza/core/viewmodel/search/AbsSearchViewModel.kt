/*
 * Runs a keyword search and publishes the found items with their favorite flags set. Search
 * results pass through a history step, then are paired with a list of favorite ids, and each
 * item's isFavorite is set before the list is posted to liveData. Subclasses supply all three
 * loaders. LOADING emissions are dropped at every stage, and missing data becomes an empty list.
 */
package io.norvaza.core.viewmodel.search

import androidx.lifecycle.MediatorLiveData
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.data.interfaces.Identifiable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

abstract class AbsSearchViewModel<T>(userRepository: UserRepository, settingsRepository: SettingsRepository) :
    AbsViewModel(userRepository, settingsRepository) where T : Identifiable, T : CardViewable, T : IFavoritable {

    /**
     * Each later search or paired emission replaces the posted value rather than merging with it.
     */
    val liveData by lazy {
        MediatorLiveData<List<T>>()
    }

    /**
     * The zip pairs history and favorite emissions by position. A list is posted only once both
     * sides have produced a non-loading value, so a second favorite emission waits for a second
     * history emission.
     */
    fun search(keyword: String, fetch: Boolean) {
        // With no authorization token nothing is loaded, and liveData keeps its previous value.
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                loadSearchResult(token, keyword, fetch)
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data ?: emptyList() }
                    .flatMap { loadHistory(token, it, HISTORY_UPDATE_DELAY) }
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data ?: emptyList() }
                    .zipWith(
                        loadFavorite(token, fetch, FAVORITE_UPDATE_DELAY)
                            .filter { it.status != Resource.Status.LOADING }
                            .map { it.data ?: emptyList() },
                        BiFunction { movies: List<T>?, favorites: List<String> ->
                            // Mark each result whose id is among the favorite ids
                            movies?.forEach { item ->
                                item.isFavorite = favorites.contains(item.id)
                            }
                            movies ?: emptyList()
                        }
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ results ->
                        liveData.postValue(results)
                    }, { error ->
                        Timber.e(error)
                    })
            )
        }
    }

    protected abstract fun loadSearchResult(
        token: String,
        keyword: String,
        fetch: Boolean
    ): Observable<Resource<List<T>>>

    /**
     * Receives the non-loading search list and is called with HISTORY_UPDATE_DELAY. Through
     * flatMap, every search emission starts another call.
     */
    protected abstract fun loadHistory(
        token: String,
        items: List<T>,
        callDelay: Long
    ): Observable<Resource<List<T>>>

    /**
     * Ids returned here are matched against each item's id, and the same fetch flag as the search
     * is passed through.
     */
    protected abstract fun loadFavorite(
        token: String,
        fetch: Boolean,
        callDelay: Long
    ): Observable<Resource<List<String>>>

    companion object {
        private const val FAVORITE_UPDATE_DELAY = 30_000L // 30_000 millis (30 seconds)
        private const val HISTORY_UPDATE_DELAY = 5 * 60 * 1000L // 5 minutes
    }
}
