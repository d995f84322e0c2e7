/*
 * Shows one movie's detail screen: a banner, text details, and buttons for trailer, playback,
 * download and favourites. The movie given to create is the key. refresh passes it to the view
 * model, whose movie LiveData feeds onMovie, which fills every view and sets which buttons are
 * visible. The movie survives recreation by being written to the saved-state bundle and read back
 * in onViewStateRestored. Because viewModel is lateinit, initViewModels must assign it before
 * refresh runs with a non-null movie.
 */
package io.norvaza.startupshow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.utils.TimeUtils
import io.norvaza.core.utils.toDecimalFormat
import io.norvaza.core.viewmodel.MovieDetailsViewModel
import io.norvaza.data.entity.Movie
import io.norvaza.data.interfaces.IDownloadable
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.background.StartupDownloadService
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment
import io.norvaza.startupshow.ui.widget.BottomBarItemView
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.ImageUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils
import io.norvaza.startupshow.utils.objects.YouTubeUtils

class MovieDetailsFragment : AbsRefreshableFragment() {

    companion object {
        private const val MOVIE_ID: String = "MOVIE_ID"

        /**
         * The movie is set directly on the new instance, not in fragment arguments, so after the
         * system recreates the fragment it comes back only through the saved state read in
         * onViewStateRestored.
         */
        fun create(movie: Movie): MovieDetailsFragment {
            val fragment = MovieDetailsFragment()
            fragment.movie = movie
            return fragment
        }
    }

    private lateinit var viewModel: MovieDetailsViewModel
    /**
     * Stays null until create or a state restore sets it; while it is null, refresh does nothing.
     */
    private var movie: Movie? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_movie_details, container, false)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        this.viewModel = ViewModelProviders.of(this, appViewModelFactory).get(MovieDetailsViewModel::class.java)

        // Emissions with a null value or null data are skipped, so the views keep whatever they
        // last showed.
        viewModel.movieLiveData.observe(this, Observer { it?.data?.let(this::onMovie) })
    }

    /**
     * Must only run while the fragment's view exists, because every lookup goes through
     * requireView. Each nullable field, such as year, duration, rating, cast, director or genres,
     * turns into null text, which clears that view instead of leaving stale text.
     */
    private fun onMovie(movie: Movie) {
        ImageUtils.load(requireContext(), movie.bannerUrl, requireView().findViewById(R.id.banner_image))

        requireView().findViewById<TextView>(R.id.title).text = movie.name
        requireView().findViewById<TextView>(R.id.year_text).text = movie.releaseYear?.toString()
        requireView().findViewById<TextView>(R.id.duration_text).text = movie.duration?.let { TimeUtils.getHourMin(it) }
        requireView().findViewById<TextView>(R.id.imdb_rating).text = movie.imdbRating?.toString()
        requireView().findViewById<TextView>(R.id.imdb_votes).text = movie.imdbVotes.toDecimalFormat()
        requireView().findViewById<TextView>(R.id.plot_text).text = movie.description
        requireView().findViewById<TextView>(R.id.cast_text).text = movie.cast?.let { getString(R.string.details_cast, it) }
        requireView().findViewById<TextView>(R.id.director_text).text =
                movie.director?.let { getString(R.string.details_director, it) }
        requireView().findViewById<TextView>(R.id.genre_text).text = movie.genres?.let { getString(R.string.details_genre, it) }

        requireView().findViewById<BottomBarItemView>(R.id.trailer_button)
                .also { it.visibility = if (YouTubeUtils.canShow(requireContext(), movie)) View.VISIBLE else View.GONE }
                .setOnClickListener { YouTubeUtils.tryShow(requireContext(), movie) }
        requireView().findViewById<FrameLayout>(R.id.banner_layout)
                .setOnClickListener { NavigationUtils.gotoMoviePlayer(requireContext(), movie) }
        requireView().findViewById<BottomBarItemView>(R.id.download_button)
                .setOnClickListener { StartupDownloadService.enqueue(requireContext(), movie) }

        // Both favourite buttons call the same toggle. The visibility checks below show exactly
        // one of them, chosen from the same isFavorite flag, so the visible button matches the
        // current state.
        requireView().findViewById<BottomBarItemView>(R.id.my_list_button)
                .setOnClickListener { FavoriteService.toggleFavorite(requireContext(), movie) }
        requireView().findViewById<BottomBarItemView>(R.id.remove_button)
                .setOnClickListener { FavoriteService.toggleFavorite(requireContext(), movie) }

        // Download is offered only when ableToDownload is true. The downloaded marker depends only
        // on status being SUCCESS.
        requireView().findViewById<BottomBarItemView>(R.id.download_button).visibility =
                if (movie.ableToDownload()) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.downloaded_image).visibility =
                if (movie.status == IDownloadable.Status.SUCCESS) View.VISIBLE else View.GONE
        requireView().findViewById<BottomBarItemView>(R.id.my_list_button).visibility =
                if (movie.isFavorite) View.GONE else View.VISIBLE
        requireView().findViewById<BottomBarItemView>(R.id.remove_button).visibility =
                if (movie.isFavorite) View.VISIBLE else View.GONE
    }

    override fun initViews() {
        requireView().findViewById<ImageView>(R.id.back_button)
                .setOnClickListener { activity?.onBackPressed() }

        // When getColor returns null, the downloaded icon keeps its tint from the layout.
        BrandingUtils.getColor()
                ?.let { requireView().findViewById<ImageView>(R.id.downloaded_image).setColorFilter(it) }
    }

    override fun refresh() {
        // Nothing is returned here. The reloaded movie arrives through the observer registered in
        // initViewModels, which then calls onMovie.
        movie?.let { viewModel.update(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The whole Movie object is stored, which requires Movie to be Serializable.
        outState.putSerializable(MOVIE_ID, movie)
        super.onSaveInstanceState(outState)
    }

    /**
     * A null bundle, a missing key or a non-Movie value leaves movie unchanged. On a first
     * creation, for example, the movie set by create is kept.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        (savedInstanceState?.getSerializable(MOVIE_ID) as? Movie)?.let { movie = it }
    }
}
