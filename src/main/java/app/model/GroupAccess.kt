package app.model

/** Which club members a member search returns; toString() is sent as enumSearchMemberClub. */
enum class GroupAccess {
	ALL;
}
