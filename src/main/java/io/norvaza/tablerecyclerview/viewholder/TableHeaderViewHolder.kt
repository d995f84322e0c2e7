/*
 * Header row of the table: on creation it inserts the provider's corner view as the first child of
 * the row's horizontal layout. It then shows the header cells through the given adapter in the
 * row's horizontal list, which gets its scroll syncing from AbsRowViewHolder.
 */
package io.norvaza.tablerecyclerview.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.tablerecyclerview.R
import io.norvaza.tablerecyclerview.adapter.TableHeaderItemsAdapter
import io.norvaza.tablerecyclerview.utils.ITableCornerViewProvider

class TableHeaderViewHolder<C : RecyclerView.ViewHolder, H : RecyclerView.ViewHolder>(
        inflater: LayoutInflater,
        parent: ViewGroup,
        headerAdapter: TableHeaderItemsAdapter<H>,
        tableCornerProvider: ITableCornerViewProvider<C>) : AbsRowViewHolder(inflater, parent) {

    init {
        // The same layout is passed to the provider as parent, and index 0 puts the corner before
        // every other child.
        itemView.findViewById<LinearLayout>(R.id.horizontal_layout)
                .addView(tableCornerProvider.getCornerView(itemView.findViewById<LinearLayout>(R.id.horizontal_layout)).itemView, 0)
        // The base init has already given this list its layout manager.
        itemView.findViewById<RecyclerView>(R.id.horizontal_recycle_view).adapter = headerAdapter
        itemView.findViewById<RecyclerView>(R.id.horizontal_recycle_view).isFocusable = false
    }
}
