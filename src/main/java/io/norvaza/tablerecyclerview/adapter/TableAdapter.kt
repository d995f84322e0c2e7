/*
 * Feeds the table rows to the vertical list. The item count is the row count plus one for the
 * header, the view type picks which factory builds a holder, and binding either rebinds the
 * header's cells or moves a row holder to its row.
 */
package io.norvaza.tablerecyclerview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.tablerecyclerview.R
import io.norvaza.tablerecyclerview.utils.ITableRowsAdapter
import io.norvaza.tablerecyclerview.viewholder.AbsRowViewHolder
import io.norvaza.tablerecyclerview.viewholder.TableRowViewHolder

/**
 * Vertical adapter of TableRecyclerView: position 0 is the header row, position n + 1 is row n.
 * Keeping the rows' horizontal scroll together is left to TableRecyclerView.
 */
class TableAdapter(
        private val createHeaderRow: (inflater: LayoutInflater, parent: ViewGroup) -> AbsRowViewHolder,
        private val rowsAdapter: ITableRowsAdapter<*>,
        private val createRow: (inflater: LayoutInflater, parent: ViewGroup) -> TableRowViewHolder<*, *>
) : RecyclerView.Adapter<AbsRowViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ROW = 1
    }

    override fun getItemViewType(position: Int): Int {
        // All rows after the header share one type, so a row holder can be reused for any row
        // number.
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ROW
    }

    override fun getItemCount(): Int {
        // Example: 3 rows give 4 items, and 0 rows still show the header.
        return rowsAdapter.getRowCount() + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsRowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HEADER -> createHeaderRow(inflater, parent)
            else -> createRow(inflater, parent)
        }
    }

    override fun onBindViewHolder(holder: AbsRowViewHolder, position: Int) {
        if (position == 0) {
            // The header has no row number, so its cells are only rebound from headerAdapter.
            holder.itemView.findViewById<RecyclerView>(R.id.horizontal_recycle_view).adapter?.notifyDataSetChanged()
        } else {
            (holder as TableRowViewHolder<*, *>).bind(position - 1)
        }
        // The cells were just rebound, so the row starts again from column 0; TableRecyclerView
        // then scrolls it to the table's offset.
        holder.resetScroll()
    }
}
