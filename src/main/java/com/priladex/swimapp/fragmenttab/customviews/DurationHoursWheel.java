/*
 * Specializes the duration wheel with fixed constructor arguments and raises the highest
 * selectable hour to 999.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.view.View;

public class DurationHoursWheel extends DurationRedesignWheel {

    public DurationHoursWheel(View parentView, DurationListener durationListener) {
        super(parentView, true, false, -1, 3600L, durationListener);
    }

    @Override
    protected int getMaxHour() {
        return 999;
    }

}
