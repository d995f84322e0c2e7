/*
 * Gson model of a reply whose data is a nullable list of nullable live channel entries.
 */
package io.norvaza.data.response.info

import com.google.gson.annotations.SerializedName
import io.norvaza.data.response.base.LiveTvItemInfo
import java.io.Serializable

data class LiveTvInfosResponse(
    @SerializedName("data") val data: List<LiveTvItemInfo?>?
) : Serializable
