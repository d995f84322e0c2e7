/*
 * Returns the response map's keys as a list; empty when the response or map is null.
 */
package io.norvaza.core.datasource.mapper

import io.norvaza.data.response.base.StringMapResponse

object FavoriteMapper: IMapper<List<String>, StringMapResponse?> {
    override fun fromRequestToResult(data: StringMapResponse?): List<String> {
        return data?.data?.keys?.toList() ?: listOf()
    }
}
