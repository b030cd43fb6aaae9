/*
 * Two block actions, each sent to the server as its numeric id.
 */
package app.model

/** Block action on another swimmer; id is the server blockstatusid. */
enum class BlockState(val id: Int) {
	BLOCK(1),
	UNBLOCK(2);
}
