/*
 * Plays one episode of a TV show, either locally through the player view model or on a cast device
 * through the cast manager. The create factory stores the show and the starting season and episode
 * numbers. initViewModels looks that episode up and passes it to the details view model. Every
 * successful episodeLiveData emission then reaches onEpisode, which starts playback, fills the
 * titles and rebinds the pause, end, next-episode, episode-list and subtitle handlers to that
 * episode. Progress goes to HistoryService before playback moves to another episode, and
 * getCastData turns the current episode into a cast queue item.
 */
package io.norvaza.startupshow.ui.fragment.player.exo

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.common.images.WebImage
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.player.IExoPlayerController
import io.norvaza.core.utils.enableTranslucency
import io.norvaza.core.utils.isTrue
import io.norvaza.core.utils.orZero
import io.norvaza.core.viewmodel.TvShowDetailsViewModel
import io.norvaza.data.entity.TvShow
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.HistoryService
import io.norvaza.startupshow.ui.widget.SideIconText
import io.norvaza.startupshow.utils.manager.CastPlayerManager
import io.norvaza.startupshow.utils.objects.DialogUtils
import timber.log.Timber

class TvShowVideoPlayerFragment : AbsVideoPlayerFragment() {

	private lateinit var tvShowDetailsViewModel: TvShowDetailsViewModel

	private var tvShow: TvShow? = null

	/**
	 * Read only in initViewModels to pick the first episode, together with episodeNumber; both
	 * stay 1 unless create sets them.
	 */
	private var seasonNumber = 1

	private var episodeNumber = 1

	/**
	 * Stays null until the first successful emission; until then getCastData falls back to empty
	 * strings and zeros.
	 */
	private var episode: TvShow.Episode? = null

	override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
		super.initViewModels(appViewModelFactory)

		val viewModelProvider = ViewModelProviders.of(this, appViewModelFactory)
		val tvShowDetailsViewModel = viewModelProvider.get(TvShowDetailsViewModel::class.java)

		// Only a SUCCESS resource with non-null data reaches onEpisode; loading and error states
		// are only logged.
		tvShowDetailsViewModel.episodeLiveData.observe(this, Observer { resourceEpisode ->
			if(resourceEpisode.status == Resource.Status.SUCCESS && resourceEpisode.data != null) {
				onEpisode(resourceEpisode.data!!)
			} else {
				Timber.d("episodeLiveData: $resourceEpisode")
			}
		})

		// If tvShow is null or the numbers match no episode, nothing is requested and nothing
		// plays.
		val episode = tvShow?.episodeAt(seasonNumber, episodeNumber)
		if(episode != null) {
			tvShowDetailsViewModel.updateEpisode(episode, true)
		} else {
			Timber.e("can't play [$seasonNumber, $episodeNumber] $tvShow ")
		}

