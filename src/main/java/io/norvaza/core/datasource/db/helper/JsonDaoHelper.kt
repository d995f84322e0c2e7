/*
 * Stores any Serializable object in the jsonData table, using Gson to write it as JSON and to read
 * it back into a class the caller names. Writes and single loads share one default secondId, so an
 * object saved without a secondId is found by loadObject called without one.
 */
package io.norvaza.core.datasource.db.helper

import com.google.gson.Gson
import io.norvaza.core.datasource.db.dao.JsonDao
import io.norvaza.data.pojo.JsonWrappedPOJO
import io.reactivex.Completable
import io.reactivex.Single
import java.io.Serializable
import javax.inject.Inject

class JsonDaoHelper @Inject constructor(
    private val jsonDao: JsonDao,
) {
    companion object {
        private const val DEFAULT_SECOND_ID = ""
    }

    fun deleteAll() {
        jsonDao.deleteAll()
    }

    fun delete(id: String): Completable {
        return jsonDao.delete(id)
    }

    /**
     * Blocks the caller, and a stored row with the same id and secondId is replaced.
     */
    fun <T : Serializable> insertObject(
        id: String,
        any: T,
        secondId: String = DEFAULT_SECOND_ID,
    ) {
        jsonDao.insert(
            JsonWrappedPOJO(
                id,
                secondId,
                Gson().toJson(any)
            )
        )
    }

    fun <T : Serializable> insertObjectAsync(
        id: String,
        any: T,
        secondId: String = DEFAULT_SECOND_ID,
    ): Completable {
        return jsonDao.insertAsync(
            JsonWrappedPOJO(
                id,
                secondId,
                Gson().toJson(any)
            )
        )
    }

    /**
     * The Single fails when no row has both keys, and cls should be the class the object was saved
     * as, because Gson builds it from the stored JSON alone.
     */
    fun <T : Serializable> loadObject(
        id: String,
        cls: Class<T>,
        secondId: String = DEFAULT_SECOND_ID,
    ): Single<T> {
        return jsonDao.loadByPrimaryKey(id, secondId)
            .map {
                Gson().fromJson(it.json, cls)
            }
    }

    fun <T : Serializable> loadObjects(
        id: String,
        cls: Class<T>,
    ): Single<List<T>> {
        // Collects every row with this id whatever its secondId, and emits an empty list when
        // there are none.
        return jsonDao.loadById(id)
            .map {
                it.map {
                    Gson().fromJson(it.json, cls)
                }
            }
    }
}
