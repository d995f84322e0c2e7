/*
 * Drives the player screen's controls while video plays on a cast device, taking the player,
 * metadata, seek actions and subtitle tracks from the shared CastPlayerManager. initViews sets up
 * the views from the cast metadata. For "LIVETV" it hides the seek, play and progress controls.
 * For other types it binds the player, keeps the controller on screen and picks a seek step by
 * content type. A play-state listener added to the shared player in initViews is removed in
 * onDestroyView, so the two must stay paired, and losing the cast session finishes the hosting
 * activity.
 */
package io.norvaza.startupshow.ui.fragment.player

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.mediarouter.app.MediaRouteButton

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory

import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.utils.TimeUtils
import io.norvaza.core.utils.setOnLongPressLoop
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.fragment.base.AbsFragment
import io.norvaza.startupshow.ui.widget.SideIconText
import io.norvaza.startupshow.utils.manager.CastPlayerManager
import io.norvaza.startupshow.utils.objects.DialogUtils

class CastVideoPlayerFragment : AbsFragment() {
	companion object {
		/**
		 * Seek step per press, in milliseconds, chosen by the metadata "TYPE"; a movie moves 60000
		 * ms, a show 15000 ms.
		 */
		private const val MOVIE_SEEK_DISTANCE = 1000 * 60L // 1 min
		private const val TVSHOW_SEEK_DISTANCE = 1000 * 15L // 15 seconds
		private const val LONG_PRESS_LOOP_DELAY = 200L // poll 5 times per second
	}

	// PROTECTED VARIABLES
	protected val castPlayerManager: CastPlayerManager? by lazy {
		// With no context at first access this yields null, and lazy keeps that null for the
		// fragment's lifetime, so every use goes through a safe call.
		context?.let {
			CastPlayerManager.getInstance(it)
		}
	}

	// The play icon listener on the shared cast player, removed again with the view.
	private var playerListener: Player.EventListener? = null

	// OVERRIDE FUNCTIONS
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(R.layout.fragment_video_player, container, false)

	override fun initViews() {
		val videoView = requireView().findViewById<PlayerView>(R.id.video_view).apply {
			showController()
		}

		videoView.findViewById<ImageView>(R.id.back_button).setOnClickListener {
			activity?.onBackPressed()
		}

		// White text on a transparent background and window, with no edge effect.
		videoView.subtitleView?.setStyle(
			CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.WHITE, null)
		)

		CastButtonFactory.setUpMediaRouteButton(
			videoView.context,
			videoView.findViewById<MediaRouteButton>(R.id.cast_button)
		)

		castPlayerManager?.setSessionListener(object : SessionAvailabilityListener {
			override fun onCastSessionAvailable() {
			}

			// Playback exists only on the cast device, so losing the session ends the whole
			// screen.
			override fun onCastSessionUnavailable() {
				activity?.finish()
			}
		})

