package io.norvaza.data.response.base

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One programme of a channel's guide; start and stop are UTC times as yyyyMMddHHmmss.
 */
data class EpgProgram(
    @SerializedName("title") val title: String?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("start") val start: String?,
    @SerializedName("stop") val stop: String?
) : Serializable
