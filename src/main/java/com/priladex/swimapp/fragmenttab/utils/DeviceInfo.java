/*
 * Static probes of the device: free storage, battery level, build identity strings, notch height,
 * screen width and memory. Each reads its own system source on every call; only getScreenWidth
 * depends on app state, the current MainActivity instance and its display metrics.
 */
package com.priladex.swimapp.fragmenttab.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Window;

import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import java.util.Locale;

public class DeviceInfo {
    /**
     * Calculates the available space in the data directory.
     *
     * @return Number of Bytes available.
     */
    public static long getFreeStorageBytes() {
        return computeAvailableStorage();
    }

    /**
     * Calculates the available space in the data directory.
     *
     * @return Number of Bytes available.
     */
    private static long computeAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are long, so large volumes do not overflow int.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static int getBatteryLevel(Context context) {
        // A null receiver returns the last sticky battery broadcast without registering anything;
        // the result is -1 when there is none or it has no level.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
    }


    public static String bytesToMegabytes(long bytes) {
        // Integer division truncates, so 1,572,864 bytes gives "1".
        bytes = bytes / (1024 * 1024);
        return String.valueOf(bytes);
    }

    public static String getManufacturer() {
        String result = Build.MANUFACTURER;
        // The case-sensitive "unknown" or an empty value both become "".
        if (UNKNOWN.equals(result) || TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        String device = Build.DEVICE;
        // Returns "" only when both values are missing, the model alone when the two are equal,
        // and otherwise "model/device"; one missing value still shows up as "unknown".
        if ((UNKNOWN.equals(model) || TextUtils.isEmpty(model))
                && (UNKNOWN.equals(device) || TextUtils.isEmpty(device))) {
            return "";
        } else if (model.equals(device))
            return model;
        return String.format(Locale.US, "%s/%s", model, device);
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    private static final String UNKNOWN = "unknown";

    public static int getNotchHeight(Window window) {
        int notchHeight = 0;
        // Cutouts need API 28; a missing inset or a device with no cutout throws inside the try,
        // which leaves 0.
        if (window == null || Build.VERSION.SDK_INT < 28) return notchHeight;
        try {
            //Android P or higher
            DisplayCutout displayCutoutCompat = window.getDecorView().getRootWindowInsets().getDisplayCutout();
            notchHeight = displayCutoutCompat.getSafeInsetTop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notchHeight;
    }

    public static int getScreenWidth() {
        int screenWidth = 0;
        MainActivity activity = MainActivity.getInstance();
        // Reports 0 until a MainActivity instance with display metrics exists.
        if (activity != null && activity.displayMetrics != null) {
            screenWidth = activity.displayMetrics.widthPixels;
        }

        DebugLog.info("screenWidth = " + screenWidth);
        return screenWidth;
    }


    public static long getTotalMemory(ActivityManager activityManager) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    public static long getUsedMemory(ActivityManager activityManager) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Used memory is the total minus what the system reports as available.
        return memoryInfo.totalMem - memoryInfo.availMem;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }
}
