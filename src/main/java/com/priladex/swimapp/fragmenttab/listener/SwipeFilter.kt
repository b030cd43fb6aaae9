/*
 * A fun interface, so Kotlin callers can pass a lambda that takes the position and the view
 * holder.
 */
package com.priladex.swimapp.fragmenttab.listener

import androidx.recyclerview.widget.RecyclerView

/** Tells whether the row at a position may be swiped open. */
fun interface SwipeFilter {
    fun canSwipe(position: Int, viewHolder: RecyclerView.ViewHolder): Boolean
}
