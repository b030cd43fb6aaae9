/*
 * Interval kinds with their capitalized server text, e.g. INTERVAL gives "Interval".
 */
package app.model

/** Kind of interval in a workout set; getName() is the server intervaltype text, compared ignoring case. */
enum class SetType(private val typeName: String) {
	INTERVAL("Interval"),
	LENGTH("Length"),
	REST("Rest");

	fun getName(): String = typeName
}
