package io.norvaza.startupshow.ui.fragment.home.section

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.base.IFavoriteViewModel
import io.norvaza.core.viewmodel.home.AbsHomeViewModel
import io.norvaza.data.entity.category.Category
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.ui.activity.base.AbsActivity
import io.norvaza.startupshow.ui.adapter.HomeSectionListAdapter
import io.norvaza.startupshow.ui.decorations.VerticalListItemDecoration
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment

/**
 * Single section of the home view.
 *
 * @constructor Creates the section fragment.
 */
abstract class AbsSectionFragment<T> : AbsRefreshableFragment()
        where T: Identifiable, T: CardViewable, T: IFavoritable {

    /**
     * Assigned at the end of initViewModels. Calling refresh before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var favoriteViewModel: IFavoriteViewModel<T>

    /**
     * Lazy, so one adapter is kept for the fragment's lifetime and reused if the view is
     * re-created.
     */
    protected val sectionListAdapter by lazy { HomeSectionListAdapter<T>() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_recycler_view, container, false)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        val viewModel = getViewModel(appViewModelFactory)

        viewModel.liveData.observe(this, Observer {
            // Categories are rebuilt from id and title, with position set to the list index. For
            // example, the third category gets position 2.
            categoriesCallback.invoke(it.mapIndexed { index, category ->
                Category(
                    intId = category.id,
                    name = category.title,
                    index = index
                )
            })
            // The callback receives the categories before the adapter shows the same list.
            sectionListAdapter.update(it)
        })

        viewModel.update(false)

        // Set last, so refresh only works once initViewModels has run.
        favoriteViewModel = getFavoriteViewModel(appViewModelFactory)
    }

    override fun initViews() {
        // view!! requires onCreateView to have already returned a view.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).run {
            (itemAnimator as? SimpleItemAnimator)?.apply {
                // With change animations off, rebinding items (for example after
                // invalidateChildren) redraws them in place instead of cross-fading.
                supportsChangeAnimations = false
            }

            layoutManager = LinearLayoutManager(context)
            adapter = sectionListAdapter

            addItemDecoration(VerticalListItemDecoration(
                resources.getDimension(R.dimen.padding_xlarge).toInt()
            ))
        }

        sectionListAdapter.apply {
            // This stores the lambda returned by the getter at this moment.
            onClick = onItemClick
            onLongClick = ::onItemLongClick
        }
    }

    /**
     * Callback called from list views when an item is long clicked.
     * Provides long click to favorite conversion.
     */
    private fun onItemLongClick(item: T) {
        // context!! throws if the long click arrives after the fragment is detached.
        FavoriteService.toggleFavorite(context!!, item)
    }

    override fun refresh() {
        (activity as? AbsActivity)?.isShowLoadingEnabled = false
        // Passes true to updateFavorite, then rebinds the visible rows so their favorite state is
        // redrawn.
        favoriteViewModel.updateFavorite(true) {
            sectionListAdapter.invalidateChildren()
        }
    }

    /**
     * Provides the view model to retrieve list data.
     *
     * @param appViewModelFactory The view model factory to use.
     * @return The used view model.
     */
    abstract fun getViewModel(appViewModelFactory: AppViewModelFactory): AbsHomeViewModel<T>

    /**
     * Provide the view model to observe favorite state.
     *
     * @param appViewModelFactory The view model factory to use.
     * @return The view model.
     */
    abstract fun getFavoriteViewModel(appViewModelFactory: AppViewModelFactory): IFavoriteViewModel<T>

    /**
     * Callback to be notified about available categories.
     */
    abstract val categoriesCallback: (List<Category<T>>) -> Unit

    /**
     * Callback called from list views when an item is clicked.
     */
    abstract val onItemClick: (T) -> Unit
}
