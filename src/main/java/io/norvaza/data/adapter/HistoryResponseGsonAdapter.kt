package io.norvaza.data.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.norvaza.data.response.HistoryResponse
import java.lang.reflect.Type

/**
 * A custom Gson adapter for deserializing [HistoryResponse.Data] objects.
 *
 * This adapter is designed to parse a single history item from the JSON response.
 */
class HistoryResponseGsonAdapter : JsonDeserializer<HistoryResponse.Data> {

    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
    ): HistoryResponse.Data {
        // imdb_id is required: a null element or a missing field makes !! throw, which fails the
        // whole item. After this line json is smart-cast to non-null.
        val imdbId: String = json?.asJsonObject?.get("imdb_id")?.asString!!

        val rawType: String? = json.asJsonObject.get("type")?.asString
        // Any type other than the movie or TV show value, or no type at all, gives null, and then
        // movieData and episodeDataList both stay null.
        val type: HistoryResponse.Data.Type? =
            if (rawType == HistoryResponse.Data.Type.MOVIE.value) HistoryResponse.Data.Type.MOVIE
            else if (rawType == HistoryResponse.Data.Type.TVSHOW.value) HistoryResponse.Data.Type.TVSHOW
            else null

        val dataJson = json.asJsonObject.get("data")

        val movieData: HistoryResponse.Data.MovieData? =
            if (type == HistoryResponse.Data.Type.MOVIE) getMovieData(imdbId, dataJson)
            else null

        val episodesData: List<HistoryResponse.Data.TvShowEpisodeData>? =
            if (type == HistoryResponse.Data.Type.TVSHOW) getTvShowEpisodeDataList(imdbId, dataJson)
            else null

        return HistoryResponse.Data(
            imdbId = imdbId,
            type = type,
            movieData = movieData,
            episodeDataList = episodesData
        )
    }

    /**
     * Parses the JSON object for a single movie's watch history.
     *
     * @param id The movie's IMDb ID.
     * @param json The JSON object containing the movie data.
     * @return A parsed [HistoryResponse.Data.MovieData] object.
     */
    fun getMovieData(id: String, json: JsonElement?): HistoryResponse.Data.MovieData {
        val seconds: Int? = json?.asJsonObject?.get("seconds")?.asInt
        // A missing watched flag counts as false for movies, while getEpisodeData leaves it null.
        val watched: Boolean = json?.asJsonObject?.get("watched")?.asBoolean ?: false
        return HistoryResponse.Data.MovieData(
            imdbId = id,
            seconds = seconds,
            watched = watched
        )
    }

    /**
     * Parses the JSON object containing a TV show's episode watch history.
     * The structure of this JSON is a map whose values are episode data objects.
     *
     * @param id The TV show's IMDb ID.
     * @param json The JSON object containing the episode data.
     * @return A list of parsed [HistoryResponse.Data.TvShowEpisodeData] objects.
     */
    fun getTvShowEpisodeDataList(id: String, json: JsonElement?): List<HistoryResponse.Data.TvShowEpisodeData> {
        // A null data element gives an empty list, so a TV show item always carries a non-null
        // list.
        val episodesJsonObject = json?.asJsonObject ?: return emptyList()
        // The map keys are dropped; season and episode are read from each value instead.
        return episodesJsonObject.keySet().map { key ->
            val episodeJson = episodesJsonObject.get(key)
            getEpisodeData(id, episodeJson)
        }
    }

    /**
     * Parses the JSON for a single episode's watch history.
     *
     * @param id The TV show's IMDb ID.
     * @param json The JSON object containing the episode data.
     * @return A parsed [HistoryResponse.Data.TvShowEpisodeData] object.
     */
    fun getEpisodeData(id: String, json: JsonElement?): HistoryResponse.Data.TvShowEpisodeData {
        // Season and episode are required; if either is missing, !! throws and the whole history
        // item fails.
        val season: Int = json?.asJsonObject?.get("season")?.asInt!!
        val episode: Int = json.asJsonObject?.get("episode")?.asInt!!
        val seconds: Int? = json.asJsonObject?.get("seconds")?.asInt
        val watched: Boolean? = json.asJsonObject?.get("watched")?.asBoolean
        return HistoryResponse.Data.TvShowEpisodeData(id, season, episode, seconds, watched)
    }
}
