/*
 * Every item after position 0 gets spacePx above it, so no space appears above the first row;
 * NO_POSITION is negative, so such views get no offset.
 */
package io.norvaza.startupshow.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of spacePx between neighbouring items of a vertical list.
 */
class VerticalListItemDecoration(private val spacePx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = spacePx
    }
}
