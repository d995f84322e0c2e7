/*
 * Binds a CheckItem to one inflated row whose root view must be a TextView, since update casts
 * itemView to TextView. update applies the text, pixel text size, colour and a state-based
 * background. The `selected` property maps to the view's selected flag, which picks the active or
 * default colour.
 */
package io.norvaza.toggleview

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class CheckItemViewHolder(inflater: LayoutInflater, parent: ViewGroup)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.check_item_layout, parent, false)) {

    fun update(item: CheckItem, cornerRadius: Float, direction: Direction, onClick: () -> Unit) {
        val tv: TextView = itemView as TextView
        tv.text = item.text
        // The stroke width comes from a dimension resource, converted to whole pixels.
        tv.background = DrawableUtils.getBackground(item.activeColor, item.defaultColor, direction, cornerRadius, tv.context.resources.getDimensionPixelSize(R.dimen.stroke_width))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize)
        tv.setTextColor(item.textColor)
        // Each call replaces the previous listener. The item's own callback runs before the
        // caller's onClick.
        tv.setOnClickListener {
            item.onClick(item)
            onClick()
        }
    }

    var selected: Boolean
        get() = itemView.isSelected
        set(value) {
            itemView.isSelected = value
        }
}
