// Small stand-in for a widget library (sectorprogressview) that no registry serves, written from the app's calls.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring: a background circle in bgColor and, from startAngle (degrees, 0 = 3 o'clock, default
 * -90 = 12 o'clock) clockwise, an arc covering percent/100 of the circle, shaded from
 * fgColorStart to fgColorEnd. Percent values outside 0..100 are kept but drawn clamped.
 *
 * <p>Optional XML attributes, matched by name in any namespace, unknown ones ignored: percent,
 * bgColor, fgColorStart, fgColorEnd, strokeWidth, startAngle.
 */
public class ColorfulRingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private float startAngle = -90;
    private float strokeWidth;
    private int bgColor = 0xFFE1E1E1, fgColorStart = 0xFFFFE400, fgColorEnd = 0xFFFF4800;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        strokeWidth = 10 * dm.density;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) readAttribute(attrs, i, dm);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void readAttribute(AttributeSet attrs, int i, DisplayMetrics dm) {
        String name = attrs.getAttributeName(i);
        name = name.substring(name.indexOf(':') + 1);
        int res = attrs.getAttributeResourceValue(i, 0);
        String v = attrs.getAttributeValue(i);
        try {
            if (res != 0 && !name.toLowerCase().endsWith("color")) {
                TypedValue tv = new TypedValue();
                getResources().getValue(res, tv, true);
                v = String.valueOf(tv.type == TypedValue.TYPE_DIMENSION
                        ? tv.getDimension(dm) + "px" : tv.coerceToString());
            }
            switch (name) {
                case "percent": percent = Float.parseFloat(v); break;
                case "startAngle": startAngle = Float.parseFloat(v); break;
                case "strokeWidth": strokeWidth = dimension(v, dm); break;
                case "bgColor": bgColor = color(res, v); break;
                case "fgColorStart": fgColorStart = color(res, v); break;
                case "fgColorEnd": fgColorEnd = color(res, v); break;
                default: break;
            }
        } catch (RuntimeException ignored) {
            // an unreadable value keeps the default
        }
    }

    private int color(int res, String v) {
        return res != 0 ? getResources().getColor(res, getContext().getTheme()) : Color.parseColor(v);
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

    /**
     * Only percent has a getter and setter here, while the library's view also lets code set the
     * start angle, the stroke width and both gradient colours.
     */
    public float getPercent() {
        return percent;
    }

    /** Sets the share of the ring to fill, in percent (0..100), and redraws. */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        float side = Math.min(oval.width(), oval.height());
        if (side <= 0) return;
        oval.inset((oval.width() - side) / 2, (oval.height() - side) / 2);
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        float sweep = 360 * Math.max(0, Math.min(100, percent)) / 100;
        if (sweep > 0) {
            paint.setShader(new LinearGradient(oval.left, oval.top, oval.right, oval.bottom,
                    fgColorStart, fgColorEnd, Shader.TileMode.CLAMP));
            canvas.drawArc(oval, startAngle, sweep, false, paint);
        }
    }
}