		// The episode and next-episode controls are hidden for every content type.
		videoView.findViewById<SideIconText>(R.id.episodes_icon_text).isVisible = false
		videoView.findViewById<SideIconText>(R.id.next_episode_icon_text).isVisible = false
		castPlayerManager?.getMetadata()?.let { metadata ->
			val type = metadata.getString("TYPE")

			videoView.findViewById<TextView>(R.id.title_text).text =
					if (type == "TVSHOW") {
						// A TV show title is built from the series title, season and episode;
						// other types use the plain title key.
						getString(
							R.string.player_tv_show_title,
							metadata.getString("SERIES_TITLE"),
							metadata.getInt("SEASON_NUMBER"),
							metadata.getInt("EPISODE_NUMBER")
						)
					} else {
						metadata.getString(MediaMetadata.KEY_TITLE)
					}
			videoView.findViewById<TextView>(R.id.subtitle_text).text =
					if (type == "TVSHOW") metadata.getString(MediaMetadata.KEY_TITLE) else ""

			// Live streams can't be paused or seeked here, so all transport and progress views are
			// hidden and no player is bound.
			if (type == "LIVETV") {
				videoView.findViewById<SideIconText>(R.id.subtitles_icon_text).isVisible = false
				videoView.findViewById<TextView>(R.id.skip_back_text).isVisible = false
				videoView.findViewById<TextView>(R.id.skip_next_text).isVisible = false
				videoView.findViewById<ImageView>(R.id.play_img).isVisible = false
				videoView.findViewById<DefaultTimeBar>(R.id.exo_progress).isVisible = false
				videoView.findViewById<TextView>(R.id.exo_position).isVisible = false
				videoView.findViewById<TextView>(R.id.exo_duration).isVisible = false
				videoView.findViewById<ImageView>(R.id.forward_image).isVisible = false
				videoView.findViewById<ImageView>(R.id.rewind_image).isVisible = false
			} else {
				videoView.controllerHideOnTouch = false // keep controller shown while casting
				videoView.controllerShowTimeoutMs = 0 // keep controller forever
				// The listener is kept in playerListener so onDestroyView can detach it from the
				// shared player.
				videoView.player = castPlayerManager?.player?.also { player ->
					player.addListener(object : Player.EventListener {
						override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
							toggleIcon(playWhenReady, videoView.findViewById<ImageView>(R.id.play_img))
						}
					}.also { playerListener = it })
					videoView.findViewById<ImageView>(R.id.play_img).setOnClickListener {
						player.playWhenReady = !player.playWhenReady
					}
					// Sets the icon right away, since the listener only fires on later state
					// changes.
					toggleIcon(player.playWhenReady, videoView.findViewById<ImageView>(R.id.play_img))
				}

				// Types other than "MOVIE" and "TVSHOW" get 0, so both skip labels are derived
				// from 0 and the seeks use a 0 ms distance.
				val seekDistance = when (type) {
					"MOVIE" -> MOVIE_SEEK_DISTANCE
					"TVSHOW" -> TVSHOW_SEEK_DISTANCE
					else -> 0L
				}
				videoView.findViewById<TextView>(R.id.skip_back_text).text =
						TimeUtils.millsToSecond(seekDistance).toString()
				videoView.findViewById<TextView>(R.id.skip_next_text).text =
						TimeUtils.millsToSecond(seekDistance).toString()
				// Holding the button repeats the seek, with LONG_PRESS_LOOP_DELAY passed as the
				// loop interval.
				videoView.findViewById<ImageView>(R.id.rewind_image).setOnLongPressLoop(LONG_PRESS_LOOP_DELAY) {
					castPlayerManager?.rewind(seekDistance)
				}
				videoView.findViewById<ImageView>(R.id.forward_image).setOnLongPressLoop(LONG_PRESS_LOOP_DELAY) {
					castPlayerManager?.forward(seekDistance)
				}
			}
		}
		// Runs after the type branch, so for "LIVETV" a non-empty track list makes the subtitles
		// button visible again.
		castPlayerManager?.getMediaTracks()?.let { mediaTracks ->
			videoView.findViewById<SideIconText>(R.id.subtitles_icon_text).isVisible =
					if (mediaTracks.isEmpty()) false else true

			// Slot 0 is the disable entry, so track i sits at position i + 1 in this list.
			val subtitles = mutableListOf<String>(getString(R.string.dialog_subtitles_disable))
			subtitles.addAll(mediaTracks.map { it.language })
			videoView.findViewById<SideIconText>(R.id.subtitles_icon_text).setOnClickListener {
				showSubtitlesDialog(subtitles)
			}
		}
	}

	override fun initViewModels(appViewModelFactory: AppViewModelFactory) = Unit

	override fun onDestroyView() {
		super.onDestroyView()
		// Detaching stops the shared player from calling back into a destroyed view's ImageView.
		playerListener?.let { castPlayerManager?.player?.removeListener(it) }
		playerListener = null
	}

	// PRIVATE HELPER FUNCTIONS
	private fun toggleIcon(play: Boolean, imageView: ImageView) {
		imageView.setImageResource(if (play) R.drawable.ic_pause else R.drawable.ic_play)
	}

	private fun showSubtitlesDialog(subtitles: List<String>) {
		castPlayerManager?.let { playerManager ->
			val selectedIndex = playerManager.getSubtitlesIndex()
			DialogUtils.Alert(requireContext())
				.setTitle(getString(R.string.dialog_subtitles))
				.setSingleChoiceItems(subtitles.toTypedArray(), selectedIndex) { di, i ->
					if (i == 0) playerManager.disableSubtitles()
					else playerManager.enableSubtitles(i - 1)
					di.dismiss()

					// Hides the controller after a choice, even though it is otherwise kept shown
					// indefinitely.
					requireView().findViewById<PlayerView>(R.id.video_view).hideController()
				}
				.create()
				.show()
		}
	}
}
