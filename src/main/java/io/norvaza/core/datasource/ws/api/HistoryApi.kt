/*
 * Declares Retrofit calls that read watch history and record playback progress or completion for
 * movies and TV episodes. Every write is a PUT whose data sits entirely in the path, so Retrofit
 * sends it with an empty request body.
 */
package io.norvaza.core.datasource.ws.api

import io.norvaza.data.response.HistoryResponse
import io.norvaza.data.response.base.EmptyResponse
import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

interface HistoryApi {

    /**
     * Many ids go pre-joined in one string, encoded as a single path segment.
     */
    @GET("history/{imdb_ids}")
    fun getHistory(
        @Header("Authorization") token: String,
        @Path("imdb_ids") imdb_ids: String
    ): Single<HistoryResponse>

    @PUT("history/movie/finish/{imdb_id}")
    fun putCurrentMovieFinish(
        @Header("Authorization") token: String,
        @Path("imdb_id") imdb_id: String
    ): Single<EmptyResponse>

    /**
     * The position is in whole seconds and is printed as plain digits. For example, seconds = 754
     * becomes the final path segment 754.
     */
    @PUT("history/movie/position/{imdb_id}/{seconds}")
    fun putCurrentMoviePosition(
        @Header("Authorization") token: String,
        @Path("imdb_id") imdb_id: String,
        @Path("seconds") seconds: Int
    ): Single<EmptyResponse>

    @PUT("history/tvshow/finish/{imdb_id}/{season}/{episode}")
    fun putCurrentTvShowFinish(
        @Header("Authorization") token: String,
        @Path("imdb_id") imdb_id: String,
        @Path("season") season: Int,
        @Path("episode") episode: Int
    ): Single<EmptyResponse>

    /**
     * Season, episode and seconds fill the path in that order, so swapping arguments silently
     * records the wrong episode or position.
     */
    @PUT("history/tvshow/position/{imdb_id}/{season}/{episode}/{seconds}")
    fun putCurrentTvShowPosition(
        @Header("Authorization") token: String,
        @Path("imdb_id") imdb_id: String,
        @Path("season") season: Int,
        @Path("episode") episode: Int,
        @Path("seconds") seconds: Int
    ): Single<EmptyResponse>
}
