/*
 * Answers two device questions from system state: whether Build reports Samsung as the maker, and
 * whether the current UI mode is television.
 */
package io.norvaza.startupshow.utils.objects

import android.content.Context
import android.content.res.Configuration
import android.os.Build

object DeviceUtils {

    fun isSamsung(): Boolean = Build.MANUFACTURER.equals("samsung", ignoreCase = true)

    /**
     * Infix and binds tighter than ==, so only the type bits are compared and night-mode bits
     * cannot change the result.
     */
    fun isTv(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
}
