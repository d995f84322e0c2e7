/*
 * Room storage of live TV categories with their selection flag; reads and writes are RxJava types,
 * so no work runs until they are subscribed.
 */
package io.norvaza.core.datasource.db.dao

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.category.Category
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The user's live TV category selection.
 */
@Dao
interface LiveTvCategoryDao {
    @Query("SELECT * from LiveTvCategoryTable")
    fun getAll(): Single<List<LiveTvCategory>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(categories: List<LiveTvCategory>): Completable

    /**
     * intId is the key, so a REPLACE insert of a category with a known intId overwrites its stored
     * name, index and selection.
     */
    @Entity(tableName = "LiveTvCategoryTable", primaryKeys = ["intId"])
    class LiveTvCategory(
        intId: Int,
        name: String,
        index: Int,
        isSelected: Boolean
    ) : Category<LiveTv>(intId, name, index, isSelected)
}
