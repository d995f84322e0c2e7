/*
 * Base RecyclerView adapter that keeps its own mutable item list, refilled through setAll and
 * exposed read-only as data. At bind time it passes each item to its holder's update and wraps the
 * adapter-level click callbacks so they receive that item. Subclasses only supply
 * onCreateViewHolder and a ViewHolder that inflates its layout and implements update.
 */
package io.norvaza.core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.norvaza.core.utils.setAll

/**
 * A list adapter that binds each item through its holder's update and reports clicks and long
 * clicks with the bound item.
 */
abstract class AbsSimpleAdapter<T, E : AbsSimpleAdapter.ViewHolder<T>> : RecyclerView.Adapter<E>() {

    protected val dataList: MutableList<T> = mutableListOf()

    val data: List<T>
        get() = dataList

    /**
     * Default no-op lambdas, so a click before any listener is set does nothing.
     */
    private var onClickListener: (T) -> Unit = {}
    private var onLongClickListener: (T) -> Unit = {}

    open fun update(data: List<T>) {
        dataList.setAll(data)
        // Redraws every row, since no finer change is computed.
        notifyDataSetChanged()
    }

    fun setOnClickListener(listener: (T) -> Unit) {
        onClickListener = listener
    }

    fun setOnLongClickListener(listener: (T) -> Unit) {
        onLongClickListener = listener
    }

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: E, position: Int) {
        val item = dataList[position]
        holder.update(item)
        // Captures the item rather than the position, so a click reports the item bound here.
        holder.setOnClickListener { onClickListener(item) }
        holder.setOnLongClickListener { onLongClickListener(item) }
    }

    abstract class ViewHolder<T>(
        layoutId: Int,
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(layoutId, parent, false)) {

        abstract fun update(item: T)

        open fun setOnClickListener(onClick: () -> Unit) {
            itemView.setOnClickListener { onClick() }
        }

        fun setOnLongClickListener(onLongClick: () -> Unit) {
            itemView.setOnLongClickListener {
                onLongClick()
                // Returning true consumes the long click, so no plain click follows it.
                true
            }
        }
    }
}