		// The field is assigned only after the observer and the first request, so code earlier in
		// this method uses the local variable.
		this.tvShowDetailsViewModel = tvShowDetailsViewModel
	}

	override fun initViews() {
		super.initViews()

		requireView().findViewById<SideIconText>(R.id.episodes_icon_text).visibility = View.VISIBLE
		requireView().findViewById<SideIconText>(R.id.next_episode_icon_text).visibility = View.VISIBLE
	}

	private fun onEpisode(episode: TvShow.Episode) {
		// This is set before the cast branch because getCastData reads this field rather than the
		// parameter.
		this.episode = episode

		castPlayerManager.let { castPlayerManager ->
			if(castPlayerManager?.isCasting().isTrue()) {
				castPlayerManager?.prepare(getCastData(), if(episode.isFinished) 0 else episode.playbackTime)
			} else {
				playerViewModel.play(episode)
			}
		}

		requireView().findViewById<SideIconText>(R.id.subtitles_icon_text).visibility = View.INVISIBLE

		requireView().findViewById<TextView>(R.id.title_text).text = getString(R.string.player_tv_show_title,
			episode.tvShowName, episode.seasonNumber, episode.episodeNumber)
		requireView().findViewById<TextView>(R.id.subtitle_text).text = episode.name

		// It advances by the episode's season and episode indexes, not its numbers. It saves the
		// current episode's progress before requesting the next one, and does nothing when there
		// is no next episode, no show or no context.
		val onGoToNextEpisode = {
			tvShow?.let { tvShow ->
				val nextEpisode = tvShow.episodeNext(episode.seasonIndex, episode.episodeIndex)

				if(nextEpisode != null) {
					context?.let { context ->
						HistoryService.saveProgress(context, playerViewModel.saveProgress(episode))
						tvShowDetailsViewModel.updateEpisode(nextEpisode, true)
					}
				}
			}
		}

		seekDistance = TVSHOW_SEEK_DISTANCE
		// These handlers capture the episode given to this call, so each new episode replaces the
		// previous episode's handlers.
		onPause = { HistoryService.saveProgress(requireContext(), playerViewModel.saveProgress(episode)) }
		onEnded = { onGoToNextEpisode.invoke() }

		// The listeners are also reset on every emission so they refer to the current episode.
		with(requireView()) {
			findViewById<SideIconText>(R.id.next_episode_icon_text).setOnClickListener { onGoToNextEpisode.invoke() }
			findViewById<SideIconText>(R.id.episodes_icon_text).setOnClickListener {
				HistoryService.saveProgress(requireContext(), playerViewModel.saveProgress(episode))
				showEpisodesDialog(episode)
			}
			findViewById<SideIconText>(R.id.subtitles_icon_text).setOnClickListener {
				castPlayerManager.let { castPlayerManager ->
					val controller: IExoPlayerController =
						if(castPlayerManager?.isCasting().isTrue()) castPlayerManager ?: playerViewModel else playerViewModel
					showSubtitlesDialog(controller)
				}
			}
		}
	}

	override fun togglePlayerControl(shouldShow: Boolean) {
		// INVISIBLE hides the controls but keeps their layout space.
		val visibility = if(shouldShow) View.VISIBLE else View.INVISIBLE
		requireView().findViewById<ImageView>(R.id.play_img)?.visibility = visibility
		requireView().findViewById<TextView>(R.id.skip_back_text)?.visibility = visibility
		requireView().findViewById<TextView>(R.id.skip_next_text)?.visibility = visibility
		requireView().findViewById<ImageView>(R.id.rewind_image)?.visibility = visibility
		requireView().findViewById<ImageView>(R.id.forward_image)?.visibility = visibility
		requireView().findViewById<TextView>(R.id.exo_position)?.visibility = visibility
		requireView().findViewById<DefaultTimeBar>(R.id.exo_progress)?.visibility = visibility
		requireView().findViewById<TextView>(R.id.exo_duration)?.visibility = visibility
	}

	private fun showEpisodesDialog(currentEpisode: TvShow.Episode) {
		val episodes = tvShow?.allEpisodes()
		val episodesTitles = episodes?.map { it.title }?.toTypedArray()
		// indexOfFirst gives -1 when the current episode's id is not in the list.
		val currentEpisodeIndex = episodes?.indexOfFirst { it.id == currentEpisode.id }

		// The dialog shows only when the show is set, because both values are null otherwise.
		if(episodesTitles != null && currentEpisodeIndex != null) {
			DialogUtils.Alert(requireContext())
				.setTitle(getString(R.string.dialog_episodes))
				.setSingleChoiceItems(episodesTitles, currentEpisodeIndex) { dialog, index ->
					tvShow?.allEpisodes()?.getOrNull(index)?.let { tvShowDetailsViewModel.updateEpisode(it, true) }
					dialog.dismiss()
				}
				.create()
				.apply {
					enableTranslucency()
					show()
				}
		}
	}

	override fun getCastData(): MediaQueueItem {
		val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
		// The custom keys and the KEY_TITLE text are built from the same episode fields, with
		// empty or zero fallbacks when there is no episode.
		mediaMetadata.putString("TYPE", "TVSHOW")
		mediaMetadata.putString("SERIES_TITLE", episode?.tvShowName.orEmpty())
		mediaMetadata.putInt("SEASON_NUMBER", episode?.seasonNumber.orZero())
		mediaMetadata.putInt("EPISODE_NUMBER", episode?.episodeNumber.orZero())
		mediaMetadata.putString(MediaMetadata.KEY_TITLE, getString(R.string.player_tv_show_title, episode?.tvShowName, episode?.seasonNumber, episode?.episodeNumber))
		mediaMetadata.addImage(WebImage(Uri.parse(tvShow?.bannerUrl.orEmpty())))

		// Subtitle track ids start at 100
		val mediaTracks = episode?.subtitlesList?.mapIndexed { index, subtitles ->
			MediaTrack.Builder(index + CastPlayerManager.SUBTITLES_ID.toLong(), MediaTrack.TYPE_TEXT)
				.setName(subtitles.language)
				.setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
				.setContentId(subtitles.url)
				.setLanguage(subtitles.language)
				.build()
		}

		// The MP4 URL serves as the content id and is empty when no episode has arrived yet.
		val mediaInfo = MediaInfo.Builder(episode?.mp4Url.orEmpty())
			.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
			.setContentType("video/x-unknown")
			.setMetadata(mediaMetadata)
			.setMediaTracks(mediaTracks)
			.build()

		return MediaQueueItem.Builder(mediaInfo).build()
	}

	companion object {

		private const val TVSHOW_SEEK_DISTANCE = 15000L

		/**
		 * The values are assigned straight onto the new instance, before initViewModels reads
		 * them.
		 */
		fun create(tvShow: TvShow, seasonNumber: Int, episodeNumber: Int): TvShowVideoPlayerFragment {
			return TvShowVideoPlayerFragment().apply {
				this.tvShow = tvShow
				this.seasonNumber = seasonNumber
				this.episodeNumber = episodeNumber
			}
		}
	}
}
