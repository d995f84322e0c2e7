/*
 * Fits a video inside a surface without changing its aspect ratio. The smaller of the two axis
 * ratios is used, so the result fits both dimensions.
 */
package io.norvaza.core.utils

import timber.log.Timber
import kotlin.math.min

object VideoScaleUtils {

    data class Size(val width: Int, val height: Int) {
        /**
         * The Double values are cut toward zero.
         */
        constructor(width:Double, height:Double) : this(width.toInt(), height.toInt())
    }

    fun calculateScale(surface: Size, video: Size): Pair<Size, Double> {
        // For a 1080x1920 surface and a 1920x1080 video, the scale is min(0.5625, 1.78) = 0.5625,
        // which gives 1080x607.
        val scale = min(surface.width.toDouble().div(video.width), surface.height.toDouble().div(video.height))
        val newSize = Size(video.width * scale, video.height * scale)

        Timber.d("calculateScale: surface=$surface, video=$video, scale=$scale, newSize=$newSize")
        return Pair(newSize, scale)
    }
}
