package io.norvaza.startupshow.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.category.Category
import io.norvaza.startupshow.R

/**
 * Holds a Live TV category that can be selected.
 */
class SelectCategoryViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
) : AbsSimpleAdapter.ViewHolder<Category<LiveTv>>(
    R.layout.select_category_item_layout,
    inflater,
    parent
) {
    /**
     * Binds data to the view.
     * @param item Object to be showed.
     */
    override fun update(item: Category<LiveTv>) {
        itemView.findViewById<TextView>(R.id.title_text).text = item.name
        // Assigned through the setter so the selector icon matches this item on every bind,
        // including recycled holders.
        checked = item.isSelected
    }

    /**
     * The initial false does not run the setter, so the icon stays as inflated until the first
     * update().
     */
    var checked: Boolean = false
        /**
         * Change the selector icon according to the value.
         * @param value If the category is selected, it is true.
         */
        set(value) {
            field = value
            // Shows the selected icon when true and the empty one when false.
            itemView.findViewById<ImageView>(R.id.selector)
                .setImageResource(when (value) {
                    true -> R.drawable.ic_my_list
                    false -> R.drawable.ic_empty
                })
        }
}
