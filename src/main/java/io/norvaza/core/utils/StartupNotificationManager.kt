/*
 * Builds bare notifications showing only the app logo, each paired with a fixed id for its kind.
 * The injected singleton creates a low-importance channel, with vibration and lights off, as it is
 * constructed. On Android O and later notifications attach to that channel; earlier versions use
 * the channel-less builder.
 */
package io.norvaza.core.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import io.norvaza.core.R

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class StartupNotificationManager @Inject constructor(private val context: Context) {

    companion object {
        private const val CHANNEL_ID = "STARTUP_CHANNEL_ID"
    }

    init {
        // Runs before any createNotification call, so the channel exists when O+ notifications
        // reference it.
        createNotificationChannel()
    }

    enum class StartupNotification {
        FAVORITE, HISTORY, DOWNLOAD;

        /**
         * Ids run from 1: FAVORITE is 1, HISTORY is 2 and DOWNLOAD is 3.
         */
        val id: Int
            get() = values().indexOf(this) + 1
    }

    fun createNotification(startupNotification: StartupNotification): Pair<Int, Notification> {
        return Pair(
            startupNotification.id,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(context, CHANNEL_ID).setSmallIcon(R.drawable.logo).build()
            } else {
                Notification.Builder(context).setSmallIcon(R.drawable.logo).build()
            }
        )
    }

    fun createNotificationChannel() {
        Timber.d("createNotificationChannel")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.app_name)
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            if (notificationManager != null) {
                val mChannel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)
                mChannel.enableVibration(false)
                mChannel.enableLights(false)
                // Re-creating an existing channel id leaves its importance unchanged, so repeat
                // calls are harmless.
                notificationManager.createNotificationChannel(mChannel)
            }
        }
    }
}
