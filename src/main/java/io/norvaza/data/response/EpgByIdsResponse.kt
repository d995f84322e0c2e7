/*
 * Gson model for an EPG response that groups programs by id.
 */
package io.norvaza.data.response

import com.google.gson.annotations.SerializedName
import io.norvaza.data.response.base.EpgProgram
import java.io.Serializable

data class EpgByIdsResponse(
  @SerializedName("data")
  val data: List<Data>?,
) : Serializable {

  /**
   * Pairs a nullable id with its full list of programs.
   */
  data class Data(
    @SerializedName("full")
    val full: List<EpgProgram>?,

    @SerializedName("id")
    val id: String?,
  ) : Serializable
}
