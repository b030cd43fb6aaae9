/*
 * Gathers static helpers that hold no state: they format numbers and swim times for display, parse
 * typed numbers, convert distances between units, compute lap and set statistics, read and write
 * SharedPreferences, launch other apps through intents and build static map URLs. Set statistics
 * flow from updateLapStats on each lap to summarizeSet, which combines calculateStrokeRate,
 * calculatePacePer100 and hasRepeatingPattern; validateThreshold builds the same totals to test
 * pace against getReferenceDistance. getDisplayUnit and convertDistance share usesPoolUnits, so a
 * converted distance always matches the unit shown beside it. A few methods rely on the current
 * MainActivity instance.
 */
package com.priladex.swimapp.fragmenttab.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import app.dialog.DialogHelper;
import app.filter.DecimalInputFilter;
import app.model.DistanceUnit;
import app.model.DistanceUnit2;
import app.model.FontFace;
import app.model.SwimStroke;
import app.model.WorkoutType;
import app.model.lap.SetDetail;
import app.model.lap.Lap;
import app.feed.model.FormattedValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public final class SwimUtils {

    /**
     * Rounds half up at afterPoint decimal places by scaling with 10^afterPoint, rounding to a
     * whole number and scaling back; for example 1.236 with 2 gives round(123.6) = 124, then 1.24.
     */
    public static double roundDecimals(double value, int afterPoint) {
        double mul = (int) Math.pow(10, afterPoint);
        return (double) Math.round(value * mul) / mul;
    }

    /**
     * Groups thousands with the device locale's separator, but Math.round runs before formatting,
     * so decimals never show: 1234.6 gives "1,235" under US symbols. Null gives "0".
     */
    public static String formatWithGrouping(Number number) {
        if (number == null) return "0";

        // True only for a Double, because equals needs the same class, or for a Float; integer
        // types take the pattern with no fraction.
        boolean isDouble = Double.valueOf(number.doubleValue()).equals(number) ||
                Float.class.isAssignableFrom(number.getClass());

        DecimalFormat numberFormat = isDouble ? new DecimalFormat("###,###,###,###,###,###,###.##") :
                new DecimalFormat("###,###,###,###,###,###,###");


        return numberFormat.format(Math.round(number.doubleValue()));
    }

    /**
     * Unlike formatWithGrouping, formats the number itself without rounding first and always uses
     * US symbols, so 1234.567 gives "1,234.57" and 1234 gives "1,234" on any device locale.
     */
    public static String formatWithUsGrouping(Number number) {
        if (number == null) return "0";

        boolean isDouble = Double.valueOf(number.doubleValue()).equals(number) ||
                Float.class.isAssignableFrom(number.getClass());

        DecimalFormat numberFormat = isDouble
                ? new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US))
                : new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));

        return numberFormat.format(number);
    }

    /**
     * Rounds half up with roundDecimals, then caps the fraction at digitsAfter with no trailing
     * zeros: 1234.567 with grouping and 2 digits gives "1,234.57" under US symbols, and 2.0 gives
     * "2". Symbols follow the device locale, and null gives an empty string, not "0".
     */
    public static String formatNumber(Number number, boolean groupSeparator, int digitsAfter) {
        if (number == null) return "";
        Double rvalue = roundDecimals(number.doubleValue(), digitsAfter);
        DecimalFormat numberFormat = new DecimalFormat();
        numberFormat.setGroupingUsed(groupSeparator);
        numberFormat.setMaximumFractionDigits(digitsAfter);
        return numberFormat.format(rvalue);
    }

    /** Whole values without decimals, others with one decimal, grouped: 1234 gives "1,234", 2.5 gives "2.5". */
    public static String formatWholeOrDecimal(double value) {
        return formatNumber(value, true, 1);
    }

    /** A display name: null gives "", otherwise the name without surrounding blanks. */
    public static String formatName(String name) {
        return name == null ? "" : name.trim();
    }

    /**
     * Uses the same scale-and-round step as roundDecimals but with a long factor, and rejects
     * negative digit counts with IllegalArgumentException; 2.3456 with 2 gives round(234.56) =
     * 235, so 2.35.
     */
    public static double roundToDigits(double value, int numberOfDigits) {
        if (numberOfDigits < 0) {
            throw new IllegalArgumentException();
        }
        long powerOfTen = (long) Math.pow(10, numberOfDigits);
        value = value * powerOfTen;
        long roundedValue = Math.round(value);
        return (double) roundedValue / powerOfTen;
    }

    /**
     * Rounds to whole seconds, splits them into hours, minutes and seconds, and labels the layout
     * it picked: 3725 gives "1:02:05 HH:MM:SS", 75 gives "1:15 MM:SS" and 42 gives ":42 :SS".
     * Exactly 60 already takes the minutes layout.
     */
    public static String formatTimeWithLabels(double value)
    {
        value = roundToDigits(value, 0);
        // Works in milliseconds so the same integer divisions serve every part; the hours are
        // taken away before minutes are computed, which keeps minutes below 60.
        long roundedTime = (long)(value * 1000);
        int hours = (int)(roundedTime / (1000 * 3600));
        roundedTime = roundedTime - (hours * 3600 * 1000);
        int minutes = (int)(roundedTime / (60 * 1000));
        int seconds = (int)(roundedTime / 1000) % 60;
        long hundredths = roundedTime / 10 % 100;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) + " HH:MM:SS" :
                (value >= 60 ? String.format("%d:%02d", minutes, seconds) + " MM:SS" :
                        String.format(":%02d", seconds) + " :SS");
    }

    /**
     * Uses the same split and layout choice as formatTimeWithLabels but adds no label: 3725 gives
     * "1:02:05", and 59.6 rounds to 60 and gives "1:00".
     */
    public static String formatTimeRounded(double value)
    {
        value = roundToDigits(value, 0);
        long roundedTime = (long)(value * 1000);
        int hours = (int)(roundedTime / (1000 * 3600));
        roundedTime = roundedTime - (hours * 3600 * 1000);
        int minutes = (int)(roundedTime / (60 * 1000));
        int seconds = (int)(roundedTime / 1000) % 60;
        long hundredths = roundedTime / 10 % 100;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) :
                (value >= 60 ? String.format("%d:%02d", minutes, seconds) :
                        String.format(":%02d", seconds));
    }

    /**
     * Formats whole seconds like formatTimeRounded, but the middle branch needs a value above 60.
     * Exactly 60 falls to the last branch, where minutes is 1, so it still prints "1:00"; 9 gives
     * ":09".
     */
    public static String formatTimeShort(double value)
    {
        value = roundToDigits(value, 0);
        long roundedTime = (long)(value * 1000);
        int hours = (int)(roundedTime / (1000 * 3600));
        roundedTime = roundedTime - (hours * 3600 * 1000);
        int minutes = (int)(roundedTime / (60 * 1000));
        int seconds = (int)(roundedTime / 1000) % 60;
        int hundredths = (int)(roundedTime / 10) % 100;

        if (hours > 0)
        {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        else if (value > 60)
        {
            return hundredths > 0 ? String.format("%d:%02d", minutes, seconds) :
                    String.format("%d:%02d", minutes, seconds);
        }
        else
        {
            return minutes > 0 ? String.format("%d:%02d", minutes, seconds) :
                    String.format(":%02d", seconds);
        }
    }

    /**
     * Keeps hundredths: rounds to two decimals, converts to milliseconds with Math.round so a
     * product just under a whole number is not cut short, and below an hour always prints a
     * two-digit fraction. 65.437 gives "1:05.44", 30 gives ":30.00", and 3600 gives "1:00:00"
     * because the hour layout leaves out a zero fraction.
     */
    public static String formatSplitTime(double value)
    {
        value = roundToDigits(value, 2);
        long roundedTime = Math.round(value * 1000);
        int hours = (int)(roundedTime / (1000 * 3600));
        roundedTime = roundedTime - (hours * 3600 * 1000);
        int minutes = (int)(roundedTime / (60 * 1000));
        int seconds = (int)(roundedTime / 1000) % 60;
        int hundredths = (int)(roundedTime / 10) % 100;

        if (hours > 0)
        {
            return hundredths > 0 ? String.format("%d:%02d:%02d.%02d", hours, minutes, seconds, hundredths) :
                    String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        else if (value >= 60)
        {
            return hundredths > 0 ? String.format("%d:%02d.%02d", minutes, seconds, hundredths) :
                    String.format("%d:%02d.00", minutes, seconds);
        }
        else
        {
            return hundredths > 0 ? String.format(":%02d.%02d", seconds, hundredths) :
                    String.format(":%02d.00", seconds);
        }
    }

    /**
     * Formats sec in a layout chosen by totalSeconds. When totalSeconds reaches an hour, sec shows
     * as hours and minutes with seconds dropped (5400 gives "1:30", 36000 gives "10:00");
     * otherwise it shows minutes and seconds from sec % 3600 (125 gives "2:05"). equalTextSize
     * appends the matching label, and zero gives "0" with no label.
     */
    public static String formatTimeWithSuffix(int sec, int totalSeconds, boolean equalTextSize) {
        return sec == 0 ? "0" : (
                totalSeconds >= 60 * 60 ?
                        (sec / 3600 >= 10 ?
                                (String.format("%02d:%02d", sec / 3600, (sec % 3600) / 60) +
                                        (equalTextSize ? " hh:mm" : ""))
                                : (String.format("%d:%02d", sec / 3600, (sec % 3600) / 60) +
                                (equalTextSize ? " hh:mm" : "")))
                        : (String.format("%d:%02d", (sec % 3600) / 60, sec % 60) +
                        (equalTextSize ? " mm:ss" : "")));
    }

    /**
     * Zero gives "0", under an hour gives "m:ss" (125 gives "2:05"), and from an hour on gives
     * "h:mm:ss" (3725 gives "1:02:05"). The two hour branches print the same digits for any hour
     * count; with equalTextSize they differ only in the label, " h:mm:ss" below ten hours and "
     * hh:mm:ss" from ten.
     */
    public static String formatDuration(int duration, boolean equalTextSize) {
        return duration == 0 ? "0" :
                (duration >= 60*60 ?
                        (duration/3600 >= 10 ? (String.format("%02d:%02d:%02d",
                                duration / 3600, (duration % 3600) / 60,
                                duration % 60) + (equalTextSize ? " hh:mm:ss" : ""))
                                : (String.format("%d:%02d:%02d",
                                duration / 3600, (duration % 3600) / 60,
                                duration % 60) + (equalTextSize ? " h:mm:ss" : ""))) :
                        (String.format("%d:%02d",
                                (duration % 3600) / 60,
                                duration % 60) + (equalTextSize ? " mm:ss" : "")));

    }

    /**
     * Splits whole seconds into minutes and seconds and leaves out a zero minute part, so 125
     * gives "2:05" and 45 gives ":45"; minutes never carry into hours, so 3725 gives "62:05".
     */
    public static String formatMinutesSeconds(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        String minuteString = "";
        if (minutes > 0) {
            minuteString += minutes;
        }
        minuteString += ":";
        if (seconds < 10) {
            minuteString += "0";
        }
        minuteString += seconds;
        return minuteString;
    }

    /**
     * Opens url with ACTION_VIEW. If no app can handle it, or the launch fails in any other way, a
     * long toast with the no-browser string appears. A null or empty url does nothing.
     */
    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, R.string.ms_no_browser, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call; a
     * failed launch is printed and otherwise ignored.
     */
    public static void dialNumber(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle email; the
     * address travels in EXTRA_EMAIL as a one-element array.
     */
    public static void sendEmail(Context context, String email) {
        if (!TextUtils.isEmpty(email)) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{email});
            try {
                context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The geo:0,0?q= form asks for a search on address rather than a fixed point, and setPackage
     * limits the intent to the package named here; when that app is missing, startActivity throws
     * and the exception is only printed.
     */
    public static void openMap(Context context, String address) {
        if (!TextUtils.isEmpty(address)) {
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + address);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            try {
                context.startActivity(mapIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works through the window of the current MainActivity instance; any failure, such as no
     * focused view or no activity, is swallowed, so the call never throws.
     */
    public static void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    MainActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(MainActivity.getInstance().getWindow().getCurrentFocus().getWindowToken(),
                    0);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the cursor and requests focus before asking for the keyboard, since the input method
     * attaches to the focused view; SHOW_IMPLICIT lets the system decline. Errors are logged
     * instead of thrown.
     */
    public static void showKeyboard(EditText editText) {
        try {
            editText.setCursorVisible(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager)
                    editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
            DebugLog.error("Utils showKeyboard error: " + e.getMessage());
        }
    }

    /**
     * Stores the value in the LoginPrefs file through savePref, so it is written before the method
     * returns.
     */
    public static void saveLoginPref(String key, String value, Application application) {
        savePref("LoginPrefs", key, value, application);
    }

    public static String getLoginPref(String key, String def, Application application) {
        return getSharedPref("LoginPrefs", key, def, application);
    }

    public static void saveCachePref(String key, String value, Application application) {
        savePref("CachePrefs", key, value, application);
    }

    public static String getCachePref(String key, String def, Application application) {
        return getSharedPref("CachePrefs", key, def, application);
    }

    /**
     * LoginPrefs and CachePrefs are separate files, so this empties cached values and leaves login
     * values in place.
     */
    public static void clearCachePrefs(Application application) {
        clearPrefs("CachePrefs", application);
    }

    /**
     * Returns def when the key is absent, but an empty string, not def, when application is null.
     */
    public static String getSharedPref(String name, String key, String def, Application application) {
        return application != null ? application.getSharedPreferences(name,
                Context.MODE_PRIVATE).getString(key, def) : "";
    }

    /**
     * Stored as the "wrist" boolean in the SAVE_USER file with a synchronous commit;
     * getWristSetting reads it back and falls back to false.
     */
    public static void saveWristSetting(boolean isWrist, Application application) {
        SharedPreferences settings = application.getSharedPreferences("SAVE_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("wrist",isWrist);
        editor.commit();
    }

    public static boolean getWristSetting(Application application) {
        SharedPreferences settings = application.getSharedPreferences("SAVE_USER", Context.MODE_PRIVATE);
       return settings.getBoolean("wrist",false);
    }

    /**
     * commit writes synchronously and returns only when the write ends; application must be
     * non-null here, unlike in getSharedPref.
     */
    public static void savePref(String name, String key, String value, Application application) {
        SharedPreferences prefs = application.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * Removes every key in the named file with a synchronous commit.
     */
    public static void clearPrefs(String name, Application application) {
        SharedPreferences prefs = application.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.clear();
        prefsEditor.commit();
    }

    /**
     * On API 21 and later cookies are removed asynchronously and the callback only logs the
     * outcome; older versions use the older synchronous removeAllCookie.
     */
    public static void clearCookies() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    DebugLog.debugFormat("removeAllCookies", "onReceiveValue = " + value);
                }
            });
        } else {
            CookieManager.getInstance().removeAllCookie();
        }

    }

    /**
     * Strips commas as grouping separators before parsing, so "1,234.5" gives 1234.5; null, empty
     * or unparsable text gives 0, because the return in finally replaces any exception.
     */
    public static float parseFloatSafe(String value) {
        float rvalue = 0;
        try {
            if (value != null) value = value.replace(",", "");
            rvalue = Float.parseFloat(value);
        } catch (Exception e) {
        }
        finally {
            return rvalue;
        }

    }

    /**
     * Strips commas like parseFloatSafe, so "1,234" gives 1234; decimals such as "2.5", values
     * past the int range, null and other text give 0.
     */
    public static int parseIntSafe(String value) {
        int rvalue = 0;
        try {
            if (value != null) value = value.replace(",", "");
            rvalue = Integer.parseInt(value);
        } catch (Exception e) {

        }
        finally {
            return rvalue;
        }
    }

    /**
     * Treats a comma as the decimal mark instead, so "2,5" gives 2.5; text with both a grouping
     * comma and a dot, such as "1,234.5", becomes "1.234.5" and gives 0, as do null and unparsable
     * text.
     */
    public static double parseDoubleSafe(String value) {
        double rvalue = 0;
        try {
            if (value != null) value = value.replace(",", ".");
            rvalue = Double.parseDouble(value);
        } catch (Exception e) {

        }
        finally {
            return rvalue;
        }
    }

    /**
     * Parses with US symbols on any device locale, so "1,234.5" gives 1234.5. DecimalFormat.parse
     * returns a Long for whole values and a Double otherwise, and reads only the leading number,
     * so "12abc" gives 12. Text with no leading number prints the exception and gives the Integer
     * 0.
     */
    public static Number parseLocalizedNumber(String value) {
        DecimalFormat format =
                new DecimalFormat(
                        "#,###.##",
                        DecimalFormatSymbols.getInstance(Locale.US)
                );

        try {
            return format.parse(value);
        } catch (ParseException p) {
            p.printStackTrace();
            return 0;
        }
    }

    /**
     * Splits on the colon and counts a missing or unparsable part as 0: "2:05" gives 125, ":30"
     * gives 30, and "45" is read as 45 minutes, 2700. value must be non-null, as the split sits
     * outside the try blocks.
     */
    public static int parseMinutesSeconds(String value) {
        String[] parts = value.split(":");
        int minutes = 0;
        int seconds = 0;
        try {
            minutes = Integer.parseInt(parts[0]);
        } catch (Exception e) {
        }

        try {
            seconds = Integer.parseInt(parts[1]);
        } catch (Exception e) {
        }

        return minutes * 60 + seconds;
    }

    /**
     * Uses the same layout as formatMinutesSeconds with the parts given apart and no carrying: (2,
     * 5) gives "2:05", (0, 7) gives ":07" and (1, 75) gives "1:75".
     */
    public static String formatMinutesAndSeconds(int mins, int secs) {
        String res = "";
        if (mins > 0)
            res += mins + "";

        res += ":";

        if (secs < 10)
            res += "0";

        res += secs;

        return res;
    }

    /**
     * Kilometers map to 10 and miles to 17.6; any other id, unknown ones included, gets 0.01.
     */
    public static double getUnitFactor(int unitId) {
        if (unitId == DistanceUnit.Kilometers.getUnitId())
            return 10;
        else if (unitId == DistanceUnit.Miles.getUnitId())
            return 17.6;

        return 0.01;
    }

    /**
     * Converts a short unit to its long counterpart through meters, as value × source rate ÷
     * target rate: meters become kilometers and yards become miles. Any other unit, or a null
     * unit, leaves value unchanged.
     */
    public static double convertToStandardUnit(double value, DistanceUnit unit) {
        if (unit == null) return value;

        if (unit.getUnitId() == DistanceUnit.Meters.getUnitId()) {
            return value * DistanceUnit.Meters.getConversionRateToMeter() / DistanceUnit.Kilometers.getConversionRateToMeter();
        } else if (unit.getUnitId() == DistanceUnit.Yards.getUnitId()) {
            return value * DistanceUnit.Yards.getConversionRateToMeter() / DistanceUnit.Miles.getConversionRateToMeter();
        } else {
            return value;
        }
    }

    /**
     * Does the reverse of convertToStandardUnit with the same rate ratio: kilometers become meters
     * and miles become yards, and any other or null unit leaves value unchanged.
     */
    private static double convertToShorterUnit(double value, DistanceUnit unit) {
        if (unit == null) return value;

        if (unit.getUnitId() == DistanceUnit.Kilometers.getUnitId()) {
            return value * DistanceUnit.Kilometers.getConversionRateToMeter() / DistanceUnit.Meters.getConversionRateToMeter();
        } else if (unit.getUnitId() == DistanceUnit.Miles.getUnitId()) {
            return value * DistanceUnit.Miles.getConversionRateToMeter() / DistanceUnit.Yards.getConversionRateToMeter();
        } else {
            return value;
        }
    }

    /**
     * Maps meters to kilometers and yards to miles and returns any other unit as it is; unit must
     * be non-null.
     */
    private static DistanceUnit toLargerUnit(DistanceUnit unit){
        if(unit.getUnitId() == DistanceUnit.Meters.getUnitId()) return DistanceUnit.Kilometers;
        else if(unit.getUnitId() == DistanceUnit.Yards.getUnitId()) return DistanceUnit.Miles;
        else
            return unit;
    }

    /**
     * Maps kilometers to meters and miles to yards and returns any other unit as it is; unit must
     * be non-null.
     */
    private static DistanceUnit toSmallerUnit(DistanceUnit unit){
        if(unit.getUnitId() == DistanceUnit.Kilometers.getUnitId()) return DistanceUnit.Meters;
        else if(unit.getUnitId() == DistanceUnit.Miles.getUnitId()) return DistanceUnit.Yards;
        else
            return unit;
    }

    /**
     * Skips the lookup for meters; for other ids findById resolves the unit, and convertFromMeters
     * leaves value untouched if the lookup gives null.
     */
    public static double convertMetersToUnitCode(double value, int unitId) {
        return unitId != DistanceUnit.Meters.getUnitId() ? convertFromMeters(value, DistanceUnit.Companion.findById(unitId, false)) : value;
    }

    /**
     * getConversionRateToMeter acts as meters per one unit, so this divides and convertToMeters
     * multiplies, and the two undo each other.
     */
    public static double convertFromMeters(double value, DistanceUnit unit) {
        return unit != null ? value / unit.getConversionRateToMeter() : value;
    }


    public static double convertUnitCodeToMeters(double value, int unitId) {
        return unitId != DistanceUnit.Meters.getUnitId() ? convertToMeters(value, DistanceUnit.Companion.findById(unitId, false)) : value;
    }


    public static double convertToMeters(double value, DistanceUnit unit) {
        return unit != null ? value * unit.getConversionRateToMeter() : value;
    }

    /**
     * Pool-style workouts show the smaller unit and all others the larger, so a pool swim in
     * kilometers shows meters and another workout type in yards shows miles. distanceUnit must be
     * non-null.
     */
    public static DistanceUnit getDisplayUnit(WorkoutType workoutType, DistanceUnit distanceUnit) {
        if (usesPoolUnits(workoutType, distanceUnit))
            distanceUnit = toSmallerUnit(distanceUnit);
        else
            distanceUnit = toLargerUnit(distanceUnit);
        return distanceUnit;
    }

    /**
     * Turns a distance in distanceUnit into the unit getDisplayUnit picks: pool-style workouts
     * bring kilometers or miles down to meters or yards, and other workouts take meters or yards
     * up to kilometers or miles.
     */
    public static double convertDistance(WorkoutType workoutType, double distance, DistanceUnit distanceUnit) {
        return usesPoolUnits(workoutType, distanceUnit) ? convertToShorterUnit(distance, distanceUnit) : convertToStandardUnit(distance, distanceUnit);
    }

    /**
     * Multiplies by the unit's meter rate, divides by 100, then applies a factor: 100 by default,
     * which cancels the division, 1/10 for kilometers and 0.0568182 for miles. Units are compared
     * by identity with the DistanceUnit constants, and a null unit returns value unchanged.
     */
    public static double scaleByUnit(double value, DistanceUnit unit) {
        if (unit == null) return value;

        value = value * unit.getConversionRateToMeter();
        value = value / 100.0;
        double factor = 100;
        if (unit == DistanceUnit.Kilometers) {
            factor = 1d / 10;
        } else if (unit == DistanceUnit.Miles) {
            factor = 0.0568182;
        }

        return value * factor;
    }

    /**
     * Adds " club" unless the name already ends in " club" or " clubs", with case ignored:
     * "Harbor" gives "Harbor club" and "Harbor Club" stays the same. Null or empty names come back
     * unchanged.
     */
    public static String appendClubSuffix(String name) {
        if (!TextUtils.isEmpty(name) &&
                !name.toLowerCase(Locale.ROOT).endsWith(" club") &&
                !name.toLowerCase(Locale.ROOT).endsWith(" clubs")) {
            name += " club";
        }
        return name;
    }

    /**
     * Pool, flume and erg workouts always count as pool style; an open-water swim counts only when
     * its unit is meters or yards, and distanceUnit is read only in that case.
     */
    private static boolean usesPoolUnits(WorkoutType workoutType, DistanceUnit distanceUnit) {
        return (workoutType == WorkoutType.PoolSwim ||
                workoutType == WorkoutType.FlumeSwim ||
                workoutType == WorkoutType.Erg ||
                ((workoutType == WorkoutType.OpenWaterSwim) &&
                        (distanceUnit.getUnitId() == DistanceUnit.Meters.getUnitId() ||
                                distanceUnit.getUnitId() == DistanceUnit.Yards.getUnitId())));
    }

    /**
     * Reduces the unit to its smaller counterpart first, so meters and kilometers both give "100"
     * plus the meters short name and yards and miles give "100" plus the yards short name; other
     * units give their short name alone, and null gives "".
     */
    public static String getDistanceUnitText(DistanceUnit distanceUnit) {
        if (distanceUnit == null) return "";
        String unitText;
        distanceUnit = toSmallerUnit(distanceUnit);
        if (distanceUnit == DistanceUnit.Meters || distanceUnit == DistanceUnit.Yards) {
            unitText = "100" + distanceUnit.getShortName();
        } else {
            unitText = distanceUnit.getShortName();
        }

        return unitText;
    }

    /**
     * Builds 100 labels at steps of subtractValue: 25 with "m" gives "25 m", "50 m" and so on up
     * to "2,500 m". Numbers go through formatWithGrouping, so the separator follows the device
     * locale.
     */
    public static String[] buildDistanceOptions(int subtractValue, String unitString) {
        ArrayList<String> distances = new ArrayList<>();

        for (int i = 1; i <= 100; i++) {
            String s = formatWithGrouping(i * subtractValue) + " " + unitString;

            distances.add(s);
        }
        return distances.toArray(new String[0]);
    }

    /**
     * Builds 25 labels at steps of four times subtractValue, so 1 gives 4, 8 and so on up to 100,
     * each followed by a space and unitString.
     */
    public static String[] buildStrokeOptions(int subtractValue, String unitString) {
        ArrayList<String> strokeOptions = new ArrayList<>();

        for (int i = 1; i <= 25; i++) {
            String s = formatWithGrouping(i * 4 * subtractValue) + " " + unitString;

            strokeOptions.add(s);
        }
        return strokeOptions.toArray(new String[0]);
    }

    /**
     * Picks the English suffix from the last digit after making 11, 12 and 13 take "th": 1 gives
     * "st", 22 gives "nd" and 13 gives "th". A negative number leaves a negative remainder and
     * falls to "th".
     */
    public static String ordinalSuffix(int i) {
        if (i >= 11 && i <= 13) return "th";

        int j = i % 10;

        switch (j) {

            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";

        }
    }

    /**
     * Folds the non-rest laps into one summary: distance, time and strokes are summed, stroke
     * count and swolf are averaged per counted lap with integer division, and stroke rate comes
     * from the totals. The summary starts as set.clone(), so any field not set here keeps the
     * set's value.
     */
    public static SetDetail summarizeSet(SetDetail set)
    {
        SetDetail summary = null;
        double totalTime = 0;
        int totalDistance = 0;
        int totalStrokeCount = 0;
        int totalSwolf = 0;
        int count = 0;
        // -1 means no lap has been seen; the first non-rest lap sets the type, and any later lap
        // of another type that is not itself Mixed switches it to Mixed, where it stays.
        int strokeType = -1;
        // Laps of (25, 20 s, 10 strokes, swolf 30) and (25, 22 s, 12, 34) plus a rest lap give
        // distance 50, time 42, stroke count 11, swolf 32 and stroke rate round(22 / 42 × 60) =
        // 31.
        for (Lap lap : set.getLengths()) {
            if (lap.getStrokeTypeId() != SwimStroke.Rest.getId()) {
                totalDistance += lap.getDistance();
                totalTime += lap.getTime();
                totalStrokeCount += lap.getStrokeCount();
                if (strokeType == -1) {
                    strokeType = lap.getStrokeTypeId();
                } else if (strokeType != lap.getStrokeTypeId() &&
                        lap.getStrokeTypeId() != SwimStroke.Mixed.getId()){
                    strokeType = SwimStroke.Mixed.getId();
                }

                totalSwolf += lap.getSwolf();
                count++;
            }
        }
        summary = (SetDetail) set.clone();
        summary.setDistance(totalDistance);
        summary.setTime(totalTime);
        summary.setStrokeTypeId(strokeType);
        // The divisor falls back to 1 when every lap is rest or the list is empty, so both
        // averages become 0 rather than dividing by zero.
        summary.setStrokeCount(totalStrokeCount / ((count == 0 ? 1 : count)));
        summary.setStrokeRate(calculateStrokeRate(totalStrokeCount, totalTime));
        summary.setSwolf(totalSwolf / (count == 0 ? 1 : count));
        // calculatePacePer100 returns time / distance × 100, so distance 50 and time 40 give a pace
        // of 80.
        summary.setPace(calculatePacePer100(summary.getDistance(), summary.getTime()));
        // A set already typed IM is left alone; otherwise four equal blocks of the standard
        // strokes replace the computed type, Mixed included, with IM. The check runs over every
        // lap of the clone, rest laps included.
        if (summary.getStrokeTypeId() != SwimStroke.IM.getId() && hasRepeatingPattern(summary)) {
            summary.setStrokeTypeId(SwimStroke.IM.getId());
        }
        return summary;
    }

    /**
     * Recomputes the lap's derived values from its own stroke count, time and distance; call it
     * after any of those change so swolf, rate and pace stay in step.
     */
    public static void updateLapStats(Lap lap) {
        lap.setSwolf(calculateSwolf(lap.getStrokeCount(), lap.getTime()));
        lap.setStrokeRate(calculateStrokeRate(lap.getStrokeCount(), lap.getTime()));
        lap.setPace(calculatePacePer100(lap.getDistance(), lap.getTime()));
    }

    // True when the lengths split into four equal blocks following the standard stroke order.
    public static boolean hasRepeatingPattern(SetDetail set) {
        // Both the total distance and the lap count must divide by four; each block then holds
        // size / 4 laps.
        if (set.getDistance() % 4 != 0 || set.getLengths().size() % 4 != 0) return false;

        // Starts at -1 so the first lap, where i % roundCount is 0, moves it to block 0. With 8
        // laps roundCount is 2: laps 0 and 1 must match the first standard id, 2 and 3 the second,
        // 4 and 5 the third and 6 and 7 the fourth.
        int patternIndex = -1;
        int roundCount = set.getLengths().size() / 4;
        for (int i = 0; i < set.getLengths().size(); i++) {
            if (i % roundCount == 0) patternIndex++;
            Lap lap = set.getLengths().get(i);
            if (lap.getStrokeTypeId() != SwimStroke.getStandardIds()[patternIndex]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gives strokes per minute: 22 strokes in 42 s give round(22 / 42 × 60) = 31, and a zero time
     * returns 0 instead of dividing.
     */
    public static int calculateStrokeRate(int strokes, double time) {
        return (int) (time > 0 ? Math.round((float) strokes / time * 60.0) : time);
    }

    /**
     * Adds strokes and seconds, then rounds: 10 strokes in 20.4 s give 30.
     */
    public static int calculateSwolf(int strokes, double time) {
        return (int) Math.round((float) strokes + time);
    }

    /**
     * Returns time / distance × 100, or 0 when either is null or distance is zero; for example
     * distance 50 and time 40 give 80. The math is done in float, so precision is limited.
     */
    public static double calculatePacePer100(Number distance, Number time) {
        return distance == null || time == null || distance.floatValue() == 0 ?
                0 : (time.floatValue() / distance.floatValue()) * 100.0f;
    }

    /**
     * Allows two digits after the decimal point.
     */
    public static void setDecimalInput(EditText editText, Number minValue, Number maxValue) {
        setDecimalInputWithDigits(editText, minValue, maxValue, 2);
    }

    /**
     * setRawInputType brings up the numeric keyboard with a decimal key without changing how the
     * text displays, and setFilters replaces every filter already on the field, a length limit
     * included, with this one range-and-digits filter.
     */
    public static void setDecimalInputWithDigits(EditText editText, Number minValue,
                                                 Number maxValue, int digitsAfter) {
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{new DecimalInputFilter(minValue, maxValue, digitsAfter)});
    }

    /**
     * Works like the decimal version but allows no digits after the point and shows no decimal
     * key.
     */
    public static void setIntegerInput(EditText editText, Number minValue, Number maxValue) {
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new DecimalInputFilter(minValue, maxValue, 0)});
    }

    /**
     * For the meter family, a unit starting with "m" gives meters and anything else kilometers;
     * for any other id, one starting with "y" gives yards and anything else miles. full picks the
     * long string over the short one. The unit text must be non-empty, since its first character
     * is read.
     */
    public static String getUnitLabel(Context context, FormattedValue val, boolean full) {
        if (val.getUnitId() == DistanceUnit2.Meter.getValue())
            return val.getUnit().toLowerCase().charAt(0) == 'm' ?
                    context.getString(full ? R.string.meters : R.string.meters_short) :
                    context.getString(full ? R.string.kilometers : R.string.kilometers_short);
        else
            return val.getUnit().toLowerCase().charAt(0) == 'y' ?
                    context.getString(full ? R.string.yards : R.string.yards_short) :
                    context.getString(full ? R.string.miles : R.string.miles_short);
    }

    /**
     * Returns 41.82 for meters and, for any other unit found by short name, that value passed
     * through scaleByUnit; unit must resolve to a DistanceUnit. validateThreshold treats the
     * result as the lowest allowed pace per 100.
     */
    public static double getReferenceDistance(String unit) {
        DistanceUnit distanceUnit = DistanceUnit.Companion.findByShortName(unit.toLowerCase(), true);
        double value = 41.82;
        if (distanceUnit.getUnitId() != DistanceUnit.Meters.getUnitId()) {
            return  scaleByUnit(value, distanceUnit);
        }

        return value;
    }

    /**
     * Runs quick shape checks before the platform pattern: the trimmed length must be 5 to 20,
     * double spaces are refused, and a parenthesis may appear only as an opening group at the
     * start with a matching close.
     */
    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return false;
        boolean validNumber = true;
        phone = phone.trim();
        if (phone.length() < 5 || phone.length() > 20) validNumber = false;
        else if (phone.contains("  ")) validNumber = false;
        else if (phone.startsWith("(") || phone.startsWith("+(")) {
            if (!phone.contains(")")) validNumber = false;
        } else if (phone.contains(")")) {
            if (!phone.startsWith("(") && !phone.startsWith("+(")) validNumber = false;
        }

        // Removes the spaces, refuses repeated or mixed separators, and rewrites a leading "+(" or
        // "(+" to "(" before Patterns.PHONE decides, so "+(12) 345 678" is tested as "(12)345678".
        if (validNumber) {
            phone = phone.replace(" ", "");
            if (phone.contains(".-") || phone.contains("-.") || phone.contains("..")
                    || phone.contains("--") || phone.contains("++")) {
                validNumber = false;
            }

            if (validNumber) {
                if (phone.startsWith("(+") || phone.startsWith("+(")) {
                    phone = "(" + phone.substring(2);
                }

                validNumber = Patterns.PHONE.matcher(phone).matches();
            }
        }

        return validNumber;
    }

    /**
     * Starts from the city, or the state when there is no city; the state follows a city, and
     * otherwise the country is added, so ("A", "B", "C") gives "A, B", ("A", null, "C") gives "A,
     * C" and (null, "B", "C") gives "B, C".
     */
    public static String joinLocation(String city, String state, String country) {
        boolean hasCity = city != null && !city.isEmpty();
        String location = hasCity ? city : (state != null ? state : "");

        if (hasCity && !(state == null || state.isEmpty())) {
            location += ", " + state;
        } else if (!(country == null || country.isEmpty())) {
            location += ", " + country;
        }

        // With no city and no state the text reads ", C"; the leading comma is cut and trim drops
        // the space, leaving "C".
        return (location.startsWith(",") ? location.substring(1,location.length()) : location).trim();
    }

    /**
     * Joins the non-empty parts with ", " in address, city, state, country order, treating a null
     * city as empty.
     */
    public static String joinAddress(String address, String city, String state, String country) {
        boolean hasAddress = address != null && !address.isEmpty();
        String addr = hasAddress ? address : "";
        String ticy = (city != null) ? city : "";

        String complete = hasAddress ? addr : ticy;

        if (hasAddress && !ticy.isEmpty()) {
            complete += ", " + ticy;
        }
        if (!(state == null || state.isEmpty())) {
            complete += ", " + state;
        }
        if (!(country == null || country.isEmpty())) {
            complete += ", " + country;
        }

        // When both address and city are empty, the first added part leaves a leading comma, which
        // is cut here: (null, "", "S", "C") gives "S, C".
        return (complete.startsWith(",") ? complete.substring(1) : complete).trim();
    }

    /**
     * Converts through meters with the two rates, so milesToKilometers and kilometersToMiles undo
     * each other.
     */
    public static double milesToKilometers(double miles) {
        return miles * DistanceUnit.Miles.getConversionRateToMeter() / DistanceUnit.Kilometers.getConversionRateToMeter();
    }

    public static double kilometersToMiles(double kilometers) {
        return kilometers * DistanceUnit.Kilometers.getConversionRateToMeter() / DistanceUnit.Miles.getConversionRateToMeter();
    }

    /**
     * Builds total distance and time over the non-rest laps the way summarizeSet does, then
     * rejects the set when its pace per 100 falls below getReferenceDistance for the set's unit.
     */
    public static boolean validateThreshold(SetDetail set) {
        boolean isOk = true;
        double totalTime = 0;
        int totalDistance = 0;
        int totalStrokeCount = 0;
        int totalSwolf = 0;
        int count = 0;
        int strokeType = -1;
        for (Lap lap : set.getLengths()) {
            if (lap.getStrokeTypeId() != SwimStroke.Rest.getId()) {
                totalDistance += lap.getDistance();
                totalTime += lap.getTime();
                totalStrokeCount += lap.getStrokeCount();
                if (strokeType == -1) {
                    strokeType = lap.getStrokeTypeId();
                } else if (strokeType != lap.getStrokeTypeId() &&
                        lap.getStrokeTypeId() != SwimStroke.Mixed.getId()){
                    strokeType = SwimStroke.Mixed.getId();
                }

                totalSwolf += lap.getSwolf();
                count++;
            }
        }

        // A lower pace means faster: in meters, 100 m in 40 s gives 40, which is under 41.82, so
        // an alert shows on the MainActivity instance and the result is false. Every other case
        // returns true.
        double pace = calculatePacePer100(totalDistance, totalTime);
        if (pace < getReferenceDistance(set.getUnit())) {
            MainActivity activity = MainActivity.getInstance();
            DialogHelper.getInstance().showAlert(activity, activity.getLifecycle(), null,
                    activity.getString(R.string.invalid_fastest_threshold_swim_message),
                    activity.getString(R.string.text_ok), null);
            return false;
        }

        return isOk;
    }

    /** True while the activity is not finishing and its lifecycle is at least STARTED. */
    public static boolean isLifecycleActive(Activity activity, Lifecycle lifecycle) {
        return activity != null && !activity.isFinishing()
                && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * Returns true only on SUCCESS. Missing, outdated or disabled services get the library's error
     * dialog with request code 1, shown only once the lifecycle has reached CREATED, and still
     * return false; other error codes return false with no dialog.
     */
    public static boolean checkPlayServices(Activity activity, Lifecycle lifecycle) {
        boolean isServiceOk = false;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);

        if (errorCode == ConnectionResult.SUCCESS) isServiceOk = true;
        else if (errorCode == ConnectionResult.SERVICE_MISSING ||
                 errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
                 errorCode == ConnectionResult.SERVICE_DISABLED) {

            Dialog dialog = googleApiAvailability.getErrorDialog(activity, errorCode, 1);

            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
                dialog.show();
        }

        return isServiceOk;
    }

    /**
     * Copies through Java serialization, so every object in the graph must be Serializable; the
     * result must be cast by the caller, and a read failure ends in null.
     */
    public static Object deepCopy(final Object object) {
        return deserialize(serialize(object));
    }

    /**
     * Serializes object.
     *
     * @param object The object to be serialized
     * @return object's bytes
     */
    public static byte[] serialize(final Object object) {
        // A failed write is only printed, and the bytes written up to that point are still
        // returned.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            new ObjectOutputStream(out).writeObject(object);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return out.toByteArray();
    }

    /**
     * Deserializes object using object's bytes.
     *
     * @param objectBytes the object's bytes
     * @return deserialized object
     */
    public static Object deserialize(final byte[] objectBytes) {
        final ByteArrayInputStream in = new ByteArrayInputStream(objectBytes);
        try {
            // Any read failure, such as an unknown class or broken bytes, is printed and gives
            // null.
            return new ObjectInputStream(in).readObject();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins a fixed prefix with the device's API level and the given user id.
     */
    public static String getBuildIdentifier(int activeUserId) {

        return "Prod #LocalBuild SDK:"
                + Build.VERSION.SDK_INT + " UID:" + activeUserId;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read; any failure, a missing
     * asset included, gives an empty array.
     */
    public static byte[] readAssetBytes(Context context, String name) {
        byte[] buffer = new byte[0];
        try {
            InputStream is = context.getAssets().open(name);
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            buffer = new byte[0];
        }
        return buffer;
    }

    /**
     * Scales the requested size so its larger side becomes 640 and asks for scale 2 when the view
     * is bigger than that: 1280×720 gives size 640x360 with scale 2, while 320×240 gives 640x480
     * with scale 1. path is sent as an encoded polyline in the enc: form.
     */
    public static String buildStaticMapPathUrl(int width, int height, String path, String key) {
        float scaleFactor = Math.max(width / 640f, height / 640f);
        String url = "https://maps.googleapis.com/maps/api/staticmap?size=" +
                (Math.round(width / scaleFactor)) + "x" + (Math.round(height / scaleFactor)) +
                "&scale=" + (scaleFactor > 1 ? 2 : 1) + "&path=color:0xf75722ff|weight:2|enc:" + path +
                "&key=" + key;

        DebugLog.info("getStaticMapURL: " + url);
        return url;
    }

    /**
     * Centers a fixed 640x480 roadmap at scale 2 and zoom 18 on the given coordinates, inserted as
     * their string forms.
     */
    public static String buildStaticMapUrl(String key, Float latitude, Float longitude) {
        String url = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude;
        url += "&zoom=18";
        url += "&scale=2";
        url += "&size=640x480";
        url += "&maptype=roadmap";
        url += "&sensor=false";
        url += "&key=" + key;
        DebugLog.info("getStaticeMap url : " + url);

        return url;
    }

    /**
     * Cycles through five backgrounds by index % 6; a remainder of 0, index 0 included, or a
     * negative remainder gives the default, so 7 gives bg_photo_1 and 6 gives the default.
     */
    public static int getPhotoBackground(int index) {
        switch (index % 6) {
            case 1:
                return R.drawable.bg_photo_1;
            case 2:
                return R.drawable.bg_photo_2;
            case 3:
                return R.drawable.bg_photo_3;
            case 4:
                return R.drawable.bg_photo_4;
            case 5:
                return R.drawable.bg_photo_5;
            default:
                return R.drawable.bg_photo_default;
        }
    }

    /**
     * Picks the activity's medium typeface for DISPLAY_MEDIUM and the regular one for anything
     * else, and sets it only when it is loaded and differs from the current one, so repeated calls
     * leave the view alone.
     */
    public static void applyTypeface(MainActivity activity, TextView textView, FontFace font) {
        if (textView != null && activity != null) {
            Typeface currentFontFace = textView.getTypeface();

            Typeface newFontFace = FontFace.DISPLAY_MEDIUM.equals(font) ?
                    activity.mediumTypeface : activity.regularTypeface;
            if (newFontFace != null && !newFontFace.equals(currentFontFace)) {
                textView.setTypeface(newFontFace);
            }
        }
    }

    /**
     * Joins the upper-cased first letters of name and surname; a null or empty part is left out,
     * so ("sam", null) gives "S".
     */
    public static String getInitials(String name, String surname) {
        return (TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase()) +
                (TextUtils.isEmpty(surname) ? "" : surname.substring(0, 1).toUpperCase());
    }

    /**
     * Builds the visible window from the scroll offset and size, then tests it against the view's
     * hit rect, which is in its parent's coordinates; any overlap counts as visible.
     */
    public static boolean isViewVisible(HorizontalScrollView scrollView, View view) {
        Rect scrollBounds = new Rect();
        scrollBounds.left = scrollView.getScrollX();
        scrollBounds.top = scrollView.getScrollY();
        scrollBounds.right = scrollView.getScrollX() + scrollView.getWidth();
        scrollBounds.bottom = scrollView.getScrollY() + scrollView.getHeight();

        Rect bottomRect = new Rect();
        view.getHitRect(bottomRect);

        return Rect.intersects(scrollBounds, bottomRect);
    }

    /**
     * Normalizes a time string to h:mm:ss, m:ss or :ss and adds "/100" plus the lower-cased unit;
     * any parse error, including text with no numbers, gives an empty string.
     */
    public static String formatPer100(String timeString, String unitString) {
        try {
            String[] timeParts = timeString.split(":");
            ArrayList<Integer> parts = new ArrayList<>();
            // Empty pieces are dropped and each piece is rounded, so ":45" becomes [45] and
            // "1:05.6" becomes [1, 6], which is 66 seconds, shown as "1:06".
            for (int j = 0; j < timeParts.length; j++) {
                if (!TextUtils.isEmpty(timeParts[j]))
                    parts.add((int) Math.round(Double.parseDouble(timeParts[j])));
            }
            long totalSeconds = 0;
            // Three parts are hours, minutes and seconds, two are minutes and seconds, and one is
            // seconds; four or more use only the first part. "65" with "M" gives "1:05/100m".
            if (parts.size() == 3) {
                totalSeconds = 60 * 60 * parts.get(0) +
                        60 * parts.get(1) + parts.get(2);
            } else if (parts.size() == 2) {
                totalSeconds = 60 * parts.get(0) + parts.get(1);
            } else {
                totalSeconds = parts.get(0);
            }

            timeString = totalSeconds >= 60 * 60 ?
                    (String.format("%d:%02d:%02d",
                            totalSeconds / 3600, (totalSeconds % 3600) / 60,
                            totalSeconds % 60)) :
                    (totalSeconds >= 60 ?
                            (String.format("%d:%02d",
                                    (totalSeconds % 3600) / 60,
                                    totalSeconds % 60)) :
                            (String.format(":%02d", totalSeconds)));

            return timeString +
                    "/100"
                    + unitString.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
