/*
 * View helpers to snapshot a view into a bitmap and to read or set visibility.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Uses the current size; before layout, width or height is 0 and createBitmap throws.
 */
fun View.toBitmap(): Bitmap {
    val returnedBitmap =
        Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    this.draw(Canvas(returnedBitmap))
    return returnedBitmap
}

fun View.isVisible(): Boolean = this.visibility == View.VISIBLE

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
