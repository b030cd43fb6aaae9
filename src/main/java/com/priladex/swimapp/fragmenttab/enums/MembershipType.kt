/*
 * A single entry maps USMS to membership type id 1.
 */
package com.priladex.swimapp.fragmenttab.enums

/** Membership a workout is restricted to, by the server's membership type id. */
enum class MembershipType(val typeId: Int) {
    USMS(1)
}
