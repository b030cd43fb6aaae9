/*
 * Swimmer types keyed by server id. Lookups fall back to NOT_SELECTED, and two name arrays feed
 * pickers and filters.
 */
package app.model

/** Swimmer type of a profile; id is the server swimmer type id, and pickers list ids from 2 (position = id - 2). */
enum class TrainingFocus(val id: Int, val displayName: String) {
	NOT_SELECTED(1, "Not Selected"),
	FITNESS(2, "Fitness"),
	TRIATHLETE(3, "Triathlete"),
	COMPETITIVE(4, "Competitive");

	fun getName(): String = displayName

	/**
	 * getFilterNames gives Fitness, Triathlete and Competitive, so position 0 is id 2.
	 * getDisplayNames starts with "All Classes" for id 1.
	 */
	companion object {
		/** Unknown ids, and null, give NOT_SELECTED. */
		@JvmStatic fun fromId(id: Int?): TrainingFocus = values().find { it.id == id } ?: NOT_SELECTED

		/**
		 * The same lookup as fromId, but without a Java static entry point.
		 */
		fun findById(id: Int?): TrainingFocus = fromId(id)

		/** Names of the selectable types, NOT_SELECTED left out. */
		@JvmStatic fun getFilterNames(): Array<String> = values().filter { it != NOT_SELECTED }.map { it.displayName }.toTypedArray()

		/** Names of all types (position = id - 1); in leaderboard filters id 1 means every class. */
		fun getDisplayNames(): Array<String> = values().map { if (it == NOT_SELECTED) "All Classes" else it.displayName }.toTypedArray()
	}
}
