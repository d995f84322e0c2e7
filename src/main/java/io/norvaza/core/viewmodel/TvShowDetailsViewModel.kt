/*
 * Loads a TV show or one of its episodes and publishes them through MediatorLiveData, after
 * merging in secondary data from the history, favorite and cache repositories. update first
 * re-reads the show by id, then updateTvShowSecondary builds one RxResourceSynchronizer item per
 * data source, each with a merge lambda that copies fields from its second argument onto its first
 * and returns the first. updateEpisode does the same for a single episode. Every subscription goes
 * into disposableContainer, and each public method does nothing, with no error or log, while
 * userRepository.authorizationToken is null.
 */
package io.norvaza.core.viewmodel

import androidx.lifecycle.MediatorLiveData
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.HistoryRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.TvShowRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.datasource.utils.RxResourceSynchronizer
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.core.viewmodel.base.IFavoriteViewModel
import io.norvaza.data.entity.TvShow
import io.norvaza.data.interfaces.applyDownloadable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

/**
 * userRepository and settingsRepository are only handed to AbsViewModel; the userRepository and
 * disposableContainer used below are not declared in this class, so they come from that base.
 */
class TvShowDetailsViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val historyRepository: HistoryRepository,
    private val favoriteRepository: FavoriteRepository,
    private val tvShowRepository: TvShowRepository
) : AbsViewModel(userRepository, settingsRepository), IFavoriteViewModel<TvShow> {

    /**
     * Receives every value posted from the liveData of each synchronizer set up in
     * updateTvShowSecondary, so several update calls feed this one observable.
     */
    val tvShowLiveData: MediatorLiveData<Resource<TvShow>> by lazy {
        MediatorLiveData<Resource<TvShow>>()
    }
    val episodeLiveData: MediatorLiveData<Resource<TvShow.Episode>> by lazy {
        MediatorLiveData<Resource<TvShow.Episode>>()
    }


    // ----------------------------------------------------------------------------------------- //

    /**
     * Update tv show secondary data
     */

    fun update(tvShow: TvShow, fetch: Boolean = true) {
        // Without a token no request is made and observers of tvShowLiveData get nothing.
        userRepository.authorizationToken?.also { token ->
            disposableContainer.add(tvShowRepository
                .getTvShowsByIds(token, listOf(tvShow.id), fetch)
                .filter { it.status != Resource.Status.LOADING }
                .map {
                    // A returned list picks its first show; an empty list or null data (as after
                    // an error) falls back to the passed tvShow, so the secondary update still
                    // runs on the caller's object.
                    it.data?.also { tvShows ->
                        return@map tvShows.getOrNull(0) ?: tvShow
                    }
                    return@map tvShow
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateTvShowSecondary(it, token, fetch = fetch) }, { Timber.e(it) }))
        }
    }

    private fun updateTvShowSecondary(tvShow: TvShow, token: String, fetch: Boolean) {
        // fetch=true gives a minimum update delta of 0, and false gives 300000 ms, so cached
        // progress younger than five minutes may be reused.
        val historyMinUpdateDelta = if (fetch) HISTORY_UPDATE_NOW else HISTORY_UPDATE_DELAY

        // Keeps only the progress entry whose id matches the show; the merge copies playbackTime
        // per episode matched by id, and episodes missing from the new data keep their old time.
        val progressItem = RxResourceSynchronizer.Item(
            historyRepository.loadProgressForTvShows(token, listOf(tvShow), historyMinUpdateDelta)
                .map { resource ->
                    resource.mapData { data ->
                        data?.firstOrNull { item -> item.id == tvShow.id }
                    }
                }
                .subscribeOn(Schedulers.io())
        ) { old, new ->
            old.allEpisodes().forEach { episode ->
                new.allEpisodes().firstOrNull { item -> item.id == episode.id }?.also { match ->
                    episode.playbackTime = match.playbackTime
                }
            }
            old
        }

        // The cached copy of the show is always wrapped as a success; the merge applies its
        // download state to each episode with a matching id.
        val downloadableItem = RxResourceSynchronizer.Item(
            tvShowRepository.getTvShowFromCache(tvShow)
                .map { Resource.success(it) }
                .subscribeOn(Schedulers.io())
                .toObservable()
        ) { old, new ->
            old.allEpisodes().forEach { episode ->
                new.allEpisodes().firstOrNull { item -> item.id == episode.id }?.also { match ->
                    episode.applyDownloadable(match)
                }
            }
            old
        }

        // Sets isFavorite on the passed tvShow object itself: true only when the returned data
        // contains the show's id, and false when that data is null.
        val favoriteItem = RxResourceSynchronizer.Item(
            favoriteRepository.getFavoriteTvShows(token, fetch)
                .map { resource ->
                    resource.mapData {
                        tvShow.also {
                            it.isFavorite = resource.data?.contains(tvShow.id) ?: false
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
        ) { old, new ->
            old.also {
                it.isFavorite = new.isFavorite
            }
        }

        // The liveData source is attached before init() so values emitted once the streams start
        // reach tvShowLiveData; postValue allows posting from any thread.
        RxResourceSynchronizer(
            listOf(progressItem, downloadableItem, favoriteItem)
        ).apply {
            tvShowLiveData.addSource<Resource<TvShow>>(liveData) { tvShowLiveData.postValue(it) }
            // The synchronizer's own container is added to the view model's container so it is
            // held with the view model's other subscriptions.
            this@TvShowDetailsViewModel.disposableContainer.add(disposableContainer)
            init()
        }
    }


    // ----------------------------------------------------------------------------------------- //

    /**
     * Update tv show episode data
     */

    fun updateEpisode(episode: TvShow.Episode, fetch: Boolean = true) {
        // Four sources are merged onto the same episode: mp4 URL, subtitles, playback time and
        // download state, each copying only its own field.
        userRepository.authorizationToken?.also { token ->
            val mp4Item = RxResourceSynchronizer.Item(
                tvShowRepository.getTvShowEpisodeMp4(token, episode, fetch)
                    .subscribeOn(Schedulers.io())
            ) { old, new ->
                old.apply { mp4Url = new.mp4Url }
            }

            val subtitleItem = RxResourceSynchronizer.Item(
                tvShowRepository.getTvShowEpisodeSubtitles(token, episode, fetch)
                    .subscribeOn(Schedulers.io())
            ) { old, new ->
                old.apply { subtitlesList = new.subtitlesList }
            }

            val historyItem = RxResourceSynchronizer.Item(
                historyRepository.loadProgressForTvEpisode(token, episode, fetch)
                    .subscribeOn(Schedulers.io())
            ) { old, new ->
                old.apply { playbackTime = new.playbackTime }
            }

            // Searches every cached show for the first episode with this id; when none matches,
            // the item emits Resource.error("not found", null) instead of data.
            val downloadableItem = RxResourceSynchronizer.Item(
                tvShowRepository.getTvShowsFromCache()
                    .map { tvShows ->
                        tvShows
                            .firstNotNullOfOrNull { tvShow -> tvShow.allEpisodes().firstOrNull { it.id == episode.id } }
                            ?.let { resolvedEpisode -> Resource.success(resolvedEpisode) }
                            ?: Resource.error("not found", null)
                    }
                    .toObservable()
                    .subscribeOn(Schedulers.io())
            ) { old, new ->
                old.applyDownloadable(new)
            }

            RxResourceSynchronizer(
                listOf(mp4Item, subtitleItem, historyItem, downloadableItem)
            ).apply {
                // Same order as for the show: attach the source, hand over the disposables, then
                // init().
                episodeLiveData.addSource<Resource<TvShow.Episode>>(liveData) { episodeLiveData.postValue(it) }
                this@TvShowDetailsViewModel.disposableContainer.add(disposableContainer)
                init()
            }
        }
    }


    // ----------------------------------------------------------------------------------------- //

    /**
     * IFavoriteViewModel
     */

    override fun addToFavorite(tvShow: TvShow, onSuccess: () -> Unit) {
        // onSuccess runs only for a non-null response; a failure is just logged, and neither
        // tvShowLiveData nor isFavorite is changed here.
        userRepository.authorizationToken?.also { token ->
            disposableContainer.add(
                favoriteRepository.addToFavorite(token, tvShow)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response, error ->
                        when {
                            response != null -> onSuccess.invoke()
                            else -> Timber.e(error)
                        }
                    })
            )
        }
    }

    /**
     * Mirrors addToFavorite, with the same success and failure handling.
     */
    override fun removeFromFavorite(tvShow: TvShow, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.also { token ->
            disposableContainer.add(
                favoriteRepository.removeFromFavorite(token, tvShow)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response, error ->
                        when {
                            response != null -> onSuccess.invoke()
                            else -> Timber.e(error)
                        }
                    })
            )
        }
    }

    /**
     * onSuccess runs for every emitted item whatever its Resource status, since no status filter
     * is applied here.
     */
    override fun updateFavorite(fetch: Boolean, onSuccess: () -> Unit) {
        userRepository.authorizationToken?.also { token ->
            disposableContainer.add(
                favoriteRepository.getFavoriteTvShows(token, fetch)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onSuccess.invoke()
                    }, {
                        Timber.e(it)
                    })
            )
        }
    }


    // ----------------------------------------------------------------------------------------- //

    companion object {
        /**
         * 5 * 60 * 1000 = 300000 ms, used as the history minimum update delta when fetch is false.
         */
        private const val HISTORY_UPDATE_DELAY = 5 * 60 * 1000L
        private const val HISTORY_UPDATE_NOW = 0L
    }
}
