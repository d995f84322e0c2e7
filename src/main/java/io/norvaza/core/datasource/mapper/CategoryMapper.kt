/*
 * Turns a CategoriesResponse into Category lists for live TV, movies and TV shows through one
 * shared generic map; the three objects differ only in their type argument.
 */
package io.norvaza.core.datasource.mapper

import io.norvaza.data.entity.category.Category
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.data.response.info.CategoriesResponse

/**
 * Categories keep the server's order as their index. Items without an id are dropped.
 */
object CategoryMapper {

    object LiveTv : IMapper<List<Category<io.norvaza.data.entity.LiveTv>>, CategoriesResponse> {
        override fun fromRequestToResult(data: CategoriesResponse?) = map<io.norvaza.data.entity.LiveTv>(data)
    }

    object Movie : IMapper<List<Category<io.norvaza.data.entity.Movie>>, CategoriesResponse> {
        override fun fromRequestToResult(data: CategoriesResponse?) = map<io.norvaza.data.entity.Movie>(data)
    }

    object TvShow : IMapper<List<Category<io.norvaza.data.entity.TvShow>>, CategoriesResponse> {
        override fun fromRequestToResult(data: CategoriesResponse?) = map<io.norvaza.data.entity.TvShow>(data)
    }

    /**
     * Filtering runs before mapIndexed, so indexes stay contiguous: for [A(id 3), null, C(id 7)],
     * A gets 0 and C gets 1. A null response gives null, and a null name becomes empty.
     */
    private fun <T : Identifiable> map(data: CategoriesResponse?): List<Category<T>>? =
        data?.data?.filterNotNull()?.filter { it.id != null }?.mapIndexed { index, category ->
            Category<T>(category.id!!, category.name.orEmpty(), index)
        }
}
