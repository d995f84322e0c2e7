/*
 * Gson maps a catalog item's JSON into these data classes: top-level IDs and a title, a nested
 * Meta block of descriptive fields, and a list of seasons, each holding its episodes. Every
 * property is nullable, so a missing key or a JSON null is read as null. Each class implements
 * java.io.Serializable, so the whole tree can be serialized together.
 */
package io.norvaza.data.response.base

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoryItemInfo(
    @SerializedName("imdb_id") val imdbId: String?,
    @SerializedName("meta") val meta: Meta?,
    @SerializedName("meta_episodes") val metaEpisodes: List<Season>?,
    @SerializedName("released") val released: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("tmdb_id") val tmdbId: Int?,
    @SerializedName("trakt_id") val traktId: Int?,
    @SerializedName("tvdb_id") val tvdbId: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("year") val year: Int?
) : Serializable {
    /**
     * Repeats several of the outer item's fields, with different JSON types for two of them: type
     * is an Int here but a String outside, and year is a String here but an Int outside. The
     * "seasons" key is read as a list of integers, apart from metaEpisodes.
     */
    data class Meta(
        @SerializedName("banner") val banner: String?,
        @SerializedName("company") val company: String?,
        @SerializedName("creator") val creator: String?,
        @SerializedName("director") val director: String?,
        @SerializedName("fanart") val fanart: String?,
        @SerializedName("genres") val genres: String?,
        @SerializedName("imdb_id") val imdbId: String?,
        @SerializedName("network") val network: String?,
        @SerializedName("plot") val plot: String?,
        @SerializedName("poster") val poster: String?,
        @SerializedName("rank") val rank: String?,
        @SerializedName("released") val released: String?,
        @SerializedName("runtime") val runtime: String?,
        @SerializedName("seasons") val seasonsIndexes: List<Int>?,
        @SerializedName("title") val title: String?,
        @SerializedName("tmdb_id") val tmdbId: Int?,
        @SerializedName("trailer") val trailer: String?,
        @SerializedName("trakt_id") val traktId: Int?,
        @SerializedName("tvdb_id") val tvdbId: Int?,
        @SerializedName("type") val type: Int?,
        @SerializedName("votes") val votes: String?,
        @SerializedName("writer") val writer: String?,
        @SerializedName("year") val year: String?
    ) : Serializable

    /**
     * Holds one entry of meta_episodes. Its "seasonNumber" key is camelCase, unlike the snake_case
     * keys used elsewhere.
     */
    data class Season(
        @SerializedName("seasonNumber") val seasonNumber: Int?,
        @SerializedName("episodes") val episodes: List<MetaEpisode>?
    ) : Serializable

    /**
     * Carries its own season and episode numbers, so an episode can be identified without its
     * parent Season.
     */
    data class MetaEpisode(
        @SerializedName("duration") val duration: String?,
        @SerializedName("plot") val plot: String?,
        @SerializedName("released") val released: String?,
        @SerializedName("screenshot") val screenshot: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("season") val season: Int?,
        @SerializedName("episode") val episode: Int?
    ) : Serializable
}
