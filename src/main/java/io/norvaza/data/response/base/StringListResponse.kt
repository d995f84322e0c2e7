/*
 * Gson model of a reply with a string list, a message and a success flag; every field is nullable.
 */
package io.norvaza.data.response.base

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StringListResponse(
    @SerializedName("data") val data: List<String>?,
    @SerializedName("message") val message: String?,
    @SerializedName("success") val success: Boolean?
) : Serializable
