// Small stand-in for a widget library (crystalrangeseekbar) that no registry serves, written from the app's calls.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * A bar with two thumbs selecting a range [selectedMin, selectedMax] inside [minValue, maxValue].
 * Values snap to minValue + k * step. Whole values are reported as Integer, others as Float.
 *
 * <p>Optional XML attributes, matched by name in any namespace, unknown ones ignored:
 * min_value, max_value (default 0..100), min_start_value, max_start_value, steps (step size,
 * default 1), bar_color, bar_highlight_color, left_thumb_color, right_thumb_color,
 * thumb_diameter, bar_height.
 */
public class CrystalRangeSeekbar extends View {
    private static final int NONE = 0, MIN = 1, MAX = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float minValue = 0, maxValue = 100, step = 1;
    private float minStart = Float.NaN, maxStart = Float.NaN;
    private float selMin, selMax;
    private int barColor = 0xFFC1C1C1, highlightColor = 0xFF0288D1;
    private int leftThumbColor = 0xFF0288D1, rightThumbColor = 0xFF0288D1;
    private float thumbDiameter, barHeight;
    private int active = NONE;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        thumbDiameter = 24 * dm.density;
        barHeight = 4 * dm.density;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) readAttribute(attrs, i, dm);
        }
        applyStart();
        setClickable(true);
    }

    private void readAttribute(AttributeSet attrs, int i, DisplayMetrics dm) {
        String name = attrs.getAttributeName(i);
        name = name.substring(name.indexOf(':') + 1);
        int res = attrs.getAttributeResourceValue(i, 0);
        String v = attrs.getAttributeValue(i);
        try {
            if (res != 0 && !name.endsWith("_color")) {
                TypedValue tv = new TypedValue();
                getResources().getValue(res, tv, true);
                v = String.valueOf(tv.type == TypedValue.TYPE_DIMENSION
                        ? tv.getDimension(dm) + "px" : tv.coerceToString());
            }
            switch (name) {
                case "min_value": minValue = Float.parseFloat(v); break;
                case "max_value": maxValue = Float.parseFloat(v); break;
                case "min_start_value": minStart = Float.parseFloat(v); break;
                case "max_start_value": maxStart = Float.parseFloat(v); break;
                case "steps": float s = Float.parseFloat(v); if (s > 0) step = s; break;
                case "bar_color": barColor = color(res, v); break;
                case "bar_highlight_color": highlightColor = color(res, v); break;
                case "left_thumb_color": leftThumbColor = color(res, v); break;
                case "right_thumb_color": rightThumbColor = color(res, v); break;
                case "thumb_diameter": thumbDiameter = dimension(v, dm); break;
                case "bar_height": barHeight = dimension(v, dm); break;
                // The library also reads attributes such as data_type, gap, fix_gap,
                // corner_radius, the thumb images and the pressed thumb colors, but this stub
                // drops them here, so they change nothing.
                default: break;
            }
        } catch (RuntimeException ignored) {
            // an unreadable value keeps the default
        }
    }

    private int color(int res, String v) {
        return res != 0 ? getResources().getColor(res, getContext().getTheme())
                : android.graphics.Color.parseColor(v);
    }

    private static float dimension(String v, DisplayMetrics dm) {
        String[] units = {"dip", "dp", "sp", "px"};
        int[] kinds = {TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_DIP,
                TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PX};
        for (int k = 0; k < units.length; k++) {
            if (v.endsWith(units[k])) {
                float n = Float.parseFloat(v.substring(0, v.length() - units[k].length()));
                return TypedValue.applyDimension(kinds[k], n, dm);
            }
        }
        return Float.parseFloat(v);
    }

    /** Sets the listener and tells it the current range at once. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    public Number getSelectedMinValue() {
        return asNumber(selMin);
    }

    public Number getSelectedMaxValue() {
        return asNumber(selMax);
    }

    /** Sets the selected minimum that {@link #apply()} applies. */
    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStart = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(int value) {
        return setMinStartValue((float) value);
    }

    /** Sets the selected maximum that {@link #apply()} applies. */
    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStart = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(int value) {
        return setMaxStartValue((float) value);
    }

    /** Moves the thumbs to the start values (clamped, min <= max) and notifies. */
    public void apply() {
        applyStart();
        invalidate();
        notifyListener();
    }

    private void applyStart() {
        if (maxValue < minValue) maxValue = minValue;
        selMax = snap(Float.isNaN(maxStart) ? maxValue : maxStart);
        selMin = Math.min(snap(Float.isNaN(minStart) ? minValue : minStart), selMax);
    }

    private float snap(float v) {
        float s = minValue + Math.round((v - minValue) / step) * step;
        return Math.max(minValue, Math.min(maxValue, s));
    }

    /**
     * The library picks the type of the returned Number from its data_type attribute. This stub
     * ignores that attribute and returns an Integer whenever the float is whole (24.0 gives 24)
     * and a Float otherwise (2.5 stays 2.5).
     */
    private static Number asNumber(float v) {
        return v == Math.rint(v) && Math.abs(v) < Integer.MAX_VALUE
                ? (Number) Integer.valueOf(Math.round(v)) : (Number) Float.valueOf(v);
    }

    private void notifyListener() {
        if (listener != null) listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
    }

    private float barLeft() {
        return getPaddingLeft() + thumbDiameter / 2;
    }

    private float barRight() {
        return Math.max(barLeft(), getWidth() - getPaddingRight() - thumbDiameter / 2);
    }

    private float xOf(float value) {
        float range = maxValue - minValue;
        return barLeft() + (range <= 0 ? 0 : (value - minValue) / range) * (barRight() - barLeft());
    }

    private float valueAt(float x) {
        float width = barRight() - barLeft();
        return minValue + (width <= 0 ? 0 : (x - barLeft()) / width) * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) (thumbDiameter * 4) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) Math.ceil(Math.max(thumbDiameter, barHeight))
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = barHeight / 2;
        paint.setColor(barColor);
        rect.set(barLeft(), cy - r, barRight(), cy + r);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(highlightColor);
        rect.set(xOf(selMin), cy - r, xOf(selMax), cy + r);
        canvas.drawRect(rect, paint);
        float tr = thumbDiameter / 2;
        paint.setColor(leftThumbColor);
        canvas.drawCircle(xOf(selMin), cy, active == MIN ? tr : tr * 0.85f, paint);
        paint.setColor(rightThumbColor);
        canvas.drawCircle(xOf(selMax), cy, active == MAX ? tr : tr * 0.85f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - xOf(selMin)), toMax = Math.abs(x - xOf(selMax));
                if (toMin == toMax) {
                    active = x < xOf(selMin) || selMax >= maxValue ? MIN : MAX;
                } else {
                    active = toMin < toMax ? MIN : MAX;
                }
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                moveActiveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveActiveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveActiveTo(x);
                if (active != NONE) performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                active = NONE;
                setPressed(false);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveActiveTo(float x) {
        if (active == NONE) return;
        float v = snap(valueAt(x));
        if (active == MIN) {
            v = Math.min(v, selMax);
            if (v == selMin) return;
            selMin = v;
        } else {
            v = Math.max(v, selMin);
            if (v == selMax) return;
            selMax = v;
        }
        invalidate();
        notifyListener();
    }
}
