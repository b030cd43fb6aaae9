/*
 * Turns a swipe toward the start edge of a RecyclerView row into a reveal of a strip of buttons
 * drawn behind the row, and handles vertical drag reordering for rows whose flags allow it.
 * onChildDraw builds and caches the button renderers per position, limits the swipe offset to the
 * width of the enabled buttons and paints them. onSwiped then records that row as swipedPos and
 * adopts its cached buttons. A touch listener passes touches inside the open row to a
 * GestureDetector, whose confirmed tap goes to a button or closes the row and hands its item to
 * the listener. Drags are reported to adapters implementing ItemTouchHelperAdapter.ChangeListener:
 * onInserted at drag start, onMoved per step, onChanged at the end.
 */
package app.dialog

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_DRAG
import androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_IDLE
import androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_SWIPE
import androidx.recyclerview.widget.RecyclerView
import app.callback.ItemFilter
import app.callback.PositionFilter
import app.callback.ValueCallback
import app.swim.ui.CellRenderer
import com.priladex.swimapp.fragmenttab.base.swipeable.ItemTouchHelperAdapter
import com.priladex.swimapp.fragmenttab.base.listadapter.ViewHolderBase
import com.priladex.swimapp.fragmenttab.utils.DeviceInfo
import java.util.LinkedList
import java.util.Queue

