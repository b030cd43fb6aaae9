/*
 * Shows the header row of a workout set. The row can be swiped to reveal a delete view and offers
 * filter or edit and add-set actions. bindHeader stores the set, mode, listener, position and a
 * set index parsed from the header text. onClick later uses those stored values to call the
 * listener, so bindHeader must run before any click is handled.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.priladex.swimapp.R;

import app.model.WorkoutSection;

public class SetHeaderHolder extends AbstractDraggableSwipeableItemViewHolder {

    @Bind(R.id.tv_set)
    TextView tvSet;
    @Bind(R.id.v_filter)
    View vFilter;
    @Bind(R.id.tv_filter)
    TextView tvFilter;
    @Bind(R.id.tv_arrow)
    TextView tvArrow;
    @Bind(R.id.btn_add_set)
    TextView btnAddSet;
    @Bind(R.id.v_swipeable)
    View vSwipeable;
    @Bind(R.id.tv_delete)
    View vDelete;

    private boolean editMode;

    private SetHeaderListener listener;
    private WorkoutSection set;
    private int setIndex;
    private int position;

    @BindDimen(R.dimen.view72)
    float swipeDistance;

    public SetHeaderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public View getSwipeableContainerView() {
        return vSwipeable;
    }

    public View getDeleteView() {
        return vDelete;
    }


    /**
     * Each case checks the listener first, so clicks before bindHeader, or with a null listener,
     * do nothing. Edit passes the index with a floor of 0, while delete runs only for an index of
     * 0 or more. So a header that is not "Main set N" never reaches onDelete.
     */
    @OnClick({R.id.v_filter, R.id.tv_delete, R.id.btn_add_set})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_filter:
                if (listener != null)
                    if (editMode)
                        listener.onEdit(set, setIndex > 0 ? setIndex : 0);
                    else
                        listener.onFilter(set);
                break;
            case R.id.btn_add_set:
                if (listener != null && set != null)
                    listener.onAddSet(set);
                break;
            case R.id.tv_delete:
                if (listener != null && setIndex >= 0)
                    listener.onDelete(setIndex, position);
                break;
        }
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * isOwner hides the filter control. Edit mode swaps the filter label and arrow and hides
     * add-set; the other mode shows add-set with the textAddSet string. The header text is only
     * written when set is non-null, so a null set keeps the previous text on a reused row.
     */
    public void bindHeader(int position, boolean isOwner, WorkoutSection set, String headerText,int textAddSet, boolean isEditMode, SetHeaderListener listener) {
        this.set = set;
        this.editMode = isEditMode;
        this.listener = listener;
        // "Main set N" gives index N - 1; any other header gives -1
        try {
            this.setIndex = Integer.parseInt(headerText.replace("Main set ", "")) - 1;
        } catch (Exception e) {
            this.setIndex = -1;
        }

        this.position = position;

        vFilter.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        if (set != null)
            tvSet.setText(headerText);

        if (isEditMode) {
            tvFilter.setText(R.string.text_edit);
            tvArrow.setText(R.string.uni_arrow_right_small);
            btnAddSet.setVisibility(View.GONE);
        } else {
            tvFilter.setText(R.string.leaderboards_filter);
            tvArrow.setText(R.string.uni_arrow_down_small);
            btnAddSet.setText(textAddSet);
            btnAddSet.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Pixel size from the view72 dimension, filled once when the holder's views are bound.
     */
    public float getSwipeDistance() {
        return swipeDistance;
    }

    /**
     * Callbacks fired from onClick with the values stored by the most recent bindHeader.
     */
    public interface SetHeaderListener {

        void onFilter(WorkoutSection set);

        void onDelete(int setIndex, int position);

        void onEdit(WorkoutSection set, int index);

        public void onAddSet(WorkoutSection set);
    }

}
