/*
 * Toggles an item's favorite state on the server from a background service. The item arrives as a
 * serializable intent extra: if it is not a favorite it is added, otherwise it is removed. The
 * request runs on the IO scheduler and its result is handled on the main thread. That handler
 * sends an update broadcast, shows the success message as a toast and leaves the foreground state.
 */
package io.norvaza.core.background

import android.content.Intent
import android.widget.Toast

import io.norvaza.core.R
import io.norvaza.core.datasource.repository.FavoriteRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.data.interfaces.Identifiable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

abstract class AbsFavoriteService : AbsLifecycleService() {

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    @Inject
    lateinit var userRepository: UserRepository

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // `onCreate` runs once per instance, but `onStartCommand` runs for every start, so the
        // foreground notification is posted again for each command.
        start()

        intent?.getSerializableExtra(FAVORITE_ITEM_KEY)?.run {
            // A non-`IFavoritable` extra becomes null. Neither comparison then matches, `single`
            // stays null and no request is made.
            val item = this as? IFavoritable
            var single: Single<String>? = null
            // The `Identifiable` check lets the item pass the `T : Identifiable` bound of the
            // helpers.
            if (item?.isFavorite == false && item is Identifiable) {
                single = addToFavorite(item)
            } else if (item?.isFavorite == true && item is Identifiable) {
                single = removeFromFavorite(item)
            }

            single?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { successMessage, error ->
                    UpdateBroadcastReceiver.sendBroadcast(applicationContext)
                    // On error `successMessage` is null, so no toast is shown, but the broadcast
                    // and `stop()` still run.
                    if (!successMessage.isNullOrBlank()) {
                        Toast.makeText(baseContext, successMessage, Toast.LENGTH_SHORT).show()
                    }
                    stop()
                }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun <T : Identifiable> addToFavorite(
        item: T
    ): Single<String>? {
        // Returns null when there is no authorization token, or when the item is not a `Movie`,
        // `TvShow` or `LiveTv`.
        return userRepository.authorizationToken?.let {
            when (item) {
                is Movie -> favoriteRepository.addToFavorite(it, item)
                is TvShow -> favoriteRepository.addToFavorite(it, item)
                is LiveTv -> favoriteRepository.addToFavorite(it, item)
                else -> null
            }?.map {
                // The repository's response value is discarded and replaced with a localized
                // message naming the item.
                baseContext.getString(
                    R.string.message_added_to_favorite,
                    item.name
                )
            }
        }
    }

    /**
     * Follows `addToFavorite`, with the same null cases, but calls the remove operations.
     */
    private fun <T : Identifiable> removeFromFavorite(
        item: T
    ): Single<String>? {
        return userRepository.authorizationToken?.let {
            when (item) {
                is Movie -> favoriteRepository.removeFromFavorite(it, item)
                is TvShow -> favoriteRepository.removeFromFavorite(it, item)
                is LiveTv -> favoriteRepository.removeFromFavorite(it, item)
                else -> null
            }?.map {
                baseContext.getString(
                    R.string.message_removed_from_favorite,
                    item.name
                )
            }
        }
    }

    companion object {

        /**
         * The extra under which starters put the item as a `Serializable`.
         */
        const val FAVORITE_ITEM_KEY = "FAVORITE_ITEM_KEY"
    }
}
