/*
 * Gson maps a link reply into a message and data with secure and plain links; every field is
 * nullable and Serializable.
 */
package io.norvaza.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LinkResponse(
    @SerializedName("data")
    val data: Data?,
    @SerializedName("message")
    val message: String?,
) : Serializable {

    data class Data(
        @SerializedName("secure_link")
        val secureLink: String?,
        @SerializedName("link")
        val link: String?
    ) : Serializable

}
