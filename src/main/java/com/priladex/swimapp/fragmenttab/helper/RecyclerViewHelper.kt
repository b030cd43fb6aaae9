/*
 * Extends ItemTouchHelper.SimpleCallback for left swipes and adds a touch listener on the
 * RecyclerView itself. When a swipe completes, onSwiped() records the row in swipedPosition if it
 * has buttons, and onChildDraw() caps the row's translation at the buttons' total width and paints
 * the buttons in the uncovered space. Buttons are created lazily per position by buttonsFor() and
 * cached in buttonsByPosition until recoverSwipedItem() clears the cache and rebinds the row. The
 * touch listener reads swipedPosition to decide what the next tap does.
 */
package com.priladex.swimapp.fragmenttab.helper

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.priladex.swimapp.fragmenttab.base.listadapter.ListAdapterBase
import com.priladex.swimapp.fragmenttab.listener.ItemCallback
import com.priladex.swimapp.fragmenttab.listener.SwipeFilter
import com.priladex.swimapp.fragmenttab.listener.SwipeTouchCallback
import com.priladex.swimapp.fragmenttab.models.underlay.UnderlayButton

/**
 * Swipe-to-reveal for a list: a row swiped left stays open and shows the buttons createButtons
 * gives it; a tap on a button runs its action, a tap anywhere else closes the row. Rows the
 * swipe filter rejects cannot be swiped. A row swiped open that gets no buttons is handed to the
 * item callback instead.
 */
