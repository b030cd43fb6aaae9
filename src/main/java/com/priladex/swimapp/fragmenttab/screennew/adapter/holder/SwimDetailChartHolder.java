/*
 * Draws one row of a per-set bar chart in a RecyclerView. bindChart picks a metric of a SetDetail
 * from typeShow, scales a bar against maxvalue, fills three labels, colors the row by flag and
 * highlight state, sends taps on the interval area to the selection listener, and shifts margins
 * by an expansion fraction in step with an ExpandableLayout. Views and resources are bound in the
 * constructor, which must happen before bindChart. The shared typeface and some colors come from
 * MainActivity.getInstance().
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.priladex.swimapp.fragmenttab.screennew.adapter.SwimDetailAdapter;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.model.SwimStroke;
import app.model.lap.SetDetail;

public class SwimDetailChartHolder extends RecyclerView.ViewHolder{
    @Bind(R.id.tv_index)
    TextView tvIndex;

    @Bind(R.id.tv_name)
    TextView tvName;

    @Bind(R.id.img_photo)
    ImageView imgPhoto;

    @Bind(R.id.tv_title)
    AutoResizeTextView tvTitle;

    @Bind(R.id.tv_detail)
    TextView tvDetail;

    @Bind(R.id.tv_value)
    TextView tvValue;

    @Bind(R.id.ln_interval)
    RelativeLayout lnInterval;

    @Bind(R.id.ln_bar)
    LinearLayout lnBar;

    @Bind(R.id.ln_corner)
    LinearLayout lnCorner;

    @Bind(R.id.ln_top_padding)
    LinearLayout lnTopPadding;

    @Bind(R.id.rl_item)
    RelativeLayout rlItem;

    @Bind(R.id.ln_label)
    LinearLayout ln_label;

    @Bind(R.id.ln_info)
    LinearLayout lnInfo;

    @Bind(R.id.expand_chart)
    ExpandableLayout expandChart;

    /**
     * Colors and sizes are fixed at bind time; the pixel fields feed the bar width and expansion
     * margin arithmetic in bindChart.
     */
    @BindColor(R.color.cloudy_blue)
    int clCloudyBlue;
    @BindColor(R.color.dark_grey_blue)
    int clDarkGreyBlue;
    @BindColor(R.color.red_redesign)
    int clFlag;
    @BindDimen(R.dimen.view20)
    int minChart;
    @BindDimen(R.dimen.view100)
    int padding;
    @BindDimen(R.dimen.padding_interval)
    int paddingIndex;
    @BindDimen(R.dimen.view87)
    int endRight;
    @BindDimen(R.dimen.view92)
    int startLeft;
    @BindDimen(R.dimen.view40)
    int paddingLeftChart;
    @BindDimen(R.dimen.text14)
    float textMinSize;
    @BindDimen(R.dimen.text18)
    float textMaxSize;
    @BindString(R.string.typeshow_spl)
    String strSPL;
    @BindString(R.string.pace_divided_by)
    String strDividedBy;

    /**
     * Binding here fills every view field; calling bindChart on an unbound holder would
     * dereference null views.
     */
    public SwimDetailChartHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * highlightPosition below zero means no row is highlighted; sizeChart is the pixel length of a
     * full bar; maxvalue is the value that fills the bar; expansion is read as a fraction through
     * the (1 - expansion) term below.
     */
    public void bindChart(SetDetail setDetail, boolean bShowAll, int typeShow, final int position, int highlightPosition, int maxWidth, int maxvalue, final int sizeChart, float expansion, final SwimDetailAdapter.SelectionListener mListener) {
        // Only the first row shows top padding and the label row; INVISIBLE keeps the label's
        // space when maxWidth is 1, whereas GONE on later rows removes it.
        if (position == 0) {
            lnTopPadding.setVisibility(View.VISIBLE);
            if (maxWidth == 1) {
                ln_label.setVisibility(View.INVISIBLE);
            } else {
                ln_label.setVisibility(View.VISIBLE);
            }

        } else {
            lnTopPadding.setVisibility(View.GONE);
            ln_label.setVisibility(View.GONE);
        }
        // The tappable interval area appears only when maxWidth is 0, so the click listener set
        // later takes effect only then.
        if (maxWidth == 0) {
            lnInterval.setVisibility(View.VISIBLE);
        } else {
            lnInterval.setVisibility(View.GONE);
        }
        tvTitle.setMaxTextSize(textMaxSize);
        tvTitle.setMinTextSize(textMinSize);
        tvTitle.setTypeFont(MainActivity.getInstance().typeface);
        int maxChart = 0;
        tvIndex.setText(setDetail.getIndex() + "");
        tvName.setText(SwimStroke.fromId(setDetail.getStrokeTypeId()).getShortName());
        String title = "";
        String detail = "";
        String value = "";
        // Once any row is highlighted, every other row gets the unselected swatch; with no
        // highlight all rows show their stroke color.
        if (highlightPosition >= 0 && highlightPosition != position) {
            imgPhoto.setImageResource(R.color.stroke_unselected);
        } else {
            imgPhoto.setImageResource(SwimStroke.fromId(setDetail.getStrokeTypeId()).getColor());
        }
        // maxChart is the bar's integer percent of maxvalue, truncated by integer division. For
        // time, 45.6 rounded to 46 with maxvalue 92 gives 4600 / 92 = 50. Case 1 is time, 2 pace,
        // 3 stroke rate, 4 strokes per length, 5 calories, and anything else distance. A zero
        // maxvalue leaves maxChart at 0.
        switch (typeShow) {
            case 1:
                if (maxvalue != 0) {
                    maxChart =  (int)SwimUtils.roundToDigits(setDetail.getTime(), 0) * 100 / maxvalue;
                }
                title = SwimUtils.formatSplitTime(setDetail.getTime());
                detail = SwimUtils.formatSplitTime(setDetail.getTotalTime());
                value = setDetail.getDistance() + setDetail.getUnit().toLowerCase();
                break;
            case 3:
                if (maxvalue != 0) {
                    maxChart = setDetail.getStrokeRate() * 100 / maxvalue;
                }
                title = setDetail.getRateText();
                detail = SwimUtils.formatSplitTime(setDetail.getTime());
                value = setDetail.getStrokesPerLength() + " " + strSPL;
                break;
            case 4:
                if (maxvalue != 0) {
                    maxChart =  setDetail.getStrokesPerLength() * 100 / maxvalue;
                }
                title = setDetail.getStrokesPerLength() + " " + strSPL;
                detail = SwimUtils.formatSplitTime(setDetail.getTime());
                value = setDetail.getStrokeCount() + "";
                break;
            case 2:
                if (maxvalue != 0) {
                    maxChart = (int)SwimUtils.roundToDigits(setDetail.getPace(), 0) * 100 / maxvalue;
                }
                title = SwimUtils.formatTimeShort(setDetail.getPace()) + strDividedBy + setDetail.getUnit().toLowerCase();
                detail = SwimUtils.formatSplitTime(setDetail.getTime());
                value = setDetail.getDistance() + setDetail.getUnit().toLowerCase();
                break;
            case 5:
                if (maxvalue != 0) {
                    maxChart = setDetail.getCalories() * 100 / maxvalue;
                }
                title = setDetail.getCalories() + "";
                detail = setDetail.getCalorieDetail() + "";
                value = setDetail.getCalorieValue() + "";
                break;
            default:
                if (maxvalue != 0) {
                    // The bar uses this split's distance while the title shows the running total
                    // distance.
                    maxChart = setDetail.getDistance() * 100 / maxvalue;
                }
                title = setDetail.getTotalDistance() + setDetail.getUnit().toLowerCase();
                detail = SwimUtils.formatSplitTime(setDetail.getTime());
                value = SwimUtils.formatSplitTime(setDetail.getTotalTime());
                break;
        }

        // Width is the percent share of sizeChart plus minChart, so with sizeChart 400 and 50% it
        // is 200 + minChart. A value above maxvalue is capped at minChart + padding + sizeChart
        // with the rounded end hidden.
        if (maxChart <= 100) {
            ViewGroup.LayoutParams params = lnBar.getLayoutParams();
            params.width = (sizeChart * maxChart / 100) + minChart;
            lnBar.setLayoutParams(params);
            lnCorner.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams params = lnBar.getLayoutParams();
            params.width = minChart + padding + sizeChart;
            lnBar.setLayoutParams(params);
            lnCorner.setVisibility(View.GONE);
        }
        // The title is measured at the 18 size in the app typeface; if it reaches tvTitle's
        // current width the text drops to 14sp. Before tvTitle is laid out its width is 0, so the
        // smaller size is chosen.
        Paint text = new Paint();
        text.setTextSize(MainActivity.getInstance().getResources().getDimension(R.dimen.text18));
        text.setTypeface(MainActivity.getInstance().typeface);
        Rect bounds = new Rect();
        text.getTextBounds(title, 0, title.length(), bounds);
        int widthTitle = bounds.width() + 2; //add 2 padding bound
        if (widthTitle >= tvTitle.getWidth()) {
            tvTitle.setTextSize(14);
        } else {
            tvTitle.setTextSize(18);
        }
        tvTitle.setText(title);
        tvDetail.setText(detail);
        tvValue.setText(value);

        // A flagged set turns red and ignores highlight dimming; otherwise non-highlighted rows
        // are dimmed, and the active row shows a dark title and a stroke-colored bar.
        if (setDetail.isFlag()) {
            tvTitle.setTextColor(clFlag);
            tvDetail.setTextColor(clFlag);
            tvValue.setTextColor(clFlag);
            lnBar.setBackgroundColor(clFlag);
        } else {
            if (highlightPosition >= 0 && highlightPosition != position)
            {
                tvTitle.setTextColor(clCloudyBlue);
                tvDetail.setTextColor(clCloudyBlue);
                tvValue.setTextColor(clCloudyBlue);
                lnBar.setBackgroundColor(MainActivity.getInstance().getResources().getColor(R.color.stroke_unselected));
            }else{
                tvTitle.setTextColor(clDarkGreyBlue);
                tvDetail.setTextColor(clCloudyBlue);
                tvValue.setTextColor(clCloudyBlue);
                lnBar.setBackgroundColor(MainActivity.getInstance().getResources().getColor(SwimStroke.fromId(setDetail.getStrokeTypeId()).getColor()));
            }
        }

        // The listener is set again on every bind and captures this call's position, so a recycled
        // holder reports the row it now shows.
        lnInterval.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mListener.onSelected(position);
            }
        });

        //set expansion parameter
        if(expansion == 0)    //a zero expansion is replaced by a tiny value
            expansion = .0001f;

        // rlItem keeps width startLeft while its left margin grows with expansion, for example
        // paddingIndex 30 at 0.5 gives 15.
        RelativeLayout.LayoutParams paramItem = new RelativeLayout.LayoutParams(startLeft, ViewGroup.LayoutParams.MATCH_PARENT);
        paramItem.setMargins((int)(paddingIndex * expansion), 0, 0, 0);

        rlItem.setLayoutParams(paramItem);
        // lnInfo's parent must supply margin params or this cast fails. The margin goes from
        // startLeft - paddingLeftChart toward -endRight; with 92, 40 and 87 at 0.5 it is 26 -
        // 43.5, truncated to -17.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lnInfo.getLayoutParams();
        //change this padding to get right expand chart effect
        params.setMargins((int) ((startLeft - paddingLeftChart)  * (1 - expansion) + expansion * endRight * -1), 0, 0, 0);

        lnInfo.setLayoutParams(params);

        // The layout gets the same fraction used for both margins, so its reveal matches the
        // shifted row.
        expandChart.setExpansion(expansion);
    }
}
