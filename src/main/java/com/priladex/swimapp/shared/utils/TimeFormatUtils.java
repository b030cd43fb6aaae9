/*
 * Formats epoch times, and durations given in seconds, as text, and pads hour, minute, second and
 * hundredths parts to two digits. Durations are rounded first and then split into hours, minutes
 * and seconds. The join methods work on parts that are already held as strings.
 */
package com.priladex.swimapp.shared.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {

    /**
     * Day, month, year, 24-hour time and milliseconds with no separators, usable as the format
     * argument of formatDate.
     */
    public static String timestampPattern = "ddMMyyyyHHmmssSSS";

    /**
     * Uppercase month abbreviations in calendar order, with index 0 for January.
     */
    private static String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG",
            "SEP", "OCT", "NOV", "DEC"};

    public static String formatDate(long time, String format) {
        Date date = new Date(time);
        // The US locale keeps month and day names in English whatever the device language, and the
        // default time zone applies.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        return sdf.format(date);
    }

    public static String formatDuration(double seconds) {
        return TimeFormatUtils.formatDurationWithOptionalMillis(seconds, false);
    }

    @SuppressLint("DefaultLocale")
    public static String formatDurationWithOptionalMillis(double seconds,
            boolean includeMillis) {
        // Round seconds to 0 decimals, or to hundredths when they are requested
        if (!includeMillis) {
            seconds = Math.round(seconds);
        } else {
            // Rounding happens up front so the whole-second split and the fraction below agree:
            // 3725.456 becomes 3725.46 here, or 3725 without hundredths.
            seconds = Math.round(seconds * 100) / 100.0;
        }
        int hrs = (int) (seconds / 3600);
        // For 3725.46: hours 1, minutes 62.09 % 60 = 2, seconds 5, giving 01:02:05. Hours above 99
        // print with more digits.
        int min = (int) ((seconds / 60) % 60);
        int sec = (int) (seconds % 60);
        String duration = String.format("%02d:%02d:%02d", hrs, min, sec);
        if (!includeMillis) {
            return duration;
        } else {
            // Calculate two last digits in double seconds
            long hundrethSec = Math.round((seconds - (long) seconds) * 100);
            return String.format("%s.%02d", duration, hundrethSec);
        }
    }

    public static String joinTime(String hour, String minute, String second) {
        // Each part gets one leading zero only when it is shorter than two characters, so 1, 5 and
        // 7 become 01:05:07. Longer parts stay as given.
        if (second.length() < 2) {
            second = "0" + second;
        }
        String minutePart = minute + ":" + second;
        if (minute.length() < 2) {
            minutePart = "0" + minutePart;
        }
        String hourPart = hour + ":" + minutePart;
        if (hour.length() < 2) {
            hourPart = "0" + hourPart;
        }
        return hourPart;
    }

    public static String joinTimeWithMillis(String hour, String minute, String second,
            String millisecond) {
        // Padded to two characters, so 5 becomes 05 and 123 stays 123.
        if (millisecond.length() < 2) {
            millisecond = "0" + millisecond;
        }
        String time = TimeFormatUtils.joinTime(hour, minute, second);
        time += "." + millisecond;
        return time;
    }

    public static String todayDateString() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return simpleDateFormat.format(date);
    }
}
