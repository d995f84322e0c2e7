/*
 * Shows one row per paged category, each drawn by a section view holder that gets the category
 * plus handlers forwarding the tapped item to the optional callbacks. update swaps in a whole new
 * list and redraws all rows. Every holder created is kept, so invalidateChildren reaches each one.
 */
package io.norvaza.startupshow.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.norvaza.core.utils.setAll
import io.norvaza.core.viewmodel.home.AbsHomeViewModel
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.startupshow.ui.viewholder.HomeSectionViewHolder

class HomeSectionListAdapter<T : CardViewable> : RecyclerView.Adapter<HomeSectionViewHolder<T>>() {
    var onClick: ((T) -> Unit)? = null
    var onLongClick: ((T) -> Unit)? = null
    private val dataList = mutableListOf<AbsHomeViewModel.PagedCategory<T>>()
    private val holderList = mutableListOf<HomeSectionViewHolder<T>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeSectionViewHolder<T> {
        val context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        return HomeSectionViewHolder<T>(context, inflater, parent).also {
            holderList += it
        }
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: HomeSectionViewHolder<T>, position: Int) {
        // Positions beyond the current list bind nothing.
        dataList.getOrNull(position)?.let {
            // Inside each lambda, it is the item the holder reports, so a null callback just
            // ignores the tap.
            holder.update(it, { onClick?.invoke(it) }, { onLongClick?.invoke(it) })
        }
    }

    fun update(data: List<AbsHomeViewModel.PagedCategory<T>>) {
        dataList.setAll(data)
        notifyDataSetChanged()
    }

    fun invalidateChildren() {
        holderList.forEach { it.invalidate() }
    }
}
