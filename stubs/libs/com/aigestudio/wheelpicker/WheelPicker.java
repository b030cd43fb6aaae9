// Small stand-in for a wheel-picker widget library that no registry serves, written from the app's calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;


import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items. The item in the middle row is the current item. Dragging moves the
 * wheel, and on release it snaps to the nearest item (a tap on another row moves to that row);
 * when the settled item differs from the last one, the listener gets it. Scrolling does not change
 * the selected position; only setSelectedItemPosition does (it also moves the wheel there).
 */
public class WheelPicker extends View implements IWheelPicker {
    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private OnItemSelectedListener listener;
    /** Until setData is called the wheel shows the strings "0" to "9". */
    private List data = defaultData();
    private int selectedPosition;
    /** Scroll position in items: 0 puts the first item in the middle row. */
    private float offset;
    private int lastReported;
    private float downY;
    private float lastY;
    private int visibleItemCount = 7;
    private int itemTextColor = 0xFF888888;
    private int selectedItemTextColor = 0xFF000000;
    private int itemAlign = ALIGN_CENTER;
    private boolean curved;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    private static List defaultData() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) list.add(String.valueOf(i));
        return list;
    }

    /* Data and position */

    /** Keeps the current and selected positions, limited to the new list. Null means empty. */
    @Override
    public void setData(List data) {
        // A null list becomes an empty one here, while the library's setData throws a
        // NullPointerException for null data.
        this.data = data == null ? new ArrayList() : data;
        selectedPosition = clamp(selectedPosition);
        offset = clamp(Math.round(offset));
        lastReported = getCurrentItemPosition();
        requestLayout();
        invalidate();
    }

    public List getData() {
        return data;
    }

    /** Positions outside the data (such as -1) are limited to the first or last item. */
    @Override
    public void setSelectedItemPosition(int position) {
        selectedPosition = clamp(position);
        offset = selectedPosition;
        lastReported = selectedPosition;
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /** The item in the middle row; 0 when the data is empty. */
    @Override
    public int getCurrentItemPosition() {
        return clamp(Math.round(offset));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    /* Appearance */

    @Override public void setItemAlign(int align) { itemAlign = align; invalidate(); }
    public int getItemAlign() { return itemAlign; }

    @Override public void setVisibleItemCount(int count) { visibleItemCount = Math.max(1, count); requestLayout(); invalidate(); }
    @Override public int getVisibleItemCount() { return visibleItemCount; }

    @Override public void setTypeface(Typeface typeface) { paint.setTypeface(typeface); requestLayout(); invalidate(); }
    @Override public Typeface getTypeface() { return paint.getTypeface(); }

    @Override public void setItemTextSize(int size) { paint.setTextSize(size); requestLayout(); invalidate(); }
    @Override public int getItemTextSize() { return (int) paint.getTextSize(); }

    @Override public void setItemTextColor(int color) { itemTextColor = color; invalidate(); }
    @Override public int getItemTextColor() { return itemTextColor; }

    @Override public void setSelectedItemTextColor(int color) { selectedItemTextColor = color; invalidate(); }
    @Override public int getSelectedItemTextColor() { return selectedItemTextColor; }

    /** Curved: rows away from the middle are drawn smaller and fainter. */
    @Override public void setCurved(boolean curved) { this.curved = curved; invalidate(); }
    @Override public boolean isCurved() { return curved; }

    /* Layout and drawing */

    /** Rows share the inner height; before layout a row is twice the text size. */
    private float itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h > 0 ? (float) h / visibleItemCount : Math.max(1f, paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (Object item : data) maxWidth = Math.max(maxWidth, paint.measureText(String.valueOf(item)));
        int w = (int) Math.ceil(maxWidth) + getPaddingLeft() + getPaddingRight();
        int h = (int) (paint.getTextSize() * 2 * visibleItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) return;
        float ih = itemHeight();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x;
        if (itemAlign == ALIGN_LEFT) {
            x = getPaddingLeft();
            paint.setTextAlign(Paint.Align.LEFT);
        } else if (itemAlign == ALIGN_RIGHT) {
            x = getWidth() - getPaddingRight();
            paint.setTextAlign(Paint.Align.RIGHT);
        } else {
            x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
            paint.setTextAlign(Paint.Align.CENTER);
        }
        int half = visibleItemCount / 2 + 1;
        int current = getCurrentItemPosition();
        float textSize = paint.getTextSize();
        int first = Math.max(0, (int) Math.floor(offset) - half);
        int last = Math.min(data.size() - 1, (int) Math.ceil(offset) + half);
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (int i = first; i <= last; i++) {
            float distance = i - offset;
            int color = i == current ? selectedItemTextColor : itemTextColor;
            paint.setColor(color);
            if (curved) {
                // Curved mode here only shrinks rows toward 75% of the text size and fades them
                // toward 30% of their alpha as they near the edge, while the library draws a
                // curved wheel by rotating each row with a 3D camera.
                float f = Math.max(0f, 1f - Math.abs(distance) / half);
                paint.setTextSize(textSize * (0.75f + 0.25f * f));
                paint.setAlpha((int) (Color.alpha(color) * (0.3f + 0.7f * f)));
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = cy + distance * ih - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(String.valueOf(data.get(i)), x, baseline, paint);
        }
        paint.setTextSize(textSize);
        canvas.restore();
    }

    /* Touch */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0f, Math.min(data.size() - 1f, offset - (event.getY() - lastY) / itemHeight()));
                lastY = event.getY();
                invalidate();
                break;
            // On release the wheel jumps straight to the nearest item, while the library measures
            // the release velocity, flings and animates the settle. So a fast swipe here moves no
            // further than the finger did, and the listener is called at once rather than when an
            // animation ends.
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    snapTo(getCurrentItemPosition() + Math.round((event.getY() - cy) / itemHeight()));
                    performClick();
                } else {
                    snapTo(getCurrentItemPosition());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                snapTo(getCurrentItemPosition());
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Puts the item in the middle row and reports it if it is not the last one reported. */
    private void snapTo(int position) {
        offset = clamp(position);
        invalidate();
        int settled = getCurrentItemPosition();
        if (settled == lastReported) return;
        lastReported = settled;
        if (listener != null) listener.onItemSelected(this, data.get(settled), settled);
    }
}
