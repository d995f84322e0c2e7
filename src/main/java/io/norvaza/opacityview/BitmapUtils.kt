/*
 * Creates a GradientDrawable filled with one colour and a uniform corner radius, usable as a view
 * background without an XML shape.
 */
package io.norvaza.opacityview

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

object BitmapUtils {

    /**
     * A solid colour with every corner rounded by radius.
     */
    fun getRoundedCornerColor(@ColorInt color: Int, radius: Float): Drawable =
        GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
        }
}
