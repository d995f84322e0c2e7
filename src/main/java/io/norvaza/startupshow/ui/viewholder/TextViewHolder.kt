package io.norvaza.startupshow.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.startupshow.R

/**
 * Holds a simple text.
 */
class TextViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
) : AbsSimpleAdapter.ViewHolder<String>(R.layout.text_view_item_layout, inflater, parent) {

    /**
     * Updates the text view with the value.
     * @param item String to show.
     */
    override fun update(item: String) {
        (itemView as? TextView)?.text = item
    }
}
