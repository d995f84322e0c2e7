/*
 * Holds a row-header cell with an image, text and a star marker. Selection works like the grid
 * cells: a selected cell shows the branding color and an unselected one the default drawable. Long
 * presses go to a single callback that consumes the event.
 */
package io.norvaza.startupshow.ui.viewholder.tvguide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.utils.SelectorUtils
import io.norvaza.startupshow.R
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.ImageUtils

class TvGuideLeftHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : RecyclerView.ViewHolder(inflater.inflate(R.layout.tv_guide_left_header_item, parent, false)), SelectorUtils.ISelectable {
    override fun isSelected(): Boolean = itemView.isSelected
    override fun setSelected(value: Boolean) {
        // The background changes before isSelected is set, and with no branding color, selecting
        // keeps the current background.
        if (value) {
            BrandingUtils.getColor()?.let { backgroundColor ->
                itemView.findViewById<FrameLayout>(R.id.container).setBackgroundColor(backgroundColor)
            }
        } else {
            itemView.findViewById<FrameLayout>(R.id.container).setBackgroundResource(R.drawable.tv_guide_item_bg)
        }
        itemView.isSelected = value
    }

    /**
     * Backed only by the star view's visibility, so reading it reports what is currently on
     * screen.
     */
    var starVisibility: Boolean
        get() {
            return itemView.findViewById<ImageView>(R.id.star_view).visibility == View.VISIBLE
        }
        set(value) {
            // INVISIBLE keeps the star's space in the layout, so the neighbouring views do not
            // shift when it toggles.
            itemView.findViewById<ImageView>(R.id.star_view).visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    fun setOnLongClickListener(callback: () -> Unit) = itemView.setOnLongClickListener {
        callback()
        // Returning true consumes the long press, so no ordinary click follows it.
        return@setOnLongClickListener true
    }

    fun setImage(url: String?) {
        // The URL may be null; the tv_guide_image_size dimension is passed as whole pixels.
        ImageUtils.loadWithTransparent(
                itemView.context,
                url,
                itemView.findViewById(R.id.image_view),
                itemView.context.resources.getDimensionPixelSize(R.dimen.tv_guide_image_size)
        )
    }

    fun setText(text: String) {
        itemView.findViewById<TextView>(R.id.text_view).text = text
    }
}
