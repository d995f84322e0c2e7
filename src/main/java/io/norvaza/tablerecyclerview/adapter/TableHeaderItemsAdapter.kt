/*
 * Passes the header row's horizontal list straight through to the caller's
 * ITableHeaderItemAdapter: count, creation and binding are each one forwarded call, and the
 * adapter position serves as the column.
 */
package io.norvaza.tablerecyclerview.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.tablerecyclerview.utils.ITableHeaderItemAdapter

/**
 * Horizontal adapter of the header row; position n is header column n.
 */
class TableHeaderItemsAdapter<H : RecyclerView.ViewHolder>(
        private val headerAdapter: ITableHeaderItemAdapter<H>) : RecyclerView.Adapter<H>() {

    /**
     * viewType is always 0 here because getItemViewType is not overridden.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H {
        return headerAdapter.onCreateHeader(parent, viewType)
    }

    override fun getItemCount(): Int {
        return headerAdapter.getHeaderItemCount()
    }

    override fun onBindViewHolder(holder: H, position: Int) {
        headerAdapter.onBindHeader(holder, position)
    }
}
