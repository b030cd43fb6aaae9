/*
 * Declares one Boolean query that implementing screens answer when Back is pressed.
 */
package com.priladex.swimapp.fragmenttab.interfaces

/** A screen that MainActivity asks, on Back, whether it still holds content of its own to close. */
interface BaseFragmentListener {
    fun hasContent(): Boolean
}
