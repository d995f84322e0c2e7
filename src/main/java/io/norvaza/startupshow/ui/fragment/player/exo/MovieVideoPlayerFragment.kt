/*
 * Plays one movie in the player screen, either on the local player or on a Cast session. `create`
 * stores a starting movie, and `initViewModels` asks `MovieDetailsViewModel` to refresh it. Each
 * successful result reaches `onMovie`, which picks Cast or local playback, fills the title views,
 * sets the seek step and installs a pause hook that saves progress. `getCastData` builds the Cast
 * item from the latest movie, subtitle tracks included, and `onMovie` uses it when casting.
 * `togglePlayerControl` shows or hides all transport controls together.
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
import io.norvaza.core.utils.isTrue
import io.norvaza.core.viewmodel.MovieDetailsViewModel
import io.norvaza.data.entity.Movie
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.HistoryService
import io.norvaza.startupshow.ui.widget.SideIconText
import io.norvaza.startupshow.utils.manager.CastPlayerManager

import timber.log.Timber

class MovieVideoPlayerFragment : AbsVideoPlayerFragment() {

    companion object {
        /**
         * 1000 × 60 = 60,000 ms, so each skip moves one minute once `onMovie` sets `seekDistance`.
         */
        private const val MOVIE_SEEK_DISTANCE = 1000L * 60

        fun create(movie: Movie): MovieVideoPlayerFragment {
            val fragment = MovieVideoPlayerFragment()
            // The movie is held in a plain field, and `initViewModels` reads it to start the
            // details request.
            fragment.movie = movie
            return fragment
        }
    }

    private var movie: Movie? = null
    private lateinit var movieDetailsViewModel: MovieDetailsViewModel

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        super.initViewModels(appViewModelFactory)

        val viewModel =
            ViewModelProviders.of(this, appViewModelFactory).get(MovieDetailsViewModel::class.java)

        // The fragment is the lifecycle owner here. Only a SUCCESS with non-null data reaches
        // `onMovie`; loading, error or empty results are only logged.
        viewModel.movieLiveData.observe(this, Observer { res: Resource<Movie> ->
            if (res.status == Resource.Status.SUCCESS && res.data != null) {
                onMovie(res.data!!)
            } else {
                Timber.d("movieLiveData: $res")
            }
        })

        // If `create` left `movie` null, no update is requested here.
        movie?.let {
            viewModel.update(it, true)
        }

        movieDetailsViewModel = viewModel
    }

    override fun initViews() {
        super.initViews()

        // A single movie has no episodes, so both episode controls are hidden for good.
        view!!.findViewById<SideIconText>(R.id.episodes_icon_text).visibility = View.GONE
        view!!.findViewById<SideIconText>(R.id.next_episode_icon_text).visibility = View.GONE
    }

    private fun onMovie(movie: Movie) {
        // The refreshed movie replaces the field, so a later `getCastData` call builds from
        // current data.
        this.movie = movie
        if (castPlayerManager?.isCasting().isTrue()) {
            // A finished movie restarts from 0. Otherwise Cast resumes at the saved
            // `playbackTime`, for example 754000 ms resumes at 12:34.
            castPlayerManager?.prepare(getCastData(), if (movie.isFinished) 0L else movie.playbackTime)
        } else {
            playerViewModel.play(movie)
        }

        view!!.findViewById<SideIconText>(R.id.subtitles_icon_text).visibility = View.INVISIBLE
        view!!.findViewById<TextView>(R.id.title_text).text = movie.title
        view!!.findViewById<TextView>(R.id.subtitle_text).text = movie.subtitle
        seekDistance = MOVIE_SEEK_DISTANCE
        // The lambda captures this `movie`, so the saved progress always refers to the movie last
        // delivered.
        onPause = {
            HistoryService.saveProgress(context!!, playerViewModel.saveProgress(movie))
        }

        // While casting, subtitles are chosen on the Cast manager. The elvis falls back to
        // `playerViewModel` if the manager reference is null.
        view!!.findViewById<SideIconText>(R.id.subtitles_icon_text).setOnClickListener {
            showSubtitlesDialog(
                if (castPlayerManager?.isCasting().isTrue())
                    castPlayerManager ?: playerViewModel
                else
                    playerViewModel
            )
        }
    }

    /**
     * A `?.` after `findViewById` skips any control the layout lacks, but `view!!` still throws if
     * the fragment has no view.
     */
    override fun togglePlayerControl(shouldShow: Boolean) {
        view!!.findViewById<ImageView>(R.id.play_img)?.visibility =
            if (shouldShow) View.VISIBLE else View.INVISIBLE
        view!!.findViewById<TextView>(R.id.skip_back_text)?.visibility =
            if (shouldShow) View.VISIBLE else View.INVISIBLE
        view!!.findViewById<TextView>(R.id.skip_next_text)?.visibility =
            if (shouldShow) View.VISIBLE else View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.rewind_image)?.visibility =
            if (shouldShow) View.VISIBLE else View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.forward_image)?.visibility =
            if (shouldShow) View.VISIBLE else View.INVISIBLE
        view!!.findViewById<TextView>(R.id.exo_position)?.visibility =
            if (shouldShow) View.VISIBLE else View.INVISIBLE
        view!!.findViewById<DefaultTimeBar>(R.id.exo_progress)?.visibility =
            if (shouldShow) View.VISIBLE else View.INVISIBLE
        view!!.findViewById<TextView>(R.id.exo_duration)?.visibility =
            if (shouldShow) View.VISIBLE else View.INVISIBLE
    }

    override fun getCastData(): MediaQueueItem {
        val movieMetaData = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
            .apply {
                // The custom "TYPE" key tags the item as a movie for whatever reads the Cast
                // metadata. A null movie yields an empty title and image URI.
                putString("TYPE", "MOVIE")
                putString(MediaMetadata.KEY_TITLE, movie?.name ?: "")
                addImage(WebImage(Uri.parse(movie?.bannerUrl ?: "")))
            }

        // Subtitle track ids start at 100
        val subtitles = movie?.subtitlesList?.mapIndexed { index, subtitles ->
            MediaTrack.Builder(index + CastPlayerManager.SUBTITLES_ID.toLong(), MediaTrack.TYPE_TEXT)
                .setName(subtitles.language)
                .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                .setContentId(subtitles.url)
                .setLanguage(subtitles.language)
                .build()
        }

        // A null movie or URL gives an empty content id. `subtitles` is null when the movie or its
        // list is null, and the builder then receives no tracks.
        val mediaInfo = MediaInfo.Builder(movie?.mp4Url ?: "")
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("video/x-unknown")
            .setMetadata(movieMetaData)
            .setMediaTracks(subtitles)
            .build()

        // The item is a queue of one with no extra queue settings.
        return MediaQueueItem.Builder(mediaInfo).build()
    }
}
