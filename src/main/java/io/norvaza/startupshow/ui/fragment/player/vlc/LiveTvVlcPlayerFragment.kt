/*
 * Plays a live TV channel in the VLC player. The channel comes from the arguments written by
 * create. When the update flag is false, initViewModels plays that channel at once. Otherwise it
 * asks LiveTvDetailsViewModel to fetch the channel again and plays it once the observer receives a
 * successful result. initViews strips out the episode, seeking and timeline controls that a live
 * stream does not use. onLiveTv then fills in the title, the subtitle and the favourite toggle for
 * the channel being played.
 */
package io.norvaza.startupshow.ui.fragment.player.vlc

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.exoplayer2.ui.DefaultTimeBar

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.LiveTvDetailsViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.widget.SideIconText

import timber.log.Timber

class LiveTvVlcPlayerFragment : AbsVLCPlayerFragment() {

    // Both come from the arguments, so a fragment the system re-creates keeps them; onLiveTv then
    // keeps the latest channel here.
    private var liveTv: LiveTv? = null
        get() = field ?: arguments?.getSerializable(LIVE_TV_ID) as? LiveTv
    /**
     * Defaults to true when there are no arguments or the key is missing, so a refresh is
     * requested unless create explicitly passed false.
     */
    private val update: Boolean get() = arguments?.getBoolean(UPDATE_ID, true) ?: true
    private lateinit var liveTvDetailsViewModel: LiveTvDetailsViewModel

    companion object {
        private const val LIVE_TV_ID = "LIVE_TV_ID"
        private const val UPDATE_ID = "UPDATE_ID"

        /**
         * Both values go into the arguments bundle rather than fields, so they are still available
         * after the fragment is re-created from saved state.
         */
        fun create(liveTv: LiveTv, update: Boolean): LiveTvVlcPlayerFragment {
            val fragment = LiveTvVlcPlayerFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(LIVE_TV_ID, liveTv)
                putBoolean(UPDATE_ID, update)
            }
            return fragment
        }
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        super.initViewModels(appViewModelFactory)
        // Without a refresh the given channel is played right away
        if (!update && liveTv != null) {
            onLiveTv(liveTv!!)
        }
        liveTvDetailsViewModel =
            ViewModelProviders.of(this, appViewModelFactory).get(LiveTvDetailsViewModel::class.java).apply {
                // Each successful emission with non-null data replays and relabels the player;
                // loading states, errors and empty data are only logged.
                liveTvLiveData.observe(this@LiveTvVlcPlayerFragment, Observer {
                    if (it.status == Resource.Status.SUCCESS && it.data != null) {
                        onLiveTv(it.data!!)
                    } else Timber.d("liveTvLiveData: $it")
                })
                // This path does not call onLiveTv directly, so the channel starts only after the
                // observer above sees the refreshed data.
                if (update && liveTv != null) update(liveTv!!, true)
            }
    }

    /**
     * Runs after the base class has built the controller views, because every lookup here goes
     * through requireView().
     */
    override fun initViews() {
        super.initViews()
        requireView().findViewById<SideIconText>(R.id.episodes_icon_text).visibility = View.GONE
        requireView().findViewById<SideIconText>(R.id.next_episode_icon_text).visibility = View.GONE
        requireView().findViewById<SideIconText>(R.id.subtitles_icon_text).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.skip_back_text).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.skip_next_text).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.forward_image).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.rewind_image).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.play_img).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.exo_duration).visibility = View.GONE
        requireView().findViewById<DefaultTimeBar>(R.id.exo_progress).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.exo_position).visibility = View.GONE
        requireView().findViewById<SideIconText>(R.id.my_list_icon_text).visibility = View.VISIBLE
    }

    /**
     * Can run more than once, once for each successful emission. Each run replaces the click
     * listener, so the favourite button always acts on the most recent channel object.
     */
    private fun onLiveTv(livetv: LiveTv) {
        liveTv = livetv
        playerViewModel.play(livetv)
        requireView().findViewById<TextView>(R.id.title_text).text = livetv.name
        requireView().findViewById<TextView>(R.id.subtitle_text).text = livetv.now?.title
        requireView().findViewById<SideIconText>(R.id.my_list_icon_text)
            .setIcon(if (livetv.isFavorite) R.drawable.ic_my_list else R.drawable.ic_add)
        requireView().findViewById<SideIconText>(R.id.my_list_icon_text).setOnClickListener {
            // The callbacks are empty. The local flag and the icon are flipped right after the
            // request is made, without waiting for its result.
            if (livetv.isFavorite) liveTvDetailsViewModel.removeFromFavorite(livetv) {}
            else liveTvDetailsViewModel.addToFavorite(livetv) {}
            livetv.isFavorite = !livetv.isFavorite
            requireView().findViewById<SideIconText>(R.id.my_list_icon_text)
                .setIcon(if (livetv.isFavorite) R.drawable.ic_my_list else R.drawable.ic_add)
        }
    }

}
