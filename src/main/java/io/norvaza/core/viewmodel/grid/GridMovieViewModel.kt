package io.norvaza.core.viewmodel.grid

import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.HistoryRepository
import io.norvaza.core.datasource.repository.MovieRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.category.Category
import javax.inject.Inject

/**
 * Movie grid. Items, playback progress and favorite ids come from the movie, history and favorite
 * repositories. The history source gets the current page and the five-minute delay from the base
 * class; fetch goes only to the category and favorite loads.
 */
class GridMovieViewModel @Inject constructor(
        userRepository: UserRepository,
        settingsRepository: SettingsRepository,
        private val movieRepository: MovieRepository,
        private val historyRepository: HistoryRepository,
        private val favoriteRepository: FavoriteRepository
) : AbsGridViewModel<Movie>(userRepository, settingsRepository) {

    /**
     * Load movies items for the given token, category, limit and offset
     *
     * Return a Resource Observable with or without cache
     */
    override fun getCategoryRange(token: String, category: Category<Movie>, limit: Int, offset: Int, fetch: Boolean) =
            movieRepository.getCategoryMovieRange(token, category, limit, offset, fetch)

    /**
     * Get the history from movies items progress for the given delay (no fetch)
     */
    override fun getHistory(token: String, items: List<Movie>, delay: Long) =
            historyRepository.loadProgressForMovies(token, items, delay)

    /**
     * Get the favorite movies ids for the given delay
     */
    override fun getFavorite(token: String, fetch: Boolean, delay: Long) =
            favoriteRepository.getFavoriteMovies(token, fetch, delay)
}
