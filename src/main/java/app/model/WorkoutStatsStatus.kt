/*
 * A single success code that the stats response's meta code is compared against.
 */
package app.model

/** Meta code of the workout intervals (stats) response. */
enum class WorkoutStatsStatus(val statusCode: String) {
	WORKOUT_STATS_SUCCESS("0_1_s");
}
