/*
 * Splits spacePx between neighbouring columns so every cell loses the same width: for spacePx 12
 * and spanCount 3, columns 0, 1 and 2 get left/right 0/8, 4/4 and 8/0, and rows after the first
 * get top 12.
 */
package io.norvaza.startupshow.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of spacePx between the cells of a grid with spanCount columns, none at the outer edges.
 */
class GridItemDecoration(private val spacePx: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position get no offset.
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        outRect.left = column * spacePx / spanCount
        outRect.right = spacePx - (column + 1) * spacePx / spanCount
        if (position >= spanCount) outRect.top = spacePx
    }
}
