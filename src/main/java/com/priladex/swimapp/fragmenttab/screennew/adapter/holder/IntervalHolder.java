/*
 * Shows one workout interval as a draggable, swipeable list row. bindInterval fills the labels
 * from an Interval and stores it together with an IntervalListener. Taps on the row, the group
 * label and the right-hand background view are reported back through that listener. Views are
 * bound in the constructor, and getSwipeableContainerView hands the row container to the swipe
 * library so only that part moves.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.model.SetType;
import app.model.SwimStroke;
import app.model.DistanceUnit2;
import app.data.workout.Interval;

public class IntervalHolder extends AbstractDraggableSwipeableItemViewHolder {
    @Bind(R.id.tv_group)
    TextView tvGroup;
    @Bind(R.id.img_stroke)
    ImageView imgStroke;
    @Bind(R.id.tv_stroke)
    TextView tvStroke;
    @Bind(R.id.tv_interval)
    TextView tvInterval;
    @Bind(R.id.tv_instruction)
    TextView tvInstruction;
    @Bind(R.id.tv_rest)
    TextView tvRest;

    //drag lib
    @Bind(R.id.img_drag)
    ImageView imgDrag;
    @Bind(R.id.ln_drag)
    LinearLayout lnDrag;
    @Bind(R.id.view_behind_left)
    RelativeLayout rlBehindViews;
    @Bind(R.id.view_behind_right)
    RelativeLayout rlBehindRight;
    @Bind(R.id.tv_start)
    TextView tvStart;

    @Bind(R.id.rl_item)
    RelativeLayout rlItem;
    @Bind(R.id.v_shadow_top)
    View vShadowTop;
    @Bind(R.id.v_shadow_bottom)
    View vShadowBottom;

    public IntervalHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public TextView getTvStart() {
        return tvStart;
    }

    public View getLnDrag() {
        return lnDrag;
    }

    @Override
    public View getSwipeableContainerView() {
        return rlItem;
    }

    /**
     * Callbacks for a row tap, a tap on the right background view with the position given at bind
     * time, and a tap on the group label.
     */
    public interface IntervalListener {
        void onIntervalClick(Interval interval);

        void onRightActionClick(int pos);

        void onGroupClick(Interval interval);
    }

    private Interval interval;
    private IntervalListener listener;

    /**
     * Both cases do nothing until bindInterval has stored an interval and a listener.
     */
    @OnClick({R.id.rl_item, R.id.tv_group})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_item:
                if (interval != null && listener != null) {
                    listener.onIntervalClick(interval);
                }
                break;
            case R.id.tv_group:
                if (interval != null && listener != null) {
                    listener.onGroupClick(interval);
                }
                break;
            default:
                break;
        }
    }

    public void bindInterval(Interval interval, final int pos, boolean showTopShadow, boolean isFirst, boolean showBottomShadow, boolean openRightAction, final IntervalListener listener) {
        if (openRightAction) {
            imgDrag.setVisibility(View.VISIBLE);
        } else {
            imgDrag.setVisibility(View.GONE);
        }

        this.interval = interval;
        this.listener = listener;
        // Replaced on every bind so a recycled holder reports its current position rather than a
        // stale one.
        rlBehindRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightActionClick(pos);
                }
            }
        });

        // The repeat label appears only for a grouped interval repeated more than once, e.g.
        // groupRepeat 3 shows "3 x ". Only the first row of the group shows it; the others keep
        // its space as INVISIBLE so their text lines up, and ungrouped rows drop it with GONE.
        if (interval.getGroupId() > 0 && interval.getGroupRepeat() > 1) {
            String groupRepeat = interval.getGroupRepeat() + " x ";
            tvGroup.setText(groupRepeat);

            if (isFirst) {
                tvGroup.setVisibility(View.VISIBLE);
            } else {
                tvGroup.setVisibility(View.INVISIBLE);
            }
        } else {
            tvGroup.setVisibility(View.GONE);
        }

        String instruction = interval.getInstruction();
        tvInstruction.setText(instruction);
        // TextUtils.isEmpty also treats null as empty, so a missing instruction hides the line.
        tvInstruction.setVisibility(TextUtils.isEmpty(instruction) ? View.GONE : View.VISIBLE);

        String stroke, resting;
        SwimStroke swimStroke = SwimStroke.fromId(interval.getStrokeTypeId());
        imgStroke.setImageResource(swimStroke.getColor());
        tvStroke.setText(swimStroke.getShortName());
        // Type names match case-insensitively; any unit other than meters gets the "y" suffix, and
        // a lengthRepeat above 1 puts the count in front, e.g. 4 gives "4 x " before the distance.
        if (interval.getIntervalType().equalsIgnoreCase(SetType.INTERVAL.getName())) {
            stroke = SwimUtils.formatWithGrouping(interval.getDistanceByUnit()) + (interval.getUnitId() != DistanceUnit2.Meter.getValue() ? "y" : "m");
            if (interval.getLengthRepeat() > 1) {
                stroke = interval.getLengthRepeat() + " x " + stroke;
            }

            // The cast to int drops any fraction of the rest before formatting.
            resting = SwimUtils.formatMinutesSeconds((int) interval.getRest()) + " rest";
        } else if (interval.getIntervalType().equalsIgnoreCase(SetType.LENGTH.getName())) {
            stroke = SwimUtils.formatWithGrouping(interval.getDistanceByUnit()) + (interval.getUnitId() != DistanceUnit2.Meter.getValue() ? "y" : "m");
            if (interval.getLengthRepeat() > 1) {
                stroke = interval.getLengthRepeat() + " x " + stroke;
            }

            // Length intervals show their duration after "@" in place of a rest.
            resting = "@ " + SwimUtils.formatMinutesSeconds((int) interval.getDuration());
        } else if (interval.getIntervalType().equalsIgnoreCase(SetType.REST.getName())) {
            stroke = "";
            resting = SwimUtils.formatMinutesSeconds((int) interval.getRest()) + " rest";
        } else {
            // Unknown types clear both labels so a recycled row keeps no old text.
            stroke = "";
            resting = "";
        }
        tvInterval.setText(stroke);
        tvRest.setText(resting);

        // Each shadow follows its own flag and is removed from the layout when off.
        vShadowTop.setVisibility(showTopShadow ? View.VISIBLE : View.GONE);
        vShadowBottom.setVisibility(showBottomShadow ? View.VISIBLE : View.GONE);
    }

    public RelativeLayout getRlBehindViews() {
        return rlBehindViews;
    }
}
