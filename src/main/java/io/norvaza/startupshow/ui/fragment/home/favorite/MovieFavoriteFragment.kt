/*
 * Shows favorite movies as a grid of cards with GRID_SIZE columns, fed by FavoriteMovieViewModel.
 * initViewModels subscribes onFavoriteUpdated to the view model's LiveData. initViews wires the
 * RecyclerView and the card click handlers, and refresh asks the view model to update. initViews
 * dereferences view with !!, so it must run only after onCreateView has returned the inflated
 * layout.
 */
package io.norvaza.startupshow.ui.fragment.home.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.favorite.FavoriteMovieViewModel
import io.norvaza.data.entity.Movie
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.ui.adapter.CardViewableGridAdapter
import io.norvaza.startupshow.ui.decorations.GridItemDecoration
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils

class MovieFavoriteFragment : AbsRefreshableFragment() {

    private lateinit var viewModel: FavoriteMovieViewModel

    /**
     * Created lazily on first use, so the one adapter instance is both attached in initViews and
     * filled by onFavoriteUpdated.
     */
    private val cardViewableAdapter by lazy { CardViewableGridAdapter<Movie>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_recycler_view, container, false)

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        val provider = ViewModelProviders.of(this, appViewModelFactory)
        viewModel = provider.get(FavoriteMovieViewModel::class.java).apply {
            // The fragment is the lifecycle owner, so LiveData delivers lists to onFavoriteUpdated
            // only while the fragment is active.
            liveData.observe(this@MovieFavoriteFragment, Observer(::onFavoriteUpdated))
        }
    }

    override fun initViews() {
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            // GRID_SIZE goes to both the layout manager and the decoration so that the spacing
            // matches the column count.
            layoutManager = GridLayoutManager(context, GRID_SIZE)
            adapter = cardViewableAdapter

            addItemDecoration(
                GridItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.padding_normal),
                    GRID_SIZE
                )
            )
        }

        cardViewableAdapter.apply {
            setOnClickListener { movie -> NavigationUtils.gotoMovie(context!!, movie) }
            // A long press hands the movie to FavoriteService.toggleFavorite. This fragment
            // changes the grid contents only in onFavoriteUpdated, when the LiveData emits.
            setOnLongClickListener { movie -> FavoriteService.toggleFavorite(context!!, movie) }
        }
    }

    override fun refresh() = viewModel.update(true)

    private fun onFavoriteUpdated(data: List<Movie>) {
        // An empty list both opens the empty-favorites dialog and is still passed to the adapter.
        if (data.isEmpty()) DialogUtils.Favorite.showEmptyFavoriteDialog(context!!)
        cardViewableAdapter.update(data)
    }

    companion object {
        fun create() = MovieFavoriteFragment()

        private const val GRID_SIZE = 4
    }

}
