/*
 * Models a user-account reply decoded with Gson, using the same success, message and data envelope
 * as the login reply. Data carries the account details and a nested Geo location block. Every
 * property is nullable, so a key missing from the JSON is held as null.
 */
package io.norvaza.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserResponse(
    @SerializedName("data") val data: Data?,
    @SerializedName("message") val message: String?,
    @SerializedName("success") val success: Boolean?
): Serializable {

    /**
     * display is a list of string-to-string maps, so Gson accepts any keys in each entry instead
     * of a fixed set of fields.
     */
    data class Data(
        @SerializedName("account_name") val accountName: String?,
        @SerializedName("active") val active: Boolean?,
        @SerializedName("expiration_date") val expirationDate: String?,
        @SerializedName("id") val id: Int?,
        @SerializedName("owner") val owner: Int?,
        @SerializedName("registered_date") val registeredDate: String?,
        @SerializedName("username") val username: String?,
        @SerializedName("ip") val ip: String?,
        @SerializedName("geo") val geo: Geo?,
        @SerializedName("display") val display: List<Map<String, String>>?
    ) : Serializable {

        data class Geo(
            @SerializedName("ip") val ip: String?,
            @SerializedName("country") val country: String?,
            @SerializedName("region") val region: String?,
            @SerializedName("city") val city: String?
        ) : Serializable
    }
}
