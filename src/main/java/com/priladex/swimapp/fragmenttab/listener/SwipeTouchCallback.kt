/*
 * Not a fun interface, so Kotlin callers implement it with an object expression rather than a
 * lambda.
 */
package com.priladex.swimapp.fragmenttab.listener

import androidx.recyclerview.widget.RecyclerView

/** Tells whether a touch on the row at a position is handled by the swipe helper. */
interface SwipeTouchCallback {
    fun filterPosition(position: Int, viewHolder: RecyclerView.ViewHolder): Boolean
}
