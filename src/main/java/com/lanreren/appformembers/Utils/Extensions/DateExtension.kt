/*
 * Extension helpers that format and parse dates with SimpleDateFormat patterns, shift dates by
 * calendar units or by the default zone's UTC offset, and build a relative "time ago" label. Each
 * helper creates its own formatter or Calendar per call, so no state is shared between calls. Some
 * formatters pin Locale.US and others use the default locale, which matters for patterns with
 * month or day names.
 */
package com.lanreren.appformembers.Utils.Extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

const val sessionDateTimeFormat = "EEE, dd MMM yyy, hh:mm a"
const val analyticsDateFormat = "yyyy/MM/dd HH:mm:ss"

const val utcDateFormat = "yyyy-MM-dd'T'HH:mm:ss"

const val currentDateFormat = "dd MMM yyyy"

/**
 * Millisecond units for getTimeAgo's thresholds; a day is 86,400,000, which still fits in an Int.
 */
private const val SECOND_MILLIS = 1000
private const val MINUTE_MILLIS = 60 * SECOND_MILLIS
private const val HOUR_MILLIS = 60 * MINUTE_MILLIS
private const val DAY_MILLIS = 24 * HOUR_MILLIS

fun Date.asString(pattern: String = currentDateFormat): String {
    return SimpleDateFormat(pattern, Locale.US).format(this)
}

fun Date.toAnalyticsDateFormat(): String {
    return SimpleDateFormat(analyticsDateFormat).format(this)
}

@Throws(ParseException::class)
fun Date.setTimeToZero(pattern: String = currentDateFormat): Date? {
    val format = SimpleDateFormat(pattern)

    // Formatting and then parsing again drops every field the pattern lacks, so with the default
    // pattern 14:35 on a day becomes that day's midnight in the default zone.
    return format.parse(format.format(this))
}

fun String.sessionDateTimeAsDate(format: String = sessionDateTimeFormat): Date? {
    return SimpleDateFormat(format, Locale.US).parse(this)

}

fun Date.addDays(days: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.DAY_OF_YEAR, days)
    return cal.time
}

/**
 * Subtracts the default zone's offset at this instant, so in a +02:00 zone 12:00 becomes 10:00;
 * fromUTC adds the offset back.
 */
fun Date.toUTC(): Date = java.util.Date(time - Calendar.getInstance().timeZone.getOffset(time))

fun Date.fromUTC(): Date = java.util.Date(time + Calendar.getInstance().timeZone.getOffset(time))

fun Date.addMinutes(minutes: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.MINUTE, minutes)
    return cal.time
}

fun Date.addHours(hours: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.HOUR_OF_DAY, hours)
    return cal.time
}

fun String.formatDate(inputFormat: String, outputFormat: String): String {
    val sdf = SimpleDateFormat(inputFormat, Locale.US)
    val newFormat = SimpleDateFormat(outputFormat, Locale.US)
    val date = sdf.parse(this)
    return date?.let { newFormat.format(it) }.toString()
}

fun String.convertUTCStringToLocalDate(): Date? {
    return SimpleDateFormat(utcDateFormat).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(this)
}

fun String.convertUTCtoLocal(): String {
    val sdf = SimpleDateFormat(utcDateFormat)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    val c = Calendar.getInstance()
    try {
        val date = sdf.parse(this)
        c.time = date
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }

    // The input is parsed as UTC but printed in the default zone, so a time of T10:00:00 becomes
    // T12:00:00 at +02:00; input that cannot be parsed returns an empty string.
    return SimpleDateFormat(utcDateFormat).format(c.time)
}

private fun currentDate(): Date {
    val cal = Calendar.getInstance()
    return cal.time
}

fun Date?.getTimeAgo(): String {
    val date = this
    if (date == null) return ""
    var time = date.time
    // Values this small are treated as seconds and converted to milliseconds
    if (time < 1000000000000L) {
        time *= SECOND_MILLIS
    }

    val now = currentDate().time
    if (time > now || time <= 0) {
        return "in the future"
    }

    val diff = now - time
    // Integer division floors each count: a gap of 150,000 ms gives "2 minutes ago", 30 hours
    // gives "yesterday", and 50 hours gives "2 days ago".
    return when {
        diff < MINUTE_MILLIS -> "moments ago"
        diff < 2 * MINUTE_MILLIS -> "a minute ago"
        diff < 60 * MINUTE_MILLIS -> "${diff / MINUTE_MILLIS} minutes ago"
        diff < 2 * HOUR_MILLIS -> "an hour ago"
        diff < 24 * HOUR_MILLIS -> "${diff / HOUR_MILLIS} hours ago"
        diff < 48 * HOUR_MILLIS -> "yesterday"
        else -> "${diff / DAY_MILLIS} days ago"
    }
}

fun getStringToDate(date: String, dateFormat: String): Date? {
    val inputFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
    return inputFormat.parse(date)
}

fun List<Date>.getDateNearest(targetDate: Date): Date {
    val dates = this
    // Picks the first element in list order that is at or after the target, so the result is the
    // nearest one only when the list is in ascending order; if no element qualifies, the last
    // element is returned, and an empty list throws.
    val newList =
        dates.filter { it.after(targetDate) || it == targetDate }
    return if (newList.isEmpty()) {
        dates[dates.size-1]
    } else {
        newList[0]
    }
}

fun getCurrentDate(dateFormat: String = currentDateFormat): Date? {
    val inputFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
    // Parsing the formatted current time again keeps only the pattern's fields, so the default
    // pattern yields today's midnight.
    return getStringToDate(inputFormat.format(Date()), dateFormat)
}
