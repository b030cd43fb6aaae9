/*
 * Each entry pairs a sport id with a sub-sport id, and an id of 0 stands for the whole sport, so
 * exactly one of the two getters returns non-null. Flume gives sub id 3 and no sport id.
 * CrossTraining gives sport id 2 and no sub id.
 */
package app.model

/** Sport filter of challenges; id is the sub-sport type id (as in WorkoutType), 0 meaning the whole sport. */
enum class SportType(private val sportId: Int, val id: Int, val displayName: String) {
	PoolSwim(1, 1, "Pool Swim"),
	OpenWaterSwim(1, 2, "Open Water Swim"),
	Flume(1, 3, "Flume Swim"),
	Erg(1, 9, "Erg"),
	CrossTraining(2, 0, "Cross-Training");

	fun displayName(): String = displayName

	/** Sport type id, only for a whole-sport entry (CrossTraining); null otherwise. */
	fun getSportTypeId(): Int? = if (id == 0) sportId else null

	/** Sub-sport type id; null for a whole-sport entry. */
	fun getSubTypeId(): Int? = if (id == 0) null else id
}
