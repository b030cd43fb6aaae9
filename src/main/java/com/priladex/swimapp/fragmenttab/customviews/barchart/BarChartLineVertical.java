/*
 * Draws a bar chart's vertical grid: lines spaced across the width, with value labels near the
 * top, scaled from the maximum passed to setModeAndValue. setModeAndValue also sets the display
 * mode and triggers a redraw. onDraw rounds that maximum down to a tidy top value and picks the
 * number of steps, then draws one more line when spare width allows; it uses the size cached in
 * onMeasure. Modes 0, 3 and 4 treat the value as a plain number, and the other modes as seconds.
 */
package com.priladex.swimapp.fragmenttab.customviews.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import java.util.concurrent.TimeUnit;

public class BarChartLineVertical extends View {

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

    /**
     * Constructor used when the view is inflated from XML; init reads the typeface from
     * MainActivity.getInstance(), so that activity instance must exist first.
     */
    public BarChartLineVertical(Context context, AttributeSet attrs) {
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
        labelPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * Replaces mode and maximum together and redraws at once; there is no animated transition
     * here.
     */
    public void setModeAndValue(int mode, int maxValue) {
        this.mode = mode;
        this.maxValue = maxValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw grid line
        if (maxValue == 0) {
            // With no maximum, only the axis at the left edge is drawn.
            canvas.drawLine(0, 0, 0, chartHeight, linePaint);
            return;
        }

        //Cal start drawing
        int availableHeight = chartWidth;
        // Steps run across chartWidth, which availableHeight holds here; there are three steps
        // unless the rules below choose otherwise.
        int lineCount = 3;
        int maxFirstRow;

        int percent_value = 0;
        // modes 0, 3 and 4 round plain numbers, the other modes round durations in seconds
        if (mode == 0 || mode == 3 || mode == 4) {
            lineCount = 3;
            String maxString = String.valueOf(maxValue);
            int intFirst = 0;

            // a leading minus sign leaves the first digit at 0
            try {
                String charFirst = maxString.substring(0, 1);
                intFirst = Integer.valueOf(charFirst);
            } catch (Exception ex) {
            }

            // A leading 3, 6 or 9 keeps that digit as the top with three steps. Otherwise a
            // multi-digit value uses its two leading digits rounded down to a multiple of 3; e.g.
            // 4700 gives 47, then 45, then 4500, with labels 1500, 3000 and 4500.
            percent_value = intFirst % 3;
            int division = 1;
            maxFirstRow = intFirst;
            if (percent_value == 1 || percent_value == 2) {
                if (maxString.length() > 1) {
                    String charSecond = maxString.substring(0, 2);
                    int intSecond = Integer.valueOf(charSecond);
                    int percent_second = intSecond % 3;
                    maxFirstRow = intSecond - percent_second;
                    division = 2;
                    lineCount = 3;
                } else if (intFirst == 7) {
                    maxFirstRow = 6;
                    lineCount = 3;
                    division = 1;
                } else if (intFirst == 5 || intFirst == 4 || intFirst == 8) {
                    division = 1;
                    lineCount = 2;
                } else if (intFirst == 1 || intFirst == 2) {
                    division = 1;
                    lineCount = intFirst;
                }
            }

            // Appends one zero for each digit past those used, restoring the magnitude.
            for (int i = 0; i < (maxString.length() - division); i++) {
                maxFirstRow = maxFirstRow * 10;
            }
        } else {
            lineCount = 3;

            // Time modes read maxValue as seconds and round it to whole hours, or to whole minutes
            // below an hour. Counts of 10 or more drop to a multiple of 3, a count of 7 drops to
            // 6, and the remaining small counts choose two or three steps.
            long maxCurrent = (long) (SwimUtils.roundToDigits((long) maxValue, 0) * 1000);
            long hours = TimeUnit.MILLISECONDS.toHours(maxCurrent);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(maxCurrent - TimeUnit.HOURS.toMillis(hours));
            if (hours > 0) {
                percent_value = (int) (hours % 3);
                if (percent_value == 1 || percent_value == 2) {
                    if (hours >= 10) {
                        hours = hours - percent_value;
                        lineCount = 3;
                    } else {
                        if (hours == 7) {
                            hours = 6;
                            lineCount = 3;
                        } else if (minutes == 5 || minutes == 4 || minutes == 8 || minutes == 1 || minutes == 2) {
                            lineCount = 2;
                        } else {
                            lineCount = 3;
                        }
                    }
                } else {
                    lineCount = 3;
                }
                maxCurrent = TimeUnit.HOURS.toMillis(hours);
            } else {
                percent_value = (int) (minutes % 3);
                if (percent_value == 1 || percent_value == 2) {
                    if (minutes >= 10) {
                        minutes = minutes - percent_value;
                        lineCount = 3;
                    } else {
                        if (minutes == 7) {
                            minutes = 6;
                            lineCount = 3;
                        } else {
                            lineCount = 2;
                        }
                    }
                } else {
                    lineCount = 3;
                }
                maxCurrent = TimeUnit.MINUTES.toMillis(minutes);
            }

            maxFirstRow = (int) maxCurrent / 1000;
            // Under a minute the rounding leaves 0, so the top falls back to maxValue rounded down
            // to a multiple of 3 seconds; e.g. 50 gives 48.
            if (maxFirstRow == 0) {
                maxFirstRow = maxValue - (maxValue % 3);
            }
        }

        int lineHeight = 0;
        if (maxValue > 0) {
            // Pixel width left past the top line, as the whole-percent share of maxValue beyond
            // maxFirstRow; e.g. 4700 over 4500 at 600 px wide gives 200 * 100 / 4700 = 4, then 24
            // px.
            lineHeight = (maxValue - maxFirstRow) * 100 / maxValue * availableHeight / 100;
        } else {
            lineHeight = availableHeight;
        }

        // Step between lines; in that example (600 - 24) / 3 = 192, putting lines at 0, 192, 384
        // and 576.
        int heightOfLine = (availableHeight - lineHeight) / lineCount;
        linePaint.setColor(context.getResources().getColor(R.color.c_line_chart_bar));
        int padding = 0;

        // Labels are right-aligned and end this far left of their line.
        padding = (int) getResources().getDimension(R.dimen.view2);
        // Line i = 0 is the axis at the left edge and has no label; each line i after it shows
        // maxFirstRow * i / lineCount.
        for (int i = 0; i <= lineCount; i++) {
            canvas.drawLine(0 + heightOfLine * i, 0, 0 + heightOfLine * i, chartHeight, linePaint);
            if (i > 0) {
                switch (mode) {
                    case 0:
                        canvas.drawText(SwimUtils.formatWithGrouping((maxFirstRow * (i)) / lineCount), 0 + heightOfLine * i - padding, (int) getResources().getDimension(R.dimen.view20), labelPaint);
                        break;
                    case 1:
                    case 2:
                        int labelTime = (int) Math.ceil((maxFirstRow * (i)) / lineCount);
                        canvas.drawText(SwimUtils.formatTimeWithSuffix(labelTime, maxValue, false), 0 + heightOfLine * i - padding, (int) getResources().getDimension(R.dimen.view20), labelPaint);
                        break;
                    case 3:
                    case 4:
                        canvas.drawText("" + ((maxFirstRow * (i)) / lineCount), 0 + heightOfLine * i - padding, (int) getResources().getDimension(R.dimen.view20), labelPaint);
                        break;
                }
            }
        }

        // If the space past the top line holds at least one step, one extra line follows with the
        // next step's value. E.g. 6600 s at 600 px gives a top of 3600 with three steps of 110 px
        // and a 270 px gap, so a line at 440 px is labelled from 4800 seconds.
        if (lineHeight >= heightOfLine) {
            int i = lineCount + 1;
            canvas.drawLine(0 + heightOfLine * i, 0, 0 + heightOfLine * i, chartHeight, linePaint);
            switch (mode) {
                case 0:
                    canvas.drawText(SwimUtils.formatWithGrouping((maxFirstRow * (i)) / lineCount), 0 + heightOfLine * i - padding, (int) getResources().getDimension(R.dimen.view20), labelPaint);
                    break;
                case 1:
                case 2:
                    int labelTime = (int) Math.ceil((maxFirstRow * (i)) / lineCount);
                    canvas.drawText(SwimUtils.formatTimeWithSuffix(labelTime, maxValue, false), 0 + heightOfLine * i - padding, (int) getResources().getDimension(R.dimen.view20), labelPaint);
                    break;
                case 3:
                case 4:
                    canvas.drawText("" + ((maxFirstRow * (i)) / lineCount), 0 + heightOfLine * i - padding, (int) getResources().getDimension(R.dimen.view20), labelPaint);
                    break;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        chartWidth = this.getMeasuredWidth();
        chartHeight = this.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch delivered to this view.
        return true;
    }
}
