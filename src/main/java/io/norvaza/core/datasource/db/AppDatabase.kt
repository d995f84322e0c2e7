/*
 * Declares the Room database that owns four tables: wrapped JSON rows, movie history, TV episode
 * history and live TV categories. Each table is reached through its own abstract DAO accessor, and
 * Room generates the implementations.
 */
package io.norvaza.core.datasource.db

import androidx.room.Database
import androidx.room.RoomDatabase
import io.norvaza.core.datasource.db.dao.HistoryMovieDao
import io.norvaza.core.datasource.db.dao.HistoryTvShowEpisodeDao
import io.norvaza.core.datasource.db.dao.JsonDao
import io.norvaza.core.datasource.db.dao.LiveTvCategoryDao
import io.norvaza.data.pojo.JsonWrappedPOJO
import io.norvaza.data.response.HistoryResponse

@Database(
    entities = [
        JsonWrappedPOJO::class,
        HistoryResponse.Data.MovieData::class,
        HistoryResponse.Data.TvShowEpisodeData::class,
        LiveTvCategoryDao.LiveTvCategory::class,
    ],
    version = 3,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun jsonDao(): JsonDao

    abstract fun historyMovieDao(): HistoryMovieDao

    abstract fun historyTvShowEpisodeDao(): HistoryTvShowEpisodeDao

    abstract fun liveTvCategoryDao(): LiveTvCategoryDao
}
