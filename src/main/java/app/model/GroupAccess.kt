/*
 * Member search scope: every member, or only those awaiting approval.
 */
package app.model

/** Which club members a member search returns; toString() is sent as enumSearchMemberClub. */
enum class GroupAccess {
	ALL,
	/** The swimmers who asked to join and wait for approval. */
	PENDING;
}
