/*
 * Builds the TV guide's data by combining RxJava streams from the live TV, settings and favorite
 * repositories, and posts the results into two MediatorLiveData fields. Each public method first
 * reads the authorization token and does nothing when it is null. Every subscription is added to
 * disposableContainer from AbsViewModel. Repository streams emit Resource values, and each chain
 * drops LOADING emissions, so the zipWith and flatMap steps see only non-loading results.
 * categoriesLiveData receives the category list, while liveTvLiveData is shared by updateLiveTv
 * and updateFavorite and holds whichever result was posted last.
 */
package io.norvaza.core.viewmodel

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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class TvGuideViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val favoriteRepository: FavoriteRepository,
    val liveTvRepository: LiveTvRepository,
) : AbsViewModel(userRepository, settingsRepository), IFavoriteViewModel<LiveTv> {
    val categoriesLiveData = MediatorLiveData<List<Category<LiveTv>>>()

    /**
     * The lazy delegate creates this holder on first access, whether that comes from an observer
     * or from one of the update methods.
     */
    val liveTvLiveData by lazy {
        MediatorLiveData<List<LiveTv>>()
    }

    fun updateCategories(fetch: Boolean, onlySelected: Boolean = true) {
        userRepository.authorizationToken?.let { token ->

            disposableContainer.add(
                liveTvRepository.getLiveTvCategories(token, fetch)
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data?.sortedBy { category -> category.index } ?: listOf() }
                    .zipWith(settingsRepository.loadLiveTvCategories().toObservable(),
                        { t1, t2 ->
                            if (onlySelected) {
                                // A category is kept when its stored setting with the same id is
                                // selected, and also when it has no stored setting at all. For
                                // example, with settings A selected and B unselected, categories
                                // A, B and C give A and C.
                                t1.filter { category ->
                                    t2.firstOrNull { category.id == it.id }?.isSelected ?: true
                                }
                            } else t1
                        })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        {
                            categoriesLiveData.postValue(it)
                        }, {
                            Timber.e(it)
                        }
                    )
            )
        }
    }

    /**
     * Loads one category's channels with their programs. slice and callDelay are passed unchanged
     * to every repository call.
     */
    fun updateLiveTv(category: Category<LiveTv>, slice: Int, callDelay: Long): Unit {
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                liveTvRepository.getCategoryEpg(token, category, "0", slice, false, callDelay)
                    .filter { it.status != Resource.Status.LOADING }
                    .flatMap {
                        // The category EPG's data becomes the third argument of getEpg. When that
                        // data is null, an empty string is passed instead.
                        liveTvRepository.getEpg(
                            category, slice, it.data ?: "", false, callDelay
                        )
                    }.filter { it.status != Resource.Status.LOADING }
                    .map { it.data ?: emptyList() }
                    .zipWith(
                        liveTvRepository.getCategoryChannels(token, category, false, callDelay)
                            .filter { it.status != Resource.Status.LOADING }
                            .map { it.data ?: emptyList() }
                    ) { t1, t2 ->
                        t2.map { channel ->
                            t1.firstOrNull { it.id == channel.id }?.let {
                                // The channel object from getCategoryChannels is kept and only its
                                // programs are replaced by those of the EPG entry with the same
                                // id. A channel with no matching entry keeps the programs it
                                // already had.
                                channel.programs = it.programs
                            }
                            channel
                        }
                    }
                    .zipWith(
                        favoriteRepository.getFavoriteLiveTvs(token, true)
                            .filter { it.status != Resource.Status.LOADING }
                            .map { it.data ?: emptyList() }
                    ) { t1, t2 ->
                        t1.forEach { channel ->
                            channel.isFavorite = t2.contains(channel.id)
                        }

                        // isFavorite is set in place on each channel before the list is sorted by
                        // name. For example, favorite ids [5] with channels 3 and 5 flag only
                        // channel 5.
                        t1
                    }.map { it.sortedBy { live -> live.name } }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        liveTvLiveData.postValue(it)
                    }, {
                        Timber.e(it)
                    })
            )
        }
    }

    /**
     * Resolves favorite ids into channels through getLiveTvsByEpg, then loads those channels with
     * EPG through getLiveTvWithEpg, marking every result as a favorite.
     */
    override fun updateFavorite(fetch: Boolean, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                favoriteRepository.getFavoriteLiveTvs(token, fetch)
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data }
                    .doOnNext {
                        // Throwing here sends the stream to the error handler, so a null or empty
                        // favorite list posts an empty list and onSuccess is not called.
                        if (it.isNullOrEmpty()) throw Exception("empty favorite")
                    }
                    .flatMap { liveTvRepository.getLiveTvsByEpg(token, it, fetch) }
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data }
                    .flatMap { liveTvRepository.getLiveTvWithEpg(token, it, fetch) }
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data?.onEach { it.isFavorite = true } }
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // This chain has no observeOn, so postValue and onSuccess run on the
                        // emitting thread rather than the main thread.
                        liveTvLiveData.postValue(it)
                        onSuccess()
                    }, {
                        Timber.e(it)
                        liveTvLiveData.postValue(listOf())
                    })

            )
        }
    }

    /**
     * onSuccess is called only when the response is non-null. Otherwise the throwable is logged
     * and nothing is posted.
     */
    override fun addToFavorite(liveTv: LiveTv, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                favoriteRepository.addToFavorite(token, liveTv)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response, t ->
                        if (response != null) onSuccess()
                        else Timber.e(t)
                    }
            )
        }
    }

    /**
     * Follows the same callback rule as addToFavorite but calls removeFromFavorite instead.
     */
    override fun removeFromFavorite(liveTv: LiveTv, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                favoriteRepository.removeFromFavorite(token, liveTv)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response, t ->
                        if (response != null) onSuccess()
                        else Timber.e(t)
                    }
            )
        }
    }
}
