/*
 * Runs keyword searches for live TV, movies and TV shows, parsing each into its own response type.
 * Only the TV-show search pins API version V2.
 */
package io.norvaza.core.datasource.ws.api

import io.norvaza.core.datasource.ws.ApiHeaders.API_VERSION_2_HEADER
import io.norvaza.data.response.search.LiveTvSearchResponse
import io.norvaza.data.response.search.MovieSearchResponse
import io.norvaza.data.response.search.TvShowSearchResponse
import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface SearchApi {

    /**
     * The keyword goes into the path percent-encoded, so spaces become %20 and a slash cannot add
     * a path segment.
     */
    @GET("info/livetv/search/{keyword}")
    fun livetv(
        @Header("Authorization") token: String,
        @Path("keyword") keyword: String
    ): Single<LiveTvSearchResponse>

    @GET("info/movie/search/{keyword}")
    fun movie(
        @Header("Authorization") token: String,
        @Path("keyword") keyword: String
    ): Single<MovieSearchResponse>

    @Headers(API_VERSION_2_HEADER)
    @GET("info/tvshow/search/{keyword}")
    fun tvshow(
        @Header("Authorization") token: String,
        @Path("keyword") keyword: String
    ): Single<TvShowSearchResponse>
}
