/*
 * Holds a header cell whose root view is itself the TextView; callers set its pixel width and the
 * date it shows.
 */
package io.norvaza.startupshow.ui.viewholder.tvguide

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.utils.TimeUtils
import io.norvaza.startupshow.R
import java.util.Date

class TvGuideTopHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : RecyclerView.ViewHolder(inflater.inflate(R.layout.tv_guide_top_header_item, parent, false)) {
    fun setWidth(value: Int) {
        itemView.layoutParams.width = value
    }

    /**
     * The cast needs the inflated layout's root to be a TextView, or a ClassCastException is
     * thrown.
     */
    fun setDate(date: Date) {
        (itemView as TextView).text = TimeUtils.get12HourString(date)
    }
}
