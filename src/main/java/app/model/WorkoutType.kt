/*
 * Defines the workout kinds by sport and sub-sport id, with an icon, labels and flags that say
 * which fields apply. The companion maps a sub-sport id back to its workout.
 */
package app.model

import androidx.annotation.DrawableRes
import com.priladex.swimapp.R

enum class WorkoutType(val sportTypeId: Int, val subSportTypeId: Int,
					   @DrawableRes val iconRes: Int,
					   val activityType: String,
					   val overviewTitle: String,
					   val hasPool: Boolean, val hasCourse: Boolean, val hasUnit: Boolean, val hasDistance: Boolean, val hasPace: Boolean, val supportDecimalUnit: Boolean,
					   val isSwimmerProfileFilter: Boolean
) {
	/**
	 * Flags in order are pool, course, unit, distance, pace, decimal unit and swimmer profile
	 * filter. Only PoolSwim has pool and course, and only PoolSwim and OpenWaterSwim are profile
	 * filters.
	 */
	PoolSwim(1, 1, R.drawable.ic_workout_pool_swim, "Pool Swim", "Pool Swim", true, true, false, true, true, false, true),
	OpenWaterSwim(1, 2, R.drawable.ic_workout_open_water_swim, "Open Water Swim", "Open Water Swim", false, false, true, true, true, true, true),
	FlumeSwim(1, 3, R.drawable.ic_workout_flume_swim, "Flume Swim", "Flume Swim", false, false, false, false, false, false, false),
	Erg(1, 9, R.drawable.ic_workout_erg, "Erg", "Erg", false, false, true, true, true, false, false),
	Weights(2, 4, R.drawable.ic_workout_weights, "Weights", "Weights", false, false, false, false, false, false, false),
	Running(2, 5, R.drawable.ic_workout_running, "Running", "Run", false, false, true, true, false, true, false),
	Cycling(2, 6, R.drawable.ic_workout_cycling, "Cycling", "Ride", false, false, true, true, false, true, false),
	Yoga(2, 7, R.drawable.ic_workout_yoga, "Yoga", "Yoga", false, false, false, false, false, false, false),
	OtherDryLand(2, 8, R.drawable.ic_workout_other_dryland, "Workout", "Workout", false, false, false, false, false, false, false);


	companion object {
		fun fromSubSportTypeId(subSportTypeId: Int, returnDefault: Boolean): WorkoutType? {
			// Matches on subSportTypeId alone, which works because each constant has a different
			// one. An unknown id such as 10 gives PoolSwim when returnDefault is true, and null
			// otherwise.
			return WorkoutType.values().find { it.subSportTypeId == subSportTypeId } ?: if (returnDefault) PoolSwim else null
		}
	}
}
