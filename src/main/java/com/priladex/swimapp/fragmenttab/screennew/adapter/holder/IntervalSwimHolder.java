/*
 * Shows one swim interval (a SetDetail) as a list row that can be dragged, swiped and expanded.
 * bindSwimInterval fills the stroke, the index, and a metric title and detail chosen by a
 * description mode. It also uses noDrag to decide which of the drag, edit and content areas show.
 * setDragEnabled and updateActionTypes later adjust the drag handle and the stroke action row. The
 * expand flags are only held here for the expandable list to store and read back.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.model.SwimStroke;
import app.model.lap.SetDetail;

/**
 * The base class asks getSwipeableContainerView which view to move when the row is swiped; the
 * expand state methods fill the ExpandableItemViewHolder contract.
 */
public class IntervalSwimHolder extends AbstractDraggableSwipeableItemViewHolder implements ExpandableItemViewHolder {

    @Bind(R.id.tv_index)
    TextView tvIndex;
    @Bind(R.id.tv_name)

    TextView tvName;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.img_photo)
    ImageView imgPhoto;
    @Bind(R.id.view_shadow_top)
    View viewShadowTop;
    @Bind(R.id.view_breakline_top)
    View viewBreaklineTop;
    @Bind(R.id.view_shadow_bottom)
    View viewShadowBottom;
    @Bind(R.id.view_breakline_bottom)
    View viewBreaklineBottom;
    @Bind(R.id.fr_container)
    public View mContainer;
    @Bind(R.id.drag_handle)
    public View mDragHandle;

    /**
     * Set only through setExpandStateFlags and read back only through getExpandStateFlags.
     */
    private int expandStateFlags;
    @Bind(R.id.ln_delete_interval)
    public LinearLayout lnDeleteInterval;
    @Bind(R.id.ln_container)
    public LinearLayout lnContainer;
    @Bind(R.id.ln_edit_change)
    public LinearLayout lnEditChange;
    @Bind(R.id.tv_description)
    TextView tvDescription;
    /**
     * Shown only while the stroke action row is hidden; updateActionTypes switches between the
     * two.
     */
    @Bind(R.id.behind_views)
    public LinearLayout mBehindViews;
    @Bind(R.id.view_action_type_swim)
    LinearLayout lnViewActionTypeSwim;
    @Bind(R.id.view_action_type_fl)
    public View lnViewActionTypeFl;
    @Bind(R.id.view_action_type_fr)
    public View lnViewActionTypeFr;
    @Bind(R.id.view_action_type_ba)
    public View lnViewActionTypeBa;
    @Bind(R.id.view_action_type_br)
    public View lnViewActionTypeBr;
    @Bind(R.id.view_action_type_dr)
    public View lnViewActionTypeDr;

    /**
     * Binding in the constructor fills every annotated field before any bind method can read one.
     */
    public IntervalSwimHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public View getSwipeableContainerView() {
        return mContainer;
    }


    @Override
    public void setExpandStateFlags(int flags) {
        this.expandStateFlags = flags;
    }

    @Override
    public int getExpandStateFlags() {
        return expandStateFlags;
    }

    /**
     * Builds a new state object on each call from the stored flags, so the returned object is not
     * tied to this holder.
     */
    @Override
    public ExpandableItemState getExpandState() {
        ExpandableItemState state = new ExpandableItemState();
        state.setFlags(expandStateFlags);
        return state;
    }


    /**
     * noDrag 1 or 2 hides the drag handle and content row and shows the edit row. Mode 2 also
     * keeps the first row with its content and replaces the description with a merge prompt.
     * setDetailDescription picks the metric: 1 time, 2 pace, 3 swolf, 4 strokes, any other value
     * distance.
     */
    public void bindSwimInterval(Context context, int setDetailDescription, int index, SetDetail setDetail, boolean shouldDraggable, int noDrag) {
        // Top separators always show and bottom ones always hide here; nothing else in this file
        // changes them.
        viewBreaklineTop.setVisibility(View.VISIBLE);
        viewShadowTop.setVisibility(View.VISIBLE);
        viewBreaklineBottom.setVisibility(View.GONE);
        viewShadowBottom.setVisibility(View.GONE);

        // An edit or merge mode overrides shouldDraggable, so the handle hides whatever the caller
        // passed.
        if (noDrag == 2 || noDrag == 1)
            shouldDraggable = false;

        mDragHandle.setVisibility(shouldDraggable ? View.VISIBLE : View.GONE);

        lnEditChange.setVisibility((noDrag == 1 || noDrag == 2) ? View.VISIBLE : View.GONE);
        lnContainer.setVisibility((noDrag == 1 || noDrag == 2) ? View.GONE : View.VISIBLE);

        // Example: index 0 with noDrag 2 keeps lnContainer visible and makes lnEditChange
        // INVISIBLE, which keeps its space, rather than GONE.
        if (index == 0 && noDrag == 2) {
            lnContainer.setVisibility(View.VISIBLE);
            lnEditChange.setVisibility(View.INVISIBLE);
        }

        // The shown number comes from the SetDetail. The index argument only feeds the merge text
        // and the first-row case.
        tvIndex.setText("" + setDetail.getIndex());

        tvName.setText(SwimStroke.fromId(setDetail.getStrokeTypeId()).getShortName());
        imgPhoto.setImageResource(SwimStroke.fromId(setDetail.getStrokeTypeId()).getColor());

        String textTitle = null;
        String textDetail = null;

        switch (setDetailDescription) {
            case 1:
                tvDescription.setText(String.format(context.getString(R.string.ms_tap_to_split_interval), "time"));
                textTitle = SwimUtils.formatSplitTime(setDetail.getTime());
                // Any unit other than "y", in either case, is labelled Meters.
                textDetail = setDetail.getDistance() + " " + (setDetail.getUnit().equalsIgnoreCase("y") ? "Yards" : "Meters");
                break;
            case 2:
                tvDescription.setText(String.format(context.getString(R.string.ms_tap_to_split_interval), "pace"));
                // Example: unit "Y" gives a title ending in "/100y", because the unit is
                // lower-cased.
                textTitle = SwimUtils.formatTimeShort(setDetail.getPace()) + "/100" + setDetail.getUnit().toLowerCase();
                textDetail = SwimUtils.formatSplitTime(setDetail.getTime()) + " \u00B7 " + (setDetail.getDistance() + " " + (setDetail.getUnit().equalsIgnoreCase("y") ? "Yards" : "Meters"));
                break;

            case 3:
                tvDescription.setText(String.format(context.getString(R.string.ms_tap_to_split_interval), "swolf"));
                textTitle = setDetail.getSwolfLabel();
                textDetail = SwimUtils.formatSplitTime(setDetail.getTime()) + " \u00B7 " + setDetail.getStrokesPerLength() + " " + "SPL";
                break;

            case 4:
                tvDescription.setText(String.format(context.getString(R.string.ms_tap_to_split_interval), "strokes"));
                textTitle = setDetail.getStrokesPerLength() + " " + "SPL";
                textDetail = SwimUtils.formatSplitTime(setDetail.getTime());
                break;

            default:
                tvDescription.setText(String.format(context.getString(R.string.ms_tap_to_split_interval), "distance"));
                textTitle = setDetail.getDistanceFormatted() + " " + (setDetail.getUnit().equalsIgnoreCase("y") ? "Yards" : "Meters");
                textDetail = SwimUtils.formatSplitTime(setDetail.getTime());
                break;
        }

        // Replaces the description set in the switch; with index 3 the text is the merge string
        // followed by " 3".
        if (noDrag == 2)
            tvDescription.setText(context.getString(R.string.ms_tap_to_merge_interval) + " " + index);

        tvTitle.setText(textTitle);
        tvDetail.setText(textDetail);
    }

    /**
     * A pinned (swiped open) set cannot be dragged.
     */
    public void setDragEnabled(boolean enabled, SetDetail setDetail) {
        mDragHandle.setVisibility(enabled && !setDetail.isPinned() ? View.VISIBLE : View.GONE);
    }

    /**
     * When options show, each of the five stroke buttons is fully opaque if it matches the set's
     * stroke and dimmed to 0.3 otherwise, and the drag handle hides. The views behind the swipe
     * show exactly when the options do not. Hiding the options again does not restore the drag
     * handle; that is left to setDragEnabled or a new bindSwimInterval.
     */
    public void updateActionTypes(boolean canShowOptions, SetDetail setDetail) {
        lnViewActionTypeSwim.setVisibility(canShowOptions ? View.VISIBLE : View.GONE);
        if (canShowOptions) {
            lnViewActionTypeBa.setAlpha(SwimStroke.fromId(setDetail.getStrokeTypeId()) == SwimStroke.Back ? 1 : 0.3f);
            lnViewActionTypeBr.setAlpha(SwimStroke.fromId(setDetail.getStrokeTypeId()) == SwimStroke.Breast ? 1 : 0.3f);
            lnViewActionTypeDr.setAlpha(SwimStroke.fromId(setDetail.getStrokeTypeId()) == SwimStroke.Drill ? 1 : 0.3f);
            lnViewActionTypeFl.setAlpha(SwimStroke.fromId(setDetail.getStrokeTypeId()) == SwimStroke.Fly ? 1 : 0.3f);
            lnViewActionTypeFr.setAlpha(SwimStroke.fromId(setDetail.getStrokeTypeId()) == SwimStroke.Free ? 1 : 0.3f);

            mDragHandle.setVisibility(View.GONE);
        }

        mBehindViews.setVisibility(canShowOptions ? View.GONE : View.VISIBLE);

    }
}
