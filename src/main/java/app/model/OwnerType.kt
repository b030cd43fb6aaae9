/*
 * Kinds of owner an image can have; PLACE is the only one listed.
 */
package app.model

/** Kind of owner an image belongs to, used when loading it. */
enum class OwnerType {
	PLACE;
}
