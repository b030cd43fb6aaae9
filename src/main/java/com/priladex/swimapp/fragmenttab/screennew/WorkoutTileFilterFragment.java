/*
 * Adds nothing to the base workout filter fragment and inherits it unchanged.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import com.priladex.swimapp.fragmenttab.base.filter.BaseWorkoutFilterFragment;

public class WorkoutTileFilterFragment extends BaseWorkoutFilterFragment {
}
