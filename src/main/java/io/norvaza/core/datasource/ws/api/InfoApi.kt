/*
 * Declares Retrofit calls that fetch catalogue metadata: category lists for live TV, movies and TV
 * shows, pages of items within a category, and details for given ids. Only the TV-show paging and
 * TV-show lookup calls pin an API version through ApiHeaders, V3 for paging and V2 for lookup by
 * ids; the other calls send none. Each call takes the Authorization token per request.
 */
package io.norvaza.core.datasource.ws.api

import io.norvaza.core.datasource.ws.ApiHeaders.API_VERSION_2_HEADER
import io.norvaza.core.datasource.ws.ApiHeaders.API_VERSION_3_HEADER
import io.norvaza.data.response.info.CategoriesResponse
import io.norvaza.data.response.info.CategoryInfoRangeResponse
import io.norvaza.data.response.info.LiveTvInfosResponse
import io.norvaza.data.response.search.MovieSearchResponse
import io.norvaza.data.response.search.TvShowSearchResponse
import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface InfoApi {
    @GET("info/livetv/categories")
    fun getLiveTvCategories(
        @Header("Authorization") token: String
    ): Single<CategoriesResponse>

    @GET("info/livetv/categories/{ids}")
    fun getLiveTvCategoriesIds(
        @Header("Authorization") token: String,
        @Path("ids") ids: String
    ): Single<LiveTvInfosResponse>

    @GET("info/livetv/epg/{epg_ids}")
    fun getLiveTvsByEpg(
        @Header("Authorization") token: String,
        @Path("epg_ids") epg_ids: String
    ): Single<LiveTvInfosResponse>

    @GET("info/movies/categories")
    fun getMovieCategories(
        @Header("Authorization") token: String
    ): Single<CategoriesResponse>

    /**
     * Paging goes through the path, not the query. For example, category 7 with offset 40 and
     * limit 20 requests info/movies/items/7/40/20.
     */
    @GET("info/movies/items/{category_id}/{offset}/{limit}")
    fun getMovieItemsRange(
        @Header("Authorization") token: String,
        @Path("category_id") category_id: Int,
        @Path("offset") offset: Int,
        @Path("limit") limit: Int
    ): Single<CategoryInfoRangeResponse>

    /**
     * Results parse into the same MovieSearchResponse type as a movie keyword search.
     */
    @GET("info/movies/{ids}")
    fun getMoviesByIds(
        @Header("Authorization") token: String,
        @Path("ids") ids: String
    ): Single<MovieSearchResponse>

    @GET("info/tvshow/categories")
    fun getTvShowCategories(
        @Header("Authorization") token: String
    ): Single<CategoriesResponse>

    /**
     * The static version header is sent alongside the per-call Authorization header, not in place
     * of it.
     */
    @Headers(API_VERSION_3_HEADER)
    @GET("info/tvshow/items/{category_id}/{offset}/{limit}")
    fun getTvShowItemsRange(
        @Header("Authorization") token: String,
        @Path("category_id") category_id: Int,
        @Path("offset") offset: Int,
        @Path("limit") limit: Int
    ): Single<CategoryInfoRangeResponse>

    @Headers(API_VERSION_2_HEADER)
    @GET("info/tvshows/{ids}")
    fun getTvShowsByIds(
        @Header("Authorization") token: String,
        @Path("ids") ids: String
    ): Single<TvShowSearchResponse>
}
