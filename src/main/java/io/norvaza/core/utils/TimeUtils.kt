/*
 * Converts durations between milliseconds, seconds, minutes and hours, renders them as strings
 * like "1h 30m" or "02:05", and formats or parses dates with fixed patterns. The date formatters
 * return null for a null date and do not throw. Time zones are turned into whole-hour offsets, and
 * back again through "GMT±N" IDs. The object keeps no state, so any method can be called in any
 * order.
 */
package io.norvaza.core.utils

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    const val HYPHENFORMAT = "yyyy-MM-dd"
    const val SPACELESSFORMAT = "yyyyMMddHHmmss"

    private const val MINS_IN_HOUR = 60
    private const val MILLS_IN_HOUR = 60 * 60 * 1000L
    private const val MILLS_IN_SECOND = 1000L
    private const val SECONDS_IN_MIN = 60
    private const val GMT = "GMT"
    private const val PLUS = "+"
    private const val MINUS = "-"

    /**
     * Non-numeric input throws NumberFormatException. 90 gives "1h 30m", 60 gives "1h 0m"; values under 60 give
     * minutes only.
     */
    fun getHourMin(mins: String?): String? {
        return mins?.toInt()?.let {
            if (it >= MINS_IN_HOUR)
                "${it / MINS_IN_HOUR}h ${it % MINS_IN_HOUR}m"
            else
                "${it % MINS_IN_HOUR}m"
        }

    }

    /**
     * The value is cut to whole minutes first, so 5,999,999 ms (99.99 min) gives "1h 39m".
     */
    fun getHourMin(mills: Long): String {
        val mins = millsToMins(mills)
        return if (mins >= MINS_IN_HOUR)
            "${mins / MINS_IN_HOUR}h ${mins % MINS_IN_HOUR}m"
        else
            "${mins % MINS_IN_HOUR}m"
    }

    /**
     * Under an hour this gives "MM:SS", so 125,000 ms gives "02:05". From an hour up, an unpadded
     * hour field is added, so 3,725,000 ms gives 3725 s and 62 min, which shows as "1:02:05".
     */
    fun getHourMinSec(mills: Long): String {
        val seconds = millsToSecond(mills)
        val minutes = seconds / SECONDS_IN_MIN
        return if (mills < MILLS_IN_HOUR)
            String.format("%02d:%02d", minutes, seconds % SECONDS_IN_MIN)
        else
            String.format("%01d:%02d:%02d", minutes / SECONDS_IN_MIN, minutes % SECONDS_IN_MIN, seconds % SECONDS_IN_MIN)
    }

    /**
     * The seconds count from the epoch. They become milliseconds for Date and are shown as "dd MMM
     * yyyy" in the device time zone.
     */
    fun getDateFromSeconds(sec: Int?): CharSequence? {
        return sec?.let {
            getDateStringWithMonthName(Date(secondToMills(it)))
        }
    }

    fun millsToSecond(mills: Long) = (mills / MILLS_IN_SECOND).toInt()

    /**
     * Integer division cuts off the remainder, so 119,999 ms gives 1.
     */
    fun millsToMins(mills: Long) = (mills / SECONDS_IN_MIN / MILLS_IN_SECOND).toInt()

    /**
     * Parses a date string in the specified format, interpreted as UTC.
     * @param date Date string
     * @param format Date format
     * @return Parsed date
     */
    fun getDate(date: String, format: String): Date? {
        // Locale.ENGLISH keeps month and day names independent of the device locale.
        // SimpleDateFormat.parse throws ParseException when the start of the text doesn't match
        // the pattern.
        val formatter = SimpleDateFormat(format, Locale.ENGLISH)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.parse(date)
    }

    fun getTimeString(date: Date?): String? {
        return if (date != null)
            // A new SimpleDateFormat uses the default time zone here, not the UTC used by getDate.
            SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date)
        else null
    }

    fun get12HourString(data: Date?): CharSequence? {
        return if (data != null)
            // The "hh" pattern gives hours 01-12, followed by the AM/PM marker.
            DateFormat.format("hh:mm a", data)
        else null
    }

    fun get24HourString(data: Date?): CharSequence? {
        return if (data != null)
            DateFormat.format("kk:mm", data)
        else null
    }

    fun getDayString(data: Date?): CharSequence? {
        return if (data != null)
            DateFormat.format("dd", data)
        else null
    }

    fun getDateString(data: Date?): CharSequence? {
        return if (data != null)
            DateFormat.format("dd/MM/yyyy", data)
        else null
    }

    fun getDateStringWithMonthName(data: Date?): CharSequence? {
        return if (data != null)
            DateFormat.format("dd MMM yyyy", data)
        else null
    }

    /**
     * This builds an ID such as "GMT+5" or "GMT-3", and 0 gives "GMT-0". TimeZone.getTimeZone
     * falls back to GMT for an ID it doesn't recognize.
     */
    fun getTimeZone(timezone: Int) = (TimeZone.getTimeZone(GMT + (if (timezone > 0) PLUS else MINUS) + Math.abs(timezone)) ?: TimeZone.getDefault())

    /**
     * rawOffset leaves out daylight saving, and the division cuts toward zero, so +5:30 gives 5.
     */
    fun getTimeZoneInteger(timeZone: TimeZone): Int = (timeZone.rawOffset.toLong() / MILLS_IN_HOUR).toInt()

    fun getLocalTimeZone(): Int = getTimeZoneInteger(TimeZone.getDefault())

    fun hoursToMills(hours: Int) = hours * MILLS_IN_HOUR

    fun minsToMills(mins: Int) = mins * SECONDS_IN_MIN * MILLS_IN_SECOND

    fun secondToMills(sec: Int) = sec * MILLS_IN_SECOND

}
