package io.norvaza.data.response.base

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Favourite lists: the keys are the ids (epg ids for live TV, imdb ids otherwise).
 */
data class StringMapResponse(
    @SerializedName("data") val data: Map<String, Any?>?
) : Serializable
