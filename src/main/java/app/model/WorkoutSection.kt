/*
 * Three workout sections, with set type ids 1 to 3 and their display names.
 */
package app.model

/** Section of a workout; id is the server settypeid of its sets. */
enum class WorkoutSection(val id: Int, private val sectionName: String) {
	WARM_UP(1, "Warm Up"),
	MAIN_SET(2, "Main set"),
	COOL_DOWN(3, "Cool Down");

	fun getName(): String = sectionName
}
