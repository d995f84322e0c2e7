/*
 * Gson model of live TV search results: a nullable list of possibly null channel entries.
 */
package io.norvaza.data.response.search

import com.google.gson.annotations.SerializedName
import io.norvaza.data.response.base.LiveTvItemInfo
import java.io.Serializable

data class LiveTvSearchResponse(
    @SerializedName("data") val data: List<LiveTvItemInfo?>?
) : Serializable
