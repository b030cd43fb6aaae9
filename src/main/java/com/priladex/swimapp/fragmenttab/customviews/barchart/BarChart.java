/*
 * Keeps the ChartItem list in bars and one column view per item in reverse order, so bars.get(i)
 * is drawn by child size - 1 - i. addBar() builds a column with createColumn(), inserts it as
 * child 0 and fills it with bindColumn(); updateBar() rebinds the same column through the reversed
 * index. Each column stacks a weighted bar area over a subtitle and a unit label, and bindColumn()
 * sets the weights so the bar takes the item's share of the height.
 */
package com.priladex.swimapp.fragmenttab.customviews.barchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priladex.swimapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of vertical bars, one per ChartItem. Bars run right to left: item 0 is the
 * rightmost bar and each added item goes in on the left, as ProgressScreen appends older periods.
 * A bar fills totalValue percent (0..100) of the chart height and uses the item's background
 * drawable; the item's subtitle and unit are shown under it. Each bar is R.dimen.view50 wide, the
 * width ProgressScreen scrolls by.
 */
public class BarChart extends LinearLayout {

    public interface OnBarClickListener {
        void onBarClick(ChartItem clickedItem, int position);
    }

    private final List<ChartItem> bars = new ArrayList<>();
    private OnBarClickListener onBarClickListener;
    /**
     * Column width in pixels, read once in the constructor.
     */
    private final int barWidth;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        barWidth = context.getResources().getDimensionPixelSize(R.dimen.view50);
    }

    /** The live list of bar items; callers read its size and test it for emptiness. */
    public List<ChartItem> getBar() {
        return bars;
    }

    public ChartItem getBarAt(int position) {
        return bars.get(position);
    }

    public void addBar(ChartItem item) {
        bars.add(item);
        View column = createColumn();
        // Index 0 puts the newest item on the left; with 3 items, item 2 is child 0 and item 0 is
        // child 2.
        addView(column, 0);
        // bars.size() - 1 is the new item's index in bars, which the click listener reports.
        bindColumn(column, item, bars.size() - 1);
    }

    /** Replaces the item at position and redraws its bar; an index out of range is ignored. */
    public void updateBar(int position, ChartItem item) {
        if (position < 0 || position >= bars.size()) return;
        bars.set(position, item);
        // The child index mirrors the list: with 5 bars, position 1 is child 3.
        bindColumn(getChildAt(bars.size() - 1 - position), item, position);
    }

    public void clearBars() {
        bars.clear();
        // Both are cleared together so list indices and children stay mirrored.
        removeAllViews();
    }

    public void setOnBarClickListener(OnBarClickListener listener) {
        this.onBarClickListener = listener;
    }

    private View createColumn() {
        Context context = getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setLayoutParams(new LayoutParams(barWidth, LayoutParams.MATCH_PARENT));

        // The bar area splits 100 weight units between empty space and the bar itself.
        LinearLayout area = new LinearLayout(context);
        area.setOrientation(VERTICAL);
        area.setWeightSum(100);
        // Height 0 with weight 1 lets the area take whatever height the two labels leave.
        area.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View space = new View(context);
        View bar = new View(context);
        // A new column starts as all space and no bar until bindColumn() sets the weights.
        area.addView(space, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 100));
        // A fifth of the column on each side leaves the bar 60% of the column width; a 50 px
        // column gives a 30 px bar.
        int margin = barWidth / 5;
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 0);
        barParams.leftMargin = margin;
        barParams.rightMargin = margin;
        area.addView(bar, barParams);
        column.addView(area);

        TextView subtitle = new TextView(context);
        subtitle.setGravity(Gravity.CENTER);
        subtitle.setTextSize(11);
        subtitle.setTextColor(ChartStyle.darkGrey);
        column.addView(subtitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView unit = new TextView(context);
        unit.setGravity(Gravity.CENTER);
        unit.setTextSize(9);
        unit.setTextColor(ChartStyle.gray);
        column.addView(unit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return column;
    }

    private void bindColumn(View columnView, final ChartItem item, final int position) {
        LinearLayout column = (LinearLayout) columnView;
        // Children are found by index, so this depends on the order createColumn() added them:
        // area, subtitle, unit, and inside the area space then bar.
        LinearLayout area = (LinearLayout) column.getChildAt(0);
        // Clamped so the two weights always sum to the area's weightSum of 100; 130 becomes 100
        // and fills the area, -5 becomes 0.
        int value = Math.max(0, Math.min(100, item.getTotalValue()));
        View space = area.getChildAt(0);
        View bar = area.getChildAt(1);
        ((LayoutParams) space.getLayoutParams()).weight = 100 - value;
        ((LayoutParams) bar.getLayoutParams()).weight = value;
        // A 0 resource id clears the background, so a rebound column does not keep the previous
        // item's drawable.
        if (item.getBackgroundRes() != 0) {
            bar.setBackgroundResource(item.getBackgroundRes());
        } else {
            bar.setBackground(null);
        }
        // Weights changed on existing params take effect only after a new layout pass.
        area.requestLayout();
        ((TextView) column.getChildAt(1)).setText(item.getSubtitle());
        ((TextView) column.getChildAt(2)).setText(item.getUnit());
        column.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBarClickListener != null) {
                    // Reads bars at click time, so the listener gets whatever item now sits at
                    // this position.
                    onBarClickListener.onBarClick(bars.get(position), position);
                }
            }
        });
    }
}
