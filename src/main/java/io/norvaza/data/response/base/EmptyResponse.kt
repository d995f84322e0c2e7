package io.norvaza.data.response.base

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A reply that carries no data; HttpErrorInterceptor reads message from error bodies too.
 */
data class EmptyResponse(
    @SerializedName("message") val message: String?,
    @SerializedName("success") val success: Boolean?
) : Serializable
