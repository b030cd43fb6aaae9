/*
 * Declares what a list adapter with swipeable, draggable rows must offer: the item at a position,
 * plus a listener for the stages of a drag.
 */
package com.priladex.swimapp.fragmenttab.base.swipeable

/**
 * An adapter whose rows can be swiped and dragged: it hands out the item at a position, so a
 * swipe button can report the row's item. T is the item type, K the key type of the rows.
 */
interface ItemTouchHelperAdapter<T, K> {

    fun getItem(position: Int): T

    /**
     * Told about drags: onInserted when a row is picked up at its position, onMoved for each step
     * of the drag, onChanged once when the drag ends.
     */
    interface ChangeListener {
        fun onInserted(position: Int)

        fun onMoved(fromPosition: Int, toPosition: Int)

        fun onChanged()
    }
}
