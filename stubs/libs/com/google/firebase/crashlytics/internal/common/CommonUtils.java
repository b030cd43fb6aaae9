/* Stand-in for a service library that cannot run here (analytics / crash reporting): it lets the app's calls run and logs them. */
package com.google.firebase.crashlytics.internal.common;

import android.os.Build;

public final class CommonUtils {
    /** True on an emulator or a build made for one (generic fingerprints, sdk products, Robolectric). */
    public static boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String product = String.valueOf(Build.PRODUCT);
        return fingerprint.startsWith("generic") || fingerprint.contains("robolectric")
                || product.contains("sdk") || "robolectric".equals(Build.DEVICE);
    }
}
