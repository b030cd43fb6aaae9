/*
 * Holds the views of one length row in the swim detail edit list and fills them from a Lap. bind
 * sets the stroke, the index, the chosen value with its detail line, and the drag handle.
 * setDragEnabled can hide the handle again afterwards, and whichever of the two runs last decides
 * its visibility. The expand flags are stored only so the expandable list can read back what it
 * set.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.model.SwimStroke;
import app.model.lap.Lap;

/**
 * A length (child row) of a set in the swim detail edit list: stroke, index and the value the view
 * mode asks for, with the stroke and delete actions behind it.
 */
public class LengthSwimHolder extends AbstractDraggableSwipeableItemViewHolder implements ExpandableItemViewHolder {

    TextView tvIndex;
    TextView tvName;
    TextView tvTitle;
    TextView tvDetail;
    ImageView imgPhoto;
    public View mContainer;
    public View mDragHandle;
    public LinearLayout mBehindViews;
    public LinearLayout lnDeleteInterval;
    public TextView tvDelete;
    public View lnViewActionTypeFl;
    public View lnViewActionTypeFr;
    public View lnViewActionTypeBa;
    public View lnViewActionTypeBr;
    public View lnViewActionTypeDr;

    /**
     * Stored as the expandable list sets them; getExpandState wraps these flags in a new state
     * object on each call.
     */
    private int expandStateFlags;

    public LengthSwimHolder(View itemView) {
        super(itemView);
        tvIndex = itemView.findViewById(R.id.tv_index);
        tvName = itemView.findViewById(R.id.tv_name);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDetail = itemView.findViewById(R.id.tv_detail);
        imgPhoto = itemView.findViewById(R.id.img_photo);
        mContainer = itemView.findViewById(R.id.fr_container);
        mDragHandle = itemView.findViewById(R.id.drag_handle);
        mBehindViews = itemView.findViewById(R.id.behind_views);
        lnDeleteInterval = itemView.findViewById(R.id.ln_delete_interval);
        tvDelete = itemView.findViewById(R.id.tv_delete);
        lnViewActionTypeFl = itemView.findViewById(R.id.view_action_type_fl);
        lnViewActionTypeFr = itemView.findViewById(R.id.view_action_type_fr);
        lnViewActionTypeBa = itemView.findViewById(R.id.view_action_type_ba);
        lnViewActionTypeBr = itemView.findViewById(R.id.view_action_type_br);
        lnViewActionTypeDr = itemView.findViewById(R.id.view_action_type_dr);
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

    @Override
    public ExpandableItemState getExpandState() {
        ExpandableItemState state = new ExpandableItemState();
        state.setFlags(expandStateFlags);
        return state;
    }

    /**
     * viewMode picks the value shown as for a set: 1 time, 2 pace, 3 swolf, 4 strokes, anything
     * else distance. Lengths are numbered from 1 within their set.
     */
    public void bind(Context context, int viewMode, int groupPosition, int childPosition, Lap lap, int selectionMode) {
        // childPosition 0 shows "1" and 3 shows "4".
        tvIndex.setText("" + (childPosition + 1));
        SwimStroke stroke = SwimStroke.fromId(lap.getStrokeTypeId());
        tvName.setText(stroke.getShortName());
        // The stroke's color value is used as the image resource for the photo.
        imgPhoto.setImageResource(stroke.getColor());

        // Only unit "y", in any case, shows Yards; a null or any other unit shows Meters.
        String unitName = lap.getUnit() != null && lap.getUnit().equalsIgnoreCase("y") ? "Yards" : "Meters";
        String title;
        String detail;
        switch (viewMode) {
            // Time mode puts the formatted split time in the title and the distance with its unit
            // name in the detail.
            case 1:
                title = SwimUtils.formatSplitTime(lap.getTime());
                detail = lap.getDistance() + " " + unitName;
                break;
            case 2:
                // The pace suffix is the unit in lower case, so unit "Y" gives "/100y"; a null
                // unit leaves just "/100".
                title = SwimUtils.formatTimeShort(lap.getPace()) + "/100" + (lap.getUnit() == null ? "" : lap.getUnit().toLowerCase());
                detail = SwimUtils.formatSplitTime(lap.getTime());
                break;
            case 3:
                // Swolf mode titles the row with the swolf label and puts the split time and
                // stroke count in the detail.
                title = lap.getSwolfLabel();
                detail = SwimUtils.formatSplitTime(lap.getTime()) + " \u00B7 " + lap.getStrokeCount() + " " + "SPL";
                break;
            case 4:
                title = lap.getStrokeCount() + " " + "SPL";
                detail = SwimUtils.formatSplitTime(lap.getTime());
                break;
            // Any other viewMode, 0 included, shows the distance as the title.
            default:
                title = lap.getDistance() + " " + unitName;
                detail = SwimUtils.formatSplitTime(lap.getTime());
                break;
        }
        tvTitle.setText(title);
        tvDetail.setText(detail);
        // Selection modes other than 0 (split, merge, select) replace dragging.
        mDragHandle.setVisibility(selectionMode == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A pinned (swiped open) length cannot be dragged.
     */
    public void setDragEnabled(boolean enabled, Lap lap) {
        // Both conditions must hold: for example, enabled with a pinned lap still hides the
        // handle.
        mDragHandle.setVisibility(enabled && !lap.isPinned() ? View.VISIBLE : View.GONE);
    }
}
