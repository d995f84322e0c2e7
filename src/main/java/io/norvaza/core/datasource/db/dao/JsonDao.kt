/*
 * Room DAO for the jsonData table, where each row holds a JSON string addressed by id and
 * secondId. Queries return RxJava types, while deleteAll and insert run synchronously on the
 * calling thread.
 */
package io.norvaza.core.datasource.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.norvaza.data.pojo.JsonWrappedPOJO
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface JsonDao {
    @Query("SELECT * FROM jsonData WHERE secondId = :id")
    fun loadBySecondId(id: String): Single<List<JsonWrappedPOJO>>

    @Query("SELECT * FROM jsonData WHERE id = :id")
    fun loadById(id: String): Single<List<JsonWrappedPOJO>>

    /**
     * Unlike the list queries, this Single fails instead of emitting when no row matches both ids.
     */
    @Query("SELECT * FROM jsonData WHERE id = :id AND secondId = :secondId")
    fun loadByPrimaryKey(id: String, secondId: String): Single<JsonWrappedPOJO>

    @Query("SELECT * from jsonData")
    fun getAll(): Single<List<JsonWrappedPOJO>>

    @Query("DELETE from jsonData")
    fun deleteAll()

    @Query("DELETE from jsonData WHERE id= :id")
    fun delete(id: String): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: JsonWrappedPOJO)

    /**
     * Does the same replace-on-conflict write as insert, but only when the Completable is
     * subscribed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAsync(data: JsonWrappedPOJO): Completable
}
