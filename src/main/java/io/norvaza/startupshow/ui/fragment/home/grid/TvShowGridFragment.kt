package io.norvaza.startupshow.ui.fragment.home.grid

import android.os.Bundle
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
        private const val CATEGORY_ID = "CATEGORY_ID"

        /**
         * Create a new fragment for provided category.
         *
         * @return Newly created fragment instance.
         */
        fun create(category: Category<TvShow>) = TvShowGridFragment().apply {
            // The category lives in the arguments, so a fragment that the system re-creates through
            // the no-arg constructor keeps it.
            arguments = Bundle().apply { putSerializable(CATEGORY_ID, category) }
        }
    }

    /**
     * The getter builds a new lambda on every read. The cast throws if the clicked item is not a
     * TvShow, and context!! throws once the fragment is detached.
     */
    override val onItemClick: (CardViewable) -> Unit get() = {
        NavigationUtils.gotoTvShow(context!!, it as TvShow)
    }

    @Suppress("UNCHECKED_CAST")
    override val category: Category<TvShow>?
        get() = arguments?.getSerializable(CATEGORY_ID) as? Category<TvShow>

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
