package io.norvaza.startupshow.ui.fragment.home.grid

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders

import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.MovieDetailsViewModel
import io.norvaza.core.viewmodel.grid.GridMovieViewModel
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.category.Category
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.startupshow.utils.objects.NavigationUtils

class MovieGridFragment : AbsGridFragment<Movie>() {

    /**
     * Set only through create(), in the arguments, so a fragment the system re-creates keeps it; a
     * fragment built another way keeps null and loads nothing.
     */
    @Suppress("UNCHECKED_CAST")
    override val category: Category<Movie>?
        get() = arguments?.getSerializable(CATEGORY_ID) as? Category<Movie>

    override fun getViewModel(appViewModelFactory: AppViewModelFactory): GridMovieViewModel {
        val viewModelProvider = ViewModelProviders.of(this, appViewModelFactory)
        return viewModelProvider[GridMovieViewModel::class.java]
    }

    override fun getFavoriteViewModel(appViewModelFactory: AppViewModelFactory): MovieDetailsViewModel {
        return ViewModelProviders.of(this, appViewModelFactory)[MovieDetailsViewModel::class.java]
    }

    override val onItemClick: (CardViewable) -> Unit
        get() = { cardViewable -> NavigationUtils.gotoMovie(context!!, cardViewable as Movie) }

    companion object {
        private const val CATEGORY_ID = "CATEGORY_ID"

        /**
         * Puts the category in the arguments right after construction, before initViewModels
         * reads it.
         */
        fun create(category: Category<Movie>): MovieGridFragment {
            return MovieGridFragment().apply {
                arguments = Bundle().apply { putSerializable(CATEGORY_ID, category) }
            }
        }
    }
}
