/*
 * Course unit read from a server id or from text; whenever nothing matches, the result is Yard.
 */
package app.model

/** Pool course unit; value is the server unit id (1 meters, 2 yards, as in DistanceUnit). */
enum class DistanceUnit2(val value: Int) {
	Meter(1),
	Yard(2);

	companion object {
		fun findByValue(value: Int?): DistanceUnit2? = values().find { it.value == value }

		/** Unknown ids, and null, give Yard. */
		@JvmStatic fun fromValueOrDefault(value: Int?): DistanceUnit2 = findByValue(value) ?: Yard

		/** Accepts "Meter", "Meters" or "m" in any case (likewise for yards); anything else gives Yard. */
		@JvmStatic
		fun fromString(text: String?): DistanceUnit2 = values().find {
			// Each constant accepts its name, its plural and its first letter. "yards", "YARD" and
			// "y" give Yard, and "m" gives Meter. A null text matches nothing and so gives Yard.
			text.equals(it.name, true) || text.equals(it.name + "s", true) || text.equals(it.name.substring(0, 1), true)
		} ?: Yard

		/** Plural unit name for a unit id, e.g. "Meters"; unknown ids give "Yards". */
		@JvmStatic fun getUnitName(value: Int): String = fromValueOrDefault(value).name + "s"
	}
}
