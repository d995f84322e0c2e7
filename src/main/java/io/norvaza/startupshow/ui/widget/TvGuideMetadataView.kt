/*
 * Panel showing the selected TV guide entry: the channel logo and name, plus the program title,
 * description, time range and day. It animates in from the bottom when made visible and animates
 * out when hidden.
 */
package io.norvaza.startupshow.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import io.norvaza.core.utils.TimeUtils
import io.norvaza.data.entity.LiveTv
import io.norvaza.startupshow.R
import io.norvaza.startupshow.utils.objects.ImageUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils

class TvGuideMetadataView(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
  init {
    inflate(context, R.layout.tv_guide_metadata_layout, this)
  }

  // Fills every field from the channel and the program. A click opens the player for the channel,
  // not for the program; update=false plays the channel's own stream URL (link mode).
  fun onProgramSelected(liveTv: LiveTv, program: LiveTv.Program, update: Boolean = true) {
    ImageUtils.loadWithTransparent(context!!, liveTv.imageUrl, findViewById<ImageView>(R.id.image_view))
    findViewById<TextView>(R.id.title_text).text = liveTv.name
    findViewById<TextView>(R.id.subtitle_text).text = program.title
    findViewById<TextView>(R.id.description_text).text = program.description
    // Start and stop are formatted separately and joined with a dash into one time range; the day
    // label comes from the start time only.
    val start = TimeUtils.get24HourString(program.start)
    val stop = TimeUtils.get24HourString(program.stop)
    findViewById<TextView>(R.id.time_text).text = "$start - $stop"
    findViewById<TextView>(R.id.calendar_text).text = TimeUtils.getDayString(program.start)

    // The listener is replaced on every call, so a click opens the channel from the most recent
    // selection.
    findViewById<View>(R.id.parent_layout).setOnClickListener { NavigationUtils.gotoLiveTvPlayer(context, liveTv, update) }
  }

  override fun setVisibility(visibility: Int) {
    // Skipping unchanged values avoids replaying the animation when the same visibility is set
    // again; both INVISIBLE and GONE use the outgoing animation.
    if (this.visibility != visibility) {
      animation = if (visibility != View.VISIBLE) {
        AnimationUtils.loadAnimation(context, R.anim.out_from_top_to_bottom)
      } else {
        AnimationUtils.loadAnimation(context, R.anim.in_from_bottom_to_top)
      }
      super.setVisibility(visibility)
    }
  }
}
