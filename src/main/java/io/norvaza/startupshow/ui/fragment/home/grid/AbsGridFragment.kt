/*
 * Base class for a paged, four-column grid of one category's items, where scrolling drives the
 * loading. initViewModels gets the subclass's grid view model, passes each emitted list into one
 * lazily built adapter, and requests the first page. initViews attaches that adapter and adds a
 * scroll listener that requests the next page at the end of the list. requestedAtCount links those
 * steps, so each item count triggers at most one scroll request. Subclasses supply the category,
 * the view models and the click action, and a null category turns off loading and refresh.
 */
package io.norvaza.startupshow.ui.fragment.home.grid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.base.IFavoriteViewModel
import io.norvaza.core.viewmodel.grid.AbsGridViewModel
import io.norvaza.data.entity.category.Category
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.ui.activity.base.AbsActivity
import io.norvaza.startupshow.ui.adapter.CardViewableGridAdapter
import io.norvaza.startupshow.ui.decorations.GridItemDecoration
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment

/**
 * T must be identifiable, shown as a card and favoritable, because the adapter and FavoriteService
 * both take it.
 */
abstract class AbsGridFragment<T> : AbsRefreshableFragment() where T : Identifiable, T : CardViewable, T : IFavoritable {

    private lateinit var viewModel: AbsGridViewModel<T>
    private lateinit var favoriteViewModel: IFavoriteViewModel<T>

    /**
     * This is read on the first load, on each scroll request and on refresh. When it is null, none
     * of these reach the view model.
     */
    protected abstract val category: Category<T>?
    protected abstract val onItemClick: (CardViewable) -> Unit

    /**
     * Lazy creation gives one shared instance: the observer in initViewModels updates it and
     * initViews attaches it.
     */
    protected val cardViewableAdapter by lazy { CardViewableGridAdapter<T>() }

    // The item count at which the last page was asked for; the first page is asked for at 0.
    private var requestedAtCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        val model = getViewModel(appViewModelFactory)
        // Each emitted list is handed to the adapter's update method.
        model.liveData.observe(this, Observer { cardViewableAdapter.update(it) })

        category?.let { model.loadNext(it, true) }

        viewModel = model
        favoriteViewModel = getFavoriteViewModel(appViewModelFactory)
    }

    override fun initViews() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)

        val gridLayoutManager = GridLayoutManager(recyclerView.context, GRID_SIZE)
        recyclerView.layoutManager = gridLayoutManager
        // The adapter is attached here, and the observer may already have filled it.
        recyclerView.adapter = cardViewableAdapter

        val spaceSize = recyclerView.resources.getDimensionPixelSize(R.dimen.padding_normal)
        recyclerView.addItemDecoration(GridItemDecoration(spaceSize, GRID_SIZE))

        // Loads the next page once the last item is fully visible
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This is -1 when no item is fully visible. For example, with 0 items, -1 >= -1
                // holds, but count equals requestedAtCount (0), so nothing is requested.
                val position = gridLayoutManager.findLastCompletelyVisibleItemPosition()

                // Example: with 40 items, this loads when position 39 is fully visible. A page is
                // asked for once per item count, so scroll callbacks that come before it arrives,
                // or after an empty last page, ask for nothing.
                val count = cardViewableAdapter.itemCount
                if (position >= count - 1 && count != requestedAtCount) {
                    requestedAtCount = count
                    category?.let { viewModel.loadNext(it, true) }
                }
            }
        })

        // onItemClick is a getter that the subclass overrides, and it is read again on every
        // click.
        cardViewableAdapter.setOnClickListener { onItemClick(it) }
        cardViewableAdapter.setOnLongClickListener(this::onItemLongClick)
    }

    private fun onItemLongClick(item: T) {
        // This needs the fragment to be attached, because context!! throws when it is not.
        FavoriteService.toggleFavorite(context!!, item)
    }

    override fun refresh() {
        (activity as? AbsActivity)?.isShowLoadingEnabled = false
        category?.let { viewModel.refresh(it, true) }
    }

    /**
     * The liveData of this view model feeds the adapter, and its loadNext and refresh calls serve
     * paging.
     */
    abstract fun getViewModel(appViewModelFactory: AppViewModelFactory): AbsGridViewModel<T>
    abstract fun getFavoriteViewModel(appViewModelFactory: AppViewModelFactory): IFavoriteViewModel<T>

    companion object {
        // Both the layout manager and the item decoration use this column count, so the gaps match
        // the columns.
        private const val GRID_SIZE = 4
    }
}
