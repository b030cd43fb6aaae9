/*
 * Converts between epoch milliseconds and strings of one fixed pattern with a literal T separator
 * and Z suffix, using the default locale and default time zone, and supplies a fixed reference
 * instant.
 */
package com.priladex.swimapp.shared.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object IsoDateUtils {

    fun parseTimestamp(timestamp: String?): Long {
        // Null input yields 0; unparseable text makes parse throw ParseException to the caller.
        if (timestamp == null) return 0L

        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        val date = format.parse(timestamp)
        return date?.time ?: 0L
    }

    fun formatTimestamp(milliseconds: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = milliseconds
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        return format.format(calendar.time)
    }

    fun getReferenceEpochMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(2000, Calendar.JANUARY, 1, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
