/*
 * Fetches EPG data from a full URL supplied per call and parses it as EpgResponse.
 */
package io.norvaza.core.datasource.ws.api

import io.norvaza.data.response.EpgResponse
import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Url

interface SideLinkApi {

    @GET
    fun getEpg(@Url link: String): Single<EpgResponse>
}
