/*
 * Contract for the cells of all data rows; one instance serves every row, and TableRowItemsAdapter
 * passes the row number into the count and bind calls.
 */
package io.norvaza.tablerecyclerview.utils

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Cells of the rows, the part of each row that scrolls horizontally after its left view.
 * Each row may have its own number of cells.
 */
interface ITableItemAdapter<I : RecyclerView.ViewHolder> {
    /**
     * Takes no row, so a holder created for one row can be reused for another.
     */
    fun onCreateRowItemViewHolder(parent: ViewGroup, viewType: Int): I

    fun getRowItemCount(rowNumber: Int): Int

    fun onBindRowItemViewHolder(holder: I, row: Int, column: Int)
}
