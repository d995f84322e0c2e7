package io.norvaza.core.datasource.db.helper

import io.reactivex.Single

/**
 * Generic contract for a DAO wrapper that offers id lookup, listing, bulk delete and insert.
 */
interface IDaoHelper<RequestType> {
    fun loadById(id: String): Single<RequestType>

    fun getAll(): Single<List<RequestType>>

    fun deleteAll()

    fun insert(data: RequestType)
}