/**
 * T is the item type given to buttonActionListener; the cast from the adapter's getItem is
 * unchecked, so T must match what that adapter returns.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class ButtonSwipeCallback<T>(
    private val recyclerView: RecyclerView,
    private val buttonActionListener: ValueCallback<T>?,
    private val swipePolicy: PositionFilter?,
    private val dragPolicy: ItemFilter?

) : ItemTouchHelper.SimpleCallback((ItemTouchHelper.UP or ItemTouchHelper.DOWN), (ItemTouchHelper.START)) {
    /**
     * Adapter position of the row held open, or -1 for none; onChildDraw can also store a negative
     * unbound position here.
     */
    private var swipedPos = -1
    /**
     * fromPos and toPos bound the current drag; clearView resets both only after a drag that
     * really changed position.
     */
    private var fromPos = -1
    private var toPos = -1
    /**
     * Position of the open row that received the latest touch, reset to -1 once a tap is handled.
     */
    private var tappedPos = -1
    /**
     * Starts at 0.5; onSwiped replaces it with buttonCount * 0.5 * buttonWidth, and
     * getSwipeThreshold returns it unchanged.
     */
    private var swipeThreshold = 0.5f
    /**
     * Defaults to a quarter of the screen width, e.g. 270 on a 1080-pixel screen, until
     * setButtonWidth replaces it.
     */
    private var buttonWidth = screenWidth * 0.25f
    private var buttonCount = 0
    private var lastDx = 0f
    /**
     * True from the first drag selection until onSelectedChanged(IDLE) or clearView ends it, so
     * onInserted and onChanged run once per drag.
     */
    private var isSwipeStarted = false
    /**
     * Whether the swipe just begun is on the row that is already open.
     */
    private var isSwipedItemSelected = false
    /**
     * Positions whose rows must be rebound; duplicates are dropped so each is notified once per
     * flush.
     */
    private val pendingRefresh: Queue<Int> = UniqueIntQueue()
    /**
     * Renderers of the open row, the only ones asked to handle taps.
     */
    private var buttons: MutableList<CellRenderer> = mutableListOf()
    /**
     * Renderers created while drawing swipes, keyed by position; emptied on every onSwiped so the
     * next swipe rebuilds them.
     */
    private val buttonsCache = SparseArray<List<CellRenderer>>()

    init {
        // The listener always returns false, so RecyclerView and ItemTouchHelper still get every
        // event.
        recyclerView.setOnTouchListener { v: View?, event: MotionEvent ->
            onTouchSwipe(
                v,
                event
            )
        }
    }

    private fun onTouchSwipe(v: View?, event: MotionEvent): Boolean {
        // With no open row, touches are ignored.
        if (swipedPos < 0) return false

        // Raw screen coordinates, because getGlobalVisibleRect also yields screen coordinates.
        val point = Point(event.rawX.toInt(), event.rawY.toInt())
        recyclerView.findViewHolderForAdapterPosition(swipedPos)?.itemView?.let { swipedItem ->
            val rect = Rect()
            swipedItem.getGlobalVisibleRect(rect)
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE) {
                // Only the vertical band is tested; any x inside the open row's height counts.
                if (rect.top < point.y && rect.bottom > point.y) {
                    tappedPos = swipedPos
                    // The detector gets the event in RecyclerView coordinates, the same space in
                    // which drawButtons places the buttons.
                    gestureDetector.onTouchEvent(event)
                }
            }
        }
        return false
    }

    /**
     * Assigned in the second init block; the first block's listener can only fire on later
     * touches, after this is set.
     */
    private lateinit var gestureDetector: GestureDetector

    init {
        gestureDetector =
            GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {

                // Fires only once a tap is confirmed not to be part of a double tap.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // The first renderer that claims the tap consumes it and the row stays open.
                    buttons.forEach { button ->
                        if (button.handleTap(e.x, e.y)) {
                            return true
                        }
                    }

                    // A tap outside every button closes the open row.
                    if (tappedPos != -1) {
                        val viewHolder = recyclerView.findViewHolderForAdapterPosition(tappedPos)
                        viewHolder?.let { clearView(recyclerView, it) }
                        swipedPos = -1
                        val adapter = recyclerView.adapter
                        // Without a listener or an ItemTouchHelperAdapter the row is still closed,
                        // but the tap is reported unhandled.
                        if (buttonActionListener != null && adapter is ItemTouchHelperAdapter<*, *>) {
                            val o = adapter.getItem(tappedPos)
                            @Suppress("UNCHECKED_CAST")
                            buttonActionListener.accept(o as T)
                            tappedPos = -1
                            return true
                        }
                        tappedPos = -1
                    }
                    return false
                }
            })
    }

    /**
     * Lays out enabled renderers right to left from the view's right edge, each buttonWidth wide;
     * e.g. right 1080, width 270, with A enabled, B disabled, C enabled gives A 810–1080 and C
     * 540–810.
     */
    private fun drawButtons(
        canvas: Canvas?,
        viewHolder: RecyclerView.ViewHolder?,
        view: View,
        renderers: List<CellRenderer>,
        position: Int
    ) {
        var right = view.right.toFloat()

        renderers.forEach { renderer ->
            if (renderer.isEnabled(position)) {
                val buttonLeft = right - buttonWidth
                val top : Int
                val bottom : Int
                // For ViewHolderBase the band is the inner view's height measured up from the
                // itemView's bottom.
                if (viewHolder is ViewHolderBase) {
                    bottom = viewHolder.itemView.bottom
                    top = bottom - viewHolder.getItemView().height
                } else {
                    top = view.top
                    bottom = view.bottom
                }
                var rect = RectF(buttonLeft, top.toFloat(), right, bottom.toFloat())
                renderer.draw(canvas, rect, position)
                right = buttonLeft
            }
        }
    }

    /**
     * Notifies the adapter for each queued position, skipping the -1 that is queued when no row
     * was open, then posts restoreAdapterState to run after the current work.
     */
    @Synchronized
    private fun flushPendingChanges() {
        val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
        while (!pendingRefresh.isEmpty()) {
            val pos = pendingRefresh.poll()
            if (pos > -1 && adapter != null) {
                adapter.notifyItemChanged(pos)
            }
        }
        recyclerView.post { restoreAdapterState(adapter) }
    }


    private fun restoreAdapterState(adapter: RecyclerView.Adapter<*>?) {
        // Repeats onInserted(fromPos) after the refresh, but only while a drag is still running.
        if (adapter is ItemTouchHelperAdapter.ChangeListener) {
            if (isSwipeStarted) {
                if (fromPos != -1) {
                    (adapter as ItemTouchHelperAdapter.ChangeListener).onInserted(fromPos)
                }
            }
        }
    }

    // ItemTouchHelper.Callback

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        when (actionState) {
            // Compares the grabbed row with the open one; onChildDraw uses this to keep an open
            // row fully open.
            ACTION_STATE_SWIPE -> isSwipedItemSelected =
                swipedPos != -1 && (viewHolder != null && swipedPos == viewHolder.adapterPosition)

            ACTION_STATE_DRAG -> {
                val adapter = recyclerView.adapter
                if (adapter is ItemTouchHelperAdapter.ChangeListener) {
                    // Only the first drag selection counts, so the adapter hears one onInserted
                    // per drag.
                    if (viewHolder != null && !isSwipeStarted) {
                        isSwipeStarted = true
                        fromPos = viewHolder.adapterPosition
                        // If a row was open it is closed and refreshed, and onInserted comes from
                        // the posted restoreAdapterState instead of directly.
                        if (swipedPos != -1) {
                            pendingRefresh.add(swipedPos)
                            swipedPos = -1
                            flushPendingChanges()
                        } else {
                            adapter.onInserted(fromPos)
                        }
                    }
                }
            }

            // Going idle ends a drag and tells the adapter with onChanged.
            ACTION_STATE_IDLE -> {
                val adapter1 = recyclerView.adapter
                if (adapter1 is ItemTouchHelperAdapter.ChangeListener) {
                    if (isSwipeStarted) {
                        isSwipeStarted = false
                        adapter1.onChanged()
                    }
                }
            }
        }

        // A null holder is not a ViewHolderBase, so it goes to super; ViewHolderBase rows have
        // only their inner view lifted and skip super.
        viewHolder.let {
            if (it is ViewHolderBase) {
                ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(it.getItemView())
            } else {
                super.onSelectedChanged(it, actionState)
            }
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The row becomes the open row, so tap and swipe-direction tracking start fresh.
        lastDx = 0f
        tappedPos = -1
        val adapterPosition = viewHolder.adapterPosition
        // The previously open row, or -1, is queued so it is rebound in its closed state.
        if (swipedPos != adapterPosition) pendingRefresh.add(swipedPos)
        swipedPos = adapterPosition
        // Adopts the renderers cached while this row was being swiped, or empties the list when
        // none exist.
        buttonsCache[adapterPosition]
            ?.let { buttons = it as MutableList<CellRenderer> }
            ?: buttons.clear()
        buttonsCache.clear()
        // E.g. 2 enabled buttons of width 270 give 2 * 0.5 * 270 = 270.
        swipeThreshold = buttonCount * .5f * buttonWidth
        flushPendingChanges()
    }

    /**
     * The open row never drags; other rows drag only when a dragPolicy exists and accepts them.
     */
    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val pos = viewHolder.adapterPosition
        return if (pos == swipedPos) {
            0
        } else if (dragPolicy != null && dragPolicy.shouldSelect(pos, viewHolder)) {
            super.getDragDirs(recyclerView, viewHolder)
        } else 0
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val pos = viewHolder.adapterPosition
        // Swiping is blocked only when a swipePolicy exists and rejects a bound position; unbound
        // rows and a null policy allow it.
        return if (pos > -1 && swipePolicy != null && !swipePolicy.filterPosition(pos, viewHolder)
        ) {
            0
        } else super.getSwipeDirs(recyclerView, viewHolder)
    }


    /**
     * Resets the open row's drawing without notifying the adapter, then forgets it.
     */
    fun closeSwipedItem() {
        val pos = swipedPos
        if (pos > -1) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(pos)
            viewHolder?.let {
                clearView(recyclerView, it)
            }
        }
        swipedPos = -1
    }

    fun setButtonWidth(width: Float) {
        buttonWidth = width.toFloat()
    }

    /**
     * Called once per position per cache lifetime; renderers are drawn in list order from the
     * right edge leftward.
     */
    abstract fun createButtons(
        viewHolder: RecyclerView.ViewHolder,
        buttons: MutableList<CellRenderer>
    )

    override fun getSwipeVelocityThreshold(defaultValue: Float): Float {
        // With the escape value below, flings count as swipes at a tenth of the default minimum
        // speed, while measured speed may reach five times the default cap.
        return defaultValue * 5
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        return defaultValue * 0.1f
    }

    /**
     * Also called on every swipe frame from onChildDraw, so the drag bookkeeping must tolerate
     * repeats.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Drag bookkeeping runs only after a move that changed position; a drag released in place
        // leaves fromPos set.
        if (fromPos != -1) if (toPos != -1) if (fromPos != toPos) {
            val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter

            if (adapter is ItemTouchHelperAdapter.ChangeListener) {
                if (isSwipeStarted) {
                    isSwipeStarted = false
                    (adapter as ItemTouchHelperAdapter.ChangeListener).onChanged()
                }
            }
            fromPos = -1
            toPos = -1
        }

        viewHolder.let {
            if (it is ViewHolderBase) {
                ItemTouchHelper.Callback.getDefaultUIUtil().clearView(it.getItemView())
            } else {
                super.clearView(recyclerView, viewHolder)
            }
        }
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // ViewHolderBase rows can only be swiped, never dragged, and skip getDragDirs and
        // getSwipeDirs.
        return if (viewHolder is ViewHolderBase) {
            ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.START)
        } else super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return swipeThreshold
    }

    override fun interpolateOutOfBoundsScroll(
        recyclerView: RecyclerView,
        viewSize: Int,
        viewSizeOutOfBounds: Int,
        totalSize: Int,
        msSinceStartScroll: Long
    ): Int {
        // Scrolls 10 pixels per step toward the overflow regardless of elapsed time, e.g. -35 out
        // of bounds gives -10.
        val sign = Math.signum(viewSizeOutOfBounds.toDouble()).toInt()
        return sign * 10
    }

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
        val view = viewHolder.itemView
        var newDX = dX
        // An unbound row stores its negative position in both fields and draws nothing.
        if (position < 0) {
            tappedPos = position
            swipedPos = position
            return
        }
        if (actionState == ACTION_STATE_SWIPE) {
            val buttonRenderers: List<CellRenderer>
            if (buttonsCache[position] == null) {
                val newButtons = mutableListOf<CellRenderer>()
                createButtons(viewHolder, newButtons)
                buttonsCache.put(position, newButtons)
                buttonRenderers = newButtons
            } else {
                buttonRenderers = buttonsCache[position]
            }
            // Recounted each frame; with 2 enabled buttons of 270 on a 1080-wide row, dX -540
            // becomes newDX -270 and any dX past -1080 is clamped to -540.
            buttonCount = 0
            buttonRenderers.forEach {
                if (it.isEnabled(position)) buttonCount++
            }
            // Scale the swipe so that it never goes past the width of the enabled buttons
            newDX = (buttonCount * dX * buttonWidth / view.width).coerceAtLeast(-buttonCount * buttonWidth)

            if (isSwipedItemSelected) {
                // An already opened row stays fully open while it is moved further to the left
                if (lastDx >= dX && swipedPos != -1) {
                    newDX = -buttonCount * buttonWidth
                } else if (lastDx < dX && newDX == 0f) {
                    swipedPos = -1
                }

                lastDx = dX
            }
            if (viewHolder is ViewHolderBase) {
                drawButtons(c, viewHolder, viewHolder.getItemView(), buttonRenderers, position)
            } else {
                drawButtons(c, null, view, buttonRenderers, position)
            }

            // Runs drag bookkeeping and resets the row before the offset is applied again below.
            clearView(recyclerView, viewHolder)
        }
        if (viewHolder is ViewHolderBase) {
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(
                c, recyclerView, viewHolder.getItemView(), newDX, dY, actionState, isCurrentlyActive
            )
        }else {
            super.onChildDraw(c, recyclerView, viewHolder, newDX, dY, actionState, isCurrentlyActive)
        }
    }

    /**
     * Same split as onChildDraw: ViewHolderBase rows draw only their inner view.
     */
    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder?,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (viewHolder is ViewHolderBase) {
            ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(
                c, recyclerView, viewHolder.getItemView(), dX, dY, actionState, isCurrentlyActive
            )
        } else {
            super.onChildDrawOver(
                c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive
            )
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Accepting the move is what makes ItemTouchHelper call onMoved.
        return recyclerView.adapter is ItemTouchHelperAdapter.ChangeListener
    }

    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPosition: Int,
        target: RecyclerView.ViewHolder,
        toPosition: Int,
        x: Int,
        y: Int
    ) {
        val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
        if (adapter is ItemTouchHelperAdapter.ChangeListener) {
            fromPos = fromPosition
            toPos = toPosition
            (adapter as ItemTouchHelperAdapter.ChangeListener).onMoved(viewHolder.adapterPosition, target.adapterPosition)
        }
    }

    /**
     * add first searches the whole list, so it is linear in the queue length.
     */
    private class UniqueIntQueue : LinkedList<Int>() {
        override fun add(item: Int): Boolean {
            return if (contains(item)) false else super.add(item)
        }
    }

    companion object {
        /**
         * Read once when the companion initializes, before any instance computes its default
         * buttonWidth.
         */
        private val screenWidth = DeviceInfo.getScreenWidth()
        /**
         * Closes any open row, then detaches and reattaches the helper to reset its state; a null
         * helper only closes the row.
         */
        fun attachToRecyclerView(callback: ButtonSwipeCallback<*>?, helper: ItemTouchHelper?, recyclerView: RecyclerView) {
            callback?.closeSwipedItem()
            if (helper != null) {
                helper.attachToRecyclerView(null)
                helper.attachToRecyclerView(recyclerView)
            }
        }
    }
}
