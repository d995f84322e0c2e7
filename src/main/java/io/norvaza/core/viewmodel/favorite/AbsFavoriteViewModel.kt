/*
 * Loads a user's favorite items in the background and publishes them as a list to observers of
 * liveData. Subclasses supply the source stream through loadItems. update subscribes to that
 * stream, skips loading states, marks each item as favorite and posts the result on the main
 * thread. Any error becomes an empty list.
 */
package io.norvaza.core.viewmodel.favorite

import androidx.lifecycle.MediatorLiveData

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.data.interfaces.Identifiable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

abstract class AbsFavoriteViewModel<T>(userRepository: UserRepository, settingsRepository: SettingsRepository) :
        AbsViewModel(userRepository, settingsRepository) where T : Identifiable, T : IFavoritable {

    val liveData by lazy { MediatorLiveData<List<T>>() }

    fun update(fetch: Boolean) {
        // Without a stored token nothing is loaded, and liveData keeps its previous value.
        userRepository.authorizationToken?.also { token ->
            disposableContainer.add(
                    loadItems(token, fetch)
                            .filter { it.status != Resource.Status.LOADING }
                            .map { it.data?.onEach { item -> item.isFavorite = true } }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                liveData.postValue(it)
                            }, {
                                Timber.e(it)
                                // Any failure, such as a subclass throwing when there are no
                                // favorites, reaches observers as an empty list.
                                liveData.postValue(emptyList())
                            })
            )
        }
    }

    protected abstract fun loadItems(token: String, fetch: Boolean): Observable<Resource<List<T>>>

}
