/*
 * Declares Retrofit calls that return a LinkResponse for playing a live channel, a movie, or a TV
 * episode addressed by IMDb id, season and episode. Each call needs the Authorization token.
 */
package io.norvaza.core.datasource.ws.api

import io.norvaza.data.response.LinkResponse
import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface PlayApi {

    /**
     * id_extension is percent-encoded as one path segment after play/livetv.epg/.
     */
    @GET("play/livetv.epg/{id_extension}")
    fun getLiveTvEpgPlay(
        @Header("Authorization") token: String,
        @Path("id_extension") id_extension: String
    ): Single<LinkResponse>

    @GET("play/movie/{imdb_id}")
    fun getMoviePlay(
        @Header("Authorization") token: String,
        @Path("imdb_id") imdb_id: String
    ): Single<LinkResponse>

    @GET("play/tvshow/{imdb_id}/{season}/{episode}")
    fun getTvShowsPlay(
        @Header("Authorization") token: String,
        @Path("imdb_id") imdb_id: String,
        @Path("season") season: Int,
        @Path("episode") episode: Int
    ): Single<LinkResponse>
}
