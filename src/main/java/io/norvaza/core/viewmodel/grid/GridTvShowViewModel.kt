package io.norvaza.core.viewmodel.grid

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.TvShowRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.data.entity.TvShow
import io.norvaza.data.entity.category.Category
import io.reactivex.Observable
import javax.inject.Inject

/**
 * TV show grid without a history source. getHistory ignores token and delay and emits the given
 * page once, already successful. It passes the base class LOADING filter at once, so only the
 * category page and favorites depend on repositories.
 */
class GridTvShowViewModel @Inject constructor(
        userRepository: UserRepository,
        settingsRepository: SettingsRepository,
        private val tvShowRepository: TvShowRepository,
        private val favoriteRepository: FavoriteRepository
) : AbsGridViewModel<TvShow>(userRepository, settingsRepository) {

    /**
     * Load tv shows items for the given token, category, limit and offset
     *
     * Return a Resource Observable with or without cache
     */
    override fun getCategoryRange(token: String, category: Category<TvShow>, limit: Int, offset: Int, fetch: Boolean) =
            tvShowRepository.getCategoryTvShowRange(token, category, limit, offset, fetch)

    /**
     * No history for tv shows: return the given items as a successful resource
     */
    override fun getHistory(token: String, items: List<TvShow>, delay: Long) =
        Observable.just(Resource.success(items))

    /**
     * Get the favorite tv shows ids for the given delay
     */
    override fun getFavorite(token: String, fetch: Boolean, delay: Long) =
            favoriteRepository.getFavoriteTvShows(token, fetch, delay)
}
