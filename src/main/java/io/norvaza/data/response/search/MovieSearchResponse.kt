/*
 * Gson model of movie search results: a nullable list of possibly null CategoryItemInfo entries.
 */
package io.norvaza.data.response.search

import com.google.gson.annotations.SerializedName
import io.norvaza.data.response.base.CategoryItemInfo
import java.io.Serializable

data class MovieSearchResponse(
    @SerializedName("data") val data: List<CategoryItemInfo?>?
) : Serializable
