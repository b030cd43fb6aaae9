/*
 * Workout list filter screen that restores the base toggles and then disables the author switches
 * that do not apply to the workout type in the bundle.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.filter.BaseWorkoutFilterFragment;

public class WorkoutListFilterFragment extends BaseWorkoutFilterFragment {
    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_workout_list_view_filter;
    }

    @Override
    protected void restoreToggles() {
        super.restoreToggles();
        // equalsIgnoreCase on a null string returns false, so a missing type leaves every switch
        // enabled; "following" disables two switches and "quickSwim" disables one.
        if ("following".equalsIgnoreCase(getBundle().getString("KEY_WORKOUT_TYPE"))) {
            swAuthorSwim.setEnabled(false);
            swAuthorMe.setEnabled(false);
        }
        if ("quickSwim".equalsIgnoreCase(getBundle().getString("KEY_WORKOUT_TYPE"))) {
            swAuthorOther.setEnabled(false);
        }
    }
}
