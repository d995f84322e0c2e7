package io.norvaza.startupshow.utils.objects

import android.content.Context
import android.os.Environment

/**
 * Storage Utils
 *
 * A collection of utility methods to interact with Android's Storage.
 */
object StorageUtils {

    /**
     * Checks if the secondary SD card is mounted and ready.
     *
     * @param context Application context.
     * @return True if Secondary SD card is ready.
     */
    fun hasSdCard(context: Context): Boolean {
        // Note: hasSdCard will not tell if the card is used for internal storage.
        return context.getExternalFilesDirs(null)
            .filterNotNull()
            .run {
                // Null entries for unavailable volumes are dropped first. A second entry means a
                // secondary volume exists. Every volume must be mounted, so an unmounted primary
                // also gives false.
                this.size >= 2 && this.all { Environment.getExternalStorageState(it) == Environment.MEDIA_MOUNTED }
            }
    }
}
