/*
 * Base ViewModel that collects Rx subscriptions in one lazily built container and disposes them
 * all when cleared.
 */
package io.norvaza.core.viewmodel.base

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable

abstract class AbsDisposableViewModel : ViewModel() {

    protected val disposableContainer by lazy { CompositeDisposable() }

    override fun onCleared() {
        super.onCleared()
        disposableContainer.dispose()
    }
}
