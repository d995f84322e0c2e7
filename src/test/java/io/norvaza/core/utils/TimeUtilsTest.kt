/*
 * Checks TimeUtils.getHourMin on minute strings and millisecond longs: under 60 minutes shows
 * minutes only, and hours begin at exactly 60.
 */
package io.norvaza.core.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class TimeUtilsTest {

    @Test
    fun runtimeShowsHoursFromTheFullHour() {
        assertEquals("59m", TimeUtils.getHourMin("59"))
        assertEquals("1h 0m", TimeUtils.getHourMin("60"))
        assertEquals("1h 30m", TimeUtils.getHourMin(90 * 60_000L))
        assertEquals("2h 0m", TimeUtils.getHourMin(120 * 60_000L))
    }
}
