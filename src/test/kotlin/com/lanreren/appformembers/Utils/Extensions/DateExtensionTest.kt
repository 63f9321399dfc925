/*
 * Tests the Date extensions: relative-time text, picking the nearest date in a list, and reading a
 * UTC string into a Date.
 */
package com.lanreren.appformembers.Utils.Extensions

import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

class DateExtensionTest {
    private val minute = 60_000L
    private val now get() = System.currentTimeMillis()

    @Test
    fun timeAgoBuckets() {
        assertEquals("", (null as Date?).getTimeAgo())
        assertEquals("in the future", Date(now + 10 * minute).getTimeAgo())
        assertEquals("5 minutes ago", Date(now - 5 * minute - 1000).getTimeAgo())
        // A time 30 hours back falls in the yesterday bucket.
        assertEquals("yesterday", Date(now - 30 * 60 * minute).getTimeAgo())
        // a time this small is taken as seconds
        assertEquals("3 days ago", Date((now - 3 * 24 * 60 * minute) / 1000).getTimeAgo())
    }

    @Test
    fun dateNearestIsFirstOnOrAfterTargetElseLast() {
        val dates = listOf(Date(1000), Date(2000), Date(3000))
        // For 1500 the result is the first date at or after it, 2000; 9000 is past every date, so
        // the last one is returned.
        assertEquals(Date(2000), dates.getDateNearest(Date(1500)))
        assertEquals(Date(3000), dates.getDateNearest(Date(9000)))
    }

    @Test
    fun utcStringIsReadAsUtcInAnyZone() {
        val zone = TimeZone.getDefault()
        // A default zone other than UTC shows that the string is read as UTC, and the finally
        // block restores the zone for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto"))
        try {
            assertEquals(1_804_669_200_000L, "2027-03-10T09:00:00".convertUTCStringToLocalDate()?.time)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
