/*
 * Searches movies and shows them in a four-column grid with normal spacing, using the generic card
 * adapter. Results come from SearchMovieViewModel, and tapping a movie opens its screen.
 * MovieDetailsViewModel is returned as the favorite view model.
 */
package io.norvaza.startupshow.ui.fragment.search

import androidx.lifecycle.ViewModelProviders

import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.MovieDetailsViewModel
import io.norvaza.core.viewmodel.search.SearchMovieViewModel
import io.norvaza.data.entity.Movie
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.CardViewableGridAdapter
import io.norvaza.startupshow.ui.viewholder.CardViewableViewHolder
import io.norvaza.startupshow.utils.objects.NavigationUtils

class MovieSearchGridFragment : AbsSearchGridFragment<Movie, CardViewableViewHolder<Movie>>() {

    companion object {

        private const val GRID_SIZE = 4

        /**
         * Stores the keyword and callback on the new instance. The keyword is searched only once
         * performSearch or refresh runs.
         */
        fun create(keyword: String? = null, onSearchCallback: () -> Unit = {}): MovieSearchGridFragment {
            return MovieSearchGridFragment().apply {
                this.onSearchCallback = onSearchCallback
                this.keyword = keyword
            }
        }
    }

    override fun getViewModel(appViewModelFactory: AppViewModelFactory) =
        ViewModelProviders.of(this, appViewModelFactory)[SearchMovieViewModel::class.java]

    override fun getFavoriteViewModel(appViewModelFactory: AppViewModelFactory) =
        ViewModelProviders.of(this, appViewModelFactory)[MovieDetailsViewModel::class.java]

    override val gridSize: Int = GRID_SIZE

    override val gridSpaceDimenId: Int = R.dimen.padding_normal

    /**
     * Built lazily, once per fragment, so that the base class's long-click listener and the
     * RecyclerView both use this same adapter. The click handler needs an attached context when a
     * card is tapped.
     */
    override val itemGridAdapter: CardViewableGridAdapter<Movie> by lazy {
        CardViewableGridAdapter<Movie>().apply {
            setOnClickListener { NavigationUtils.gotoMovie(context!!, it) }
        }
    }
}
