/*
 * Rewrites Cloudinary image URLs so their width transformation matches the target ImageView,
 * dropping an existing transformation segment first; other URLs and null pass through unchanged.
 */
package io.norvaza.core.utils

import android.widget.ImageView
import timber.log.Timber

object CloudinaryUtils {

    private const val CLOUDINARY_KEY = "cloudinary"
    private const val URL_SPLITTER = "/"
    private const val WIDTH_PREFIX = "w_"
    private const val DPR_PREFIX = "dpr_"
    private const val SCALE_KEY = "c_scale"

    fun tryImproveUrl(url: String?, imageView: ImageView, defaultWidth: Int? = null): String? {
        if (url == null || url.contains(CLOUDINARY_KEY, ignoreCase = true).isFalse()) return url

        val splitted = url.split(URL_SPLITTER).toMutableList()
        // size is the index of the last segment, the file name.
        val size = splitted.size - 1
        // The segment before the file name holds the transformation parameters
        val transformationSegment = splitted.getOrNull(size - 1)
        val isSmart =
            transformationSegment?.contains(
                WIDTH_PREFIX
            ).isTrue() || transformationSegment?.contains(DPR_PREFIX).isTrue() || transformationSegment?.contains(
                SCALE_KEY
            ).isTrue()
        // Removes the old transformation segment so only the new width remains.
        if (isSmart) splitted.removeAt(size - 1)

        // A view that is not laid out yet reports width 0, so defaultWidth is used.
        val width = if (imageView.width > 0) imageView.width else defaultWidth
        val widthVal = "$WIDTH_PREFIX$width"
        if (width != null && width > 0)
            // For .../upload/w_200/pic.jpg and a 300 px view, w_200 is removed and w_300 goes in
            // before pic.jpg; without an old segment, the width lands before the segment that
            // precedes the file name.
            splitted.add(size - 1, widthVal)

        // Rejoins the segments with slashes; reduce needs a non-empty list, which split always
        // returns.
        val smartUrl = splitted.reduce { acc, s -> "$acc$URL_SPLITTER$s" }
        Timber.d("smartUrl = $smartUrl, old = $url")
        return smartUrl
    }

}
