/*
 * Fills the movies section of the home view: the base class observes HomeMovieViewModel, passes
 * its categories with their list positions to categoriesCallback and gives them to the list
 * adapter, while MovieDetailsViewModel updates favorite state on refresh and a tapped movie goes
 * to NavigationUtils.gotoMovie.
 */
package io.norvaza.startupshow.ui.fragment.home.section

import androidx.lifecycle.ViewModelProviders
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.MovieDetailsViewModel
import io.norvaza.core.viewmodel.home.HomeMovieViewModel
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.category.Category
import io.norvaza.startupshow.utils.objects.NavigationUtils

/**
 * The movies section.
 *
 * @constructor Creates the fragment.
 */
class MoviesFragment : AbsSectionFragment<Movie>() {
    companion object {
        /**
         * Create a new fragment.
         *
         * @return Newly created fragment instance.
         */
        fun create(categoriesCallback: (List<Category<Movie>>) -> Unit): MoviesFragment {
            val fragment = MoviesFragment()

            // The callback is held only in this field, not in the arguments, so an instance built
            // through the no-arg constructor keeps the empty default.
            fragment.categoriesCallback = categoriesCallback

            return fragment
        }
    }

    override fun getViewModel(appViewModelFactory: AppViewModelFactory): HomeMovieViewModel {
        return ViewModelProviders.of(this, appViewModelFactory).get(HomeMovieViewModel::class.java)
    }

    override fun getFavoriteViewModel(appViewModelFactory: AppViewModelFactory): MovieDetailsViewModel {
        return ViewModelProviders.of(this, appViewModelFactory).get(MovieDetailsViewModel::class.java)
    }

    override var categoriesCallback: (List<Category<Movie>>) -> Unit = {}

    /**
     * The context is read when the tap happens, so the fragment must still be attached then.
     */
    override val onItemClick: (Movie) -> Unit
        get() = { NavigationUtils.gotoMovie(context!!, it) }

}
