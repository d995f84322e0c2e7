/*
 * Builds a data row once per view holder: the left view from rowsAdapter goes in front of the
 * row's horizontal list, and the list gets its own TableRowItemsAdapter. bind then moves the
 * holder to another row by rebinding the left view and pointing the cells adapter at the new row
 * number.
 */
package io.norvaza.tablerecyclerview.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.tablerecyclerview.R
import io.norvaza.tablerecyclerview.adapter.TableRowItemsAdapter
import io.norvaza.tablerecyclerview.utils.ITableItemAdapter
import io.norvaza.tablerecyclerview.utils.ITableRowsAdapter

/**
 * A table row: the left view from rowsAdapter, then the row's cells from itemAdapter.
 */
class TableRowViewHolder<L : RecyclerView.ViewHolder, I : RecyclerView.ViewHolder>(
        inflater: LayoutInflater,
        parent: ViewGroup,
        private val rowsAdapter: ITableRowsAdapter<L>,
        itemAdapter: ITableItemAdapter<I>) : AbsRowViewHolder(inflater, parent) {

    /**
     * Declared above init, so it already exists when init adds it to the layout.
     */
    private val leftViewHolder: L =
            rowsAdapter.getLeftView(itemView.findViewById<LinearLayout>(R.id.horizontal_layout))

    /**
     * One cells adapter per row holder, reused as the holder moves between rows.
     */
    private val rowItemsAdapter = TableRowItemsAdapter(itemAdapter)

    init {
        // Index 0 puts the left view before the horizontal list, like the corner of the header.
        itemView.findViewById<LinearLayout>(R.id.horizontal_layout).addView(leftViewHolder.itemView, 0)
        itemView.findViewById<RecyclerView>(R.id.horizontal_recycle_view).adapter = rowItemsAdapter
    }

    /**
     * Shows row rowNumber. The cells are rebound from scratch, so the caller resets the scroll
     * afterwards.
     */
    fun bind(rowNumber: Int) {
        rowsAdapter.onLeftViewUpdated(leftViewHolder, rowNumber)
        rowItemsAdapter.rowNumber = rowNumber
        // Needed because changing rowNumber alone does not tell the list that its count and cells
        // changed.
        rowItemsAdapter.notifyDataSetChanged()
    }
}
