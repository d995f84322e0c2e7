/*
 * Shows the user's favourite movies, TV shows and live TV channels as three sections on one
 * screen, and hides any section that has nothing to show. initViewModels gets three view models,
 * subscribes to their live data and starts the TV show load. Each observer callback refreshes its
 * adapter and then calls manageSectionVisibility, which marks that content type as loaded in a
 * shared CheckedList. When all three types have reported and every section is hidden, an
 * empty-favourites dialog appears. refresh clears the CheckedList and reloads each source, so that
 * decision waits for all three again.
 */
package io.norvaza.startupshow.ui.fragment.home.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.paging.datasource.TvShowPositionalDataSourceByIds
import io.norvaza.core.utils.CheckedList
import io.norvaza.core.viewmodel.favorite.FavoriteMovieViewModel
import io.norvaza.core.viewmodel.favorite.FavoriteTvShowViewModel
import io.norvaza.core.viewmodel.home.HomeLiveTvViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.ui.adapter.CardViewableGridAdapter
import io.norvaza.startupshow.ui.adapter.CardViewablePagingAdapter
import io.norvaza.startupshow.ui.adapter.LiveTvListAdapter
import io.norvaza.startupshow.ui.decorations.GridItemDecoration
import io.norvaza.startupshow.ui.decorations.HorizontalListItemDecoration
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils
import java.io.Serializable

class AllFavoriteFragment : AbsRefreshableFragment() {

    /*region View models*/
    private lateinit var favoriteMovieViewModel: FavoriteMovieViewModel
    private lateinit var favoriteTvShowViewModel: FavoriteTvShowViewModel
    private lateinit var homeLiveTvViewModel: HomeLiveTvViewModel
    /*endregion*/

    /*region Adapters*/
    private var tvShowItemAdapter: CardViewablePagingAdapter<TvShow>? = null

    /**
     * Lazy, so the adapter exists whenever manageSectionVisibility reads its data, even if a movie
     * callback comes before initViews.
     */
    private val movieItemAdapter: CardViewableGridAdapter<Movie> by lazy { CardViewableGridAdapter<Movie>(false) }
    private val liveTvItemAdapter: LiveTvListAdapter by lazy { LiveTvListAdapter() }
    /*endregion*/

