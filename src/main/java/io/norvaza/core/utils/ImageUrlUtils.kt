/*
 * Rewrites an image URL so its last path segment becomes Base64-encoded JSON of the form
 * {"key":…,"edits":{"resize":{"width":…}}}. transformLink splits the URL, sizes the request from
 * an explicit width or the target view's width, and delegates serialization to a lazily created
 * Gson. Blank or unsplittable URLs come back unchanged, and a null or blank input becomes an empty
 * string.
 */
package io.norvaza.core.utils

import android.util.Base64
import android.widget.ImageView

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

object ImageUrlUtils {

    private val gson by lazy { Gson() }

    // Example:
    // "http://adresse/XXX/YYYY"
    // =>
    // http://adresse/XXX/{base64}
    fun transformLink(url: String?, view: ImageView, defaultWidth: Int? = null): String {
        if (url.isNullOrBlank()) {
            return ""
        }

        val imageKey = url.split("/").lastOrNull()
        val baseUrl = url.split(imageKey ?: "").firstOrNull()

        return when {
            (imageKey == null)
            || imageKey.isBlank()
            || baseUrl.isNullOrBlank() -> url

            else -> {
                // view.width is 0 until the view has been laid out, so pass defaultWidth when
                // calling earlier.
                val imageJson = getImageJson(imageKey, defaultWidth ?: view.width)
                // NO_WRAP keeps line breaks out of the encoded segment, so it stays a single URL
                // path part.
                val base64Data = Base64.encodeToString(imageJson.toByteArray(), Base64.NO_WRAP)
                baseUrl + base64Data
            }
        }
    }

    private fun getImageJson(imageKey: String, width: Int): String {
        return gson.toJson(ImageJson.create(imageKey, width))
    }

    private data class ImageJson(
        @SerializedName("key")
        val key: String?,
        @SerializedName("edits")
        val edits: Edits?
    ) {
        companion object {
            fun create(key: String?, width: Int?): ImageJson {
                return ImageJson(key = key, edits = Edits(resize = Edits.Resize(width)))
            }
        }

        data class Edits(
            @SerializedName("resize")
            val resize: Resize?
        ) {
            data class Resize(
                @SerializedName("width")
                val width: Int?
            )
        }
    }

}
