/*
 * Formats byte counts and progress values as short display strings, using two decimals for
 * gigabytes and percentages.
 */
package io.norvaza.core.utils

import java.text.DecimalFormat

object ByteSizeUtils {

    private const val BYTEs_IN_KB = 1024
    private const val KBs_IN_MB = 1024
    private const val MBs_IN_GB = 1024

    private var df = DecimalFormat("0.00")

    fun fileSizeString(bytes: Long): String {
        // Integer division drops fractions, so 1,572,864 bytes gives 1 MB and anything below a
        // megabyte shows 0 MB; 1536 MB prints as 1.50 GB.
        val MBs = bytes / BYTEs_IN_KB / KBs_IN_MB
        return if (MBs < MBs_IN_GB) "$MBs MB" else df.format(MBs / MBs_IN_GB.toDouble()) + " GB"
    }

    fun downloadProgress(progress: Double): String = "${df.format(progress)}%"
}
