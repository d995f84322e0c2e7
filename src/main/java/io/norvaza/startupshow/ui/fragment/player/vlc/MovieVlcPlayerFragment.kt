/*
 * Plays a movie in the VLC player. The movie is first held only in a plain field set by create.
 * initViewModels asks MovieDetailsViewModel to load it, and the observer passes each successful
 * result to onMovie. onMovie starts playback, sets the titles and the seek step, and installs an
 * onPause hook that saves the movie's progress through HistoryService. setLoader hides the
 * transport and timeline controls while the player is loading.
 */
package io.norvaza.startupshow.ui.fragment.player.vlc

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.exoplayer2.ui.DefaultTimeBar

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.MovieDetailsViewModel
import io.norvaza.data.entity.Movie
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.HistoryService
import io.norvaza.startupshow.ui.widget.SideIconText

import timber.log.Timber

class MovieVlcPlayerFragment : AbsVLCPlayerFragment() {

    /**
     * Set only by create, not stored in the arguments, so a fragment built any other way holds
     * null and never requests a load.
     */
    private var movie: Movie? = null
    private lateinit var movieDetailsViewModel: MovieDetailsViewModel

    companion object {
        fun create(movie: Movie): MovieVlcPlayerFragment {
            val fragment = MovieVlcPlayerFragment()
            fragment.movie = movie
            return fragment
        }

        /**
         * Assigned to the controller's seekDistance in onMovie, replacing whatever step the base
         * class uses.
         */
        private const val MOVIE_SEEK_DISTANCE = 60000L
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        super.initViewModels(appViewModelFactory)
        movieDetailsViewModel =
            ViewModelProviders.of(this, appViewModelFactory).get(MovieDetailsViewModel::class.java).apply {
                movieLiveData.observe(this@MovieVlcPlayerFragment, Observer {
                    if (it.status == Resource.Status.SUCCESS && it.data != null) {
                        onMovie(it.data!!)
                    } else Timber.d("movieLiveData: $it")
                })
                // Playback starts only from the observer above, after this request returns a
                // successful result.
                if (movie != null) update(movie!!, true)
            }
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<SideIconText>(R.id.episodes_icon_text).visibility = View.GONE
        requireView().findViewById<SideIconText>(R.id.next_episode_icon_text).visibility = View.GONE
    }

    private fun onMovie(movie: Movie) {
        this.movie = movie
        playerViewModel.play(movie)
        requireView().findViewById<TextView>(R.id.title_text).text = movie.title
        requireView().findViewById<TextView>(R.id.subtitle_text).text = movie.subtitle
        vlcControllerViewHolder.seekDistance = MOVIE_SEEK_DISTANCE
        // Replaced on each onMovie call, so a pause saves progress for the movie passed to the
        // latest call.
        onPause = {
            HistoryService.saveProgress(context!!, playerViewModel.saveProgress(movie))
        }
    }

    override fun setLoader(isLoading: Boolean) {
        super.setLoader(isLoading)
        // INVISIBLE rather than GONE keeps each control's layout space, so the layout does not
        // shift when loading toggles.
        requireView().findViewById<ImageView>(R.id.play_img)?.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.skip_back_text)?.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.skip_next_text)?.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.rewind_image)?.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.forward_image)?.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.exo_position)?.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<DefaultTimeBar>(R.id.exo_progress)?.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.exo_duration)?.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
    }

}
