/*
 * Supplies favorite movies and lets callers add, remove or refresh them. loadItems chains three
 * repositories: the favorite data goes to getMoviesByIds to obtain movies, and their progress is
 * then attached through the history repository. Each step waits past loading states before going
 * on. The add, remove and refresh calls each need a stored authorization token, run on an IO
 * thread and report back on the main thread. Without a token they do nothing.
 */
package io.norvaza.core.viewmodel.favorite

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.HistoryRepository
import io.norvaza.core.datasource.repository.MovieRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.viewmodel.base.IFavoriteViewModel
import io.norvaza.data.entity.Movie
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class FavoriteMovieViewModel @Inject constructor(
        userRepository: UserRepository,
        settingsRepository: SettingsRepository,
        private val favoriteRepository: FavoriteRepository,
        private val movieRepository: MovieRepository,
        private val historyRepository: HistoryRepository
) : AbsFavoriteViewModel<Movie>(userRepository, settingsRepository), IFavoriteViewModel<Movie> {

    override fun loadItems(token: String, fetch: Boolean): Observable<Resource<List<Movie>>> {
        return favoriteRepository.getFavoriteMovies(token, fetch)
                .filter { it.status != Resource.Status.LOADING }
                .map { it.data }
                .doOnNext {
                    // An empty or missing favorite list aborts the chain here. In update this
                    // error becomes an empty posted list, and no further repository calls are
                    // made.
                    if (it.isNullOrEmpty()) throw Exception("empty favorite")
                }
                .flatMap {
                    // fetch is forwarded so the movie lookup follows the same fetch choice as the
                    // favorite lookup.
                    movieRepository.getMoviesByIds(token, it, fetch)
                }
                .filter { it.status != Resource.Status.LOADING }
                .map { it.data }
                .flatMap { historyRepository.loadProgressForMovies(token, it, HISTORY_UPDATE_DELAY) }
    }

    override fun addToFavorite(movie: Movie, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.also { token ->
            disposableContainer.add(
                    favoriteRepository.addToFavorite(token, movie)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response, error ->
                                when {
                                    // The callback gets either a response or an error. Only a
                                    // non-null response runs onSuccess, and failures are only
                                    // logged.
                                    response != null -> onSuccess.invoke()
                                    else -> Timber.e(error)
                                }
                            })
            )
        }
    }

    override fun removeFromFavorite(movie: Movie, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.also { token ->
            disposableContainer.add(
                    favoriteRepository.removeFromFavorite(token, movie)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response, error ->
                                when {
                                    // Same outcome handling as adding: onSuccess runs only on a
                                    // non-null response.
                                    response != null -> onSuccess.invoke()
                                    else -> Timber.e(error)
                                }
                            })
            )
        }
    }

    override fun updateFavorite(fetch: Boolean, onSuccess: () -> Unit) {
        // Unlike loadItems, no loading filter is applied here, so onSuccess runs for every emitted
        // Resource, possibly more than once per call. Nothing is posted to liveData.
        userRepository.authorizationToken?.also { token ->
            disposableContainer.add(
                    favoriteRepository.getFavoriteMovies(token, fetch)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { onSuccess.invoke() }
            )
        }
    }

    companion object {
        /**
         * 5 * 60 * 1000 = 300,000, which is five minutes if read as milliseconds. It is passed to
         * the history progress lookup.
         */
        private const val HISTORY_UPDATE_DELAY = 5 * 60 * 1000L
    }

}
