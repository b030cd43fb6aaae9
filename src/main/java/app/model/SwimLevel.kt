/*
 * Four skill levels; the ordinal grows with skill.
 */
package app.model

/** Swimmer level of a swim filter, from beginner to expert; Gson maps it by constant name. */
enum class SwimLevel {
	BEGINNER,
	INTERMEDIATE,
	ADVANCED,
	EXPERT;
}
