/*
 * UnderlayButton calls canSelect on a tap inside its area, then calls onItemSelected.
 */
package com.priladex.swimapp.fragmenttab.interfaces

/** Action of a button drawn under a swiped list row. */
interface UnderlayButtonListener {
    fun onItemSelected(position: Int)

    fun canSelect(position: Int): Boolean
}
