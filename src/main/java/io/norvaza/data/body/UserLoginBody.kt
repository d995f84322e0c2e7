package io.norvaza.data.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Data class representing the request body for a user login API call.
 * It is designed to be serialized into a JSON object.
 */
data class UserLoginBody(
    /**
     * The username of the user logging in.
     */
    @SerializedName("username")
    val username: String,
    
    /**
     * The password of the user.
     */
    @SerializedName("password")
    val password: String
) : Serializable
