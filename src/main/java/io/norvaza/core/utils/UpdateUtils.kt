/*
 * Asks Play in-app updates whether an update is available and the immediate type is allowed.
 * checkForUpdate reports that to a callback, and tryUpdate starts the immediate flow. Both results
 * arrive later through Task listeners. tryUpdate retries once on failure and logs errors to
 * Crashlytics.
 */
package io.norvaza.core.utils

import android.app.Activity
import android.content.Context
import com.crashlytics.android.Crashlytics
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE

object UpdateUtils {

    /**
     * The activity's onActivityResult receives this code when the update flow ends.
     */
    private const val REQUEST_CODE = 69

    fun checkForUpdate(context: Context, callback: (Boolean) -> Unit) {
        val appUpdateManager = AppUpdateManagerFactory.create(context)
        // The callback runs only on success; if the query fails, it is never called.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            callback(appUpdateInfo.canUpdate)
        }
    }

    fun tryUpdate(activity: Activity, shouldRetry: Boolean = true) {
        try {
            val appUpdateManager = AppUpdateManagerFactory.create(activity)
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.canUpdate)
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, IMMEDIATE, activity, REQUEST_CODE)
            }.addOnFailureListener {
                // The retry passes false, which limits it to one extra attempt. Each failure is
                // logged, so a run can log twice.
                if (shouldRetry)
                    tryUpdate(activity, false)
                Crashlytics.logException(it)
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    private val AppUpdateInfo.canUpdate: Boolean
        get() = updateAvailability() == UPDATE_AVAILABLE && isUpdateTypeAllowed(IMMEDIATE)
}
