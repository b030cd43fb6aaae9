/*
 * Privacy choices with their server ids. value repeats id, and getNameById turns an id back into
 * the constant name.
 */
package app.model

/** Privacy setting of a workout or set; id is the server privacysetting value. */
enum class PrivacyLevel(val id: Int) {
	PUBLIC(1),
	PRIVATE(2),
	USMS(3),
	CHATGPT(4);

	val value: Int get() = id

	companion object {
		/** Constant name for a privacy id, e.g. "PRIVATE"; null when unknown. */
		@JvmStatic fun getNameById(id: Int): String? = values().find { it.id == id }?.name
	}
}
