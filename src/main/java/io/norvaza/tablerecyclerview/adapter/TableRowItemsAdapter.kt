/*
 * Forwards one row's horizontal list to the shared ITableItemAdapter and adds the current
 * rowNumber to every count and bind call, so one adapter instance can show any row.
 */
package io.norvaza.tablerecyclerview.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.tablerecyclerview.utils.ITableItemAdapter

/**
 * Horizontal adapter of one table row; position n is column n of row [rowNumber].
 */
class TableRowItemsAdapter<I : RecyclerView.ViewHolder>(
        private val itemAdapter: ITableItemAdapter<I>) : RecyclerView.Adapter<I>() {

    /**
     * The row shown; whoever changes it calls notifyDataSetChanged.
     */
    var rowNumber = 0

    /**
     * viewType is always 0 here, so cells are reused across columns and rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): I {
        return itemAdapter.onCreateRowItemViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        // Read for the current row, so rows may differ in length.
        return itemAdapter.getRowItemCount(rowNumber)
    }

    override fun onBindViewHolder(holder: I, position: Int) {
        itemAdapter.onBindRowItemViewHolder(holder, rowNumber, position)
    }
}
