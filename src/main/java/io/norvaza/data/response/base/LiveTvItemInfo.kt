package io.norvaza.data.response.base

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A live channel; now maps "now" and "next" to their programmes.
 */
data class LiveTvItemInfo(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("logo") val logo: String?,
    @SerializedName("now") val now: Map<String, Program?>?
) : Serializable {

    /**
     * start and stop are UTC times as yyyyMMddHHmmss.
     */
    data class Program(
        @SerializedName("title") val title: String?,
        @SerializedName("desc") val desc: String?,
        @SerializedName("start") val start: String?,
        @SerializedName("stop") val stop: String?
    ) : Serializable
}
