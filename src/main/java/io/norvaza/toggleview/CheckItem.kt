/*
 * Immutable description of one toggle option, with its label, colours and click callback.
 */
package io.norvaza.toggleview

import androidx.annotation.ColorInt

data class CheckItem(
        val text: String,
        val textSize: Float,
        @ColorInt val textColor: Int,
        @ColorInt val activeColor: Int,
        @ColorInt val defaultColor: Int,
        val onClick: (CheckItem) -> Unit
)
