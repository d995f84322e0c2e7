/*
 * Gson model of the category list; the list, its entries and their fields are all nullable.
 */
package io.norvaza.data.response.info

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CategoriesResponse(
    @SerializedName("data") val data: List<Data?>?
) : Serializable {

    data class Data(
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?
    ) : Serializable
}
