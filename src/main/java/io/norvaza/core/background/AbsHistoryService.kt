/*
 * Each start command posts the foreground notification and reads an `Identifiable` extra. If a
 * request is made, it then sends an update broadcast and leaves the foreground state once the
 * request finishes, whether it succeeded or failed.
 */
package io.norvaza.core.background

import android.content.Intent

import io.norvaza.core.datasource.repository.HistoryRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.data.response.base.EmptyResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

/**
 * Saves the playback progress of the item passed
 * under HISTORY_ITEM_KEY in the background
 */
abstract class AbsHistoryService : AbsLifecycleService() {

    @Inject
    lateinit var historyRepository: HistoryRepository

    @Inject
    lateinit var userRepository: UserRepository

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        start()

        intent?.getSerializableExtra(HISTORY_ITEM_KEY)?.run {
            (this as? Identifiable)?.let { item ->
                saveProgress(item)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe { _, _ ->
                        UpdateBroadcastReceiver.sendBroadcast(applicationContext)
                        stop()
                    }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun <T : Identifiable> saveProgress(
        item: T
    ): Single<EmptyResponse>? {
        return userRepository.authorizationToken?.let {
            // Only `Movie` and `TvShow.Episode` are sent. Any other type, including `TvShow`
            // itself, or a missing token, yields null and no request.
            when (item) {
                is Movie -> historyRepository.saveProgress(it, item)
                is TvShow.Episode -> historyRepository.saveProgress(it, item)
                else -> null
            }?.doOnSuccess { Timber.d("history updated $item") }
        }
    }

    companion object {

        /**
         * Intent extra key for the item whose progress is saved.
         */
        const val HISTORY_ITEM_KEY = "HISTORY_ITEM_KEY"
    }
}
