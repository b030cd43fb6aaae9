/*
 * Shared chart colors, a default line count, and dp/px conversions that scale by densityDpi over
 * the 160 dpi baseline.
 */
package com.priladex.swimapp.fragmenttab.customviews.barchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

public class ChartStyle {

    public static int darkGrey = Color.parseColor("#303030");
    public static int gray = Color.parseColor("#808080");

    public static float dpToPx(float dp, Context context) {
        Resources r = context.getResources();
        // E.g. at 480 dpi, 10 dp gives 10 * 3 = 30 px.
        return dp * (r.getDisplayMetrics().densityDpi / 160f);
    }

    public static float pxToDp(float px, Context context) {
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Public and not final, so any caller can change it for every user.
     */
    public static int lineCount = 5;
}
