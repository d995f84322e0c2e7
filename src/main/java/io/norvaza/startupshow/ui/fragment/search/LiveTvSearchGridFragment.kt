/*
 * Searches live TV channels and shows them in a three-column grid with large spacing. Results come
 * from SearchLiveTvViewModel, and tapping a channel opens its player. LiveTvDetailsViewModel is
 * returned as the favorite view model.
 */
package io.norvaza.startupshow.ui.fragment.search

import androidx.lifecycle.ViewModelProviders

import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.LiveTvDetailsViewModel
import io.norvaza.core.viewmodel.search.SearchLiveTvViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.LiveTvListAdapter
import io.norvaza.startupshow.ui.viewholder.LiveTvItemViewHolder
import io.norvaza.startupshow.utils.objects.NavigationUtils

class LiveTvSearchGridFragment : AbsSearchGridFragment<LiveTv, LiveTvItemViewHolder>() {

    companion object {

        private const val GRID_SIZE = 3

        /**
         * Stores the keyword and callback on the new instance. A search runs only later, when
         * performSearch or refresh is called.
         */
        fun create(keyword: String? = null, onSearchCallback: () -> Unit = {}): LiveTvSearchGridFragment {
            return LiveTvSearchGridFragment().apply {
                this.onSearchCallback = onSearchCallback
                this.keyword = keyword
            }
        }
    }

    override fun getViewModel(appViewModelFactory: AppViewModelFactory) =
        ViewModelProviders.of(this, appViewModelFactory)[SearchLiveTvViewModel::class.java]

    override fun getFavoriteViewModel(appViewModelFactory: AppViewModelFactory) =
        ViewModelProviders.of(this, appViewModelFactory)[LiveTvDetailsViewModel::class.java]

    override val gridSize: Int = GRID_SIZE

    override val gridSpaceDimenId: Int = R.dimen.padding_large

    /**
     * Lazy, so one adapter exists per fragment instance and is shared between initViewModels and
     * initViews. The click handler reads context when the click happens, and it throws if the
     * fragment is detached by then.
     */
    override val itemGridAdapter: LiveTvListAdapter by lazy {
        LiveTvListAdapter().apply {
            setOnClickListener { NavigationUtils.gotoLiveTvPlayer(context!!, it) }
        }
    }
}
