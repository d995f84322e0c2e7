/*
 * Loads and combines the details shown for one movie, and adds or removes it from favorites.
 * update builds five reactive sources: watch progress, mp4 link, subtitles, cached download state
 * and favorite flag. Each source comes with a merge lambda that copies only its own field into the
 * accumulated Movie. RxResourceSynchronizer combines them, and the combined Resource is posted
 * into movieLiveData. The favorite methods call the repository on the io scheduler and report
 * success on the main thread through a callback. Every subscription goes into the inherited
 * disposableContainer, and every method does nothing when no authorization token is present.
 */
package io.norvaza.core.viewmodel

import androidx.lifecycle.MediatorLiveData
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.HistoryRepository
import io.norvaza.core.datasource.repository.MovieRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.datasource.utils.RxResourceSynchronizer
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.core.viewmodel.base.IFavoriteViewModel
import io.norvaza.data.entity.Movie
import io.norvaza.data.interfaces.applyDownloadable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

/**
 * Only the history, favorite and movie repositories are kept as fields; the user and settings
 * repositories are passed straight to AbsViewModel.
 */
class MovieDetailsViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val historyRepository: HistoryRepository,
    private val favoriteRepository: FavoriteRepository,
    private val movieRepository: MovieRepository
) : AbsViewModel(userRepository, settingsRepository), IFavoriteViewModel<Movie> {

    companion object {
        /**
         * Passed as the delay argument of loadProgressForMovies in update.
         */
        private const val HISTORY_UPDATE_DELAY = 0L
    }

    /**
     * Created on first access. Each call to update adds another synchronizer's liveData as a
     * source, so sources from earlier calls stay attached alongside the new one.
     */
    val movieLiveData by lazy { MediatorLiveData<Resource<Movie>>() }

    /**
     * Returns without doing anything when authorizationToken is null. fetch reaches only the mp4,
     * subtitles and favorites loaders; the history and cache loaders do not take it.
     */
    fun update(movie: Movie, fetch: Boolean = true) {
        userRepository.authorizationToken?.let { token ->
            // Each source fills its own part of the movie; the lambda merges it into the previous value
            val resourceItems = listOf(
                RxResourceSynchronizer.Item<Movie>(
                    historyRepository.loadProgressForMovies(token, listOf(movie), HISTORY_UPDATE_DELAY)
                        .map { response -> response.mapData { it?.first() } }
                        .subscribeOn(Schedulers.io())
                ) { oldResponse: Movie, newResponse: Movie ->
                    oldResponse.apply { playbackTime = newResponse.playbackTime }
                },

                RxResourceSynchronizer.Item<Movie>(
                    movieRepository.getMovieMp4(token, movie, fetch).subscribeOn(Schedulers.io())
                ) { oldResponse: Movie, newResponse: Movie ->
                    oldResponse.apply { mp4Url = newResponse.mp4Url }
                },

                RxResourceSynchronizer.Item<Movie>(
                    movieRepository.getMovieSubtitles(token, movie, fetch).subscribeOn(Schedulers.io())
                ) { oldResponse: Movie, newResponse: Movie ->
                    oldResponse.apply { subtitlesList = newResponse.subtitlesList }
                },

                RxResourceSynchronizer.Item<Movie>(
                    movieRepository.getMovieFromCache(movie).map(Resource.Companion::success)
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                ) { oldResponse: Movie, newResponse: Movie ->
                    oldResponse.applyDownloadable(newResponse)
                },

                RxResourceSynchronizer.Item<Movie>(
                    favoriteRepository.getFavoriteMovies(token, fetch)
                        .map { responseList: Resource<List<String>> ->
                            responseList.mapData {
                                // The mapped value is the movie argument itself, changed in place.
                                // isFavorite is true only when the returned id list contains its
                                // id, and a null list gives false.
                                movie.apply { isFavorite = responseList.data?.contains(id) ?: false }
                            }
                        }
                        .subscribeOn(Schedulers.io())
                ) { oldResponse: Movie, newResponse: Movie ->
                    oldResponse.apply { isFavorite = newResponse.isFavorite }
                }
            )

            // A combined response with null data falls back to the movie passed in. movieLiveData
            // gets its source before init() is called.
            RxResourceSynchronizer(resourceItems).apply {
                movieLiveData.addSource(liveData) { response ->
                    movieLiveData.postValue(response.mapData { it ?: movie })
                }
                // The synchronizer's own subscriptions join the view model's container, so they
                // are disposed together with the view model's other subscriptions.
                this@MovieDetailsViewModel.disposableContainer.add(disposableContainer)
            }.init()
        }
    }

    /**
     * onSuccess runs on the main thread only when the single emits a non-null response; otherwise
     * the error is logged with Timber.
     */
    override fun addToFavorite(movie: Movie, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                favoriteRepository.addToFavorite(token, movie)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response, error ->
                        response?.let {
                            onSuccess()
                        } ?: error.apply(Timber::e)
                    })
            )
        }
    }

    /**
     * Works like addToFavorite but calls the removal endpoint; onSuccess is not called when the
     * call fails.
     */
    override fun removeFromFavorite(movie: Movie, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                favoriteRepository.removeFromFavorite(token, movie)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response, error ->
                        response?.let {
                            onSuccess()
                        } ?: error.apply(Timber::e)
                    })
            )
        }
    }

    /**
     * onSuccess runs on every emission of the favorites stream, and the emitted Resource itself is
     * ignored.
     */
    override fun updateFavorite(fetch: Boolean, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.let { token ->
            disposableContainer.add(
                favoriteRepository.getFavoriteMovies(token, fetch)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onSuccess() }
            )
        }
    }
}
