/*
 * Loads a home screen's categories through a stream that each subclass supplies, and publishes
 * them in liveData as pageable categories. update hands off to updateListPagedCategory. That
 * method needs an authorization token, skips loading-state results, orders the categories by index
 * and passes them to getPagedCategories on the main thread. Each PagedCategory then builds its
 * list from its own dataSource whenever that list is asked for.
 */
package io.norvaza.core.viewmodel.home

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.utils.MainThreadExecutor
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.data.entity.category.Category
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.data.interfaces.Identifiable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.ArrayList
import java.util.concurrent.Executors

abstract class AbsHomeViewModel<T>(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository
) : AbsViewModel(userRepository, settingsRepository) where T : CardViewable, T : Identifiable {
    /**
     * Lazy, so the holder is created on first read; observers receive one list for each
     * non-loading result of a category load.
     */
    val liveData by lazy { MutableLiveData<List<PagedCategory<T>>>() }

    abstract class PagedCategory<T> {
        abstract val title: String
        abstract val id: Int
        abstract val dataSource: PositionalDataSource<T>

        /**
         * Builds a new PagedList with a new single-thread fetch executor on every read, so each
         * read starts loading again from the start. Pages hold 20 items, and the next page is
         * requested once access comes within 5 items of the loaded end.
         */
        val pagedList: PagedList<T>
            get() {
                val config = PagedList.Config.Builder()
                        .setEnablePlaceholders(false)
                        .setPageSize(20)
                        .setInitialLoadSizeHint(20)
                        .setPrefetchDistance(5)
                        .build()


                return PagedList.Builder(dataSource, config)
                        .setNotifyExecutor(MainThreadExecutor())
                        .setFetchExecutor(Executors.newSingleThreadExecutor())
                        .build()
            }
    }

    protected abstract fun getPagedCategories(categories: List<Category<T>>,
                                              fetch: Boolean, callDelay: Long): List<PagedCategory<T>>

    protected abstract fun loadCategories(token: String, fetch: Boolean, callDelay: Long):
            Observable<Resource<List<Category<T>>>>

    fun update(fetch: Boolean, callDelay: Long = CALL_DELAY) {
        updateListPagedCategory(fetch, callDelay)
    }

    protected fun updateListPagedCategory(fetch: Boolean, callDelay: Long) {
        // With no token nothing is loaded, and liveData keeps whatever it last held.
        userRepository.authorizationToken?.let {
            disposableContainer.add(loadCategories(it, fetch, callDelay)
                    .filter { it.status != Resource.Status.LOADING }
                    .map { data -> data.data?.sortedBy { c -> c.index } ?: emptyList() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        liveData.postValue(getPagedCategories(response
                                ?: ArrayList(), fetch, callDelay))
                    }, {
                        // Errors are only logged; liveData is left unchanged.
                        Timber.e(it)
                    }))
        }
    }

    companion object {
        /**
         * Default callDelay for update when the caller gives none.
         */
        private const val CALL_DELAY: Long = 900000 // 15 min
    }
}
