/*
 * Binds a CardViewable item into a grid card. It loads the artwork at the grid item width and
 * shows playback progress on the progress bar, tinted with the branding color when one is set. A
 * favourite icon appears only for IFavoritable items marked as favourite. The placeholder paints
 * the art red, and setAdjustWidth stretches the card to its parent's width.
 */
package io.norvaza.startupshow.ui.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import io.norvaza.core.adapter.PagingAdapter
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.startupshow.R
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.ImageUtils

class CardViewableViewHolder<T : CardViewable>(inflater: LayoutInflater, parent: ViewGroup) :
    PagingAdapter.ViewHolder<T>(R.layout.card_viewable_item_layout, inflater, parent) {

    override fun update(item: T) {
        val width = itemView.context.resources.getDimensionPixelSize(R.dimen.grid_item_width)
        ImageUtils.load(itemView.context, item.imageUrl, itemView.findViewById<ImageView>(R.id.art_image), width)
        // playbackProgress is treated as a 0..1 fraction scaled to percent: null counts as 0 and
        // 0.37 gives 37.
        itemView.findViewById<ProgressBar>(R.id.progress_bar).progress = ((item.playbackProgress ?: 0f) * 100).toInt()
        // Without a branding color the bar keeps the tint from the layout.
        BrandingUtils.getColor()?.let { itemView.findViewById<ProgressBar>(R.id.progress_bar).progressTintList = ColorStateList.valueOf(it) }
        itemView.findViewById<View>(R.id.icon_favourite).visibility =
            if (item is IFavoritable && item.isFavorite) View.VISIBLE else View.INVISIBLE
    }

    override fun placeholder() {
        itemView.findViewById<ImageView>(R.id.art_image).setBackgroundColor(Color.RED)
    }

    fun setAdjustWidth() {
        itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
