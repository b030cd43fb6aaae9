/*
 * The three states a connection request between two users can be in.
 */
package app.model

/** Connection state with another user; the constant name is the server ConnectionStatus text. */
enum class InviteResponse {
	PENDING,
	ACCEPTED,
	REJECTED;
}
