/*
 * Gson model whose payload nests the item list under data.infos, so both levels and every entry
 * may be null.
 */
package io.norvaza.data.response.info

import com.google.gson.annotations.SerializedName
import io.norvaza.data.response.base.CategoryItemInfo
import java.io.Serializable

data class CategoryInfoRangeResponse(
    @SerializedName("data") val data: Data?
) : Serializable {

    data class Data(
        @SerializedName("infos") val infos: List<CategoryItemInfo?>?
    ) : Serializable
}
