/*
 * Draws a horizontal row of equal circles centred in the view. The count, highlighted index,
 * radius and three colours are set through setters, each of which asks for a redraw. onMeasure
 * sizes the view to fit the row plus padding. onDraw recomputes each dot's centre from the row
 * width, so a change to radius or count shifts every dot together.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of round page dots. The current page is filled with the fill colour, the others
 * with the page colour, and every dot gets a thin ring in the stroke colour. The number of dots
 * and the current page are set from code; it is not tied to a pager.
 */
public class CustomPageIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mIndicatorNumber;
    private int currentItem;
    private float radius;

    public CustomPageIndicator(Context context) {
        this(context, null);
    }

    public CustomPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The default radius is 3dp converted to pixels, for example 9 px at density 3.
        radius = 3 * density;

        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(Color.LTGRAY);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The ring is transparent by default, so only the fills show until setStrokeColor is
        // called. Its width is at least 1 px.
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStrokeWidth(Math.max(1f, density));
    }

    /**
     * Number of dots.
     */
    public void setmIndicatorNumber(int number) {
        // A negative count becomes 0, which measures to zero content width and draws nothing.
        mIndicatorNumber = Math.max(0, number);
        // Count and radius change the view's size, so they request a new layout; colours and the
        // current item only need a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Index of the highlighted dot; values outside the dots highlight none.
     */
    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /**
     * Dots are spaced one radius apart: each takes 2r and the gap between two is r.
     */
    private float rowWidth() {
        if (mIndicatorNumber == 0) {
            return 0;
        }
        // Example: 4 dots with r = 9 and stroke 3 give 4·18 + 3·9 + 3 = 102 px. The stroke is
        // added once, leaving half a ring's width at each end.
        return mIndicatorNumber * 2 * radius + (mIndicatorNumber - 1) * radius + strokePaint.getStrokeWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) Math.ceil(rowWidth()) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(2 * radius + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        // resolveSize takes an exact size as given, caps the wanted size at an at-most limit, and
        // uses the wanted size when the parent sets no limit.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndicatorNumber == 0) {
            return;
        }
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cy = getPaddingTop() + contentHeight / 2f;
        // The first centre is the start of the centred row plus half the stroke plus one radius. A
        // 102 px row in a 202 px view without padding puts it at 50 + 1.5 + 9 = 60.5.
        float x = getPaddingLeft() + (contentWidth - rowWidth()) / 2f + strokePaint.getStrokeWidth() / 2f + radius;

        for (int i = 0; i < mIndicatorNumber; i++) {
            canvas.drawCircle(x, cy, radius, i == currentItem ? fillPaint : pagePaint);
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(x, cy, radius, strokePaint);
            }
            // Centres are 3r apart: one diameter plus the one-radius gap.
            x += 3 * radius;
        }
    }
}
