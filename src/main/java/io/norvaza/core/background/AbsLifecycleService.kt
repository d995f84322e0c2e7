/*
 * Base service that runs in the foreground. `onCreate` injects dependencies through the subclass
 * and then posts the subclass's notification type. `stop` removes the notification.
 */
package io.norvaza.core.background

import androidx.lifecycle.LifecycleService

import io.norvaza.core.utils.StartupNotificationManager

import javax.inject.Inject

abstract class AbsLifecycleService : LifecycleService() {

    @Inject
    lateinit var startupNotificationManager: StartupNotificationManager

    abstract val notificationType: StartupNotificationManager.StartupNotification

    abstract fun inject()

    override fun onCreate() {
        super.onCreate()
        // Must run before `start()`, which reads the injected lateinit manager.
        inject()
        start()
    }

    protected fun start() {
        startupNotificationManager.createNotification(notificationType).run {
            startForeground(first, second)
        }
    }

    fun stop() {
        // Leaves the foreground and removes the notification; the service itself keeps running.
        stopForeground(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        stop()
    }
}
