/*
 * Implemented by the screen that owns the list; WorkoutListHolder calls onWorkoutClick with the
 * tapped row's workout.
 */
package lib.swim.app.core.callback;

import app.data.workout.Workout;

/**
 * Actions a workout list row hands back to the screen that owns the list.
 */
public interface WorkoutOptionsCallback {
    void onWorkoutClick(Workout workout);
}
