/*
 * Age ranges for leaderboard filters, looked up either by picker position or by their exact min
 * and max.
 */
package app.model

/** Age filter of leaderboards; the id is the picker position (ordinal), and ALL (0 to 0) means no age filter. */
enum class AgeGroup(val min: Int, val max: Int, val displayName: String) {
	ALL(0, 0, "All Ages"),
	UNDER_18(0, 17, "Under 18"),
	AGE_18_24(18, 24, "18-24"),
	AGE_25_34(25, 34, "25-34"),
	AGE_35_44(35, 44, "35-44"),
	AGE_45_54(45, 54, "45-54"),
	AGE_55_64(55, 64, "55-64"),
	AGE_65_PLUS(65, 100, "65+");

	companion object {
		/**
		 * An id outside 0 to 7 falls back to ALL. For example id 9 gives min and max 0.
		 */
		private fun byId(id: Int): AgeGroup = values().getOrElse(id) { ALL }
		/**
		 * Both bounds must match exactly. (18, 24) finds AGE_18_24, while (18, 30) or a null bound
		 * finds nothing.
		 */
		private fun byRange(min: Int?, max: Int?): AgeGroup? = values().find { it.min == min && it.max == max }

		fun getNames(): Array<String> = values().map { it.displayName }.toTypedArray()
		fun getMinById(id: Int): Int = byId(id).min
		fun getMaxById(id: Int): Int = byId(id).max

		/** Picker position of a range; an unknown range gives 0 (ALL). */
		fun getIdByRange(min: Int?, max: Int?): Int = byRange(min, max)?.ordinal ?: 0

		/** Name of a range; null when it is not one of the groups. */
		fun getNameByRange(min: Int?, max: Int?): String? = byRange(min, max)?.displayName
	}
}
