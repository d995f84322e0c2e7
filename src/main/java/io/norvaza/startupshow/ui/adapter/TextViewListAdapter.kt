/*
 * Lists strings in text view holders, adding to the base adapter's binding a tap handler that
 * reports the row's index.
 */
package io.norvaza.startupshow.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.startupshow.ui.viewholder.TextViewHolder

class TextViewListAdapter : AbsSimpleAdapter<String, TextViewHolder>() {
    var onClick: ((position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TextViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The index is the one captured when this row was bound; with no onClick set, taps do
        // nothing.
        holder.setOnClickListener { onClick?.invoke(position) }
    }
}
