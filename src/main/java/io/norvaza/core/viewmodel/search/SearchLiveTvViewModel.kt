/*
 * Searches live TV channels and marks the ones that are favorites. It has no history step, so
 * search results go straight to favorite matching. Search and favorite lookups go to their
 * repositories with the token and fetch flag.
 */
package io.norvaza.core.viewmodel.search

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.LiveTvRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.data.entity.LiveTv
import io.reactivex.Observable
import javax.inject.Inject

class SearchLiveTvViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val liveTvRepository: LiveTvRepository,
    private val favoriteRepository: FavoriteRepository
) : AbsSearchViewModel<LiveTv>(userRepository, settingsRepository) {

    override fun loadSearchResult(
        token: String,
        keyword: String,
        fetch: Boolean
    ): Observable<Resource<List<LiveTv>>> = liveTvRepository.search(token, keyword, fetch)

    /**
     * Skips history: the items are wrapped as an immediate success, and token and callDelay are
     * unused, so the zip waits only on favorites.
     */
    override fun loadHistory(
        token: String,
        items: List<LiveTv>,
        callDelay: Long
    ): Observable<Resource<List<LiveTv>>> = Observable.just(Resource.success(items))

    /**
     * Ids of favorite live TV entries, fetched with the delay chosen by the base class.
     */
    override fun loadFavorite(
        token: String,
        fetch: Boolean,
        callDelay: Long
    ): Observable<Resource<List<String>>> = favoriteRepository.getFavoriteLiveTvs(token, fetch, callDelay)

}
