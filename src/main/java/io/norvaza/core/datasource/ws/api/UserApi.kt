/*
 * Logs in, logs out and fetches the current user. Login sends its body with no Authorization
 * header, while logout and user need the token. Only the user call pins API version V2.
 */
package io.norvaza.core.datasource.ws.api

import io.norvaza.core.datasource.ws.ApiHeaders.API_VERSION_2_HEADER
import io.norvaza.data.body.UserLoginBody
import io.norvaza.data.response.UserLoginResponse
import io.norvaza.data.response.UserResponse
import io.norvaza.data.response.base.StringListResponse
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserApi {

    @POST("login")
    fun login(@Body userLoginBody: UserLoginBody): Single<UserLoginResponse>

    /**
     * Logout is a plain GET, and its reply parses into a StringListResponse.
     */
    @GET("logout")
    fun logout(@Header("Authorization") token: String): Single<StringListResponse>

    @Headers(API_VERSION_2_HEADER)
    @GET("user")
    fun user(@Header("Authorization") token: String): Single<UserResponse>
}