    private val checkedList: CheckedList = CheckedList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_all_favorite, container, false)

    /**
     * The observers are bound to the fragment as lifecycle owner, so the callbacks below run only
     * while it is started and they use requireView().
     */
    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        ViewModelProviders.of(this, appViewModelFactory).apply {
            // Get the View models and observe their data
            favoriteMovieViewModel = get(FavoriteMovieViewModel::class.java).apply {
                // A null list still counts as a report from the movie section in onFavoriteMovies.
                liveData.observe(this@AllFavoriteFragment, Observer { onFavoriteMovies(it) })
            }

            favoriteTvShowViewModel = get(FavoriteTvShowViewModel::class.java).apply {
                dataSourceLiveData.observe(this@AllFavoriteFragment, Observer { onFavoriteTvShow(it) })
            }

            homeLiveTvViewModel = get(HomeLiveTvViewModel::class.java).apply {
                // For the live TV, we update the list each time the live TV data are fetched
                liveTvLiveData.observe(this@AllFavoriteFragment, Observer { onFavoriteLiveTv(it) })
            }

            // Finally, load the TV show data
            favoriteTvShowViewModel.updatePositionalData(true)
        }
    }

    override fun initViews() {
        val padding = resources.getDimension(R.dimen.padding_normal).toInt()

        // Movies
        requireView().findViewById<RecyclerView>(R.id.movies_recycler_view).apply {
            adapter = movieItemAdapter
            addItemDecoration(HorizontalListItemDecoration(padding))
        }

        // TV Show
        requireView().findViewById<RecyclerView>(R.id.tv_show_recycler_view).apply {
            // This may still be null here, because the TV show adapter is only built in
            // onFavoriteTvShow, which attaches it to this same view itself.
            adapter = tvShowItemAdapter
            addItemDecoration(HorizontalListItemDecoration(padding))
        }

        // LiveTV
        requireView().findViewById<RecyclerView>(R.id.live_tv_recycler_view).apply {
            adapter = liveTvItemAdapter
            // The live TV row is decorated as a grid of GRID_SIZE columns, unlike the two
            // horizontal rows above.
            addItemDecoration(GridItemDecoration(padding, GRID_SIZE))
        }

        // Setup the item adapter
        movieItemAdapter.setupItemAdapter()
        // The TV show adapter is left out here because it is rebuilt per data source and gets its
        // own click handlers in onFavoriteTvShow.
        liveTvItemAdapter.setupItemAdapter()
    }

    override fun refresh() {
        // Clearing the checks first stops the empty dialog from being judged on a mix of old and
        // new results before all three sources answer again.
        checkedList.reset()
        favoriteMovieViewModel.update(true)
        // invalidate is called only when a TV show adapter exists.
        tvShowItemAdapter?.invalidate()
        // The empty callback is passed because the new channels arrive through the liveTvLiveData
        // observer, not through this lambda.
        homeLiveTvViewModel.updateFavorite(true) {}
    }

    /*region Callbacks*/
    private fun <T, E> AbsSimpleAdapter<T, E>.setupItemAdapter()
            where T : IFavoritable, T : Identifiable, T : Serializable,
                  E : AbsSimpleAdapter.ViewHolder<T> {
        setOnLongClickListener {
            // context!! requires the fragment to be attached when the item is long-pressed.
            FavoriteService.toggleFavorite(context!!, it)
        }

        setOnClickListener {
            // Items that are not a Movie, TvShow or LiveTv match no branch, and a click on them
            // does nothing.
            when (it) {
                is Movie -> NavigationUtils.gotoMovie(context!!, it)
                is TvShow -> NavigationUtils.gotoTvShow(context!!, it)
                is LiveTv -> NavigationUtils.gotoLiveTvPlayer(context!!, it)
            }
        }
    }

    /**
     * A null list leaves the adapter's current movies in place, but the section is still marked as
     * loaded.
     */
    private fun onFavoriteMovies(movies: List<Movie>?) {
        movies?.let {
            movieItemAdapter.update(it)
        }

        manageSectionVisibility(ContentType.MOVIE)
    }

    private fun onFavoriteTvShow(dataSource: PositionalDataSource<TvShow>?) {
        // A null data source clears the TV shows: no row, and the section counts as loaded.
        if (null == dataSource) {
            tvShowItemAdapter = null
            manageSectionVisibility(ContentType.TVSHOW)
            return
        }
        // No favourite shows: no row, and the section counts as loaded.
        if ((dataSource as? TvShowPositionalDataSourceByIds)?.idList?.isEmpty() == true) {
            tvShowItemAdapter = null
            manageSectionVisibility(ContentType.TVSHOW)
            return
        }

        // A new adapter is built for each emitted data source, because the source is passed to the
        // constructor. It is then attached to the recycler view below.
        tvShowItemAdapter =
                CardViewablePagingAdapter<TvShow>(dataSource).apply {
                    onLongClick = {
                        FavoriteService.toggleFavorite(context!!, it)
                    }

                    onClick = {
                        NavigationUtils.gotoTvShow(context!!, it)
                    }
                }
        requireView().findViewById<RecyclerView>(R.id.tv_show_recycler_view).apply {
            adapter = tvShowItemAdapter
        }

        manageSectionVisibility(ContentType.TVSHOW)
    }

    private fun onFavoriteLiveTv(liveTvs: List<LiveTv>?) {
        liveTvs?.let {
            liveTvItemAdapter.update(it)
        }

        manageSectionVisibility(ContentType.LIVETV)
    }
    /*endregion*/

    private fun manageSectionVisibility(contentType: ContentType) {
        // Update that data have been loaded for the appropriate content type
        checkedList.setChecked(contentType.id, true)

        // Check if all data have been loaded
        val dataLoaded = ContentType.values().map { checkedList.isChecked(it.id) }.all { it }

        // Movies
        val movieVisibility = if (movieItemAdapter.data.isEmpty()) View.GONE else View.VISIBLE
        // All three sections are recomputed on every call, not just the type that reported, so the
        // layout always matches the current adapters.
        requireView().findViewById<TextView>(R.id.movies_title).visibility = movieVisibility
        requireView().findViewById<RecyclerView>(R.id.movies_recycler_view).visibility = movieVisibility

        // TV Shows
        val tvShowVisibility = if (null == tvShowItemAdapter) View.GONE else View.VISIBLE
        // TV shows are visible whenever an adapter exists, which is when there are favourite shows.
        requireView().findViewById<TextView>(R.id.tv_show_title).visibility = tvShowVisibility
        requireView().findViewById<RecyclerView>(R.id.tv_show_recycler_view).visibility = tvShowVisibility

        // LiveTV
        val liveTvVisibility = if (liveTvItemAdapter.data.isEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.live_tv_title).visibility = liveTvVisibility
        requireView().findViewById<RecyclerView>(R.id.live_tv_recycler_view).visibility = liveTvVisibility

        // Manage the display of the empty state
        if (dataLoaded.not()) return

        // For example, suppose movies arrive empty, the TV show source is null and the live TV
        // list is empty. The first two calls return at the dataLoaded check. The third call finds
        // all checked and all GONE, so the dialog is shown.
        if (movieVisibility == View.GONE &&
                tvShowVisibility == View.GONE &&
                    liveTvVisibility == View.GONE) {
            // Show the empty favorite dialog, as all the data have been
            // loaded and there is nothing to display
            DialogUtils.Favorite.showEmptyFavoriteDialog(context!!)
        }
    }

    companion object {
        /**
         * Factory that returns a new fragment with no arguments.
         */
        fun create() = AllFavoriteFragment()

        private const val GRID_SIZE = 3
    }

    /**
     * Enum of each content type that can be found in the favorites.
     */
    enum class ContentType(val id: Int) {
        /**
         * These ids are the CheckedList keys, so each type needs its own id. dataLoaded waits for
         * every value declared here.
         */
        MOVIE(0), TVSHOW(1), LIVETV(2)
    }
}
