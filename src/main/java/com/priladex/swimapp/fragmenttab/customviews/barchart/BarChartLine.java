/*
 * Draws the horizontal grid of a bar chart: evenly spaced lines, each with a right-aligned value
 * label, all scaled from one maximum held in maxValue. updateFromData sets that maximum from a
 * UserStats record for the chosen mode and unit. animateToValue moves the maximum to a rounded
 * target over 300 ms, writing each frame through setMaxValue, redrawing, and reporting progress to
 * the registered OnUpdateChartLineListener. onDraw reads maxValue and mode, and uses chartWidth
 * and chartHeight cached by onMeasure. Every animation frame calls the listener, so one must be
 * set through setOnUpdateChartLineListener before animateToValue runs.
 */
package com.priladex.swimapp.fragmenttab.customviews.barchart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.animation.ChartInterpolator;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.data.model.UserStats;
import app.model.DistanceUnit;
import app.model.DistanceUnit2;

import java.util.concurrent.TimeUnit;

public class BarChartLine extends View {

    /**
     * Paint for the grid lines; its color is set again on every draw that has a non-zero maximum.
     */
    private Paint linePaint;

    // chart width, height
    private int chartWidth;
    private int chartHeight;
    // context
    private Context context;
    // mode display
    private int mode;
    // data params
    private int maxValue;
    // paint label
    private Paint labelPaint;
    // interpolator
    private Interpolator interpolator = new ChartInterpolator();
    // animation values
    private ValueAnimator animator;
    /**
     * Holds 1 from the start of an animation until it ends or is cancelled, and 0 otherwise; read
     * through getStateUpdateChart.
     */
    private int animationState = 0;

    /**
     * Receives the period, progress fraction and bar index on every animation frame.
     */
    private OnUpdateChartLineListener listener;

    /**
     * Constructor used when the view is inflated from XML; init reads the typeface from
     * MainActivity.getInstance(), so that activity instance must exist before this view is
     * created.
     */
    public BarChartLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Init value
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;

        mode = 0;

        linePaint = new Paint();
        linePaint.setTextSize(getResources().getDimension(R.dimen.view2));
        linePaint.setColor(getResources().getColor(R.color.c_line_chart_bar));

        labelPaint = new Paint();
        labelPaint.setTextSize(getResources().getDimension(R.dimen.text12));
        labelPaint.setTypeface(MainActivity.getInstance().typeface);
        labelPaint.setColor(getResources().getColor(R.color.c_chart_text_date_alpha));
        // Right alignment makes each label's x coordinate its right edge, so every label ends the
        // same distance from the view's right side.
        labelPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * Update max value from data
     *
     * @param averageItem
     * @param selectedMode
     */
    public void updateFromData(UserStats averageItem, int selectedMode, int selectedUnit) {
        // The mode is stored even when the switch matches no case, and in that case maxValue keeps
        // its old value.
        mode = selectedMode;
        // unit 1 keeps the stored value, any other unit is converted to yards
        switch (selectedMode) {
            case 0:
                if (selectedUnit == DistanceUnit2.Meter.getValue()) {
                    maxValue = (int) averageItem.getExtendProp().getMaxData().getData3();
                }else {
                    maxValue = (int) SwimUtils.roundToDigits(SwimUtils.convertFromMeters(averageItem.getExtendProp().getMaxData().getData3(), DistanceUnit.Yards), 0);
                }
                break;
            case 1:
                // Mode 1 ignores the unit and truncates the stored value.
                maxValue = (int) averageItem.getExtendProp().getMaxData().getData4();
                break;
            case 2:
                if (selectedUnit == DistanceUnit2.Meter.getValue()) {
                    maxValue = (int) averageItem.getExtendProp().getMaxData().getData5();
                } else {
                    // Mode 2 divides by the yard length of one meter instead of passing the value
                    // through convertFromMeters as mode 0 does.
                    maxValue = (int) SwimUtils.roundToDigits(averageItem.getExtendProp().getMaxData().getData5() / SwimUtils.convertFromMeters(1, DistanceUnit.Yards), 0);
                }
                break;
        }
        // Redraws at once with no transition; animateToValue is the animated path.
        invalidate();
    }

