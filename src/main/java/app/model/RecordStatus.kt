/*
 * The states a pool record can have, named as the server names them.
 */
package app.model

/** Status of a pool record; the constant name is the server status text. */
enum class RecordStatus {
	ACTIVE,
	INACTIVE,
	DELETED;
}
