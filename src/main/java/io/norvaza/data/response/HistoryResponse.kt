/*
 * Gson reads a watch-history reply into a nullable list of titles, each with a type, optional
 * movie progress and optional episode progress; both progress classes double as Room tables.
 */
package io.norvaza.data.response

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import io.norvaza.data.adapter.HistoryResponseGsonAdapter

data class HistoryResponse(
    @SerializedName("data")
    val data: List<Data>?
) {

    @JsonAdapter(HistoryResponseGsonAdapter::class)
    data class Data(
        val imdbId: String,
        val type: Type?,
        val movieData: MovieData?,
        val episodeDataList: List<TvShowEpisodeData>?,
    ) {

        @Entity(tableName = "MovieDataTable")
        data class MovieData(
            @PrimaryKey val imdbId: String,
            val seconds: Int?,
            val watched: Boolean? = false
        )

        /**
         * The composite key keeps one row per imdbId, season and episode, so one show can hold
         * many rows.
         */
        @Entity(tableName = "TvShowEpisodeDataTable", primaryKeys = ["imdbId", "season", "episode"])
        data class TvShowEpisodeData(
            val imdbId: String,
            val season: Int,
            val episode: Int,
            val seconds: Int?,
            val watched: Boolean? = false
        )

        enum class Type(val value: String) {
            MOVIE("movie"), TVSHOW("tvshow")
        }

    }

}
