/*
 * A horizontal slider that snaps to whole steps from 0 to 10. The filled part of the track is
 * drawn in a colour gradient and the rest in gray. The thumb's inner circle takes the gradient
 * colour under it, and the step number is drawn above the thumb. The constructor works out all the
 * geometry from styled attributes. onSizeChanged builds the gradients, onLayout applies a progress
 * set before layout, and onTouchEvent moves the thumb and notifies SeekBarListener. getColor
 * returns the thumb colour from the last onDraw, so it depends on drawing having run.
 */
package com.priladex.swimapp.fragmenttab.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.MainActivity
import kotlin.math.roundToInt

class ColorSeekBar : View {
    private var gradient: LinearGradient? = null
    private var colorLinearGradient: LinearGradient? = null
    private var listener: SeekBarListener? = null
    /**
     * This value is held until the next layout, because the width the thumb position needs is not
     * known before then.
     */
    private var pendingProgress = 0
    /**
     * Whole steps from 0 to 10, set by touch or by onLayout from pendingProgress.
     */
    private var progress = 0
    /**
     * The gray gradient fills the part of the track to the right of the thumb.
     */
    private var grayColors = intArrayOf(Color.parseColor("#DEDEDE"), Color.parseColor("#C2C2C2"))
    /**
     * This is the inner circle's colour when the thumb sits exactly at the start of the track.
     */
    private var grayZeroColor: Int = Color.parseColor("#B1B1B1")

    private var paint = Paint()
    private var thumbPaint = Paint()


    // MARK: - Shadow
    private var shadowPaint = Paint()
    private var shadowColor = Color.parseColor("#696969")
    private var minShadowRadius = 0f
    private var shadowRadius: Float
    private var viewHeight: Int

    /**
     * The thumb radius never goes below this floor unless a minimum shadow radius overrides it.
     */
    private val minRadius = 16.0f
    private var radius: Float
    private var thumbRadius: Float
    private var defaultRadius: Float
    private var defaultThumbRadius: Float

    private var borderPaint = Paint()

    private var progressRect = RectF()
    private var borderRect = RectF()

    private var colors: IntArray

    private var stroke: Float

    private var thumbSize: Int
    private var padding: Float
    private var paddingStart: Float
    private var paddingEnd: Float
    private var x: Float

    private var thumbPosX: Float
    private var thumbPosY: Float

    private var activeColor: Int

    private var textColor: Int
    private var textSize: Float
    private var textHeight: Float
    private var textY: Float
    private var textPaint = Paint()


