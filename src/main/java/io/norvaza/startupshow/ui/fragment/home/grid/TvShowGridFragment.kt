package io.norvaza.startupshow.ui.fragment.home.grid

import androidx.lifecycle.ViewModelProviders
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.TvShowDetailsViewModel
import io.norvaza.core.viewmodel.grid.GridTvShowViewModel
import io.norvaza.data.entity.TvShow
import io.norvaza.data.entity.category.Category
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.startupshow.utils.objects.NavigationUtils

/**
 * TV shows grid for a single category.
 *
 * @constructor Creates the fragment.
 */
class TvShowGridFragment : AbsGridFragment<TvShow>() {
    companion object {
        /**
         * Create a new fragment for provided category.
         *
         * @return Newly created fragment instance.
         */
        fun create(category: Category<TvShow>) = TvShowGridFragment().apply {
            // The category lives only in this field. A fragment that the system re-creates through
            // the no-arg constructor starts with a null category.
            this.category = category
        }
    }

    /**
     * The getter builds a new lambda on every read. The cast throws if the clicked item is not a
     * TvShow, and context!! throws once the fragment is detached.
     */
    override val onItemClick: (CardViewable) -> Unit get() = {
        NavigationUtils.gotoTvShow(context!!, it as TvShow)
    }

    override var category: Category<TvShow>? = null

    override fun getViewModel(appViewModelFactory: AppViewModelFactory): GridTvShowViewModel {
        // Scoped to this fragment, so the same instance survives configuration changes and is not
        // shared with other grid fragments.
        return ViewModelProviders.of(this, appViewModelFactory).get(GridTvShowViewModel::class.java)
    }

    override fun getFavoriteViewModel(appViewModelFactory: AppViewModelFactory): TvShowDetailsViewModel {
        // Also fragment-scoped, so favorite state is separate for each grid fragment.
        return ViewModelProviders.of(this, appViewModelFactory).get(TvShowDetailsViewModel::class.java)
    }


}
