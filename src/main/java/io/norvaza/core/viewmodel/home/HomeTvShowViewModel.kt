/*
 * Supplies the TV show form of the home view model. It takes categories from the TV show
 * repository and wraps each one as a PagedCategory backed by TvShowPositionalDataSource. fetch and
 * callDelay from update reach the category request and each data source unchanged.
 */
package io.norvaza.core.viewmodel.home

import androidx.paging.PositionalDataSource
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.TvShowRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.paging.datasource.TvShowPositionalDataSource
import io.norvaza.data.entity.TvShow
import io.norvaza.data.entity.category.Category
import io.reactivex.Observable
import javax.inject.Inject

class HomeTvShowViewModel @Inject constructor(
        userRepository: UserRepository,
        settingsRepository: SettingsRepository,
        private val tvShowRepository: TvShowRepository,
        private val favoriteRepository: FavoriteRepository
) : AbsHomeViewModel<TvShow>(userRepository, settingsRepository) {

    override fun loadCategories(token: String, fetch: Boolean, callDelay: Long): Observable<Resource<List<Category<TvShow>>>> {
        return tvShowRepository.getTvShowCategories(token, fetch, callDelay)
    }

    override fun getPagedCategories(categories: List<Category<TvShow>>, fetch: Boolean, callDelay: Long): List<PagedCategory<TvShow>> {
        // Makes one PagedCategory per category, in the order the base class sorted them; title and
        // id read the captured category on each access.
        return categories.map {
            object : PagedCategory<TvShow>() {
                override val title: String get() = it.name
                override val id: Int get() = it.intId
                /**
                 * A new data source is built on each read. Unlike HomeMovieViewModel, no history
                 * repository is passed in.
                 */
                override val dataSource: PositionalDataSource<TvShow>
                    get() = TvShowPositionalDataSource(
                            tvShowRepository, userRepository, favoriteRepository,
                            it, fetch, callDelay
                    )
            }
        }
    }

}
