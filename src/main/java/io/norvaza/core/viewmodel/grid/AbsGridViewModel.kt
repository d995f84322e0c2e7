/*
 * Pages items into a LiveData list for a grid, and refreshes it. loadNext fetches LIMIT items from
 * currentOffset and appends them. refresh reloads from offset 0 as many items as are shown and
 * replaces the list. Both need a token from userRepository, run on the io scheduler, deliver on
 * the main thread and add their subscription to disposableContainer. loadItems chains three
 * abstract sources: a category range, history merged into those items, then favorite ids that set
 * each item's isFavorite flag.
 */
package io.norvaza.core.viewmodel.grid

import androidx.lifecycle.MediatorLiveData
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.data.entity.category.Category
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.data.interfaces.Identifiable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

abstract class AbsGridViewModel<T>(
        userRepository: UserRepository,
        settingsRepository: SettingsRepository
) : AbsViewModel(userRepository, settingsRepository)
        where T: Identifiable, T: IFavoritable {

    companion object {
        /**
         * Page size for loadNext only; refresh sizes its request from the current list instead.
         */
        private const val LIMIT = 32
        /**
         * 5 × 60 × 1000 = 300000, passed unchanged as the delay to getHistory.
         */
        private const val HISTORY_UPDATE_DELAY = 5L * 60L * 1000L
        /**
         * 30 × 1000 = 30000, passed unchanged as the delay to getFavorite.
         */
        private const val FAVORITE_UPDATE_DELAY = 30L * 1000L
    }


    // Observable
    val liveData: MediatorLiveData<List<T>> by lazy { MediatorLiveData<List<T>>() }


    // Private
    private var currentOffset: Int = 0



    /**
     * Load next items
     */
    fun loadNext(category: Category<T>, fetch: Boolean) {
        // currentOffset advances only when a result arrives: the first call asks for 32 items at
        // offset 0, and after 32 arrive the next asks at offset 32.
        update(category, currentOffset, fetch)
    }

    /**
     * Load items at the start to current index
     */
    fun refresh(category: Category<T>, fetch: Boolean) {
        // Without a token, or before the first page has arrived, nothing loads (an empty reload
        // would replace that page). Reloads from offset 0 as many items as liveData holds and
        // replaces the list; currentOffset stays unchanged.
        userRepository.authorizationToken?.takeIf { !liveData.value.isNullOrEmpty() }?.let { token ->
            disposableContainer.add(
                    loadItems(token, category, liveData.value?.size ?: 0, 0, fetch)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // Replaces the whole list, so items beyond the reloaded count are
                                // dropped.
                                liveData.value = it
                            },{
                                Timber.e(it)
                            })
            )
        }
    }

    /**
     * Load items at the current index plus the given limit
     */
    private fun update(category: Category<T>, offset: Int, fetch: Boolean) {
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                    loadItems(token, category, LIMIT, offset, fetch)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // An emission of 20 items moves the offset from 32 to 52; a null
                                // emission adds 0.
                                currentOffset += it?.size ?: 0

                                // Each emission is appended after the items already shown. It is
                                // set at once, so the next emission builds on it.
                                liveData.value =
                                        ArrayList<T>().apply {
                                            // The items already shown are copied in first, so the
                                            // new page follows them.
                                            liveData.value?.let {
                                                addAll(it)
                                            }

                                            it?.let { items ->
                                                addAll(items)
                                            }
                                        }
                            },{
                                // Errors are only logged; liveData and currentOffset keep their
                                // values.
                                Timber.e(it)
                            })
            )
        }
    }

    /**
     * Load items for given limit and offset with history and favorite data
     */
    private fun loadItems(
            token: String,
            category: Category<T>,
            limit: Int,
            offset: Int,
            fetch: Boolean
    ): Observable<List<T>> {
        // LOADING resources are dropped at each stage. A non-loading range with null data throws
        // at the non-null assertion, and the error reaches the subscriber's error handler. zipWith
        // pairs the nth history result with the nth favorites result, so nothing is emitted until
        // both have emitted. For example, favorites ["a"] marks the item whose id is "a" as
        // favorite and clears the flag on every other item.
        return  getCategoryRange(token, category, limit, offset, fetch)
                .filter      { it.status != Resource.Status.LOADING }
                .map         { it.data }
                .flatMap     { getHistory(token, it!!, HISTORY_UPDATE_DELAY) }
                .filter      { it.status != Resource.Status.LOADING }
                .map         { it.data ?: listOf() }
                .zipWith     (
                        getFavorite(token, fetch, FAVORITE_UPDATE_DELAY)
                                .filter      { it.status != Resource.Status.LOADING }
                                .map         { it.data ?: listOf() },
                        BiFunction<List<T>?, List<String>, List<T>> { results, favorites ->
                            results?.forEach { it.isFavorite = it.id in favorites }
                            // Null results become an empty list, and the favorites are then
                            // ignored.
                            results ?: listOf()
                        }
                )
    }



    /**
     * To implement
     */
    protected abstract fun getCategoryRange(token: String, category: Category<T>, limit: Int, offset: Int, fetch: Boolean): Observable<Resource<List<T>>>

    /**
     * Receives the items of the fetched range; the TV show subclass returns them unchanged as a
     * success.
     */
    protected abstract fun getHistory(token: String, items: List<T>, delay: Long): Observable<Resource<List<T>>>

    /**
     * Must emit favorite ids as strings, since they are matched against each item's id.
     */
    protected abstract fun getFavorite(token: String, fetch: Boolean, delay: Long): Observable<Resource<List<String>>>


}
