/*
 * Lists the activity filters, each keyed by a sport and sub-sport type id pair and flagged for
 * course and pace; the companion maps an id pair back to its filter.
 */
package app.model

enum class ActivityFilter(val sportTypeId: Int, val subSportTypeId: Int, val activityType: String, val hasCourse: Boolean, val hasPace: Boolean) {
	AllSwim(1, 0, "All Swim Types", false, true),
	PoolSwim(1, 1, "Pool Swims", true, true),
	OpenWaterSwim(1, 2, "Open Water Swims", false, true),
	CrossTraining(2, 0, "Cross-Training", false, false),
	All(0, 0, "All Activities", false, true);


	companion object {
		fun fromSportAndSubSportType(sportTypeId: Int, subSportTypeId: Int, returnDefault: Boolean = false): ActivityFilter? {
			// Both ids must match, so (1, 3) finds nothing and gives AllSwim only when
			// returnDefault is true.
			return ActivityFilter.values().find { it.sportTypeId == sportTypeId && it.subSportTypeId == subSportTypeId } ?: if (returnDefault) AllSwim else null
		}
	}
}
