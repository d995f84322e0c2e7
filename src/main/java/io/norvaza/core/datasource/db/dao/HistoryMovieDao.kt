/*
 * Room DAO for the movie history table, where reads and deletes return RxJava Singles and insert
 * blocks the caller.
 */
package io.norvaza.core.datasource.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.norvaza.data.response.HistoryResponse
import io.reactivex.Single

@Dao
interface HistoryMovieDao {
    @Query("SELECT * from MovieDataTable")
    fun getAll(): Single<List<HistoryResponse.Data.MovieData>>

    @Query("DELETE from MovieDataTable")
    fun deleteAll(): Single<Int>

    /**
     * Emits the number of rows removed, which is zero when no row has that imdbId.
     */
    @Query("DELETE from MovieDataTable WHERE imdbId= :id")
    fun delete(id: String): Single<Int>

    /**
     * A row that clashes with a stored key overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: HistoryResponse.Data.MovieData)

    @Query("SELECT * FROM MovieDataTable WHERE imdbId in (:ids)")
    fun loadByIds(ids: List<String>): Single<List<HistoryResponse.Data.MovieData>>
}
