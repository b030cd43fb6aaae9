/*
 * Resets only the year and day of year, so the result is 1970's first day at the current time of
 * day, cast to int.
 */
package com.priladex.swimapp.shared.utils;

import java.util.Calendar;

public class CalendarUtils {

    public static int getEpochStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1970);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return (int) calendar.getTimeInMillis();
    }

}
