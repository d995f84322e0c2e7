/*
 * Searches TV shows, adds progress information to the found shows, and marks favorites. Each step
 * calls a separate repository, and the base class runs them in a fixed order: search, then
 * progress, then favorites.
 */
package io.norvaza.core.viewmodel.search

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.HistoryRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.TvShowRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.data.entity.TvShow
import io.reactivex.Observable
import javax.inject.Inject

class SearchTvShowViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val tvShowRepository: TvShowRepository,
    private val historyRepository: HistoryRepository,
    private val favoriteRepository: FavoriteRepository
) : AbsSearchViewModel<TvShow>(userRepository, settingsRepository) {

    override fun loadSearchResult(
        token: String,
        keyword: String,
        fetch: Boolean
    ): Observable<Resource<List<TvShow>>> = tvShowRepository.search(token, keyword, fetch)

    /**
     * Gets the search list after LOADING emissions are dropped, and forwards the base class delay
     * to the history repository.
     */
    override fun loadHistory(
        token: String,
        items: List<TvShow>,
        callDelay: Long
    ): Observable<Resource<List<TvShow>>> = historyRepository.loadProgressForTvShows(token, items, callDelay)

    /**
     * Favorite TV show ids. A show is flagged only if its id is among them.
     */
    override fun loadFavorite(
        token: String,
        fetch: Boolean,
        callDelay: Long
    ): Observable<Resource<List<String>>> = favoriteRepository.getFavoriteTvShows(token, fetch, callDelay)

}
