/*
 * Contract for the row list and its fixed left column: TableAdapter sizes the table from
 * getRowCount, and each TableRowViewHolder asks once for its left view and rebinds it for each
 * row.
 */
package io.norvaza.tablerecyclerview.utils

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of the table (the header row not counted) and the fixed left view of each row.
 */
interface ITableRowsAdapter<L : RecyclerView.ViewHolder> {
    fun getRowCount(): Int

    /**
     * Called once per row view; parent is the row's horizontal LinearLayout, which the view is
     * then added to. Row views are reused, so the content is set in [onLeftViewUpdated].
     */
    fun getLeftView(parent: ViewGroup): L

    /**
     * rowNumber counts from 0 and leaves out the header.
     */
    fun onLeftViewUpdated(holder: L, rowNumber: Int)
}
