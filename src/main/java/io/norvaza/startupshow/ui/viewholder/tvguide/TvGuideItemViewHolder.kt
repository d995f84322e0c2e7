/*
 * Holds one grid cell showing text, a pixel width and a progress bar made of two weighted views.
 * Selection lives in itemView.isSelected, and the background switches between the branding color
 * and a default drawable to match it. A click runs the assignable onClickListener and then moves
 * focus to the cell.
 */
package io.norvaza.startupshow.ui.viewholder.tvguide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.utils.SelectorUtils
import io.norvaza.startupshow.R
import io.norvaza.startupshow.utils.objects.BrandingUtils

class TvGuideItemViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : RecyclerView.ViewHolder(inflater.inflate(R.layout.tv_guide_table_item, parent, false)), SelectorUtils.ISelectable {
    init {
        // The callback runs first and focus is requested afterwards, so the clicked cell also
        // becomes the focused one.
        itemView.setOnClickListener {
            onClickListener()
            it.requestFocus()
        }
    }

    override fun isSelected(): Boolean = itemView.isSelected

    override fun setSelected(value: Boolean) {
        itemView.isSelected = value
        if (value) {
            // If no branding color is available, the background is left as it was.
            BrandingUtils.getColor()?.let { backgroundColor ->
                itemView.findViewById<FrameLayout>(R.id.container).setBackgroundColor(backgroundColor)
            }
        } else {
            itemView.findViewById<FrameLayout>(R.id.container).setBackgroundResource(R.drawable.tv_guide_item_bg)
        }
    }

    /**
     * Defaults to a no-op, so until it is assigned a click only moves focus.
     */
    var onClickListener: () -> Unit = {}

    fun setText(text: String?) {
        // A null text shows the no_info string rather than an empty view.
        itemView.findViewById<TextView>(R.id.text_view).text = text
                ?: itemView.context.getString(R.string.no_info)
    }

    fun setWidth(value: Int) {
        itemView.layoutParams.width = value
    }

    //    0<=value<=1
    fun setProgress(value: Float) {
        if (value < 0 || value > 1) throw Exception("can't setProgress $value")

        // Both views have width 0 and split the row by weight: a value of 0.25 gives the left view
        // a quarter of the width and the right view the other three quarters.
        itemView.findViewById<View>(R.id.left_progress).layoutParams =
                LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        value
                )
        itemView.findViewById<View>(R.id.right_progress).layoutParams =
                LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1f - value
                )
    }
}
