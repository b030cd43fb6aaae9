/*
 * Three frequencies; getName() returns the constant name unchanged.
 */
package app.model

/** How often a stroke should come up in suggested workouts; getName() is the server status text. */
enum class ReminderFrequency {
	NEVER,
	SOMETIMES,
	ALWAYS;

	fun getName(): String = name
}
