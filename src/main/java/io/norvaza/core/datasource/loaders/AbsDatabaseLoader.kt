/*
 * Emits a loading state, reads the cached ResultType through loadFromDb, and then asks shouldFetch
 * what to do next. If no fetch is needed, it emits the cached data or the read error and
 * completes. Otherwise it runs createCall, maps the response, saves it, emits it and completes.
 */
package io.norvaza.core.datasource.loaders

import androidx.annotation.WorkerThread
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.reactivex.Observable
import io.reactivex.Single

abstract class AbsDatabaseLoader<ResultType, RequestType> : IResourceLoader<ResultType> {

    override fun load(): Observable<Resource<ResultType>> {
        return Observable.create { emitter ->
            emitter.onNext(Resource.loading<ResultType>(null))
            // A failed read leaves data null, so the subclass's shouldFetch(null) chooses the
            // branch.
            loadFromDb().subscribe { data, e ->
                if (shouldFetch(data).not()) {
                    e?.message?.run { emitter.onNext(Resource.error(this, data)) }
                    data?.also { emitter.onNext(Resource.success(it)) }
                    emitter.onComplete()
                } else {
                    // The second loading state carries the cached data, so the UI can show it
                    // while the network call runs.
                    data?.also {
                        emitter.onNext(Resource.loading(data))
                    }
                    createCall()
                        .map { map(it) }
                        .doOnSuccess { it?.also { saveCallResult(it) } }
                        .subscribe { newData, ex ->
                            ex?.message?.run { emitter.onNext(Resource.error(this, data)) }
                            newData?.also { emitter.onNext(Resource.success(it)) }
                            emitter.onComplete()
                        }
                }
            }
        }
    }

    @WorkerThread
    protected abstract fun saveCallResult(item: ResultType)

    @WorkerThread
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    @WorkerThread
    protected abstract fun loadFromDb(): Single<ResultType>

    @WorkerThread
    protected abstract fun createCall(): Single<RequestType>

    @WorkerThread
    protected abstract fun map(data: RequestType?): ResultType?
}
