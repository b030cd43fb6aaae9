/*
 * Club roles from owner down to plain member, with role ids 1 to 3.
 */
package app.model

/** Role of a club member; the constant name is the server typeMember text and value the roleId. */
enum class MemberRole(val value: Int) {
	OWNER(1),
	ADMIN(2),
	MEMBER(3);
}
