/*
 * Static date helpers built on java.util.Calendar in the device's default time zone: day, week,
 * month and year boundaries, comparisons, formatting, and lookups into name tables. Most follow
 * the same pattern: take a fresh Calendar, set the input millis, change some fields, and read the
 * millis back. Fields that are not set keep the input's values, so startOfMonth, startOfWeek,
 * startOfYear, endOfMonth, endOfWeek and endOfYear all keep the input's time of day.
 */
package com.priladex.swimapp.fragmenttab.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    /**
     * Indexed by Calendar.MONTH, so 0 is January.
     */
    static String[] MONTH_NAMES
            = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    static String[] MONTH_ABBRS
            = new String[]{"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * Index 0 is empty so Calendar.DAY_OF_WEEK values 1 (Sunday) through 7 (Saturday) index
     * directly.
     */
    static String[] DAY_ABBRS
            = new String[]{"", "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT",};

    public static String dayLabel = "day";
    private static String hourLabel = "hour";
    private static String minLabel = "min";

    public static int getYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    public static boolean isSameYearAsNow(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }

    public static boolean isSameDay(long from, Long to) {
        Calendar fromCal = Calendar.getInstance();
        Calendar toCal = Calendar.getInstance();
        fromCal.setTimeInMillis(from);
        // A null to means "now", since toCal keeps the current time when it is not set.
        if (to != null) {
            toCal.setTimeInMillis(to);
        }

        return fromCal.get(Calendar.YEAR) == toCal.get(Calendar.YEAR) &&
                fromCal.get(Calendar.DAY_OF_YEAR) == toCal.get(Calendar.DAY_OF_YEAR);
    }
    /**
     * The Date getters read in the default zone: getDate is the day of month, getMonth is 0-based,
     * and getYear is the year minus 1900. All three must match.
     */
    public static boolean isSameDate(Date d1, Date d2) {

        if(d1.getDate() != d2.getDate())
            return false;
        if(d1.getMonth() != d2.getMonth())
            return false;
        if(d1.getYear() != d2.getYear())
            return false;
        return true;
    }

    public static Calendar setMondayFirst(Calendar cal) {
        // Changes and returns the same Calendar; this affects week fields and setting DAY_OF_WEEK,
        // but never the stored instant.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        return cal;
    }

    public static long endOfDay(long value) {
        Calendar value_cal = Calendar.getInstance();
        setMondayFirst(value_cal);
        value_cal.setTimeInMillis(value);
        value_cal.set(Calendar.HOUR_OF_DAY, 23);
        value_cal.set(Calendar.MINUTE, 59);
        value_cal.set(Calendar.SECOND, 59);
        // Milliseconds are zeroed, so the result is 23:59:59.000 of the same local day.
        value_cal.set(Calendar.MILLISECOND, 0);
        return value_cal.getTimeInMillis();
    }

    public static long startOfDay(long value) {
        Calendar value_cal = Calendar.getInstance();
        setMondayFirst(value_cal);
        value_cal.setTimeInMillis(value);
        value_cal.set(Calendar.HOUR_OF_DAY, 0);
        value_cal.set(Calendar.MINUTE, 0);
        value_cal.set(Calendar.SECOND, 0);
        value_cal.set(Calendar.MILLISECOND, 0);
        return value_cal.getTimeInMillis();
    }


    public static long toWeekCalendarMillis(long value) {
        Calendar value_cal = Calendar.getInstance();
        setMondayFirst(value_cal);
        value_cal.setTimeInMillis(value);
        // Setting the first day of the week does not move the instant, so the result equals value.
        return value_cal.getTimeInMillis();
    }

    public static String formatLongDate(long millis) {
        // Locale.US keeps English month names whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
        return sdf.format(millis);
    }

    public static String formatMediumDate(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        return sdf.format(millis);
    }

    public static String formatShortDate(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d", Locale.US);
        return sdf.format(millis);
    }

    public static String formatDate(long time) {
        return formatMediumDate(time);
    }

    public static String formatDate(long time, String format) {
        // Uses the device's default locale, unlike the fixed-pattern formatters above; an invalid
        // pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    public static long truncateToDay(long millis) {
        Calendar cal = Calendar.getInstance();
        // Zero means "today", since the Calendar then keeps the current time.
        if (millis != 0) {
            cal.setTimeInMillis(millis);
        }
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal.getTimeInMillis();
    }

    public static long addToDate(long date, int incr, int field) {
        Calendar value_cal = Calendar.getInstance();
        setMondayFirst(value_cal);
        value_cal.setTimeInMillis(date);
        // field is a Calendar field constant and a negative incr moves backward; add carries into
        // larger fields and clamps the day to the target month's length.
        value_cal.add(field, incr);
        return value_cal.getTime().getTime();
    }

    public static int getDayOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        setMondayFirst(calendar);
        calendar.setTimeInMillis(time);
        // Returns Calendar's numbering (1 is Sunday) whatever the first day of the week; this
        // matches DAY_ABBRS.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }


    public static int daysBetween(long start, long end) {
        long diff = Math.abs(end - start);
        // Absolute difference divided by 86,400,000 and truncated: 36 hours gives 1.
        return (int) (diff / (1000 * 60 * 60 * 24));
    }

    /** Earliest date a date picker offers: see minSelectableDate. */
    public static long getMinDate() {
        return minSelectableDate();
    }

    /** Latest date a date picker offers: now. */
    public static long getMaxDate() {
        return System.currentTimeMillis();
    }

    public static long minSelectableDate() {
        Calendar value_cal = Calendar.getInstance();
        // Gives midnight on the first day of the year 100 years before the current one.
        value_cal.set(Calendar.YEAR, value_cal.get(Calendar.YEAR) - 100);
        value_cal.set(Calendar.DAY_OF_YEAR, 1);
        value_cal.set(Calendar.HOUR_OF_DAY, 0);
        value_cal.set(Calendar.MINUTE, 0);
        value_cal.set(Calendar.SECOND, 0);
        value_cal.set(Calendar.MILLISECOND, 0);
        return value_cal.getTimeInMillis();
    }

    public static long startOfPreviousMonth(long value) {
        Calendar value_cal = Calendar.getInstance();
        value_cal.setTimeInMillis(value);
        // Setting day 1 before stepping the month back keeps a 31st from spilling over; in
        // January, month -1 rolls back to December of the previous year.
        value_cal.set(Calendar.DAY_OF_MONTH, 1);
        value_cal.set(Calendar.HOUR_OF_DAY, 0);
        value_cal.set(Calendar.MINUTE, 0);
        value_cal.set(Calendar.SECOND, 0);
        value_cal.set(Calendar.MILLISECOND, 0);
        value_cal.set(Calendar.MONTH, value_cal.get(Calendar.MONTH) - 1);
        return value_cal.getTimeInMillis();
    }


    public static long startOfMonth(long value) {
        Calendar value_cal = Calendar.getInstance();
        setMondayFirst(value_cal);
        value_cal.setTimeInMillis(value);
        value_cal.set(Calendar.DAY_OF_MONTH, 1);
        value_cal.set(Calendar.MONTH, value_cal.get(Calendar.MONTH));
        return value_cal.getTimeInMillis();
    }

    public static long startOfWeek(long value) {
        Calendar value_cal = Calendar.getInstance();
        setMondayFirst(value_cal);
        value_cal.setTimeInMillis(value);
        // Because the week starts on Monday, a Sunday input moves back six days to the Monday
        // before.
        value_cal.set(Calendar.DAY_OF_WEEK, value_cal.getFirstDayOfWeek());
        return value_cal.getTimeInMillis();
    }

    public static long startOfYear(long value) {
        Calendar value_cal = Calendar.getInstance();
        setMondayFirst(value_cal);
        value_cal.setTimeInMillis(value);
        value_cal.set(Calendar.DAY_OF_YEAR, 1);
        return value_cal.getTimeInMillis();
    }


    public static long endOfMonth(long value) {
        Calendar value_cal = Calendar.getInstance();
        setMondayFirst(value_cal);
        value_cal.setTimeInMillis(value);
        // getActualMaximum gives 28 to 31 depending on the month and year.
        int mDay = value_cal.getActualMaximum(Calendar.DATE);
        value_cal.set(Calendar.DAY_OF_MONTH, mDay);
        return value_cal.getTimeInMillis();
    }

    public static long endOfWeek(long value) {
        Calendar value_cal = Calendar.getInstance();
        setMondayFirst(value_cal);
        value_cal.setTimeInMillis(value);
        if (value_cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            // Steps forward at most six days to Sunday; a Sunday input is returned unchanged.
            while (value_cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                value_cal.add(Calendar.DAY_OF_WEEK, 1);
            }
        }
        return value_cal.getTimeInMillis();
    }

    public static long endOfYear(long value) {
        Calendar value_cal = Calendar.getInstance();
        setMondayFirst(value_cal);
        value_cal.setTimeInMillis(value);
        value_cal.set(Calendar.MONTH, Calendar.DECEMBER);
        value_cal.set(Calendar.DAY_OF_MONTH, 31);
        return value_cal.getTimeInMillis();
    }

    public static int getMonth(long value) {
        Calendar value_cal = Calendar.getInstance();
        value_cal.setTimeInMillis(value);
        return value_cal.get(Calendar.MONTH);
    }

    public static String getMonthName(int which_month) {
        // Indexes outside 0–11 fall back to January.
        return which_month >= 0 && which_month <= MONTH_NAMES.length - 1 ? MONTH_NAMES[which_month] : MONTH_NAMES[0];
    }

    public static long startOfHistory() {
        // Same calendar day 13 years back, at midnight.
        return startOfYearsAgo(13);
    }

    public static long startOfYearsAgo(int past_years) {
        Calendar value_cal = Calendar.getInstance();
        value_cal.set(Calendar.YEAR, value_cal.get(Calendar.YEAR) - past_years);
        value_cal.set(Calendar.HOUR_OF_DAY, 0);
        value_cal.set(Calendar.MINUTE, 0);
        value_cal.set(Calendar.SECOND, 0);
        value_cal.set(Calendar.MILLISECOND, 0);
        return value_cal.getTimeInMillis();
    }

    /**
     * month is 0-based, as Calendar.MONTH expects.
     */
    public static long toDateMillis(int year, int month, int dayOfMonth) {
        Calendar value_cal = Calendar.getInstance();
        value_cal.set(Calendar.YEAR, year);
        value_cal.set(Calendar.MONTH, month);
        value_cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        value_cal.set(Calendar.HOUR_OF_DAY, 0);
        value_cal.set(Calendar.MINUTE, 0);
        value_cal.set(Calendar.SECOND, 0);
        value_cal.set(Calendar.MILLISECOND, 0);
        return value_cal.getTimeInMillis();
    }

    public static String getDayAbbr(int which_day) {
        // Indexes outside the table return the empty entry at 0.
        return which_day >= 0 && which_day <= DAY_ABBRS.length - 1 ? DAY_ABBRS[which_day] : DAY_ABBRS[0];
    }

}
