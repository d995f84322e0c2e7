/*
 * Checks and requests read and write external storage as one pair. requestAppPermissions first
 * asks hasAppPermission, which is true only when every entry of appPermissionList is granted. Only
 * when that is false does it show the system prompt, tagged with request code 112.
 */
package io.norvaza.startupshow.utils.objects

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Permissions Util
 *
 * A utility to request permissions from the user.
 */
object PermissionsUtil {
    /**
     * The private setter lets only this object change the code. Callers read it to match the
     * request code on a permission result.
     */
    var REQUEST_WRITE_STORAGE_REQUEST_CODE = 112
        private set

    private val appPermissionList = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

    fun requestAppPermissions(activity: Activity) {
        if (hasAppPermission(activity)) {
            return
        }

        ActivityCompat.requestPermissions(activity, appPermissionList, REQUEST_WRITE_STORAGE_REQUEST_CODE)
    }

    fun hasAppPermission(context: Context): Boolean {
        // Each permission maps to a granted flag, then the flags are ANDed together. For example,
        // READ granted and WRITE denied gives true && false = false.
        return appPermissionList.map {
            this.hasPermissions(context, it)
        }.reduce { acc, b ->
            acc && b
        }
    }

    private fun hasPermissions(context: Context, permission: String): Boolean {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission)
    }
}
