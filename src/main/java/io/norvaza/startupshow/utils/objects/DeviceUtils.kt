package io.norvaza.startupshow.utils.objects

import android.os.Build

object DeviceUtils {

    fun isSamsung(): Boolean = Build.MANUFACTURER.equals("samsung", ignoreCase = true)
}
