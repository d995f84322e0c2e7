/*
 * Requests subtitles for a movie, or for episodes of one TV-show season, sending the Authorization
 * token.
 */
package io.norvaza.core.datasource.ws.api

import io.norvaza.data.response.SubtitlesResponse
import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface SubtitlesApi {

    /**
     * The path value is bound through the annotation name imdb_ids, not through the Kotlin
     * parameter name.
     */
    @GET("subtitles/movie/{imdb_ids}")
    fun getMoviesSubtitles(
        @Header("Authorization") token: String,
        @Path("imdb_ids") imdb_id: String
    ): Single<SubtitlesResponse>

    @GET("subtitles/tvshow/{imdb_id}/{season}/{episodes}")
    fun getTvShowEpisodesSubtitles(
        @Header("Authorization") token: String,
        @Path("imdb_id") imdb_id: String,
        @Path("season") season: Int,
        @Path("episodes") episodes: String
    ): Single<SubtitlesResponse>
}
