/*
 * A lifecycle-aware Android service that downloads, pauses, resumes and deletes offline copies of
 * movies and tv-show episodes, and refreshes their stored download state. Callers use the
 * companion helpers, which pack an ActionType plus an optional item and indices into an Intent.
 * onStartCommand unpacks these and routes to manageMovie, manageSeason or manageEpisode. Each path
 * fetches mp4 data, applies the action through StartupDownloadManager in manageAction, saves the
 * result to the repository cache, then broadcasts an update and calls stop. update() re-checks
 * every cached item and stops only after both tv shows and movies have finished.
 */
package io.norvaza.startupshow.background

import android.content.Context
import android.content.Intent

import androidx.lifecycle.Observer

import io.norvaza.core.background.AbsLifecycleService
import io.norvaza.core.background.UpdateBroadcastReceiver
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.MovieRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.TvShowRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.utils.CheckedList
import io.norvaza.core.utils.StartupNotificationManager
import io.norvaza.core.utils.smartStartService
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.interfaces.IDownloadable
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.data.interfaces.applyDownloadable
import io.norvaza.data.interfaces.playable.PlayableMp4
import io.norvaza.startupshow.di.injector.AppInjector
import io.norvaza.startupshow.utils.implementation.StartupFetchListener
import io.norvaza.startupshow.utils.manager.StartupDownloadManager
import io.norvaza.startupshow.utils.objects.StorageUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class StartupDownloadService : AbsLifecycleService() {
    companion object {
        /**
         * Intent extra keys, shared by the enqueue helpers that write them and onStartCommand that
         * reads them.
         */
        private const val DATA_EXTRA = "DATA_EXTRA"
        private const val EPISODE_INDEX_EXTRA = "EPISODE_INDEX_EXTRA"
        private const val SEASON_INDEX_EXTRA = "SEASON_INDEX_EXTRA"
        private const val ACTION_EXTRA = "ACTION_EXTRA"

        fun enqueue(context: Context, movie: Movie, actionType: ActionType = ActionType.DOWNLOAD) =
            context.smartStartService(Intent(context, StartupDownloadService::class.java).apply {
                putExtra(ACTION_EXTRA, actionType)
                putExtra(DATA_EXTRA, movie)
            })

        /**
         * A null episodeIndex is stored as a null extra, so getIntExtra reads back -1 and the
         * request is handled as a whole season.
         */
        fun enqueue(context: Context, tvShow: TvShow, seasonIndex: Int, episodeIndex: Int? = null, actionType: ActionType = ActionType.DOWNLOAD) =
            context.smartStartService(Intent(context, StartupDownloadService::class.java).apply {
                putExtra(ACTION_EXTRA, actionType)
                putExtra(DATA_EXTRA, tvShow)
                putExtra(SEASON_INDEX_EXTRA, seasonIndex)
                putExtra(EPISODE_INDEX_EXTRA, episodeIndex)
            })

        /**
         * Carries only the action, so onStartCommand skips item handling and just runs update().
         */
        fun update(context: Context) = context.smartStartService(Intent(context, StartupDownloadService::class.java).apply {
            putExtra(ACTION_EXTRA, ActionType.UPDATE)
        })

        /**
         * Maps an item's current status to the action a toggle should perform; for example
         * IN_PROGRESS and PENDING both become PAUSE, and FAILED becomes DOWNLOAD again as a retry.
         * The when covers every Status, so a new status requires a new branch here.
         */
        fun getToggledStatus(status: IDownloadable.Status): ActionType =
            when (status) {
                IDownloadable.Status.NOT_DOWNLOADED -> ActionType.DOWNLOAD
                IDownloadable.Status.IN_PROGRESS -> ActionType.PAUSE
                IDownloadable.Status.SUCCESS -> ActionType.DELETE
                IDownloadable.Status.PAUSED -> ActionType.RESUME
                IDownloadable.Status.FAILED -> ActionType.DOWNLOAD
                IDownloadable.Status.PENDING -> ActionType.PAUSE
            }
    }

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var startupDownloadManager: StartupDownloadManager

    @Inject
    lateinit var movieRepository: MovieRepository

    @Inject
    lateinit var tvShowRepository: TvShowRepository

    override val notificationType: StartupNotificationManager.StartupNotification =
        StartupNotificationManager.StartupNotification.DOWNLOAD

    /**
     * Re-evaluated on each read, so a settings change or a removed card takes effect on the next
     * download.
     */
    private val useSdCard: Boolean
        get() = StorageUtils.hasSdCard(this) && settingsRepository.useSdCard

    override fun inject() {
        AppInjector.appComponent.inject(this)
    }

    override fun onCreate() {
        super.onCreate()

        // The pair's second value is the fetch state; any finished or failed download triggers a
        // full status refresh.
        startupDownloadManager.downloadLiveData.observe(this, Observer { startupDownloadProgress ->
            if (startupDownloadProgress.second == StartupFetchListener.State.onCompleted || startupDownloadProgress.second == StartupFetchListener.State.onError)
                update()
        })

        // Once failed downloads are cleaned up, stored states are refreshed so none still point at
        // them.
        startupDownloadManager.cleanFailedDownloads { update() }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        start()

        val data = intent?.getSerializableExtra(DATA_EXTRA)
        // -1 marks a missing index; the routing below checks for values of 0 or more.
        val episodeIndex = intent?.getIntExtra(EPISODE_INDEX_EXTRA, -1) ?: -1
        val seasonIndex = intent?.getIntExtra(SEASON_INDEX_EXTRA, -1) ?: -1
        // The safe cast makes a missing or foreign action do nothing beyond the base class call.
        val actionType = intent?.getSerializableExtra(ACTION_EXTRA) as? ActionType

        if (actionType != null) {
            when (data) {
                is Movie -> manageMovie(data, actionType)
                is TvShow -> when {
                    // Both indices select one episode; only a season index selects the whole
                    // season; a TvShow with neither is ignored.
                    episodeIndex >= 0 && seasonIndex >= 0 -> manageEpisode(data, seasonIndex, episodeIndex, actionType)
                    seasonIndex >= 0 -> manageSeason(data, seasonIndex, actionType)
                }
            }

            // UPDATE with an item still goes through manage*, where manageAction leaves it
            // unchanged, and then also refreshes everything.
            when (actionType) {
                ActionType.UPDATE -> update()
                else -> {}
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Without an authorization token nothing is fetched. The mp4 resource only gates the save; the
     * saved object is the movie returned by manageAction.
     */
    private fun manageMovie(movie: Movie, actionType: ActionType) = userRepository.authorizationToken?.let { token ->
        movieRepository.getMovieMp4(token, movie, false)
            .subscribeOn(Schedulers.io())
            .subscribe { resource ->
                if (resource.status == Resource.Status.SUCCESS && resource.data != null)
                    movieRepository.saveMovieToCache(manageAction(movie, actionType))
                        .subscribeOn(Schedulers.io())
                        .subscribe {
                            UpdateBroadcastReceiver.sendBroadcast(applicationContext)
                            stop()
                        }
            }
    }

    /**
     * Each episode of the season goes through manageEpisode with its own episodeIndex, so each one
     * does its own fetch, cache save, broadcast and stop.
     */
    private fun manageSeason(tvShow: TvShow, seasonIndex: Int, actionType: ActionType) =
        Observable
            .fromIterable(tvShow.seasons[seasonIndex].episodes)
            .subscribeOn(Schedulers.io())
            // Episodes are handled one by one, a second apart
            .concatMap { Observable.just(it).delay(1L, TimeUnit.SECONDS) }
            .subscribe { episode ->
                Timber.d("enqueue $episode")

                manageEpisode(tvShow, seasonIndex, episode.episodeIndex, actionType)
            }

    /**
     * Returns null without work when the indices match no episode or no token exists.
     */
    private fun manageEpisode(tvShow: TvShow, seasonIndex: Int, episodeIndex: Int, actionType: ActionType) =
        tvShow.episodeAt(seasonIndex, episodeIndex)?.let { episode ->
            userRepository.authorizationToken?.let { token ->
                tvShowRepository.getTvShowFromCache(tvShow)
                    .subscribeOn(Schedulers.io())
                    .subscribe { cachedTvShow, _ ->
                        tvShowRepository.getTvShowEpisodeMp4(token, episode, false)
                            .subscribeOn(Schedulers.io())
                            .subscribe { resource ->
                                if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                                    // Uses the fetched episode, which carries the mp4 data the
                                    // download needs, rather than the one taken from tvShow.
                                    val managedEpisode = manageAction(resource.data!!, actionType)
                                    // The cached show is preferred so that states stored earlier
                                    // for other episodes are kept; the passed-in show is the
                                    // fallback when nothing is cached.
                                    val show = cachedTvShow ?: tvShow

                                    // Copy the new download state onto the matching episode of the show
                                    show.allEpisodes()
                                        .firstOrNull { it.id == managedEpisode.id }
                                        ?.applyDownloadable(managedEpisode)

                                    // The whole show is saved, because episodes are stored inside
                                    // it.
                                    tvShowRepository.saveTvShowToCache(show)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe {
                                            UpdateBroadcastReceiver.sendBroadcast(applicationContext)
                                            stop()
                                        }
                                }
                            }
                    }
            }
        }

    /**
     * Works as a tree of CheckedLists: each episode marks its show, each saved show marks the
     * tv-show slot, each saved movie marks the movie slot, and both slots complete readyCounter.
     */
    private fun update() = run {
        // Fires once both tv shows (index 0) and movies (index 1) are refreshed
        val readyCounter = CheckedList(2) {
            UpdateBroadcastReceiver.sendBroadcast(applicationContext)
            stop()
        }

        tvShowRepository.getTvShowsFromCache()
            .subscribeOn(Schedulers.io())
            .subscribe { tvShows, _ ->
                val tvShowsChecker = CheckedList(tvShows.size) {
                    readyCounter.setChecked(0, true)
                }

                tvShows.forEachIndexed { tvShowIndex, tvShow ->
                    val episodesChecker = CheckedList(tvShow.allEpisodes().size) {
                        tvShowRepository.saveTvShowToCache(tvShow).subscribeOn(Schedulers.io()).subscribe {
                            tvShowsChecker.setChecked(tvShowIndex, true)
                        }
                    }

                    // Episodes are invalidated in place; only the show save at the end writes them
                    // out.
                    tvShow.allEpisodes().forEachIndexed { episodeIndex, episode ->
                        startupDownloadManager.invalidateStatus(episode) {
                            episodesChecker.setChecked(episodeIndex, true)
                        }
                    }
                }
            }

        movieRepository.getMoviesFromCache()
            .subscribeOn(Schedulers.io())
            .subscribe { movies, _ ->
                val moviesChecker = CheckedList(movies.size) {
                    readyCounter.setChecked(1, true)
                }

                // Unlike episodes, each movie is saved on its own, using the invalidated object
                // passed to the callback.
                movies.forEachIndexed { movieIndex, movie ->
                    startupDownloadManager.invalidateStatus(movie) { invalidatedMovie ->
                        movieRepository.saveMovieToCache(invalidatedMovie).subscribeOn(Schedulers.io()).subscribe {
                            moviesChecker.setChecked(movieIndex, true)
                        }
                    }
                }
            }
    }

    /**
     * Requires an item that is downloadable, playable as mp4 and identifiable. Returns the item
     * with its new download state for the caller to save; UPDATE returns it untouched.
     */
    private fun <T> manageAction(downloadable: T, actionType: ActionType) where T : IDownloadable, T : PlayableMp4, T : Identifiable = when (actionType) {
        ActionType.DOWNLOAD -> startupDownloadManager.download(applicationContext, downloadable, useSdCard)
        ActionType.DELETE -> startupDownloadManager.delete(downloadable)
        ActionType.RESUME -> startupDownloadManager.resume(downloadable)
        ActionType.PAUSE -> startupDownloadManager.pause(downloadable)
        ActionType.UPDATE -> downloadable
    }

    /**
     * Serializable so it can travel as an Intent extra and be read back with getSerializableExtra.
     */
    enum class ActionType : Serializable {
        DOWNLOAD,
        UPDATE,
        DELETE,
        PAUSE,
        RESUME
    }
}
