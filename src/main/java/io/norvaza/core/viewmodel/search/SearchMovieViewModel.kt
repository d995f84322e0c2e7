/*
 * Searches movies, attaches viewing progress to the results, and flags favorites. Each of the
 * three steps is delegated to its own repository, and the base class chains them in order: search,
 * then progress, then favorites.
 */
package io.norvaza.core.viewmodel.search

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.HistoryRepository
import io.norvaza.core.datasource.repository.MovieRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.data.entity.Movie
import io.reactivex.Observable
import javax.inject.Inject

class SearchMovieViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val movieRepository: MovieRepository,
    private val historyRepository: HistoryRepository,
    private val favoriteRepository: FavoriteRepository
) : AbsSearchViewModel<Movie>(userRepository, settingsRepository) {

    override fun loadSearchResult(
        token: String,
        keyword: String,
        fetch: Boolean
    ): Observable<Resource<List<Movie>>> = movieRepository.search(token, keyword, fetch)

    /**
     * Runs once per non-loading search result, with that list and the five-minute delay from the
     * base class.
     */
    override fun loadHistory(
        token: String,
        items: List<Movie>,
        callDelay: Long
    ): Observable<Resource<List<Movie>>> = historyRepository.loadProgressForMovies(token, items, callDelay)

    /**
     * Favorite movie ids. These ids are compared to each movie's id to set isFavorite.
     */
    override fun loadFavorite(
        token: String,
        fetch: Boolean,
        callDelay: Long
    ): Observable<Resource<List<String>>> = favoriteRepository.getFavoriteMovies(token, fetch, callDelay)

}
