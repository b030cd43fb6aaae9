/*
 * Meter and yard, each with the numeric id the server uses for it.
 */
package app.model

/** Course length unit; value is the server unit id (1 meters, 2 yards, as in DistanceUnit). */
enum class LengthUnit(val value: Int) {
	Meter(1),
	Yard(2);
}
