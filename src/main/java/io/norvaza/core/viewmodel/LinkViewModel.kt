/*
 * Loads the M3U playlist and the EPG program guide through LinkRepository, using the links it has
 * stored, and publishes the results to two LiveData holders that are created lazily. Each update
 * call runs the repository stream on the io scheduler and drops LOADING emissions. It delivers
 * results on the main thread and keeps the subscription in the base class's disposableContainer.
 * The EPG refresh is driven by a stored expiry timestamp: shouldFetchEpg compares it with the
 * clock, and a fetched EPG moves it forward.
 */
package io.norvaza.core.viewmodel

import androidx.lifecycle.MediatorLiveData
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.LinkRepository
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.utils.TimeUtils
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.data.entity.LiveTv
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

class LinkViewModel @Inject constructor(
    private val linkRepository: LinkRepository,
    userRepository: UserRepository,
    settingsRepository: SettingsRepository
) : AbsViewModel(userRepository, settingsRepository) {

    val liveTvCategoryLiveData by lazy { MediatorLiveData<Resource<List<LiveTv.LiveTvCategory>>>() }
    val liveTvProgramLiveData by lazy { MediatorLiveData<List<LiveTv>>() }

    fun save(m3uLink: String, epgLink: String?) = linkRepository.save(m3uLink, epgLink)

    /**
     * Does nothing when no M3U link is stored; fetch is passed straight to getM3u.
     */
    fun updateM3u(fetch: Boolean) {
        linkRepository.m3uLink?.let { link ->
            disposableContainer.add(
                linkRepository.getM3u(link, fetch)
                    .filter { it.status != Resource.Status.LOADING }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        liveTvCategoryLiveData.postValue(it)
                    }, {
                        // A stream failure becomes an error Resource with null data, so observers
                        // handle it the same way as an error the repository reports.
                        liveTvCategoryLiveData.postValue(Resource.error(it.message ?: "", null))
                    })
            )
        }
    }

    /**
     * Unlike updateM3u, only the Resource's data is posted, and a stream failure is only logged,
     * so observers of liveTvProgramLiveData never see an error status.
     */
    fun updateEpg(fetch: Boolean) {
        linkRepository.epgLink?.let { link ->
            disposableContainer.add(
                linkRepository.getEpg(link, fetch)
                    .filter { it.status != Resource.Status.LOADING }
                    .map { it.data }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        liveTvProgramLiveData.postValue(it)
                        // The expiry moves only on fetching calls, after data has arrived, so a
                        // read from cache does not delay the next network fetch.
                        if (fetch) {
                            onEpgFetched()
                        }
                    }, {
                        Timber.e(it)
                    })
            )
        }
    }

    /**
     * True once the stored expiry lies in the past; for example, an expiry of 1000 at a current
     * time of 1001 gives true.
     */
    fun shouldFetchEpg(): Boolean {
        return linkRepository.epgUpdateTime < System.currentTimeMillis()
    }

    private fun onEpgFetched() {
        linkRepository.epgUpdateTime = System.currentTimeMillis() + TimeUtils.hoursToMills(EPG_UPDATE_INTERVAL)
    }

    fun logout() {
        // Both logouts run on their own and are not added to disposableContainer; nothing observes
        // whether they complete or fail.
        userRepository.logout().subscribeOn(Schedulers.io()).subscribe()
        linkRepository.logout().subscribeOn(Schedulers.io()).subscribe()
    }

    companion object {

        private const val EPG_UPDATE_INTERVAL = 12
    }
}