    // MARK: - Android View Override
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // Attributes are read by their index in the styleable. Each read supplies a fallback value
        // for when the attribute is not set.
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.ColorSeekBar)

        val res = ta.getResourceId(1, 0)
        // When no colour resource is given, a built-in seven-colour palette is used.
        colors = if (res == 0)
            intArrayOf(
                Color.parseColor("#000000"),
                Color.parseColor("#FF5252"),
                Color.parseColor("#FFEB3B"),
                Color.parseColor("#00C853"),
                Color.parseColor("#00B0FF"),
                Color.parseColor("#D500F9"),
                Color.parseColor("#8D6E63")
            )
        else
            loadColors(res)

        stroke = ta.getDimension(2, 8f)

        thumbSize = ta.getDimension(0, 20f).toInt()

        padding = ta.getDimension(3, 4f)

        activeColor = ta.getColor(4, Color.BLACK)

        textColor = ta.getColor(7, Color.BLACK)
        textSize = ta.getDimension(9, 18f)
        textHeight = ta.getDimension(8, 4f)

        minShadowRadius = ta.getDimension(5, 0f)
        shadowRadius = ta.getDimension(6, 6f)
        ta.recycle()

        paint.isAntiAlias = true

        thumbPaint.isAntiAlias = true
        thumbPaint.color = activeColor

        shadowPaint.isAntiAlias = true

        shadowPaint.setShadowLayer(shadowRadius, 0f, shadowRadius, shadowColor)

        // A positive minimum shadow radius is used as is. Otherwise the radius is 1.5 times the
        // larger of half the thumb size and 16. With the default thumb size of 20, half is 10,
        // which is below 16, so the radius is 24 and thumbRadius is 24 plus padding 4, giving 28.
        radius = if (minShadowRadius > 0) minShadowRadius
        else 1.5f * (if ((thumbSize / 2f) < minRadius) minRadius else (thumbSize / 2f))
        thumbRadius = radius + padding


        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.typeface = MainActivity.getInstance().typeface
        textPaint.textSize = textSize
        textPaint.textAlign = Paint.Align.CENTER

        // With the default values, the height is 18 + 12 + 56 + 12 = 98.
        viewHeight = (
                textSize
                        + 3 * textHeight
                        + thumbRadius * 2
                        + shadowRadius * 2).toInt()

        // The track is inset at each end by the thumb and shadow radii, so the thumb is never
        // clipped. With the defaults this inset is 28 + 6 = 34.
        paddingStart = thumbRadius + shadowRadius
        paddingEnd = paddingStart

        thumbPosX = paddingEnd
        // With the defaults, thumbPosY = 98 - 4 - 12 - 28 = 54 and textY = 54 - 28 - 4 = 22.
        thumbPosY = viewHeight - textHeight - shadowRadius * 2 - thumbRadius
        textY = thumbPosY - thumbRadius - textHeight

        // sizes restored when the finger is lifted
        defaultRadius = radius
        defaultThumbRadius = thumbRadius
        x = paddingEnd
    }

    /**
     * In the layout editor the resource is read as colour strings and parsed. At run time it is
     * read as a typed array, where any entry that is not a colour becomes black.
     */
    private fun loadColors(res: Int): IntArray {
        return if (isInEditMode) {
            val colorStrings = context.resources.getStringArray(res)
            val colors = IntArray(colorStrings.size)
            for (i in colors.indices) {
                colors[i] = Color.parseColor(colorStrings[i])
            }
            colors
        } else {
            val array = context.resources.obtainTypedArray(res)
            val colors = IntArray(array.length())
            for (i in colors.indices) {
                colors[i] = array.getColor(i, Color.BLACK)
            }
            array.recycle()
            colors
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height is always the computed viewHeight, whatever the parent asks for.
        setMeasuredDimension(widthMeasureSpec, viewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // Both gradients span the full view width from 0, not just the inset track, and they are
        // rebuilt whenever the size changes.
        gradient = LinearGradient(0f, 0f, w.toFloat(), 0f, colors, null, Shader.TileMode.CLAMP)
        paint.shader = gradient
        colorLinearGradient = LinearGradient(0f, 0f, w.toFloat(), 0f, grayColors, null, Shader.TileMode.CLAMP)
        borderPaint.shader = colorLinearGradient
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Only a pending value above 0 is applied, and it is then cleared so later layouts do not
        // move the thumb again. For example, a pending value of 5 on a 500 px track starting at 34
        // puts the thumb at 0.5 × 500 + 34 = 284.
        if (pendingProgress > 0) {
            x = (pendingProgress / 10f) * ((width - paddingStart) - paddingEnd) + paddingStart
            thumbPosX = x
            progress = pendingProgress
            pendingProgress = 0
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                // This stops a scrolling parent from taking over the drag.
                parent.requestDisallowInterceptTouchEvent(true)
                // The touch x is mapped onto the track, scaled to 10 and rounded, then clamped to
                // 0 through 10. For example, on a 500 px track starting at 34, x = 284 gives 250 /
                // 500 × 10 = 5.
                val value = ((((event!!.x - paddingStart) / (width - paddingStart - paddingEnd)) * 10f).roundToInt().let {
                    if (it <= 0) {
                        0
                    } else if (it >= 10) {
                        10
                    } else {
                        it
                    }
                })
                if (value != progress) {
                    progress = value
                    // The thumb snaps to its step, so it moves in jumps of one tenth of the track.
                    thumbPosX = (width - paddingStart - paddingEnd) / 10 * progress + paddingStart
                    x = thumbPosX
                    invalidate()
                }
                // getColor returns the colour from the last onDraw, and the redraw requested above
                // has not run yet at this point.
                listener?.onColorChanged(getColor())
            }
            MotionEvent.ACTION_UP -> {
                // On lift, the circle sizes go back to the values saved in the constructor, and
                // the final step is reported.
                this.thumbRadius = this.defaultThumbRadius
                this.radius = this.defaultRadius
                invalidate()
                listener?.onValueSelected(progress)
            }
        }
        // Returning true for every event, including down, is what keeps the move and up events
        // coming to this view.
        return true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // thumbSize / 2 is integer division. With the defaults the track runs from 54 + 10 - 20 =
        // 44 down to 64, so it is thumbSize tall and centred on the thumb.
        val topTrack = thumbPosY + thumbSize / 2 - thumbSize

        progressRect.set(paddingStart, topTrack, thumbPosX, thumbPosY + thumbSize / 2)
        canvas?.drawRoundRect(progressRect, stroke, stroke, paint)

        borderRect.set(thumbPosX, topTrack, width - paddingEnd, thumbPosY + thumbSize / 2)
        canvas?.drawRoundRect(borderRect, stroke, stroke, borderPaint)

        // The shadow paint's colour is set here and then read back by getColor.
        shadowPaint.color = (if (thumbPosX == paddingStart) grayZeroColor else getPixel(thumbPosX, width))
        canvas?.drawCircle(thumbPosX, thumbPosY, thumbRadius, thumbPaint)
        canvas?.drawCircle(thumbPosX, thumbPosY, radius, shadowPaint)

        // No number is drawn at step 0.
        canvas?.drawText(if (progress > 0)  "$progress" else "", thumbPosX, textY, textPaint)
    }


    // MARK: - Private methods

    private fun interpolate(color1: Int, color2: Int, fraction: Float) = color1 + ((color2 - color1) * fraction).roundToInt()

    /**
     * The track fraction picks a segment of the colour list and blends each channel linearly. For
     * example, with 7 colours a fraction of 0.25 gives s = 1.5, so i is 1 and the result is
     * halfway between colors[1] and colors[2]. Fractions of 0 or below return the first colour and
     * 1 or above return the last, which keeps i + 1 inside the array.
     */
    private fun getPixel(x: Float, max: Int): Int {
        val start = this.paddingStart
        val progress = (x - start) / (max - (start + paddingEnd))

        if (progress <= 0f) {
            return colors[0]
        } else if (progress >= 1f) {
            return colors[colors.size - 1]
        }

        var s = progress * (colors.size - 1)
        val i = s.toInt()
        s -= i
        val c1 = colors[i]
        val c2 = colors[i + 1]
        val r = interpolate(Color.red(c1), Color.red(c2), s)
        val g = interpolate(Color.green(c1), Color.green(c2), s)
        val b = interpolate(Color.blue(c1), Color.blue(c2), s)
        return Color.rgb(r, g, b)
    }

    // MARK: - Public Setter/Getter

    fun getColor(): Int = shadowPaint.color

    fun setOnSeekBarListener(onSeekBarListener: SeekBarListener) {
        this.listener = onSeekBarListener
    }

    /**
     * The value takes effect only at the next layout, and only when it is above 0.
     */
    fun setPendingProgress(v: Int) {
        this.pendingProgress = v
    }

    /**
     * onColorChanged fires on every move event, even when the step has not changed.
     * onValueSelected fires once, on lift.
     */
    interface SeekBarListener {
        fun onValueSelected(value: Int)
        fun onColorChanged(color: Int)
    }
}
