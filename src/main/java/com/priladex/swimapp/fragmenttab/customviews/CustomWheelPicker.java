/*
 * Extends WheelPicker with an optional shortcut for measuring. A flag, set by
 * setDataWithLastTextIsMaxWidth and cleared by setData, tells onMeasure to size the width from the
 * last item's text alone, using its own Paint set to the picker's text size and typeface.
 * Otherwise, and for null or empty data, the base onMeasure runs.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.List;

/**
 * WheelPicker used by the app's wheel sheets. The only addition is setDataWithLastTextIsMaxWidth,
 * for long ascending lists (up to 100,000 numbers): the width is measured from the last item
 * alone instead of from every item.
 */
public class CustomWheelPicker extends WheelPicker {

    /**
     * True while the current data came from setDataWithLastTextIsMaxWidth.
     */
    private boolean lastTextIsMaxWidth;
    /**
     * Used only in onMeasure, where its text size and typeface are reset on every pass before
     * measuring.
     */
    private final Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomWheelPicker(Context context) {
        this(context, null);
    }

    public CustomWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plain data: the width is measured over all items again.
     */
    @Override
    public void setData(List data) {
        lastTextIsMaxWidth = false;
        super.setData(data);
    }

    /**
     * Sets the data like setData (null means empty), and takes the text of the last item as the
     * widest one when measuring.
     */
    public void setDataWithLastTextIsMaxWidth(List<?> data) {
        lastTextIsMaxWidth = true;
        super.setData(data);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        List data = getData();
        // Falls back to the base measuring when the flag is off or there is no last item to
        // measure.
        if (!lastTextIsMaxWidth || data == null || data.isEmpty()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measurePaint.setTextSize(getItemTextSize());
        measurePaint.setTypeface(getTypeface());
        // String.valueOf also covers non-string items such as Integer; e.g. for 0 to 99999 only
        // "99999" is measured.
        float lastWidth = measurePaint.measureText(String.valueOf(data.get(data.size() - 1)));
        // Rounded up so a width such as 52.3 px becomes 53 and the widest text is not clipped.
        int w = (int) Math.ceil(lastWidth) + getPaddingLeft() + getPaddingRight();
        // Same height rule as the base: two text sizes per visible row.
        int h = getItemTextSize() * 2 * getVisibleItemCount() + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps an exact size from the parent and caps the wanted size at an at-most
        // limit.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }
}
