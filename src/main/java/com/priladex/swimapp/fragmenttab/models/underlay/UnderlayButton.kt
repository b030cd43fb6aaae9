/*
 * Paints one action button in a row's swiped-open strip and maps later taps to the row's action.
 * draw stores the rect and the row position that onClick needs, so a tap before the first draw
 * returns false.
 */
package com.priladex.swimapp.fragmenttab.models.underlay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.priladex.swimapp.fragmenttab.interfaces.UnderlayButtonListener

/** A button drawn under a swiped row, with a label, an optional icon and a background colour. */
class UnderlayButton(
    val buttonText: ButtonText?,
    val icon: Bitmap?,
    val backgroundColor: Int,
    val listener: UnderlayButtonListener
) {
    private var position: Int = 0
    private var clickRegion: RectF? = null

    /** Draws the button into rect and remembers it as the button's click area for the row at position. */
    fun draw(canvas: Canvas, rect: RectF, position: Int) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = backgroundColor
        canvas.drawRect(rect, paint)

        icon?.let {
            canvas.drawBitmap(it, rect.centerX() - it.width / 2f, rect.centerY() - it.height / 2f, paint)
        }
        buttonText?.let { label ->
            paint.color = label.color
            paint.textSize = label.textSize
            label.typeface?.let { paint.typeface = it }
            val bounds = Rect()
            paint.getTextBounds(label.text, 0, label.text.length, bounds)
            // Text bounds are measured from the baseline origin, so subtracting left and bottom
            // centres the visible glyphs. For example, with bounds top -30, bottom 6 and centerY
            // 100, the baseline lands at 100 + 18 - 6 = 112, and the ink spans 82 to 118 around
            // 100.
            canvas.drawText(label.text, rect.centerX() - bounds.width() / 2f - bounds.left, rect.centerY() + bounds.height() / 2f - bounds.bottom, paint)
        }

        // Keeps the caller's RectF object itself, not a copy, so later changes to that object move
        // the click area.
        clickRegion = rect
        this.position = position
    }

    /** Runs the action when (x, y) falls inside the last drawn area; returns whether it did. */
    fun onClick(x: Float, y: Float): Boolean {
        val region = clickRegion ?: return false
        if (region.contains(x, y) && listener.canSelect(position)) {
            listener.onItemSelected(position)
            return true
        }
        return false
    }
}
