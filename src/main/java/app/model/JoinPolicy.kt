/*
 * The club join rule is read from text leniently, so "open" or "request_to_join" match, and null
 * or unknown text means OPEN.
 */
package app.model

/** How a club accepts new members, read from its "membership" field. */
enum class JoinPolicy {
	OPEN,
	REQUEST_TO_JOIN;

	companion object {
		/** Matches the constant name ignoring case; anything else gives OPEN. */
		@JvmStatic fun fromValue(value: String?): JoinPolicy = values().find { it.name.equals(value, true) } ?: OPEN
	}
}
