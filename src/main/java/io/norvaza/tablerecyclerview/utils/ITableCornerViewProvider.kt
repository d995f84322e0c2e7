package io.norvaza.tablerecyclerview.utils

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives the fixed cell at the start of the header row, above the left views of the rows.
 */
interface ITableCornerViewProvider<C : RecyclerView.ViewHolder> {
    /**
     * Called once per header row; parent is the row's horizontal LinearLayout, which the view is
     * then added to.
     */
    fun getCornerView(parent: ViewGroup): C
}
