/*
 * Declares Retrofit calls that list, add and remove favorites for three kinds of content. Live
 * channels are keyed by an EPG id, and movies and TV shows by an IMDb id. Adding and removing hit
 * the same path and differ only in POST versus DELETE, and every call carries the caller's
 * Authorization token.
 */
package io.norvaza.core.datasource.ws.api

import io.norvaza.data.response.base.EmptyResponse
import io.norvaza.data.response.base.StringMapResponse
import io.reactivex.Single

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface FavoriteApi {

    /**
     * The id is percent-encoded into the path, so a value that contains a slash stays one segment
     * and cannot change the route.
     */
    @DELETE("favorite/livetv/{epg_id}")
    fun deleteChannel(
        @Header("Authorization") token: String,
        @Path("epg_id") epg_id: String
    ): Single<EmptyResponse>

    @DELETE("favorite/movie/{imdb_id}")
    fun deleteMovie(
        @Header("Authorization") token: String,
        @Path("imdb_id") imdb_id: String
    ): Single<EmptyResponse>

    @DELETE("favorite/tvshow/{imdb_id}")
    fun deleteTvShow(
        @Header("Authorization") token: String,
        @Path("imdb_id") imdb_id: String
    ): Single<EmptyResponse>

    /**
     * Each of the three list calls parses its reply into a StringMapResponse.
     */
    @GET("favorite/livetv")
    fun getChannels(
        @Header("Authorization") token: String
    ): Single<StringMapResponse>

    @GET("favorite/movie")
    fun getMovies(
        @Header("Authorization") token: String
    ): Single<StringMapResponse>

    @GET("favorite/tvshow")
    fun getTvShow(
        @Header("Authorization") token: String
    ): Single<StringMapResponse>

    @POST("favorite/livetv/{epg_id}")
    fun postChannel(
        @Header("Authorization") token: String,
        @Path("epg_id") epg_id: String
    ): Single<EmptyResponse>

    @POST("favorite/movie/{imdb_id}")
    fun postMovie(
        @Header("Authorization") token: String,
        @Path("imdb_id") imdb_id: String
    ): Single<EmptyResponse>

    @POST("favorite/tvshow/{imdb_id}")
    fun postTvShow(
        @Header("Authorization") token: String,
        @Path("imdb_id") imdb_id: String
    ): Single<EmptyResponse>
}
