/*
 * Membership state read from text ignoring case. Unlike most lookups here, an unknown or null name
 * gives null, not a default.
 */
package app.model

/** State of the user's membership in a club, read from enumTeamMemberStatus. */
enum class MembershipStatus {
	ACTIVE,
	WAITING;

	companion object {
		/** Matches the constant name ignoring case; null when none matches. */
		@JvmStatic fun fromName(name: String?): MembershipStatus? = values().find { it.name.equals(name, true) }
	}
}
