/*
 * Lists download entries and wires each bound holder's delete, toggle and download buttons to
 * listeners that receive the bound item. Swipe state is reset when a holder is recycled. update
 * replaces the contents and chooses between a full refresh and per-item notifications.
 */
package io.norvaza.startupshow.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.core.utils.setAll
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.startupshow.ui.viewholder.DownloadItemViewHolder

class DownloadItemAdapter : AbsSimpleAdapter<Identifiable, DownloadItemViewHolder>() {
    /**
     * These default to no-ops, so clicks before a listener is assigned are ignored.
     */
    var onDeleteListener: (Identifiable) -> Unit = {}
    var onToggleListener: (Identifiable) -> Unit = {}
    var onDownloadListener: (Identifiable) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadItemViewHolder =
        DownloadItemViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: DownloadItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        dataList.getOrNull(position)?.run {
            holder.setOnDeleteClickListener { onDeleteListener(this) }
            holder.setToggleClickListener { onToggleListener(this) }
            holder.setDownloadClickListener { onDownloadListener(this) }
        }
    }

    override fun onViewRecycled(holder: DownloadItemViewHolder) {
        super.onViewRecycled(holder)
        // Clears swipe state so a reused holder does not show the previous item swiped.
        holder.resetSwipe()
    }

    override fun update(data: List<Identifiable>) {
        // The old size is read before setAll replaces the contents.
        val oldSize = dataList.toList().size
        dataList.setAll(data)
        // A size change, say from 5 to 7, triggers a full refresh; with equal sizes each index is
        // marked changed, since the items themselves may differ.
        if (data.size != oldSize) notifyDataSetChanged() else dataList.forEachIndexed { index, _ ->
            notifyItemChanged(
                index
            )
        }
    }
}
