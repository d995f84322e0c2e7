/*
 * Converts between the generic Category<LiveTv> used elsewhere and the Room entity LiveTvCategory,
 * which extends it.
 */
package io.norvaza.core.datasource.db.helper

import io.norvaza.core.datasource.db.dao.LiveTvCategoryDao
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.category.Category
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class LiveTvCategoryDaoHelper @Inject constructor(
    private val liveTvCategoryDao: LiveTvCategoryDao
) {

    val all: Single<List<Category<LiveTv>>>
        get() = liveTvCategoryDao.getAll().map { it }

    fun insert(categories: List<Category<LiveTv>>): Completable =
        liveTvCategoryDao.insert(categories.map {
            // Copies the four fields into one entity per category.
            LiveTvCategoryDao.LiveTvCategory(it.intId, it.name, it.index, it.isSelected)
        })
}
