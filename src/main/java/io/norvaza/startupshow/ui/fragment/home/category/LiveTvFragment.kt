/*
 * Shows live TV channels in a three-column grid, either all channels filtered by a category
 * spinner or only favorites. refresh asks the view model for categories or favorites. Category
 * results feed onCategories, which fills the spinner and requests the selected category's
 * channels. Channel results feed onLiveTvList, which updates the adapter.
 */
package io.norvaza.startupshow.ui.fragment.home.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.spinner.Spinner

import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.home.HomeLiveTvViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.category.Category
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.ui.adapter.LiveTvListAdapter
import io.norvaza.startupshow.ui.decorations.GridItemDecoration
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils


class LiveTvFragment : AbsRefreshableFragment() {

    /**
     * ALL shows the category spinner, and FAVORITE hides it and loads favorites instead.
     */
    enum class Type { ALL, FAVORITE }

    private lateinit var viewModel: HomeLiveTvViewModel

    private val liveTvListAdapter by lazy { LiveTvListAdapter() }

    // Kept in the arguments, so a fragment the system re-creates keeps its type.
    private val type get() = arguments?.getSerializable(TYPE_ID) as? Type ?: Type.ALL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_livetv, container, false)

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        viewModel = ViewModelProviders.of(this, appViewModelFactory)[HomeLiveTvViewModel::class.java].apply {
            categoriesLiveData.observe(this@LiveTvFragment, Observer { onCategories(it) })
            liveTvLiveData.observe(this@LiveTvFragment, Observer { onLiveTvList(it) })
        }
    }

    override fun initViews() {
        requireView().findViewById<Spinner>(R.id.spinner).visibility = when (type) {
            Type.ALL -> View.VISIBLE
            Type.FAVORITE -> View.GONE
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(context, GRID_SIZE)
            adapter = liveTvListAdapter

            val paddingSize = resources.getDimensionPixelSize(R.dimen.padding_large)
            addItemDecoration(GridItemDecoration(paddingSize, GRID_SIZE))
        }

        liveTvListAdapter.apply {
            // A tap opens the player for that channel, and a long press toggles its favorite
            // state.
            setOnClickListener { NavigationUtils.gotoLiveTvPlayer(context!!, it) }
            setOnLongClickListener { FavoriteService.toggleFavorite(context!!, it) }
        }
    }

    /**
     * Runs on each resume and each update broadcast. ALL reloads categories, whose result then
     * drives the channel request in onCategories, while FAVORITE loads favorites directly.
     */
    override fun refresh() {
        when (type) {
            Type.ALL -> viewModel.updateCategories(true)
            Type.FAVORITE -> viewModel.updateFavorite(true) {}
        }
    }

    private fun onCategories(data: List<Category<LiveTv>>) {
        requireView().findViewById<Spinner>(R.id.spinner).apply {
            this.data = data.map { it.name }

            // A negative selection, or an index past the new list, becomes 0 (first category).
            selectedItem = if (selectedItem > 0 && selectedItem < data.size) selectedItem else 0

            // The listener captures this data list, so a position indexes the categories shown
            // when it was set. The next onCategories call replaces the listener.
            setOnItemSelectedListener { _, position ->
                viewModel.updateLiveTv(data[position], true)
            }

            // Loads the current category right away, without waiting for a user selection. With an
            // empty list, getOrNull yields null and nothing is requested.
            data.getOrNull(selectedItem)?.also {
                viewModel.updateLiveTv(it, true)
            }
        }
    }

    private fun onLiveTvList(list: List<LiveTv>) {
        // Only the favorites view shows a dialog for an empty list. An empty ALL list goes to the
        // adapter without one.
        if (type == Type.FAVORITE && list.isEmpty()) {
            DialogUtils.Favorite.showEmptyFavoriteDialog(context!!)
        }

        liveTvListAdapter.update(list)
    }

    companion object {
        private const val GRID_SIZE = 3
        private const val TYPE_ID = "TYPE_ID"

        /**
         * Stores the type in the arguments. For example, create(Type.FAVORITE) makes the type
         * getter read FAVORITE, and with no arguments the getter falls back to ALL.
         */
        fun create(type: Type = Type.ALL) =
            LiveTvFragment().also { it.arguments = Bundle().apply { putSerializable(TYPE_ID, type) } }
    }
}
