/*
 * Runs the same cache-then-network flow as the database loader, but the cache holds the raw
 * RequestType. Both the cached value and the network response pass through map before they are
 * judged or emitted. Every path starts with a loading state that has no data and ends with
 * onComplete.
 */
package io.norvaza.core.datasource.loaders

import androidx.annotation.WorkerThread
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.reactivex.Observable
import io.reactivex.Single

abstract class AbsResourceLoader<ResultType, RequestType> : IResourceLoader<ResultType> {

    override fun load(): Observable<Resource<ResultType>> {

        return Observable.create { emitter ->

            emitter.onNext(Resource.loading<ResultType>(null))

            // Mapping before subscribe means shouldFetch and the error fallback see ResultType,
            // and a failed read leaves data null.
            loadFromDb()
                .map { map(it) }
                .subscribe { data, e ->

                if (shouldFetch(data).not()) {
                    e?.message?.run { emitter.onNext(Resource.error(this, data)) }
                    data?.also { emitter.onNext(Resource.success(it)) }
                    emitter.onComplete()
                } else {

                    data?.also {
                        emitter.onNext(Resource.loading(data))
                    }

                    // The raw response is saved before map runs, so it is stored even when map
                    // yields null.
                    createCall()
                        .doOnSuccess { saveCallResult(it) }
                        .map { listOfNotNull(map(it)) }
                        .subscribe { newData, ex ->
                            ex?.run { emitter.onNext(Resource.error(message ?: toString(), data)) }
                            // A null mapped result gives an empty list: no success, only completion.
                            newData?.firstOrNull()?.also { emitter.onNext(Resource.success(it)) }
                            emitter.onComplete()
                        }
                }
            }
        }
    }

    @WorkerThread
    protected abstract fun saveCallResult(item: RequestType)

    @WorkerThread
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    @WorkerThread
    protected abstract fun loadFromDb(): Single<RequestType>

    @WorkerThread
    protected abstract fun createCall(): Single<RequestType>

    @WorkerThread
    protected abstract fun map(data: RequestType?): ResultType?
}
