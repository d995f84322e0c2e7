/*
 * Maps time spans to pixel-like widths in proportion: defaultTime milliseconds correspond to
 * defaultWidth units. It also builds a list of time slots aligned to that step.
 */
package io.norvaza.core.utils

import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class TimeWidthUtils(val defaultWidth: Int, val defaultTime: Long = 1L) {

    /**
     * With defaultWidth 100 and defaultTime 3,600,000, a 90-minute span gives 150. The result is
     * cut to an integer.
     */
    fun getWidth(duration: Long): Int = (duration.toDouble() / defaultTime.toDouble() * defaultWidth.toDouble()).toInt()

    fun getWidth(startTime: Long, endTime: Long): Int =
            getWidth(abs(endTime - startTime))

    fun getWidth(startTime: Date, endTime: Date): Int =
            getWidth(startTime.time, endTime.time)

    fun createDiscreteTimeList(startTime: Date, length: Int): List<Date> {
        val currentCalendar = Calendar.getInstance()
        currentCalendar.time = startTime
        // This rounds the minute down to a multiple of defaultTime's length in minutes, so 10:47
        // with a 30-minute step becomes 10:30. Seconds are left as they are. If defaultTime is
        // under a minute, the step is 0 minutes and the modulo throws ArithmeticException.
        currentCalendar.add(Calendar.MINUTE, -(currentCalendar.get(Calendar.MINUTE) % TimeUtils.millsToMins(defaultTime)))
        val timeList = ArrayList<Date>(length)
        (0 until length).forEach { _ ->
            currentCalendar.add(Calendar.MILLISECOND, defaultTime.toInt())
            timeList.add(currentCalendar.time)
        }
        // The result holds length+1 dates: the original start, then the aligned slots, such as
        // 10:47, 11:00, 11:30.
        timeList.add(0, startTime)
        return timeList
    }
}
