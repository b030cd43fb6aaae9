/* Stand-in for a push service (OneSignal) that cannot run here: it lets the app's code run. */
package com.onesignal;

import android.content.Context;

/** Reads OneSignal's shared preferences. */
public class k2 {
    private final Context context;

    public k2(Context context) {
        this.context = context;
    }

    public String e(String prefsName, String key, String defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public String f() {
        return "OneSignal";
    }
}
