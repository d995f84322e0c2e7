/*
 * Loads a LiveTv item's stream URL and manages its favorite status through repositories that need
 * the user's authorization token; each public method does nothing when no token is stored. update
 * wraps the stream request in an RxResourceSynchronizer and feeds its LiveData into
 * liveTvLiveData. The favorite add, remove and refresh calls run on the io scheduler and call the
 * caller's onSuccess on the main thread. Every subscription is kept in the base class's
 * disposableContainer so it is disposed together with the ViewModel.
 */
package io.norvaza.core.viewmodel

import androidx.lifecycle.MediatorLiveData
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.LiveTvRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.datasource.utils.RxResourceSynchronizer
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.core.viewmodel.base.IFavoriteViewModel
import io.norvaza.data.entity.LiveTv
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

class LiveTvDetailsViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val liveTvRepository: LiveTvRepository,
    private val favoriteRepository: FavoriteRepository
) : AbsViewModel(userRepository, settingsRepository), IFavoriteViewModel<LiveTv> {

    val liveTvLiveData by lazy { MediatorLiveData<Resource<LiveTv>>() }

    fun update(liveTv: LiveTv, fetch: Boolean = true) {
        userRepository.authorizationToken?.let { token ->
            val liveTvStreamable = liveTvRepository.getLiveTvStream(token, liveTv, fetch).subscribeOn(Schedulers.io())
            // The merge callback changes the current item in place, replacing only its streamUrl
            // with the fetched one, and returns that same object.
            val synchronizers = listOf(RxResourceSynchronizer.Item(liveTvStreamable) { current, fetched ->
                current.streamUrl = fetched.streamUrl
                current
            })
            val synchronizer = RxResourceSynchronizer(synchronizers)
            // Each call builds a new synchronizer and adds its LiveData as another source of the
            // same mediator. A resource with null data is given the passed liveTv, so observers
            // always receive an item.
            liveTvLiveData.addSource(synchronizer.liveData) { resource ->
                liveTvLiveData.postValue(resource.mapData { it ?: liveTv })
            }
            // The synchronizer's own container joins this ViewModel's container, so its
            // subscriptions are disposed when the ViewModel is.
            disposableContainer.add(synchronizer.disposableContainer)
            // init is called last, after the LiveData source and the disposal are wired up.
            synchronizer.init()
        }
    }

    override fun addToFavorite(item: LiveTv, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                favoriteRepository.addToFavorite(token, item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response, error ->
                        if (response != null) {
                            // onSuccess runs only for a non-null response; on failure the error is
                            // logged and the callback is not called.
                            onSuccess()
                        } else {
                            Timber.e(error)
                        }
                    }
            )
        }
    }

    override fun removeFromFavorite(item: LiveTv, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                favoriteRepository.removeFromFavorite(token, item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response, error ->
                        if (response != null) {
                            // Same contract as addToFavorite: the callback runs only on success,
                            // and a failure is only logged.
                            onSuccess()
                        } else {
                            Timber.e(error)
                        }
                    }
            )
        }
    }

    /**
     * The favorites result is not stored here; onSuccess runs for each emission, so callers must
     * read the data from the repository or elsewhere.
     */
    override fun updateFavorite(fetch: Boolean, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                favoriteRepository.getFavoriteLiveTvs(token, fetch)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onSuccess() }
            )
        }
    }
}
