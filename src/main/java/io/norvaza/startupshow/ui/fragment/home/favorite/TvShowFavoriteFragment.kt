/*
 * Shows the favorite TV shows in a four-column grid and rebuilds the list each time the view model
 * publishes a new data source. initViewModels observes dataSourceLiveData and then asks for the
 * first load. Each source either clears the grid and shows the empty-favorites dialog, or gets a
 * fresh paging adapter. refresh only invalidates the adapter already attached. A click opens the
 * show, and a long-click toggles its favorite state through FavoriteService.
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
import io.norvaza.core.paging.datasource.TvShowPositionalDataSourceByIds
import io.norvaza.core.utils.isTrue
import io.norvaza.core.viewmodel.favorite.FavoriteTvShowViewModel
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.ui.adapter.CardViewablePagingAdapter
import io.norvaza.startupshow.ui.decorations.GridItemDecoration
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils

class TvShowFavoriteFragment : AbsRefreshableFragment() {

    private lateinit var viewModel: FavoriteTvShowViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {

        val viewModelProvider = ViewModelProviders.of(this, appViewModelFactory)

        val model = viewModelProvider[FavoriteTvShowViewModel::class.java]
        // The fragment itself is the lifecycle owner here. The callback uses requireView(), so any
        // value delivered must arrive while the view exists.
        model.dataSourceLiveData.observe(this, Observer<TvShowPositionalDataSourceByIds> { this.onFavoriteUpdated(it) })

        viewModel = model
        viewModel.updatePositionalData(true)
    }

    override fun initViews() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // GRID_SIZE is used for both the layout manager and the item decoration, so the spacing
        // lines up with the column count.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, GRID_SIZE)

        val spaceSize = recyclerView.resources.getDimensionPixelSize(R.dimen.padding_normal)
        recyclerView.addItemDecoration(GridItemDecoration(spaceSize, GRID_SIZE))
    }

    /**
     * If no adapter is attached, because favorites are empty or nothing has loaded yet, the safe
     * cast gives null and refresh does nothing.
     */
    override fun refresh() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        (recyclerView.adapter as? CardViewablePagingAdapter<*>)?.invalidate()
    }

    private fun onFavoriteUpdated(dataSource: TvShowPositionalDataSourceByIds?) {
        // A null source and an empty id list are handled the same way, as having no favorites.
        if (dataSource == null || dataSource.idList.isEmpty().isTrue()) {
            DialogUtils.Favorite.showEmptyFavoriteDialog(context!!)

            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
            // Clearing the adapter removes the cards of the previous list once the last favorite
            // is gone.
            recyclerView.adapter = null

        } else {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)

            // A new adapter is built for every source rather than reusing the old one, so it never
            // mixes cards from an older id list.
            val cardViewableAdapter = CardViewablePagingAdapter(dataSource, true, 40, 20).apply {
                onClick = { tvShow -> NavigationUtils.gotoTvShow(context!!, tvShow) }
                // The toggle does not change the grid directly. The grid is rebuilt only when
                // dataSourceLiveData emits again.
                onLongClick = { tvShow -> FavoriteService.toggleFavorite(context!!, tvShow) }
            }

            cardViewableAdapter.invalidate()
            recyclerView.adapter = cardViewableAdapter
        }
    }

    companion object {
        /**
         * This is the shared column count for the layout manager and the GridItemDecoration.
         */
        private const val GRID_SIZE = 4

        fun create(): TvShowFavoriteFragment {
            return TvShowFavoriteFragment()
        }
    }
}
