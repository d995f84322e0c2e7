/*
 * Shows search results for one item type in a grid, while each subclass supplies the adapter,
 * column count, spacing and view models. initViewModels has to run before performSearch, because
 * viewModel is lateinit and reading it earlier throws. Results from the view model's liveData go
 * to onSearchResult, which either fills the adapter or shows a dialog. The last keyword is kept so
 * that refresh can run the same search again.
 */
package io.norvaza.startupshow.ui.fragment.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.base.IFavoriteViewModel
import io.norvaza.core.viewmodel.search.AbsSearchViewModel
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.ui.decorations.GridItemDecoration
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment
import io.norvaza.startupshow.utils.objects.DialogUtils

abstract class AbsSearchGridFragment<T, E : AbsSimpleAdapter.ViewHolder<T>> :
    AbsRefreshableFragment(), ISearchGridFragment where
T : Identifiable,
T : CardViewable,
T : IFavoritable {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false)
    }

    protected abstract val itemGridAdapter: AbsSimpleAdapter<T, E>

    protected abstract val gridSize: Int

    protected abstract val gridSpaceDimenId: Int

    // Runs only after a non-empty result has been put in the adapter. It is not run for an empty
    // result.
    protected var onSearchCallback: () -> Unit = {}

    // Can be set before the fragment is attached, through the subclasses' create methods. It is
    // overwritten by each performSearch call.
    protected var keyword: String? = null

    private lateinit var viewModel: AbsSearchViewModel<T>

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        viewModel = getViewModel(appViewModelFactory).apply {
            // The fragment is used as the lifecycle owner, so results are delivered only while it
            // is started.
            liveData.observe(this@AbsSearchGridFragment, Observer {
                onSearchResult(it)
            })
        }

        getFavoriteViewModel(appViewModelFactory).also {
            // A long press toggles the pressed item's favorite state through FavoriteService. This
            // needs an attached context, because context!! throws when there is none.
            itemGridAdapter.setOnLongClickListener { item -> FavoriteService.toggleFavorite(context!!, item) }
        }
    }

    override fun initViews() {
        with(requireView().findViewById<RecyclerView>(R.id.recycler_view)) {
            layoutManager = GridLayoutManager(context!!, gridSize)
            adapter = itemGridAdapter

            // Removes any decorations already present, so that calling initViews again does not
            // add the grid spacing twice.
            while (itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(
                GridItemDecoration(
                    resources.getDimensionPixelSize(gridSpaceDimenId),
                    gridSize
                )
            )
        }
    }

    override fun performSearch(keyword: String) {
        this.keyword = keyword
        viewModel.search(keyword, true)
    }

    override fun clearData() {
        itemGridAdapter.update(listOf())
    }

    private fun onSearchResult(data: List<T>) {
        // An empty result leaves the adapter's earlier items in place and skips onSearchCallback.
        if (data.isEmpty()) {
            return DialogUtils.Search.showNothingFoundDialog(context!!)
        }
        itemGridAdapter.update(data)
        onSearchCallback()
    }

    override fun refresh() {
        // Does nothing when no keyword has been set yet. Otherwise it repeats the search, which
        // also stores the keyword again.
        keyword?.let { performSearch(it) }
    }

    protected abstract fun getViewModel(appViewModelFactory: AppViewModelFactory): AbsSearchViewModel<T>

    protected abstract fun getFavoriteViewModel(appViewModelFactory: AppViewModelFactory): IFavoriteViewModel<T>
}
