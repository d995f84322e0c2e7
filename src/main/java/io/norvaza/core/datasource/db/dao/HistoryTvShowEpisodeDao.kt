/*
 * Room data access for episode watch history in TvShowEpisodeDataTable; reads and the delete come
 * wrapped in RxJava Singles, while insert is a plain blocking call on the caller's thread.
 */
package io.norvaza.core.datasource.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.norvaza.data.response.HistoryResponse
import io.reactivex.Single

@Dao
interface HistoryTvShowEpisodeDao {
    @Query("SELECT * from TvShowEpisodeDataTable")
    fun getAll(): Single<List<HistoryResponse.Data.TvShowEpisodeData>>

    /**
     * The Int emitted is the number of rows removed.
     */
    @Query("DELETE from TvShowEpisodeDataTable")
    fun deleteAll(): Single<Int>

    /**
     * REPLACE overwrites the row of the same show, season and episode.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: HistoryResponse.Data.TvShowEpisodeData)

    /**
     * Every stored episode of the given shows; an empty ids list matches nothing.
     */
    @Query("SELECT * FROM TvShowEpisodeDataTable WHERE imdbId in (:ids)")
    fun loadByIds(ids: List<String>): Single<List<HistoryResponse.Data.TvShowEpisodeData>>

    /**
     * Matches one episode on all three columns; the result is a list, empty when nothing is
     * stored.
     */
    @Query("SELECT * FROM TvShowEpisodeDataTable WHERE imdbId = :id AND season = :season AND episode = :episode")
    fun loadByEpisode(id: String, season: Int, episode: Int): Single<List<HistoryResponse.Data.TvShowEpisodeData>>
}
