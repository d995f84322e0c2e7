/*
 * Plays one TV show episode in the VLC-based player and lets the user move through the show's
 * other episodes. The companion factory stores the show and the starting season and episode
 * numbers. initViewModels picks that episode and asks the details view model for it, and each
 * successful emission reaches onEpisode. onEpisode starts playback, sets the titles and wires the
 * pause, end, next and episode-list actions. tvShow must be set through create before
 * initViewModels runs, or no episode is requested.
 */
package io.norvaza.startupshow.ui.fragment.player.vlc

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.ui.DefaultTimeBar
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.utils.enableTranslucency
import io.norvaza.core.viewmodel.TvShowDetailsViewModel
import io.norvaza.data.entity.TvShow
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.HistoryService
import io.norvaza.startupshow.ui.widget.SideIconText
import io.norvaza.startupshow.utils.objects.DialogUtils
import timber.log.Timber

class TvShowVlcPlayerFragment : AbsVLCPlayerFragment() {

    /**
     * Starting position, default 1, overwritten by create and read only once, in initViewModels.
     */
    private var seasonNumber = 1
    private var episodeNumber = 1

    private var tvShow: TvShow? = null
    private lateinit var tvShowDetailsViewModel: TvShowDetailsViewModel
    private var episode: TvShow.Episode? = null

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        super.initViewModels(appViewModelFactory)

        tvShowDetailsViewModel = ViewModelProviders.of(this, appViewModelFactory)
            .get(TvShowDetailsViewModel::class.java).also { vm ->
            vm.episodeLiveData.observe(this, Observer {
                // Only a success carrying data starts playback; loading states, errors and empty
                // data are just logged.
                if (it.status == Resource.Status.SUCCESS && it.data != null) {
                    onEpisode(it.data!!)
                } else {
                    Timber.d("episodeLiveData: $it")
                }
            })

            // If tvShow was never set or episodeAt finds nothing for these numbers, an error is
            // logged and no playback ever starts.
            val episode = tvShow?.episodeAt(seasonNumber, episodeNumber)
            if (tvShow != null && episode != null) {
                vm.updateEpisode(episode, true)
            } else {
                Timber.e("can't play [$seasonNumber, $episodeNumber] $tvShow ")
            }
        }
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<SideIconText>(R.id.episodes_icon_text).visibility = View.VISIBLE
        requireView().findViewById<SideIconText>(R.id.next_episode_icon_text).visibility =
            View.VISIBLE
    }

    private fun onEpisode(episode: TvShow.Episode) {
        // Kept in a field, but the lambdas below capture the parameter, so each one refers to the
        // episode of the emission that created it.
        this.episode = episode

        // A new emission, such as after next or a dialog pick, lands here again, restarts playback
        // and rebinds every handler below to the new episode.
        playerViewModel.play(episode)

        requireView().findViewById<TextView>(R.id.title_text).text = getString(
            R.string.player_tv_show_title,
            episode.tvShowName,
            episode.seasonNumber,
            episode.episodeNumber
        )
        requireView().findViewById<TextView>(R.id.subtitle_text).text = episode.name

        // Saves the progress of the current episode and switches to the next one, if any
        val gotoNextEpisode: () -> Unit = {
            val nextEpisode = tvShow?.episodeNext(episode.seasonIndex, episode.episodeIndex)
            context?.let {
                // With no next episode, for example on the last one, neither progress is saved nor
                // anything switched, so onEnded does nothing at the end of the show.
                nextEpisode?.let {
                    val model = playerViewModel.saveProgress(episode)
                    HistoryService.saveProgress(context!!, model)
                    // Does not play directly; the resulting episodeLiveData emission calls
                    // onEpisode again.
                    tvShowDetailsViewModel.updateEpisode(nextEpisode, true)
                }
            }
        }

        // Seek step for the controller, set to TVSHOW_SEEK_DISTANCE (15000).
        vlcControllerViewHolder.seekDistance = TVSHOW_SEEK_DISTANCE
        onPause = {
            val model = playerViewModel.saveProgress(episode)
            HistoryService.saveProgress(context!!, model)
        }
        onEnded = gotoNextEpisode

        requireView().findViewById<SideIconText>(R.id.next_episode_icon_text).setOnClickListener {
            gotoNextEpisode()
        }

        // Progress is saved before the dialog opens, so it is kept whether or not the user then
        // picks another episode.
        requireView().findViewById<SideIconText>(R.id.episodes_icon_text).setOnClickListener {
            val model = playerViewModel.saveProgress(episode)
            HistoryService.saveProgress(context!!, model)
            showEpisodesDialog(episode)
        }
    }

    private fun showEpisodesDialog(currentEpisode: TvShow.Episode) {
        // allEpisodes is called three times; dialog positions map to episodes only while it
        // returns the same order each time. If the current id is not found, indexOfFirst gives -1,
        // which leaves no item preselected.
        val items = tvShow?.allEpisodes()?.map { it.title }?.toTypedArray()
        val currentEpisodeIndex = tvShow?.allEpisodes()?.indexOfFirst { it.id == currentEpisode.id }
        val onSelect = { dialog: DialogInterface, index: Int ->
            tvShow?.allEpisodes()?.getOrNull(index)?.let {
                tvShowDetailsViewModel.updateEpisode(it, true)
            }


            dialog.dismiss()
        }
        // No dialog is shown when tvShow is null.
        if (items != null && currentEpisodeIndex != null) {
            DialogUtils.Alert(context!!)
                .setTitle(getString(R.string.dialog_episodes))
                .setSingleChoiceItems(items, currentEpisodeIndex) { dialog, which ->
                    onSelect(dialog, which)
                }.create().apply { enableTranslucency() }.show()
        }
    }

    override fun setLoader(isLoading: Boolean) {
        super.setLoader(isLoading)

        // Each view is looked up with a safe call, so a layout lacking one is skipped; INVISIBLE
        // hides the controls during loading but keeps their space in the layout.
        requireView().findViewById<ImageView>(R.id.play_img)?.visibility =
            if (isLoading) View.INVISIBLE else View.VISIBLE

        requireView().findViewById<TextView>(R.id.skip_back_text)?.visibility =
            if (isLoading) View.INVISIBLE else View.VISIBLE

        requireView().findViewById<TextView>(R.id.skip_next_text)?.visibility =
            if (isLoading) View.INVISIBLE else View.VISIBLE

        requireView().findViewById<ImageView>(R.id.rewind_image)?.visibility =
            if (isLoading) View.INVISIBLE else View.VISIBLE

        requireView().findViewById<ImageView>(R.id.forward_image)?.visibility =
            if (isLoading) View.INVISIBLE else View.VISIBLE

        requireView().findViewById<TextView>(R.id.exo_position)?.visibility =
            if (isLoading) View.INVISIBLE else View.VISIBLE

        requireView().findViewById<DefaultTimeBar>(R.id.exo_progress)?.visibility =
            if (isLoading) View.INVISIBLE else View.VISIBLE

        requireView().findViewById<TextView>(R.id.exo_duration)?.visibility =
            if (isLoading) View.INVISIBLE else View.VISIBLE

    }

    companion object {
        /**
         * The only place tvShow and the starting numbers are set.
         */
        fun create(tvShow: TvShow, seasonNumber: Int, episodeNumber: Int): TvShowVlcPlayerFragment {
            return TvShowVlcPlayerFragment().apply {
                this.tvShow = tvShow
                this.seasonNumber = seasonNumber
                this.episodeNumber = episodeNumber
            }
        }

        private const val TVSHOW_SEEK_DISTANCE = 15000L
    }
}
