/*
 * Plays one live TV channel in the shared video player, either locally or on a cast device, and
 * shows its title, current programme and a my-list toggle. create stores the channel and an update
 * flag in the arguments. initViewModels then plays that channel at once, or asks
 * LiveTvDetailsViewModel to update it and plays whatever its LiveData delivers on success. Each
 * delivery goes through onLiveTv, which stores the channel so getCastData builds the cast item
 * from the latest one.
 */
package io.norvaza.startupshow.ui.fragment.player.exo

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.common.images.WebImage
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.utils.isTrue
import io.norvaza.core.viewmodel.LiveTvDetailsViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.widget.SideIconText
import timber.log.Timber

class LiveTvVideoPlayerFragment : AbsVideoPlayerFragment() {

    // Both come from the arguments, so a fragment the system re-creates keeps them; onLiveTv then
    // keeps the latest channel here.
    private var liveTv: LiveTv? = null
        get() = field ?: arguments?.getSerializable(LIVE_TV_ID) as? LiveTv
    /**
     * Defaults to true when there are no arguments or the key is absent.
     */
    private val update get() = arguments?.getBoolean(UPDATE_ID, true) ?: true
    private lateinit var liveTvDetailsViewModel: LiveTvDetailsViewModel

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        super.initViewModels(appViewModelFactory)
        // Without an update the given channel is played right away
        if (!update) {
            // Uses the channel from the arguments through the getter, because onLiveTv has not
            // stored one yet.
            liveTv?.apply {
                onLiveTv(this)
            }
        }
        val liveTvViewModel = ViewModelProviders.of(this, appViewModelFactory)[LiveTvDetailsViewModel::class.java].apply {
            liveTvLiveData.observe(this@LiveTvVideoPlayerFragment, object : Observer<Resource<LiveTv>> {
                override fun onChanged(it: Resource<LiveTv>?) {
                    // Any other status, or a success without data, is only logged, so the current
                    // channel keeps playing.
                    if (it?.status == Resource.Status.SUCCESS && it.data != null) {
                        onLiveTv(it.data!!)
                    } else {
                        Timber.d("liveTvLiveData: $it")
                    }
                }
            })
        }
        // With update set, playback waits for the observer above rather than starting from the
        // possibly stale argument copy.
        if (update) {
            liveTv?.apply {
                liveTvViewModel.update(this, true)
            }
        }
        // Assigned after onLiveTv may already have run; that is fine because only the my-list
        // click listener reads it, and clicks come later.
        liveTvDetailsViewModel = liveTvViewModel
    }

    override fun initViews() {
        super.initViews()

        // Episode, skip, play and timeline controls are hidden for every channel, while the
        // my-list control is forced visible.
        requireView().findViewById<SideIconText>(R.id.episodes_icon_text).visibility = View.GONE
        requireView().findViewById<SideIconText>(R.id.next_episode_icon_text).visibility = View.GONE
        requireView().findViewById<SideIconText>(R.id.subtitles_icon_text).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.skip_back_text).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.skip_next_text).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.play_img).visibility = View.GONE

        requireView().findViewById<DefaultTimeBar>(R.id.exo_progress).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.exo_position).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.exo_duration).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.forward_image).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.rewind_image).visibility = View.GONE

        requireView().findViewById<SideIconText>(R.id.my_list_icon_text).visibility = View.VISIBLE
    }

    private fun onLiveTv(liveTv: LiveTv) {
        this.liveTv = liveTv
        // When casting, the cast session is prepared at position 0 with the item from getCastData,
        // which reads the channel just stored above.
        if (castPlayerManager?.isCasting().isTrue()) {
            castPlayerManager?.prepare(getCastData(), 0L)
        } else {
            playerViewModel.play(liveTv)
        }

        requireView().findViewById<TextView>(R.id.title_text).text = liveTv.name
        requireView().findViewById<TextView>(R.id.subtitle_text).text = liveTv.now?.title

        // The icon mirrors isFavorite: ic_my_list when already favourite, ic_add otherwise.
        requireView().findViewById<SideIconText>(R.id.my_list_icon_text).setIcon(if (liveTv.isFavorite) R.drawable.ic_my_list else R.drawable.ic_add)
        requireView().findViewById<SideIconText>(R.id.my_list_icon_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener captures this call's channel, so a click after a later onLiveTv
                // still acts on the channel it was set for until the listener is replaced.
                if (liveTv.isFavorite) {
                    liveTvDetailsViewModel.removeFromFavorite(liveTv) {}
                } else {
                    liveTvDetailsViewModel.addToFavorite(liveTv) {}
                }
                // Flipped here, not in the empty callbacks, so the icon changes at once without
                // waiting for the view model.
                liveTv.isFavorite = !liveTv.isFavorite
                requireView().findViewById<SideIconText>(R.id.my_list_icon_text).setIcon(if (liveTv.isFavorite) R.drawable.ic_my_list else R.drawable.ic_add)
            }
        })
    }

    /**
     * Builds a live-stream item from the stored channel; with no channel the title, image and
     * stream URL fall back to empty strings.
     */
    override fun getCastData(): MediaQueueItem {
        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        mediaMetadata.putString("TYPE", "LIVETV")
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, liveTv?.name ?: "")
        mediaMetadata.addImage(WebImage(Uri.parse(liveTv?.imageUrl ?: "")))

        val mediaInfo = MediaInfo.Builder(liveTv?.streamUrl ?: "")
            .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
            .setContentType("video/x-unknown")
            .setMetadata(mediaMetadata)
            .build()

        return MediaQueueItem.Builder(mediaInfo).build()
    }

    /**
     * Left empty, so requests to show or hide controls change nothing on this screen.
     */
    override fun togglePlayerControl(shouldShow: Boolean) {
    }

    companion object {
        private const val LIVE_TV_ID = "LIVE_TV_ID"
        private const val UPDATE_ID = "UPDATE_ID"

        /**
         * A new instance built this way keeps the channel and flag across re-creation, since both
         * are saved in the arguments bundle.
         */
        fun create(liveTv: LiveTv, update: Boolean): LiveTvVideoPlayerFragment {
            val liveTvVideoPlayerFragment = LiveTvVideoPlayerFragment()
            liveTvVideoPlayerFragment.arguments = Bundle().apply {
                putSerializable(LIVE_TV_ID, liveTv)
                putBoolean(UPDATE_ID, update)
            }
            return liveTvVideoPlayerFragment
        }
    }
}
