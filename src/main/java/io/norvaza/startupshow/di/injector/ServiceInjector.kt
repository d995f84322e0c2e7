/*
 * Gives each background service its own injection entry point, which its inject override calls.
 */
package io.norvaza.startupshow.di.injector

import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.background.HistoryService
import io.norvaza.startupshow.background.StartupDownloadService

interface ServiceInjector {
    fun inject(target: FavoriteService)
    fun inject(target: HistoryService)
    fun inject(target: StartupDownloadService)
}
