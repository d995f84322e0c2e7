/*
 * Declares Retrofit calls for programme-guide data, each returning an RxJava Single that emits one
 * parsed response or an error. The guide files come back as raw gzip bodies. Their overloads
 * authenticate either with an Authorization header or with credentials placed in the path.
 */
package io.norvaza.core.datasource.ws.api

import io.norvaza.data.response.EpgByIdsResponse
import io.norvaza.data.response.LinkResponse
import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface EpgApi {

    @GET("epg/{category_id}/{timezone}/{slice}")
    fun getEpgInfo(
        @Header("Authorization") token: String,
        @Path("category_id") categoryId: Int,
        @Path("timezone") timezone: String,
        @Path("slice") slice: Int
    ): Single<LinkResponse>

    /**
     * Several ids travel pre-joined in one string, which Retrofit percent-encodes as a single path
     * segment.
     */
    @GET("epg/{epg_ids}")
    fun getEpgsById(
        @Header("Authorization") token: String,
        @Path("epg_ids") epg_ids: String
    ): Single<EpgByIdsResponse>

    @GET("epg/full.xml.gz")
    fun getFullXmlGzEpg(
        @Header("Authorization") token: String
    ): Single<ResponseBody>

    /**
     * Kotlin picks this overload over the token one because it takes two String arguments.
     */
    @GET("epg/{user}/{password}/full.xml.gz")
    fun getFullXmlGzEpg(
        @Path("user") user: String,
        @Path("password") password: String
    ): Single<ResponseBody>

    @GET("epg/lite.xml.gz")
    fun getLiteXmlGzEpg(
        @Header("Authorization") token: String
    ): Single<ResponseBody>

    @GET("epg/{user}/{password}/lite.xml.gz")
    fun getLiteXmlGzEpg(
        @Path("user") user: String,
        @Path("password") password: String
    ): Single<ResponseBody>
}
