/*
 * Describes distance units with an id, long and short names and a factor to meters; the companion
 * looks units up by any key and builds fixed unit and name lists.
 */
package app.model

/**
 * conversionRateToMeter is meters per one unit, so 2 Miles is 2 × 1609.34 = 3218.68 m.
 */
enum class DistanceUnit(val unitId: Int, val fullName: String, val shortName: String, val conversionRateToMeter: Double) {
	Meters(1, "Meters", "m", 1.0),
	Kilometers(3, "Kilometers", "km", 1000.0),
	Yards(2, "Yards", "y", 0.9144),
	Miles(4, "Miles", "mi", 1609.34);

	companion object {
		fun findByFullName(fullName: String, returnDefault: Boolean): DistanceUnit? {
			// Exact, case-sensitive match; an unknown name falls back to Yards only when
			// returnDefault is true.
			return values().find { it.fullName == fullName } ?: if (returnDefault) Yards else null
		}

		fun findById(unitId: Int, returnDefault: Boolean = false): DistanceUnit? {
			// Ids follow neither declaration order nor size: Kilometers is 3, Yards is 2.
			return values().find { it.unitId == unitId } ?: if (returnDefault) Yards else null
		}

		fun findByShortName(shortName: String, returnDefault: Boolean): DistanceUnit? {
			// Short names are case-sensitive, so "M" matches nothing.
			return values().find { it.shortName == shortName } ?: if (returnDefault) Yards else null
		}

		fun getDefaultMetricUnits(): List<DistanceUnit> {
			val res = ArrayList<DistanceUnit>()
			res.add(Meters)
			res.add(Yards)
			return res
		}

		fun getDefaultMetricNames(): List<String> {
			val res = ArrayList<String>()
			res.add(Meters.fullName)
			res.add(Yards.fullName)
			return res
		}

		fun getDefaultImperialUnits(): List<DistanceUnit> {
			val res = ArrayList<DistanceUnit>()
			res.add(Kilometers)
			res.add(Miles)
			return res
		}

		fun getDefaultImperialNames(): List<String> {
			val res = ArrayList<String>()
			res.add(Kilometers.fullName)
			res.add(Miles.fullName)
			return res
		}

		fun getAllNames(): List<String> {
			val res = ArrayList<String>()
			// Names come in declaration order: Meters, Kilometers, Yards, Miles, not in id order.
			for (i in values()) {
				res.add(i.fullName)
			}
			return res
		}
	}
}
