/*
 * Background service that records favorites, run by passing it one item through an intent. The
 * shared handling lives in AbsFavoriteService, and this subclass supplies the FAVORITE
 * notification type and its own injection.
 */
package io.norvaza.startupshow.background

import android.content.Context
import android.content.Intent

import io.norvaza.core.background.AbsFavoriteService
import io.norvaza.core.utils.smartStartService
import io.norvaza.core.utils.StartupNotificationManager
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.startupshow.di.injector.AppInjector

import java.io.Serializable

class FavoriteService : AbsFavoriteService() {
    override val notificationType: StartupNotificationManager.StartupNotification =
            StartupNotificationManager.StartupNotification.FAVORITE

    /**
     * Needs AppInjector.init to have run already, since it reads the lateinit component.
     */
    override fun inject() = AppInjector.appComponent.inject(this)

    companion object {
        // Builds an intent that carries the item under the favorite key and starts the service
        // through smartStartService.
        fun <T> toggleFavorite(context: Context, item: T) where T : IFavoritable, T : Serializable, T : Identifiable {
            val intent = Intent(context, FavoriteService::class.java)

            // The Serializable bound selects the putExtra overload. The key must match the one the
            // service reads.
            intent.putExtra("FAVORITE_ITEM_KEY", item)

            context.smartStartService(intent)
        }
    }
}
