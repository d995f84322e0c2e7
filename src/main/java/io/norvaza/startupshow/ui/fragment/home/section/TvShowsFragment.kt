/*
 * Fills the TV shows section of the home view: the base class observes HomeTvShowViewModel, passes
 * its categories with their list positions to categoriesCallback and gives them to the list
 * adapter, while TvShowDetailsViewModel updates favorite state on refresh and a tapped show goes
 * to NavigationUtils.gotoTvShow.
 */
package io.norvaza.startupshow.ui.fragment.home.section

import androidx.lifecycle.ViewModelProviders
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.TvShowDetailsViewModel
import io.norvaza.core.viewmodel.home.HomeTvShowViewModel
import io.norvaza.data.entity.TvShow
import io.norvaza.data.entity.category.Category
import io.norvaza.startupshow.utils.objects.NavigationUtils

/**
 * TV shows section.
 *
 * @constructor Creates the fragment.
 */
class TvShowsFragment : AbsSectionFragment<TvShow>() {
    companion object {
        /**
         * Create a new fragment.
         *
         * @return Newly created fragment instance.
         */
        fun create(categoriesCallback: (List<Category<TvShow>>) -> Unit): TvShowsFragment {
            val fragment = TvShowsFragment()

            // The callback is held only in this field, not in the arguments, so an instance built
            // through the no-arg constructor keeps the empty default.
            fragment.categoriesCallback = categoriesCallback

            return fragment
        }
    }

    override fun getViewModel(appViewModelFactory: AppViewModelFactory): HomeTvShowViewModel {
        return ViewModelProviders.of(this, appViewModelFactory).get(HomeTvShowViewModel::class.java)
    }

    override fun getFavoriteViewModel(appViewModelFactory: AppViewModelFactory): TvShowDetailsViewModel {
        return ViewModelProviders.of(this, appViewModelFactory).get(TvShowDetailsViewModel::class.java)
    }

    override var categoriesCallback: (List<Category<TvShow>>) -> Unit = {}

    /**
     * The context is read when the tap happens, so the fragment must still be attached then.
     */
    override val onItemClick: (TvShow) -> Unit
        get() = { NavigationUtils.gotoTvShow(context!!, it) }

}
