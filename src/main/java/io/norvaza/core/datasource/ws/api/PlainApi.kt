/*
 * Fetches a full URL given per call and returns its body as text.
 */
package io.norvaza.core.datasource.ws.api

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Url

interface PlainApi {

    @GET
    fun getM3u(@Url url: String): Single<String>
}
