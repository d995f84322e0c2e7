package io.norvaza.startupshow.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.core.utils.TimeUtils
import io.norvaza.data.entity.LiveTv
import io.norvaza.startupshow.R
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.ImageUtils

/**
 * Live TV item that shows an item in a LiveTvCategory.
 */
class LiveTvItemViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
) : AbsSimpleAdapter.ViewHolder<LiveTv>(R.layout.livetv_item_layout, inflater, parent) {

    /**
     * Update the ui for the Live TV.
     * @param liveTv LiveTV object.
     */
    override fun update(liveTv: LiveTv) {
        // Get the image size for Live TV
        val cardHeight = itemView.context.resources
            .getDimensionPixelSize(R.dimen.live_tv_default_image_size)

        // Show the image
        ImageUtils.loadWithTransparent(
            itemView.context,
            liveTv.imageUrl,
            itemView.findViewById(R.id.banner_image),
            cardHeight
        )

        // Show the title
        itemView.findViewById<TextView>(R.id.title_text).text = liveTv.name

        // Change the title color if a branding color is set.
        BrandingUtils.getColor()?.let { color ->
            itemView.findViewById<TextView>(R.id.title_text).setTextColor(color)
        }

        // Show title of the program that is now on air
        val programTitle = liveTv.now?.title ?: itemView.context.getString(R.string.no_info)
        // Falls back to the no-info text when no program is on air or the current program has no
        // title.
        itemView.findViewById<TextView>(R.id.program_title_text).text = programTitle

        // Show the time of the program that is now on air
        val startTime = TimeUtils.getTimeString(liveTv.now?.start)
        val stopTime = TimeUtils.getTimeString(liveTv.now?.stop)
        // The no-info text is shown only when both start and stop are null or empty. If either one
        // is present, both go into the time format.
        itemView.findViewById<TextView>(R.id.time_text).text = when {
            startTime.isNullOrEmpty() -> {
                when {
                    stopTime.isNullOrEmpty() -> itemView.context.getString(R.string.no_info)
                    else -> itemView.context.getString(R.string.time, startTime, stopTime)
                }
            }
            else -> itemView.context.getString(R.string.time, startTime, stopTime)
        }

        // If the Live TV is favorited, show the favorite icon.
        itemView.findViewById<ImageView>(R.id.icon_favourite).visibility = when {
            // INVISIBLE keeps the icon's space, so the title layout does not shift between
            // favorite and other rows.
            liveTv.isFavorite -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }
}
