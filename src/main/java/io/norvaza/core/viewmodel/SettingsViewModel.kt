/*
 * Exposes the settings screen's stored preferences and its account actions to the UI. Most
 * properties read and write straight through to the settings repository, so every get reflects
 * current storage. Live TV categories and the user are loaded through Rx chains that skip loading
 * states, run on the IO scheduler and post results into LiveData the UI observes. Both loaders
 * need an authorization token and do nothing without one. saveCategories stores the selection that
 * loadCategories later merges onto fetched categories.
 */
package io.norvaza.core.viewmodel

import androidx.lifecycle.MediatorLiveData
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.LinkRepository
import io.norvaza.core.datasource.repository.LiveTvRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.User
import io.norvaza.data.entity.category.Category
import io.norvaza.data.enumes.AspectRatioType
import io.norvaza.data.enumes.PlayerType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

class SettingsViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val linkRepository: LinkRepository,
    private val liveTvRepository: LiveTvRepository
) : AbsViewModel(userRepository, settingsRepository) {

    /**
     * Created lazily on first access and filled only by updateUser, so it stays empty until that
     * runs with a token present.
     */
    val userLiveData by lazy { MediatorLiveData<User>() }
    /**
     * Kept private and handed out through getLiveTvCategoryLiveData. Only loadCategories writes to
     * it.
     */
    private val liveTvCategoryLiveData = MediatorLiveData<List<Category<LiveTv>>>()

    var timeZone
        get() = settingsRepository.timeZone
        set(value) {
            settingsRepository.timeZone = value
        }

    var saveLogin
        get() = settingsRepository.saveLogin
        set(value) {
            settingsRepository.saveLogin = value
        }

    var useSdCard
        get() = settingsRepository.useSdCard
        set(value) { settingsRepository.useSdCard = value }

    var subtitlesLanguage: String?
        get() = settingsRepository.subtitlesLanguage
        set(value) {
            settingsRepository.subtitlesLanguage = value
        }

    var subtitlesFontSize
        get() = settingsRepository.subtitlesFontSize
        set(value) {
            settingsRepository.subtitlesFontSize = value
        }

    var subtitlesPosition
        get() = settingsRepository.subtitlesPosition
        set(value) {
            settingsRepository.subtitlesPosition = value
        }

    var subtitlesBgOpacity
        get() = settingsRepository.subtitlesBgOpacity
        set(value) {
            settingsRepository.subtitlesBgOpacity = value
        }

    var liveTvPlayerType: PlayerType
        get() = settingsRepository.liveTvPlayerType
        set(value) {
            settingsRepository.liveTvPlayerType = value
        }

    var vodPlayerType: PlayerType
        get() = settingsRepository.vodPlayerType
        set(value) {
            settingsRepository.vodPlayerType = value
        }

    var aspectRatioType: AspectRatioType
        get() = settingsRepository.aspectRatioType
        set(value) {
            settingsRepository.aspectRatioType = value
        }

    val m3uLink
        get() = linkRepository.m3uLink

    /**
     * Saves the given list in the background. The stored selection is what loadCategories later
     * applies to freshly fetched categories.
     */
    fun saveCategories(categories: List<Category<LiveTv>>) {
        disposableContainer.add(
            settingsRepository.saveLiveTvCategories(categories)
                .subscribeOn(Schedulers.io())
                .subscribe()
        )
    }

    /**
     * The fetch flag is passed to the repository unchanged. Zip pairs emissions by position, so it
     * posts only as many merged lists as the saved-categories source emits.
     */
    fun loadCategories(fetch: Boolean) {
        val authorization = userRepository.authorizationToken
        if (authorization != null) {
            disposableContainer.add(liveTvRepository.getLiveTvCategories(authorization, fetch)
                .filter { it.status != Resource.Status.LOADING }
                .map {
                    // A resource without data becomes an empty list, so the merge below still runs
                    // and posts an empty result.
                    it.data?.sortedBy { category -> category.index } ?: emptyList()
                }
                .zipWith(settingsRepository.loadLiveTvCategories().toObservable(),
                    BiFunction { t1: List<Category<LiveTv>>, t2: List<Category<LiveTv>> ->
                        // Apply the saved selection; categories without a saved entry stay selected
                        t1.forEach { category ->
                            category.isSelected = t2.firstOrNull { item ->
                                item.id == category.id
                            }?.isSelected ?: true
                        }
                        // For example, fetched A (id 1) and B (id 2), with only id 1 saved as
                        // unselected, gives A unselected and B selected. The result is sorted by
                        // index again before it is posted.
                        return@BiFunction t1.sortedBy { category -> category.index }
                    }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    liveTvCategoryLiveData.postValue(it)
                }, {
                    // An error from either source ends the chain and is only logged. The LiveData
                    // keeps its last value.
                    Timber.e(it)
                })
            )
        }
    }

    fun getLiveTvCategoryLiveData() = liveTvCategoryLiveData



    /**
     * True only for LOGGED_SERVICE. Any other login state counts as not logged in.
     */
    val isLoggedIn: Boolean
        get() = userRepository.getLoginState() == UserRepository.LoginState.LOGGED_SERVICE

    /**
     * Uses the same token check and loading filter as loadCategories. The resource's data is
     * posted as it is.
     */
    fun updateUser(fetch: Boolean) {
        val authorization = userRepository.authorizationToken
        if (authorization != null) {
            disposableContainer.add(userRepository.user(authorization, fetch)
                .filter { it.status != Resource.Status.LOADING }
                .map { it.data }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    userLiveData.postValue(it)
                }, {
                    Timber.e(it)
                })
            )
        }


    }

    /**
     * Both calls run on the IO scheduler independently, with no order between them. Besides
     * clearing the user cache, this also triggers the link repository's logout.
     */
    fun clearCache() {
        userRepository.clearCache()
            .subscribeOn(Schedulers.io())
            .subscribe()

        linkRepository.logout()
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Logs out of both repositories. Each call is subscribed separately on the IO scheduler, so
     * neither waits for the other.
     */
    fun logout() {
        userRepository.logout()
            .subscribeOn(Schedulers.io())
            .subscribe()

        linkRepository.logout()
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
