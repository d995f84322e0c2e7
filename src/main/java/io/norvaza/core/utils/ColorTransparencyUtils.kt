/*
 * Replaces a color's alpha channel and keeps its red, green and blue, taking either opacity or
 * transparency as a fraction from 0 to 1.
 */
package io.norvaza.core.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange

object ColorTransparencyUtils {

    private const val max_opacity = 255

    /**
     * Alpha is 255 times opacity, truncated, so an opacity of 0.5 gives 127.
     */
    fun setOpacity(
        @ColorInt color: Int,
        @FloatRange(from = 0.0, to = 1.0) opacity: Float
    ): Int = Color.argb(
        (max_opacity * opacity).toInt(),
        Color.red(color),
        Color.green(color),
        Color.blue(color)
    )

    /**
     * Transparency is the complement of opacity, so 0.25 transparency gives opacity 0.75 and alpha
     * 191.
     */
    fun setTransparency(
        @ColorInt color: Int,
        @FloatRange(from = 0.0, to = 1.0) transparency: Float
    ): Int = setOpacity(color, 1 - transparency)

}