    /**
     * animate chart line to new value
     *
     * @param targetValue
     */
    public void animateToValue(double targetValue, int selectedMode, int selectedUnit, final int barIndex, final int selectedPeriod) {
        mode = selectedMode;

        // Modes 0 to 2 round the target to a whole number; any other mode animates the line down
        // to 0.
        switch (selectedMode) {
            case 0:
                targetValue = SwimUtils.roundToDigits(targetValue, 0);
                break;
            case 1:
                targetValue = SwimUtils.roundToDigits(targetValue, 0);
                break;
            case 2:
                targetValue = SwimUtils.roundToDigits(targetValue, 0);
                break;
            default:
                targetValue = 0;
                break;
        }
        // Cancelling fires onAnimationCancel, which resets animationState to 0 before the new
        // animator starts and sets it to 1.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        // start is the current maxValue, which after a cancel is the last frame's value, so a new
        // animation continues from where the line stands instead of jumping.
        final int start = maxValue;
        final int end = (int) targetValue;
        // Animates floats between the two ints; each frame is rounded back to an int below.
        animator = ValueAnimator.ofFloat(start, (int) targetValue);
        animator.setInterpolator(interpolator);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = (Float) animation.getAnimatedValue();
                int value = Math.round(floatValue);
                // setMaxValue only stores the value; invalidate then draws this frame.
                setMaxValue(value);
                invalidate();

                float percentResult;

                // For a falling target this is the fraction of the distance covered, e.g. start
                // 100, end 40, value 70 gives (100 - 70) / 60 = 0.5.
                if (start > end) {
                    percentResult = (float) (start - value) / (float) (start - end);
                } else {
                    // Inside this branch start <= end, so this test holds only when start equals
                    // end; it gives 1.0 and avoids a division by zero.
                    if (start >= end) {
                        percentResult = 1.0f;
                    } else {
                        // The numerator reduces to value - start; e.g. start 40, end 100, value 70
                        // gives 30 / 60 = 0.5.
                        percentResult = (float) (end - (end - (value - start))) / (float) (end - start);
                    }
                }
                // Arguments go in the order period, fraction, bar index.
                listener.onLineUpdated(selectedPeriod, percentResult, barIndex);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationState = 1;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationState = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationState = 0;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public OnUpdateChartLineListener getListener() {
        return listener;
    }

    /**
     * Returns 1 while an animation runs, 0 otherwise.
     */
    public int getStateUpdateChart() {
        return animationState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw grid line
        int gridMarginBottom = 0;

        // With no maximum, draws five unlabelled lines at each fifth of the height, the last on
        // the bottom edge, and stops.
        if (maxValue == 0) {
            int lineHeight = chartHeight / 5;
            canvas.drawLine(0, 0 + lineHeight, chartWidth, 0 + lineHeight, linePaint);
            canvas.drawLine(0, 0 + lineHeight * 2, chartWidth, 0 + lineHeight * 2, linePaint);
            canvas.drawLine(0, 0 + lineHeight * 3, chartWidth, 0 + lineHeight * 3, linePaint);
            canvas.drawLine(0, 0 + lineHeight * 4, chartWidth, 0 + lineHeight * 4, linePaint);
            canvas.drawLine(0, 0 + lineHeight * 5, chartWidth, 0 + lineHeight * 5, linePaint);
            return;
        }

        // gridMarginBottom is 0, so the full measured height is available.
        int availableHeight = chartHeight - gridMarginBottom;
        int lineCount = 3;
        // line count used when the rounded max value is not a multiple of 3
        int lineCountCandidate = 5;
        int maxFirstRow;

        int percent_value = 0;
        // mode 0 rounds plain numbers, the other modes round durations in seconds
        if (mode == 0) {
            // The leading digit, or the two leading digits when it is 1 or 2, is rounded down and
            // scaled back to the value's size. E.g. 1850 gives 18, rounded down to a multiple of 4
            // as 16, padded with two zeros to 1600; since 16 % 3 = 1, the grid gets four steps
            // labelled 1600, 1200, 800 and 400.
            String maxString = String.valueOf(maxValue);
            String charFirst = maxString.substring(0, 1);
            int intFirst = Integer.valueOf(charFirst);
            maxFirstRow = intFirst;
            int division = 1;
            if (maxString.length() > 1 && (intFirst == 1 || intFirst == 2)) {
                String charSecond = maxString.substring(0, 2);
                int intSecond = Integer.valueOf(charSecond);
                int percent_second = intSecond % 4;
                maxFirstRow = intSecond - percent_second;
                division = 2;
                lineCountCandidate = 4;
            } else if (intFirst == 7) {
                maxFirstRow = 6;
                lineCountCandidate = 4;
            } else if (intFirst != 5) {
                lineCountCandidate = 4;
            }

            percent_value = maxFirstRow % 3;
            if (percent_value != 0) {
                lineCount = lineCountCandidate;
            }
            // Appends one zero for each digit not used above, restoring the magnitude.
            for (int i = 0; i < (maxString.length() - division); i++) {
                maxFirstRow = maxFirstRow * 10;
            }
        } else {
            // Other modes treat maxValue as seconds: it is turned into milliseconds and split into
            // whole hours and leftover minutes. The top is the whole hours, or the whole minutes
            // when under an hour, with the same 7-to-6 and step rules as mode 0. E.g. 5400 s is 1
            // h 30 min, giving a top of 3600 s and, since 1 % 3 = 1, four steps.
            long maxCurrent = (long) (SwimUtils.roundToDigits((long) maxValue, 0) * 1000);
            long hours = TimeUnit.MILLISECONDS.toHours(maxCurrent);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(maxCurrent - TimeUnit.HOURS.toMillis(hours));
            if (hours > 0) {
                if (hours == 7) {
                    hours = 6;
                    lineCountCandidate = 4;
                } else if (hours != 5) {
                    lineCountCandidate = 4;
                }
                percent_value = (int) (hours % 3);
                if (percent_value != 0) {
                    lineCount = lineCountCandidate;
                }
                maxCurrent = TimeUnit.HOURS.toMillis(hours);
            } else {
                if (minutes == 7) {
                    minutes = 6;
                    lineCountCandidate = 4;
                } else if (minutes != 5) {
                    lineCountCandidate = 4;
                }
                percent_value = (int) (minutes % 3);
                if (percent_value != 0) {
                    lineCount = lineCountCandidate;
                }
                maxCurrent = TimeUnit.MINUTES.toMillis(minutes);
            }
            // Back to seconds, the unit that maxValue and the labels use.
            maxFirstRow = (int) maxCurrent / 1000;
        }

        int lineHeight = 0;
        if (maxValue > 0) {
            // Pixel gap from the top edge down to the line for maxFirstRow: the share of maxValue
            // above the rounded top, taken in whole percent. E.g. 1850 over 1600 at 500 px gives
            // 250 * 100 / 1850 = 13, then 13 * 500 / 100 = 65.
            lineHeight = (maxValue - maxFirstRow) * 100 / maxValue * availableHeight / 100;
        } else {
            // Reached only for negative values, because zero returned earlier.
            lineHeight = availableHeight;
        }

        // Equal spacing for the lines from the top line downward; e.g. (500 - 65) / 4 = 108 px
        // puts lines at 65, 173, 281 and 389.
        int heightOfLine = (availableHeight - lineHeight) / lineCount;
        linePaint.setColor(context.getResources().getColor(R.color.c_line_chart_bar));
        // Labels sit this far below their line.
        int padding = (int) getResources().getDimension(R.dimen.view12);
        // When the gap above the top line is wider than one step, one extra line is drawn a step
        // higher and labelled with maxFirstRow plus one step's value.
        if (lineHeight > heightOfLine) {
            canvas.drawLine(0, 0 + lineHeight - heightOfLine, chartWidth, 0 + lineHeight - heightOfLine, linePaint);

            //Line first
            int firstValue = 0;
            switch (mode) {
                case 0:
                    firstValue = (maxFirstRow / lineCount) + maxFirstRow;
                    canvas.drawText(SwimUtils.formatWithGrouping(firstValue), chartWidth - (int) getResources().getDimension(R.dimen.view24), 0 + lineHeight - heightOfLine + padding, labelPaint);
                    break;
                case 1:
                case 2:
                    firstValue = (int) Math.ceil((maxFirstRow / lineCount) + maxFirstRow);
                    canvas.drawText(SwimUtils.formatTimeWithSuffix(firstValue, maxValue, false), chartWidth - (int) getResources().getDimension(R.dimen.view24), 0 + lineHeight - heightOfLine + padding, labelPaint);
                    break;
            }
        }

        // Line i carries the value maxFirstRow * (lineCount - i) / lineCount, so the labels fall
        // from the top value in equal steps; the loop stops before the zero line at the bottom.
        for (int i = 0; i < lineCount; i++) {
            canvas.drawLine(0, 0 + lineHeight + heightOfLine * i, chartWidth, 0 + lineHeight + heightOfLine * i, linePaint);

            switch (mode) {
                case 0:
                    canvas.drawText(SwimUtils.formatWithGrouping((maxFirstRow * (lineCount - i)) / lineCount), chartWidth - (int) getResources().getDimension(R.dimen.view24), 0 + lineHeight + padding + heightOfLine * i, labelPaint);
                    break;
                case 1:
                case 2:
                    int labelTime = (int) Math.ceil((maxFirstRow * (lineCount - i)) / lineCount);
                    canvas.drawText(SwimUtils.formatTimeWithSuffix(labelTime, maxValue, false), chartWidth - (int) getResources().getDimension(R.dimen.view24), 0 + lineHeight + padding + heightOfLine * i, labelPaint);
                    break;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw; both stay 0 until the first measure.
        chartWidth = this.getMeasuredWidth();
        chartHeight = this.getMeasuredHeight();
    }

    /**
     * Set value for bar line
     *
     * @param height
     */
    public void setMaxValue(int height) {
        maxValue = height;
    }

    public void setOnUpdateChartLineListener(OnUpdateChartLineListener listener) {
        this.listener = listener;
    }

    /**
     * Consumes every touch delivered to this view, so the parent's onTouchEvent does not receive
     * them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * interface update line chart
     */
    public interface OnUpdateChartLineListener {
        /**
         * Called on every animation frame with the period and bar index passed to animateToValue
         * and the fraction of the change covered so far.
         */
        void onLineUpdated(int timeType, float percentUpdate, int barIndex);
    }
}
