/*
 * Gson model for an EPG reply with a success flag, a message, and programs keyed by string.
 */
package io.norvaza.data.response

import com.google.gson.annotations.SerializedName
import io.norvaza.data.response.base.EpgProgram
import java.io.Serializable

data class EpgResponse(

  @SerializedName("data")
  val data: Map<String, List<EpgProgram>>?,

  @SerializedName("message")
  val message: String?,

  @SerializedName("success")
  val success: Boolean?,
) : Serializable
