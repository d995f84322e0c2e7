/*
 * Runs an overlay of playback controls for a VLC-backed player: it wires buttons to a
 * VlcPlayerManager, copies libVLC events onto an ExoPlayer time bar and time labels, and hides
 * itself after inactivity. init must run first to attach the listeners, and onEventListener is
 * then fed each player event. Play, seek and scrub actions go through toggleViewAndRestartTimer,
 * which shows the overlay and restarts a five-second hide countdown. While the user scrubs,
 * canUpdateProgress is cleared so that progress events do not move the bar.
 */
package io.norvaza.startupshow.ui.viewholder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import io.norvaza.core.player.managers.VlcPlayerManager
import io.norvaza.core.utils.TimeUtils
import io.norvaza.core.utils.setOnLongPressLoop
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.widget.SideIconText
import io.norvaza.startupshow.utils.objects.BrandingUtils
import org.videolan.libvlc.MediaPlayer
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

class VlcControllerViewHolder(val itemView: View) {

    /**
     * A cancelled java.util.Timer accepts no new tasks, so each restart replaces it with a fresh
     * instance; its tasks run on the timer's own background thread.
     */
    private var timer = Timer()
    /**
     * False between scrub start and scrub stop, so incoming time events do not fight the position
     * the user is dragging.
     */
    private var canUpdateProgress = true
    var onUiHide: () -> Unit = { }
    var onSubtitlesClick: () -> Unit = { }
    /**
     * Held in milliseconds; the setter also writes the result of TimeUtils.millsToSecond into both
     * skip labels so they match the jump size.
     */
    var seekDistance: Long = 0
        set(value) {
            field = value
            itemView.findViewById<TextView>(R.id.skip_back_text).text =
                TimeUtils.millsToSecond(value).toString()
            itemView.findViewById<TextView>(R.id.skip_next_text).text =
                TimeUtils.millsToSecond(value).toString()

        }

    fun init(activity: Activity, playerManager: VlcPlayerManager) {
        itemView.findViewById<MediaRouteButton>(R.id.cast_button).apply {
            visibility = View.GONE
        }

        itemView.findViewById<ImageView>(R.id.back_button)
            .setOnClickListener { activity.onBackPressed() }

        //Branding
        BrandingUtils.getColor()?.let { color ->
            itemView.findViewById<DefaultTimeBar>(R.id.exo_progress).apply {
                setPlayedColor(color)
                setScrubberColor(color)
            }
        }

        itemView.findViewById<ImageView>(R.id.play_img).setOnClickListener {
            // The icon is not redrawn here; onEventListener redraws it from playWhenReady on the
            // next player event.
            playerManager.playWhenReady = !playerManager.playWhenReady
            toggleViewAndRestartTimer()
        }

        toggleIcon(playerManager.playWhenReady, itemView.findViewById(R.id.play_img))
        // The isReleased check keeps seeks away from a released player, but the overlay countdown
        // still restarts either way.
        itemView.findViewById<ImageView>(R.id.rewind_image).setOnLongPressLoop(LONG_PRESS_LOOP_DELAY) {
            if (!playerManager.isReleased)
                playerManager.rewind(seekDistance)
            toggleViewAndRestartTimer()
        }
        itemView.findViewById<ImageView>(R.id.forward_image).setOnLongPressLoop(LONG_PRESS_LOOP_DELAY) {
            if (!playerManager.isReleased)
                playerManager.forward(seekDistance)
            toggleViewAndRestartTimer()
        }
        itemView.findViewById<DefaultTimeBar>(R.id.exo_progress)
            .addListener(VlcTimeBarListener(playerManager))

        itemView.findViewById<SideIconText>(R.id.subtitles_icon_text).setOnClickListener { onSubtitlesClick() }

        // Shows the overlay and starts the first hide countdown.
        toggleViewAndRestartTimer()
    }

    fun onEventListener(playerManager: VlcPlayerManager,event: MediaPlayer.Event?) {
        Timber.d("log ${event?.type}, time = ${event?.timeChanged}")

        // Runs on every event, so the icon follows playWhenReady whatever changed it.
        toggleIcon(playerManager.playWhenReady, itemView.findViewById(R.id.play_img))

        // Position moves only on TimeChanged events outside a scrub, while the duration below is
        // refreshed on every event, including null ones.
        if (shouldUpdateProgress(event)) {
            // shouldUpdateProgress has already rejected null, so the non-null assertion holds
            // here.
            val timeChanged = event!!.timeChanged
            itemView.findViewById<DefaultTimeBar>(R.id.exo_progress)
                .setPosition(timeChanged)

            TimeUtils.getHourMinSec(timeChanged)?.run {
                itemView.findViewById<TextView>(R.id.exo_position).text = this
            }
        }

        val duration = playerManager.duration
        itemView.findViewById<DefaultTimeBar>(R.id.exo_progress)
            .setDuration(duration)

        itemView.findViewById<TextView>(R.id.exo_duration).text =
            TimeUtils.getHourMinSec(duration)
    }

    /**
     * With onlyShow true the overlay is always made visible; false flips it between visible and
     * gone. Either way the hide countdown starts over from 5000 ms.
     */
    fun toggleViewAndRestartTimer(onlyShow: Boolean = true) {
        itemView.post {
            itemView.visibility = if (!onlyShow && itemView.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer thread, so the view change is posted to the UI thread,
                // while onUiHide is called directly on the background thread.
                itemView.post { itemView.visibility = View.GONE }
                onUiHide()
            }
        }, HIDE_NAVIGATION_DELAY)
    }

    /** Stops the hide countdown for good when the screen goes away. */
    fun cancelTimer() = timer.cancel()

    private fun shouldUpdateProgress(event: MediaPlayer.Event?) =
        event != null && event.type == PROGRESS_UPDATE_EVENT_TYPE && canUpdateProgress

    private fun toggleIcon(play: Boolean, imageView: ImageView) {
        imageView.setImageResource(if (play) R.drawable.ic_pause else R.drawable.ic_play)
    }

    /**
     * Declared inner so it can reach itemView, canUpdateProgress and toggleViewAndRestartTimer of
     * the enclosing holder.
     */
    private inner class VlcTimeBarListener(val playerManager: VlcPlayerManager) :
        TimeBar.OnScrubListener {
        /**
         * Only updates the position label while dragging and keeps the overlay from hiding.
         */
        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            itemView.findViewById<TextView>(R.id.exo_position).text =
                TimeUtils.getHourMinSec(position)
            toggleViewAndRestartTimer(true)

        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
           // The seek is applied only when the scrub ends, not on every move, and not when it is
           // cancelled.
           if (!canceled) playerManager.currentPosition = position
           // Cleared in onScrubStart and restored here whether or not the scrub was cancelled, so
           // progress updates always resume.
           canUpdateProgress = true
        }

        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            canUpdateProgress = false
        }
    }

    companion object {
        private const val HIDE_NAVIGATION_DELAY = 5000L
        private const val LONG_PRESS_LOOP_DELAY = 200L
        // libVLC time-changed event
        private const val PROGRESS_UPDATE_EVENT_TYPE = MediaPlayer.Event.TimeChanged
    }
}
