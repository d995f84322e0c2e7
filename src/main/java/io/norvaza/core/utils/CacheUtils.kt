/*
 * Deletes the app's internal and external cache directories and logs any failure to Crashlytics
 * instead of throwing.
 */
package io.norvaza.core.utils

import android.content.Context
import com.crashlytics.android.Crashlytics
import javax.inject.Inject
import kotlin.io.deleteRecursively

class CacheUtils @Inject constructor(
    private val context: Context
) {

    fun clearCache() {
        try {
            context.cacheDir?.deleteRecursively()
            // Entries of externalCacheDirs can be null when that storage is unavailable, so each
            // one is null-checked.
            context.externalCacheDirs?.forEach { it?.deleteRecursively() }
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }
}
