/*
 * Draws one lap as a horizontal bar row in a chart list. bindChart picks the metric from type: 1
 * time, 2 pace, 3 swolf, 4 stroke count, 5 heart rate, and any other value distance. It scales the
 * lap's value against max to a percent that sets the bar width, then fills three texts and colors
 * the row by flag or by stroke. Last, it shifts the index and info blocks by the expand progress.
 * The constructor binds every field, and bindChart also needs MainActivity.getInstance() to return
 * the live activity.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.AutoResizeTextView;
import com.priladex.swimapp.fragmenttab.customviews.ExpandableLayout;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.model.SwimStroke;
import app.model.lap.Lap;

public class SwimDetailChildChartHolder extends RecyclerView.ViewHolder {
    @BindColor(R.color.cloudy_blue)
    int clCloudyBlue;
    @BindColor(R.color.dark_grey_blue)
    int clDarkGreyBlue;
    @BindColor(R.color.red_redesign)
    int clFlag;
    /**
     * Added to every bar's width, so a lap at zero percent still draws a short bar.
     */
    @BindDimen(R.dimen.view20)
    int minChart;
    /**
     * Extra width given only to bars whose value exceeds max, so they run past the full-scale
     * length.
     */
    @BindDimen(R.dimen.view100)
    int padding;
    @BindDimen(R.dimen.padding_interval)
    int paddingIndex;

    /**
     * endRight, startLeft and paddingLeftChart are used only in the info block's margin, which
     * moves between two offsets as the row expands.
     */
    @BindDimen(R.dimen.view87)
    int endRight;
    @BindDimen(R.dimen.view92)
    int startLeft;
    @BindDimen(R.dimen.view40)
    int paddingLeftChart;

    /**
     * Lower and upper limits handed to the auto-resizing title on every bind.
     */
    @BindDimen(R.dimen.text14)
    float textMinSize;
    @BindDimen(R.dimen.text18)
    float textMaxSize;

    @Bind(R.id.tv_title)
    AutoResizeTextView tvTitle;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.tv_value)
    TextView tvValue;
    @Bind(R.id.tv_index)
    TextView tvIndex;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.ln_bar)
    LinearLayout lnBar;
    @Bind(R.id.ln_corner)
    LinearLayout lnCorner;
    @Bind(R.id.ln_info)
    LinearLayout lnInfo;
    @Bind(R.id.ln_index)
    LinearLayout lnIndex;
    @Bind(R.id.ln_interval)
    RelativeLayout lnInterval;
    @Bind(R.id.expand_chart)
    ExpandableLayout expandChart;

    @BindString(R.string.typeshow_spl)
    String strSPL;
    @BindString(R.string.pace_divided_by)
    String strDividedBy;

    public SwimDetailChildChartHolder(View itemView) {
        super(itemView);
        // Binding must happen here, before any bindChart call reads a field.
        ButterKnife.bind(this, itemView);
    }

    /**
     * max is the full-scale value in the chosen metric's units, and maxWidth is the extra bar
     * width in pixels at 100 percent. A max of 0 gives percent 0 rather than dividing by zero.
     */
    public void bindChart(Lap lap, boolean isPace, int type, int max, int maxWidth, int lapIndex, float mChildExpandProgress) {
        // Lap index 0 shows an empty label; any other index shows its number.
        tvIndex.setText(lapIndex == 0 ? "" : lapIndex + "");
        tvName.setText(SwimStroke.fromId(lap.getStrokeTypeId()).getShortName());
        int percent;
        String title = "";
        String detail;
        String value;
        tvTitle.setMaxTextSize(textMaxSize);
        tvTitle.setMinTextSize(textMinSize);
        tvTitle.setTypeFont(MainActivity.getInstance().titleTypeface);

        // default sits between the cases, but Java still matches 2, 3, 4 and 5 by value, so only
        // other types reach distance. Every branch assigns percent, detail and value.
        switch (type) {
            case 1: // time
                if (max != 0) {
                    // The time is rounded and cast to int before multiplying. For example, time
                    // 65.4 with max 130 gives 65 * 100 / 130 = 50. Integer division truncates, so
                    // 131 against 130 would also give 100. The check bumps that to 101 so the bar
                    // takes the overflow path.
                    percent = (int) SwimUtils.roundToDigits(lap.getTime(), 0) * 100 / max;
                    if (percent == 100 && ((int)SwimUtils.roundToDigits(lap.getTime(), 0)) > max) {
                        percent++;
                    }
                } else {
                    percent = 0;
                }
                title = SwimUtils.formatSplitTime(lap.getTime());
                detail = SwimUtils.formatSplitTime(lap.getElapsedTime());
                // A zero distance leaves value empty instead of showing a zero with a unit.
                if (lap.getDistance() != 0) {
                    value = lap.getDistance() + lap.getUnit().toLowerCase();
                } else {
                    value = "";
                }
                break;
            default: // distance
                if (max != 0) {
                    percent = (lap.getDistance() * 100 / max);
                    if (percent == 100 && lap.getDistance() > max) {
                        percent++;
                    }
                } else {
                    percent = 0;
                }
                // title stays empty when distance is 0.
                if (lap.getDistance() != 0) {
                    title = lap.getDistance() + lap.getUnit().toLowerCase();
                }

                detail = SwimUtils.formatSplitTime(lap.getTime());
                value = SwimUtils.formatSplitTime(lap.getElapsedTime());
                break;
            case 2: // pace
                if (max != 0) {
                    percent = (int) SwimUtils.roundToDigits(lap.getPace(), 0) * 100 / max;
                    if (percent == 100 && ((int)SwimUtils.roundToDigits(lap.getPace(), 0)) > max) {
                        percent++;
                    }
                } else {
                    percent = 0;
                }
                // A zero pace leaves title empty. Otherwise the divider string sits between the
                // short pace and the lowercase unit.
                if (lap.getPace() != 0) {
                    title = SwimUtils.formatTimeShort(lap.getPace()) + strDividedBy + lap.getUnit().toLowerCase();
                }
                detail = SwimUtils.formatSplitTime(lap.getTime());
                value = lap.getDistance() + lap.getUnit().toLowerCase();
                break;
            case 5: // heart rate
                if (max != 0) {
                    percent = (lap.getHeartRate() * 100 / max);
                    if (percent == 100 && lap.getHeartRate() > max) {
                        percent++;
                    }
                } else {
                    percent = 0;
                }
                // A zero heart rate blanks all three texts, even if the max and min fields hold
                // values.
                if (lap.getHeartRate() != 0) {
                    title = lap.getHeartRate() + "";
                    detail = lap.getHeartRateMax() + "";
                    value = lap.getHeartRateMin() + "";
                } else {
                    title = "";
                    detail = "";
                    value = "";
                }
                break;
            case 3: // swolf
                if (max != 0) {
                    percent = (lap.getSwolf() * 100 / max);
                    if (percent == 100 && lap.getSwolf() > max) {
                        percent++;
                    }
                } else {
                    percent = 0;
                }
                title = lap.getSwolfLabel();
                detail = SwimUtils.formatSplitTime(lap.getTime());
                // value shows the stroke count with the SPL suffix, or nothing when the count is
                // 0.
                if (lap.getStrokeCount() != 0) {
                    value = lap.getStrokeCount() + " " + strSPL;
                } else {
                    value = "";
                }
                break;
            case 4: // stroke count
                if (max != 0) {
                    percent = (lap.getStrokeCount() * 100 / max);
                    if (percent == 100 && lap.getStrokeCount() > max) {
                        percent++;
                    }
                } else {
                    percent = 0;
                }
                title = (lap.getStrokeCount() != 0 ? lap.getStrokeCount() + " " + strSPL : "");
                detail = SwimUtils.formatSplitTime(lap.getTime());
                // A zero stroke rate leaves value empty.
                value = (lap.getStrokeRate() != 0 ? lap.getStrokeRate() + "" : "");
                break;
        }
        // Up to 100 percent the width is minChart + percent * maxWidth / 100. For example, 20 + 50
        // * 400 / 100 = 220 px, with the corner shown. Above 100 the width is fixed at minChart +
        // padding + maxWidth and the corner is hidden.
        if (percent <= 100) {
            ViewGroup.LayoutParams layoutParams;
            layoutParams = lnBar.getLayoutParams();
            layoutParams.width = (int) (minChart + percent * maxWidth / 100);
            lnBar.setLayoutParams(layoutParams);
            lnCorner.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams layoutParams;
            layoutParams = lnBar.getLayoutParams();
            layoutParams.width = minChart + padding + maxWidth;
            lnBar.setLayoutParams(layoutParams);
            lnCorner.setVisibility(View.GONE);
        }

        // The title is measured at the 18 size with the title typeface. If it needs at least
        // tvTitle's current width minus 2 px, size 14 sp is used, otherwise 18 sp. Before tvTitle
        // is laid out its width is 0, so 14 is chosen.
        Paint paint = new Paint();
        paint.setTextSize(MainActivity.getInstance().getResources().getDimension(R.dimen.text18));
        paint.setTypeface(MainActivity.getInstance().titleTypeface);
        Rect bounds = new Rect();
        paint.getTextBounds(title, 0, title.length(), bounds);
        if ((bounds.width() + 2) >= tvTitle.getWidth()) {
            tvTitle.setTextSize(14);
        } else {
            tvTitle.setTextSize(18);
        }
        tvTitle.setText(title);
        tvDetail.setText(detail);
        tvValue.setText(value);

        // A flagged lap paints all three texts and the bar in the flag color. Otherwise the bar
        // takes the color resource of the lap's stroke.
        if (lap.isFlag()) {
            tvTitle.setTextColor(clFlag);
            tvDetail.setTextColor(clFlag);
            tvValue.setTextColor(clFlag);
            lnBar.setBackgroundColor(clFlag);
        } else {
            tvTitle.setTextColor(clDarkGreyBlue);
            tvDetail.setTextColor(clCloudyBlue);
            tvValue.setTextColor(clCloudyBlue);
            lnBar.setBackgroundColor(MainActivity.getInstance().getResources().getColor(SwimStroke.fromId(lap.getStrokeTypeId()).getColor()));
        }

        // A progress of exactly 0 becomes 0.0001, so setExpansion and both margins never receive
        // zero.
        float expansion = mChildExpandProgress == 0 ? 0.0001f : mChildExpandProgress;
        // The cast needs lnIndex's parent to supply margin layout params. The index margin grows
        // from 0 to paddingIndex as expansion goes from 0 to 1.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lnIndex.getLayoutParams();
        layoutParams.setMargins((int) (paddingIndex * expansion), 0, 0, 0);
        lnIndex.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams layoutParamsInfo = (ViewGroup.MarginLayoutParams) lnInfo.getLayoutParams();
        // The margin runs from startLeft - paddingLeftChart at 0 to -endRight at 1. With 100, 40
        // and 80 it is 60 at 0, -80 at 1, and 30 - 40 = -10 at 0.5. The int cast truncates toward
        // zero.
        layoutParamsInfo.setMargins((int) ((startLeft - paddingLeftChart) * (1 - expansion) + (endRight * expansion * -1)), 0, 0, 0);
        lnInfo.setLayoutParams(layoutParamsInfo);
        expandChart.setExpansion(expansion);

    }
}
