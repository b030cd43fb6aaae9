/*
 * A lap entry is one of three kinds: interval, length or rest.
 */
package app.model

/** Kind of a lap entry (the lap's "type" key); Gson maps it by constant name. */
enum class SetKind {
	INTERVAL,
	LENGTH,
	REST;
}
