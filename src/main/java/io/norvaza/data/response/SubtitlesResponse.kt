/*
 * Gson maps a subtitles reply into a success flag, a message and entries keyed by title, season
 * and episode.
 */
package io.norvaza.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubtitlesResponse(
    @SerializedName("data")
    val data: List<Data>?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("success")
    val success: Boolean?,
) : Serializable {

    data class Data(
        @SerializedName("imdb_id")
        val imdbId: String?,
        @SerializedName("season")
        val season: Int?,
        @SerializedName("episode")
        val episode: Int?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("data")
        val data: Map<String, String>?,
    ) : Serializable
}
