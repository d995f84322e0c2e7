package io.norvaza.core.viewmodel.home

import androidx.lifecycle.MediatorLiveData
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.LiveTvRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.core.viewmodel.base.IFavoriteViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.category.Category
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

/**
 * View model for the live TV home screen. It loads categories, the channels of a category,
 * per-category sections and favorite ids through the repositories. It drops LOADING resources so
 * only finished results reach the LiveData fields, and adds every subscription to the shared
 * disposableContainer. Each public method does nothing if the user has no authorization token.
 */
class HomeLiveTvViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val liveTvRepository: LiveTvRepository,
    private val favoriteRepository: FavoriteRepository
) : AbsViewModel(userRepository, settingsRepository), IFavoriteViewModel<LiveTv> {

    /**
     * Categories after sorting by index and the optional selection filter from settings.
     */
    val categoriesLiveData = MediatorLiveData<List<Category<LiveTv>>>()
    /**
     * Written by both updateLiveTv and updateFavorite, so whichever of them posts last decides
     * what observers see.
     */
    val liveTvLiveData = MediatorLiveData<List<LiveTv>>()

    /**
     * Collects one Section per finished category during updateSections. It is accessed inside
     * synchronized, both to append and to build the sorted snapshot that gets posted.
     */
    private val sectionList = ArrayList<Section>()
    /**
     * Gets a new sorted copy of sectionList after each category arrives, so observers see the list
     * grow one section at a time.
     */
    val sectionsLiveData = MediatorLiveData<List<Section>>()

    /**
     * Ids of favorite channels, filled only by updateFavoriteIds. updateSections uses its own
     * local list with the same name instead.
     */
    val favoriteIds = MediatorLiveData<List<String>>()

    /**
     * With onlySelected, a category is dropped only if settings holds an entry with its id that is
     * not selected; categories missing from settings stay. For example, with settings {3:
     * unselected} and fetched categories 1, 3, 5, only 1 and 5 remain.
     */
    fun updateCategories(fetch: Boolean, onlySelected: Boolean = true) {
        userRepository.authorizationToken?.let { auth ->
            disposableContainer.add(
                liveTvRepository.getLiveTvCategories(auth, fetch)
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data?.sortedBy { s -> s.index } ?: emptyList() }
                    .zipWith(settingsRepository.loadLiveTvCategories().toObservable(), BiFunction { t1, t2 ->
                        if (onlySelected) t1.filter { t2.firstOrNull { s -> s.id == it.id }?.isSelected ?: true } else t1
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        categoriesLiveData.postValue(it)
                    }, { Timber.e(it) })
            )
        }
    }

    /**
     * Channels of one category, sorted by name, with each one marked isFavorite when its id is in
     * the favorite id list. For example, favorites ["a"] and channels a, b flag only a. The two
     * sources are zipped, so a result is posted only once both have produced a non-loading
     * emission.
     */
    fun updateLiveTv(category: Category<LiveTv>, fetch: Boolean) {
        userRepository.authorizationToken?.let { auth ->
            disposableContainer.add(
                liveTvRepository.getCategoryChannels(auth, category, fetch)
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data?.sortedBy { s -> s.name } ?: emptyList() }
                    .zipWith(
                        favoriteRepository.getFavoriteLiveTvs(auth, fetch)
                            .filter { it.status != Resource.Status.LOADING }
                            .map { it.data ?: emptyList() },
                        BiFunction { t1: List<LiveTv>?, t2 ->
                            t1?.onEach { it.isFavorite = t2.contains(it.id) } ?: emptyList()
                        }
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        liveTvLiveData.postValue(it)
                    }, { Timber.e(it) })
            )
        }
    }

    /**
     * Favorites are loaded first, then categories, sorted and filtered as in updateCategories.
     * Each category's channels are then requested through flatMap, so sections can arrive in
     * completion order rather than index order.
     */
    fun updateSections(fetch: Boolean, onlySelected: Boolean = true) {
        // Clearing the shared container also drops subscriptions that the other methods added to
        // it, not only earlier section loads.
        disposableContainer.clear()
        // Starts from an empty list so a reload does not keep sections from the previous call.
        sectionList.clear()

        // Local list that shadows the favoriteIds LiveData. It is filled before categories are
        // requested, so favorite flags can be set when channels arrive.
        val favoriteIds = ArrayList<String>()
        userRepository.authorizationToken?.let { auth ->
            disposableContainer.add(
                favoriteRepository.getFavoriteLiveTvs(auth, fetch)
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data ?: emptyList() }
                    .flatMap {
                        favoriteIds.addAll(it)
                        liveTvRepository.getLiveTvCategories(auth, fetch)
                    }
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data?.sortedBy { s -> s.index } ?: emptyList() }
                    .zipWith(settingsRepository.loadLiveTvCategories().toObservable(), BiFunction { t1, t2 ->
                        if (onlySelected) t1.filter { t2.firstOrNull { s -> s.id == it.id }?.isSelected ?: true } else t1
                    })
                    .flatMap {
                        // Emits each category on its own so that every category gets a separate
                        // channel request.
                        Observable.fromIterable(it)
                    }
                    .flatMap { category ->
                        liveTvRepository.getCategoryChannels(auth, category, fetch)
                            .map { it.mapData { t -> Pair(category, t) } }
                    }
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data }
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ sectionData ->
                        synchronized(sectionList) {
                            (sectionData!!.second?.sortedBy { it.name } ?: emptyList()).onEach { it.isFavorite = favoriteIds.contains(it.id) }.let {
                                // The section keeps the category's index for ordering. For
                                // example, if index 2 finishes before index 0, the list holds [2,
                                // 0] at this point.
                                sectionList.add(Section(sectionData.first.index, LiveTv.LiveTvCategory(sectionData.first.name, it)))
                                // Sorting a copy each time turns that example into [0, 2], so
                                // observers always see index order whatever the arrival order.
                                sectionsLiveData.postValue(sectionList.sortedBy { it.index })
                            }
                        }
                    }, { Timber.e(it) })
            )
        }
    }

    fun updateFavoriteIds(fetch: Boolean) {
        userRepository.authorizationToken?.let { auth ->
            disposableContainer.add(
                favoriteRepository.getFavoriteLiveTvs(auth, fetch)
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data ?: emptyList() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        favoriteIds.postValue(it)
                    }, { Timber.e(it) })
            )
        }
    }

    /**
     * Loads favorite channel ids, then fetches those channels and marks every one as favorite. A
     * null or empty favorite list is thrown as an error. In that case the error branch posts an
     * empty list and onSuccess is not called.
     */
    override fun updateFavorite(fetch: Boolean, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.let { auth ->
            disposableContainer.add(
                favoriteRepository.getFavoriteLiveTvs(auth, fetch)
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data }
                    .doOnNext {
                        if (it.isNullOrEmpty())
                            throw Exception("empty favorite")
                    }
                    .flatMap { liveTvRepository.getLiveTvsByEpg(auth, it!!, fetch) }
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data?.onEach { t -> t.isFavorite = true } }
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // There is no observeOn in this chain, so this callback runs on whichever
                        // thread emits. postValue accepts calls from background threads, and
                        // onSuccess may not run on the main thread.
                        liveTvLiveData.postValue(it)
                        onSuccess()
                    }, {
                        Timber.e(it)
                        liveTvLiveData.postValue(emptyList())
                    })
            )
        }
    }

    /**
     * onDone runs only when the call yields data. If the data is null, the throwable is logged and
     * onDone is skipped.
     */
    override fun addToFavorite(liveTv: LiveTv, onDone: () -> Unit) {
        userRepository.authorizationToken?.let { auth ->
            disposableContainer.add(
                favoriteRepository.addToFavorite(auth, liveTv)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BiConsumer { data, throwable ->
                        if (data != null) {
                            onDone()
                        } else {
                            Timber.e(throwable)
                        }
                    })
            )
        }
    }

    /**
     * Same success rule as addToFavorite: onDone runs only when data is non-null, otherwise the
     * throwable is logged.
     */
    override fun removeFromFavorite(liveTv: LiveTv, onDone: () -> Unit) {
        userRepository.authorizationToken?.let { auth ->
            disposableContainer.add(
                favoriteRepository.removeFromFavorite(auth, liveTv)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BiConsumer { data, throwable ->
                        if (data != null) {
                            onDone()
                        } else {
                            Timber.e(throwable)
                        }
                    })
            )
        }
    }

    /**
     * index orders the sections in sectionsLiveData. data pairs the category name with its sorted,
     * favorite-flagged channels.
     */
    data class Section(val index: Int, val data: LiveTv.LiveTvCategory)
}
