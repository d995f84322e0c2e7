/*
 * Shows TV show search results in a four-column grid by giving AbsSearchGridFragment its grid
 * settings, card adapter and view models. A new instance gets its starting keyword and post-search
 * callback from create. Tapping a card opens that show through NavigationUtils.
 */
package io.norvaza.startupshow.ui.fragment.search

import androidx.lifecycle.ViewModelProviders
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.TvShowDetailsViewModel
import io.norvaza.core.viewmodel.search.SearchTvShowViewModel
import io.norvaza.data.entity.TvShow
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.CardViewableGridAdapter
import io.norvaza.startupshow.ui.viewholder.CardViewableViewHolder
import io.norvaza.startupshow.utils.objects.NavigationUtils

class TvShowsSearchGridFragment : AbsSearchGridFragment<TvShow, CardViewableViewHolder<TvShow>>() {

    companion object {
        private const val GRID_SIZE = 4

        /**
         * By default the keyword is null and the callback does nothing; both are set as properties
         * before the instance is returned.
         */
        fun create(keyword: String? = null, onSearchCallback: (() -> Unit) = fun() {}) = TvShowsSearchGridFragment().run {
            this.onSearchCallback = onSearchCallback
            this.keyword = keyword
            this
        }
    }

    // Attributes
    override val gridSize: Int = GRID_SIZE
    override val gridSpaceDimenId: Int = R.dimen.padding_normal
    /**
     * The adapter is built lazily on first access, and the click listener reads context only when
     * a card is tapped.
     */
    override val itemGridAdapter: CardViewableGridAdapter<TvShow> by lazy {
        CardViewableGridAdapter<TvShow>().apply {
            setOnClickListener { NavigationUtils.gotoTvShow(context!!, it) }
        }
    }

    // Init objects
    override fun getViewModel(appViewModelFactory: AppViewModelFactory): SearchTvShowViewModel {
        // The view model is scoped to this fragment, so each grid instance gets its own search
        // state from the shared factory.
        return ViewModelProviders.of(
                this,
                appViewModelFactory)
                .get(SearchTvShowViewModel::class.java)
    }

    /**
     * The favorites view model uses the same owner and factory as the search view model.
     */
    override fun getFavoriteViewModel(appViewModelFactory: AppViewModelFactory): TvShowDetailsViewModel {
        return ViewModelProviders.of(this, appViewModelFactory)
                .get(TvShowDetailsViewModel::class.java)
    }
}
