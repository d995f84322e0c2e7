/*
 * Supplies the movie form of the home view model. Categories come from the movie repository, and
 * each one is wrapped as a PagedCategory whose pages come from MoviePositionalDataSource. The
 * fetch and callDelay passed to update reach both the category request and every per-category data
 * source unchanged.
 */
package io.norvaza.core.viewmodel.home

import androidx.paging.PositionalDataSource
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.HistoryRepository
import io.norvaza.core.datasource.repository.MovieRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.paging.datasource.MoviePositionalDataSource
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.category.Category
import io.reactivex.Observable
import javax.inject.Inject

class HomeMovieViewModel @Inject constructor(
        userRepository: UserRepository,
        settingsRepository: SettingsRepository,
        private val movieRepository: MovieRepository,
        private val historyRepository: HistoryRepository,
        private val favoriteRepository: FavoriteRepository
) : AbsHomeViewModel<Movie>(userRepository, settingsRepository) {

    override fun loadCategories(token: String, fetch: Boolean, callDelay: Long): Observable<Resource<List<Category<Movie>>>> {
        return movieRepository.getMovieCategories(token, fetch, callDelay)
    }

    /**
     * Keeps the input order, which the base class has already sorted by index. The anonymous
     * object captures the category, so title and id read it on each access.
     */
    override fun getPagedCategories(categories: List<Category<Movie>>, fetch: Boolean, callDelay: Long): List<PagedCategory<Movie>> {
        return categories
                .map {
                    object : PagedCategory<Movie>() {
                        override val title: String get() = it.name
                        override val id: Int get() = it.intId
                        /**
                         * This is a getter, so every read builds a new data source from the
                         * category plus the history and favorite repositories. pagedList reads it
                         * once for each list it builds.
                         */
                        override val dataSource: PositionalDataSource<Movie>
                            get() = MoviePositionalDataSource(
                                    movieRepository, historyRepository, userRepository, favoriteRepository,
                                    it, fetch, callDelay
                            )
                    }
                }
    }
}
