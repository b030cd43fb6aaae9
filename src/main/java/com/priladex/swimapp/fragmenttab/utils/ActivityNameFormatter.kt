/*
 * Builds a display title for an activity. A custom name is kept, but an empty or generic default
 * name is replaced with the weekday, the time of day and the activity type.
 */
package com.priladex.swimapp.fragmenttab.utils

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object ActivityNameFormatter {

    fun formatActivityTitle(activityName: String, startTime: Long, activityType: String): String {
        return if (
            TextUtils.isEmpty(activityName) ||
            activityName.equals("Untitled Workout", ignoreCase = true) ||
            activityName.equals("Morning Swim", ignoreCase = true) ||
            activityName.equals("Afternoon Swim", ignoreCase = true) ||
            activityName.equals("Evening Swim", ignoreCase = true)
        ) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startTime

            val day = SimpleDateFormat("EEEE", Locale.US).format(calendar.time)
            val hour = calendar[Calendar.HOUR_OF_DAY]

            // Hours 0–12 count as Morning, 13–17 as Afternoon and 18–23 as Evening, so a Tuesday
            // start at 17:30 with type Swim gives "Tuesday Afternoon Swim".
            val timeOfDay = when {
                hour < 13 -> "Morning"
                hour < 18 -> "Afternoon"
                else -> "Evening"
            }

            "$day $timeOfDay $activityType"
        } else {
            activityName
        }
    }
}
