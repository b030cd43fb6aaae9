/*
 * Extends the library's range seek bar with short chainable setters for the starting minimum and
 * maximum; each returns the bar itself.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The age range bar of the swimmers filter: the library's range seek bar, whose start values this
 * screen sets as T (minimum) and S (maximum).
 */
public class CrystalRangeSeekbar extends com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar {

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar T(float minStartValue) {
        super.setMinStartValue(minStartValue);
        return this;
    }

    /**
     * The int value widens to float for the library setter. Because every setter returns this,
     * calls chain as bar.T(min).S(max).
     */
    public CrystalRangeSeekbar S(int maxStartValue) {
        super.setMaxStartValue(maxStartValue);
        return this;
    }

    public CrystalRangeSeekbar S(float maxStartValue) {
        super.setMaxStartValue(maxStartValue);
        return this;
    }
}
