/*
 * Models a login reply decoded with Gson. An outer envelope with a success flag and a message
 * wraps a Data block. Data holds the token, its type and its expiry, plus a nested Service that
 * describes the service's feature flags, logos, name and website.
 */
package io.norvaza.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserLoginResponse(
    @SerializedName("data") val data: Data?,
    @SerializedName("message") val message: String?,
    @SerializedName("success") val success: Boolean?
): Serializable {

    /**
     * Nested types implement Serializable too, because Java serialization of the outer object
     * fails on any field value that is not serializable.
     */
    data class Data(
        @SerializedName("expires_at") val expiresAt: String?,
        @SerializedName("service") val service: Service?,
        @SerializedName("token") val token: String?,
        @SerializedName("token_type") val tokenType: String?
    ) : Serializable {

        /**
         * The feature flags are nullable Booleans, so callers must treat a null flag separately
         * from false.
         */
        data class Service(
            @SerializedName("adults") val adults: Boolean?,
            @SerializedName("color") val color: String?,
            @SerializedName("livetv") val livetv: Boolean?,
            @SerializedName("logo_large") val logoLarge: String?,
            @SerializedName("logo_small") val logoSmall: String?,
            @SerializedName("movies") val movies: Boolean?,
            @SerializedName("name") val name: String?,
            @SerializedName("tvguide") val tvguide: Boolean?,
            @SerializedName("tvshows") val tvshows: Boolean?,
            @SerializedName("website") val website: String?
        ) : Serializable
    }
}