abstract class RecyclerViewHelper<T>(
    private val recyclerView: RecyclerView,
    private val itemCallback: ItemCallback<out T>?,
    private val swipeFilter: SwipeFilter,
    private val touchCallback: SwipeTouchCallback
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private var buttonWidth: Float = DEFAULT_BUTTON_WIDTH
    /**
     * Adapter position of the open row, or a negative value when none is open.
     */
    private var swipedPosition: Int = -1
    /**
     * Cache keyed by adapter position; every recover clears it whole, so buttons are rebuilt on
     * the next swipe.
     */
    private val buttonsByPosition = HashMap<Int, MutableList<UnderlayButton>>()

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = android.view.View.OnTouchListener { _, event ->
        if (swipedPosition < 0) return@OnTouchListener false
        // The open row may have scrolled off screen; with no holder the row is simply closed.
        val holder = recyclerView.findViewHolderForAdapterPosition(swipedPosition)
        if (holder == null) {
            recoverSwipedItem()
            return@OnTouchListener false
        }
        val itemView = holder.itemView
        val rect = android.graphics.Rect()
        // Compared in screen coordinates, the same space as the raw event positions.
        itemView.getGlobalVisibleRect(rect)
        val point = IntArray(2)
        // The list's screen origin turns raw touch points into list coordinates for the buttons'
        // hit test.
        recyclerView.getLocationOnScreen(point)
        val x = event.rawX
        val y = event.rawY
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP ||
            event.action == MotionEvent.ACTION_MOVE
        ) {
            // Touches inside the open row's vertical span are handled here; a touch above or below
            // it closes the row.
            if (rect.top < y && rect.bottom > y) {
                if (event.action == MotionEvent.ACTION_UP &&
                    touchCallback.filterPosition(swipedPosition, holder)
                ) {
                    val localX = x - point[0]
                    val localY = y - point[1]
                    // firstOrNull stops at the first button whose onClick reports a hit, so at
                    // most one action runs; the row closes whether or not a button was hit.
                    buttonsByPosition[swipedPosition]?.firstOrNull { it.onClick(localX, localY) }
                    recoverSwipedItem()
                }
                // Consuming ACTION_UP keeps the tap from also reaching the row; DOWN and MOVE
                // return false and go on to the list.
                return@OnTouchListener event.action == MotionEvent.ACTION_UP
            } else {
                // A DOWN, MOVE or UP outside the row closes it, and the event still reaches the
                // list.
                recoverSwipedItem()
            }
        }
        false
    }

    init {
        // The list holds a single touch listener, so this replaces any set before.
        recyclerView.setOnTouchListener(touchListener)
    }

    /** Adds the buttons shown under the row of viewHolder. */
    abstract fun createButtons(viewHolder: RecyclerView.ViewHolder, underlayButtons: MutableList<UnderlayButton>)

    fun setButtonWidth(width: Float) {
        buttonWidth = width
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Rows with no position, or refused by swipeFilter, report no directions, so no swipe
        // starts on them.
        val position = viewHolder.adapterPosition
        if (position == RecyclerView.NO_POSITION || !swipeFilter.canSwipe(position, viewHolder)) {
            return 0
        }
        return super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        // Swiping a different row first closes the one that was open.
        if (swipedPosition != position) {
            recoverSwipedItem()
        }
        val buttons = buttonsFor(viewHolder, position)
        // With no buttons the row is rebound to rest and the swipe goes to itemCallback as a plain
        // swipe action.
        if (buttons.isEmpty()) {
            buttonsByPosition.remove(position)
            recyclerView.adapter?.notifyItemChanged(position)
            notifySwiped(position)
            return
        }
        swipedPosition = position
    }

    /**
     * Half of one button relative to the row: a 1000 px row with 200 px buttons completes at 10%,
     * or 100 px; coerceAtLeast avoids dividing by 0 before layout.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 0.5f * buttonWidth / viewHolder.itemView.width.coerceAtLeast(1)

    /**
     * A tenth of the default escape velocity lets slower flicks complete a swipe.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float = 0.1f * defaultValue

    override fun getSwipeVelocityThreshold(defaultValue: Float): Float = 5.0f * defaultValue

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val position = viewHolder.adapterPosition
        var translationX = dX
        // A row with no adapter position is not drawn translated, and swipedPosition takes that
        // negative value, so the touch listener treats no row as open.
        if (position < 0) {
            swipedPosition = position
            return
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            val buttons = buttonsFor(viewHolder, position)
            if (buttons.isNotEmpty()) {
                val itemView = viewHolder.itemView
                // A full-width dX is scaled to the buttons' total width: 2 buttons of 200 px on a
                // 1000 px row turn dX -1000 into -400.
                translationX = dX * buttons.size * buttonWidth / itemView.width.coerceAtLeast(1)
                var right = itemView.right.toFloat()
                // Buttons split the revealed width evenly and are laid out right to left, so the
                // first button in the list sits at the row's right edge.
                val width = -translationX / buttons.size
                for (button in buttons) {
                    val left = right - width
                    button.draw(c, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()), position)
                    right = left
                }
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    private fun buttonsFor(viewHolder: RecyclerView.ViewHolder, position: Int): MutableList<UnderlayButton> =
        buttonsByPosition.getOrPut(position) {
            ArrayList<UnderlayButton>().also { createButtons(viewHolder, it) }
        }

    @Suppress("UNCHECKED_CAST")
    private fun notifySwiped(position: Int) {
        // Nothing is reported without an itemCallback or when the adapter is not a
        // ListAdapterBase; the unchecked cast only widens the out T type so the item can be passed
        // in.
        val callback = itemCallback as ItemCallback<Any?>? ?: return
        val adapter = recyclerView.adapter as? ListAdapterBase<*, *> ?: return
        // Positions that are no longer in the adapter are dropped.
        if (position >= 0 && position < adapter.itemCount) {
            callback.accept(adapter.getItem(position))
        }
    }

    /** Closes the open row, if any, and forgets its buttons. */
    fun recoverSwipedItem() {
        val position = swipedPosition
        swipedPosition = -1
        // The whole cache is dropped, not just this row, so any row's buttons are rebuilt by
        // createButtons() on its next swipe.
        buttonsByPosition.clear()
        if (position >= 0) {
            // The row is rebound through the adapter so it is drawn at rest again.
            recyclerView.adapter?.notifyItemChanged(position)
        }
    }

    companion object {
        private const val DEFAULT_BUTTON_WIDTH = 200f

        /**
         * Closes any open row of helper and resets the touch helper on recyclerView, so no button
         * stays drawn over a row whose data is about to change.
         */
        fun clear(helper: RecyclerViewHelper<*>?, touchHelper: ItemTouchHelper?, recyclerView: RecyclerView) {
            helper?.recoverSwipedItem()
            // Detaching and attaching again drops ItemTouchHelper's record of swiped rows and any
            // swipe in progress.
            touchHelper?.attachToRecyclerView(null)
            touchHelper?.attachToRecyclerView(recyclerView)
        }
    }
}
