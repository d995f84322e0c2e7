/*
 * Combines several Rx sources of Resource values into one Resource posted through liveData. init
 * clears the merged value and the per-source ready flags, then subscribes each Item's observable
 * on the single-thread scheduler, so each emission reaches postResult in turn. postResult folds
 * the value in with that item's merger and posts loading until every source is done.
 */
package io.norvaza.core.datasource.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Synchronizes a list of Rx calls to deliver a single merged result through [liveData]
 *
 * @param rxList - List<Item> to synchronize
 */
class RxResourceSynchronizer<T>(private val rxList: List<Item<T>>) {

    private val mutableLiveData: MutableLiveData<Resource<T>> by lazy { MutableLiveData<Resource<T>>() }
    val liveData: LiveData<Resource<T>>
        get() = mutableLiveData
    val disposableContainer: CompositeDisposable by lazy { CompositeDisposable() }

    private var data: T? = null

    private var readyList = MutableList(rxList.size) { false }

    fun init() {
        data = null
        readyList = MutableList(rxList.size) { false }
        rxList.forEachIndexed { index, item ->
            val disposable = item.observable
                    .observeOn(Schedulers.single())
                    .subscribe(
                            {
                                postResult(index, it, item.merger)
                            },
                            {
                                Timber.e(it)
                                // An error becomes an error Resource with no data, so it marks its
                                // source ready but leaves the merged value unchanged.
                                postResult(index, Resource.error(it.toString(), null), item.merger)
                            }
                    )
            disposableContainer.add(disposable)
        }
    }

    fun dispose() {
        disposableContainer.dispose()
    }

    @Synchronized
    private fun postResult(index: Int, resource: Resource<T>, merger: ((T, T) -> T)) {
        // Example with a sum merger: data 1 and resource data 2 give 3. Null resource data keeps
        // 1. Null data takes the resource data.
        val mergedResult = data?.let { mergeData ->
            resource.data?.let { merger.invoke(mergeData, it) } ?: mergeData
        } ?: data
        data = mergedResult ?: resource.data

        if (resource.status == Resource.Status.SUCCESS || resource.status == Resource.Status.ERROR) {
            readyList[index] = true
        }

        // With two sources, a success from the first posts loading. Once the second reports
        // success or error, success is posted if data is non-null.
        val mapped = if (readyList.contains(false) || data == null) {
            Resource.loading(data)
        } else {
            Resource.success(data)
        }

        Timber.d("[$index] $mapped")
        mutableLiveData.postValue(mapped)
    }

    class Item<T>(
            val observable: Observable<Resource<T>>,
            val merger: ((T, T) -> T)
    )
}
