/*
 * Shows one workout set as a draggable, swipeable list row. bindSet fills the text views, up to
 * three stroke slots, the author line, the expand panel, the shadow and spacer views and a nested
 * interval list. It also stores the set, a selection lock and a listener, which onClick reads
 * later. A click either goes to SetActionListener or, when there is no listener, toggles the set's
 * expanded flag in place. bindSetReadOnly reuses bindSet without a listener and then hides the
 * expand panel and every shadow view.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.LineDividerDecoration;
import com.priladex.swimapp.fragmenttab.screennew.adapter.IntervalAdapter;

import app.model.PrivacyLevel;
import app.model.SwimStroke;
import app.data.workout.Interval;
import app.data.workout.WorkoutSet;

import java.util.ArrayList;

public class SetHolder extends AbstractDraggableSwipeableItemViewHolder {
    /**
     * Stays null until bindSet runs; each onClick branch checks it before use.
     */
    private WorkoutSet currentSet;
    /**
     * Null when bound through bindSetReadOnly, which changes how a tap on the content view
     * behaves.
     */
    private SetActionListener actionListener;
    @Bind(R.id.tv_wk_of_week_title)
    TextView tvWkOfWeekTitle;
    @Bind(R.id.tv_wk_of_week_info)
    TextView tvWkOfWeekInfo;
    @Bind(R.id.tv_wk_of_week_description)
    TextView tvWkOfWeekDescription;
    @Bind(R.id.tv_wk_author)
    TextView tvWkAuthor;
    @Bind(R.id.img_wk_author)
    ImageView imgWkAuthor;
    @Bind(R.id.v_expand)
    View vExpand;
    @Bind(R.id.btn_select)
    View btnSelect;
    @Bind(R.id.btn_edit)
    View btnEdit;
    @Bind({R.id.iv_stroke_1, R.id.iv_stroke_2, R.id.iv_stroke_3})
    ImageView[] ivStrokes;
    @Bind({R.id.tv_stroke_1, R.id.tv_stroke_2, R.id.tv_stroke_3})
    TextView[] tvStrokes;
    @Bind(R.id.rv_interval)
    RecyclerView rvInterval;
    @Bind(R.id.v_shadow_top)
    View vShadowTop;
    @Bind(R.id.v_shadow_top_inside)
    View vShadowTopInside;
    @Bind(R.id.v_shadow_bottom)
    View vShadowBottom;
    @Bind(R.id.v_space)
    View vSpace;
    @Bind(R.id.view_behind_right)
    View rlBehindRight;
    @Bind(R.id.v_content)
    RelativeLayout rlContent;

    /**
     * Pixel size of the view72 dimension, exposed through getSwipeDistance.
     */
    @BindDimen(R.dimen.view72)
    float swipeDistance;
    @BindColor(R.color.divider_redesign)
    int clDivider;
    @BindString(R.string.swim_com_team)
    String strSwimComTeam;
    @BindString(R.string.usms_coach)
    String strUsmsCoach;


    /**
     * One adapter per holder, created once and given new intervals on every bind.
     */
    private IntervalAdapter intervalAdapter;

    /**
     * Set by bindSetReadOnly; while true, tapping the content view without a listener does not
     * toggle expansion.
     */
    private boolean expandLocked = false;
    /**
     * Blocks select, edit and swipe-action clicks, but not taps on the content view.
     */
    private boolean selectionLocked;

    public SetHolder(View itemView) {
        super(itemView);
        // Must come first: rvInterval and clDivider are null or zero until the bind fills them.
        ButterKnife.bind(this, itemView);
        // Disables nested scrolling on the inner list.
        rvInterval.setNestedScrollingEnabled(false);
        // The divider uses the bound color with a thickness argument of 2.0f.
        rvInterval.addItemDecoration(new LineDividerDecoration(rvInterval.getContext(), clDivider, 2.0f));
        rvInterval.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        intervalAdapter = new IntervalAdapter();
        rvInterval.setAdapter(intervalAdapter);

    }

    public View getBehindRightView() {
        return rlBehindRight;
    }

    public float getSwipeDistance() {
        return swipeDistance;
    }

    /**
     * The swipe library moves this view, which uncovers rlBehindRight behind it.
     */
    @Override
    public View getSwipeableContainerView() {
        return rlContent;
    }

    @OnClick({R.id.btn_select, R.id.btn_edit, R.id.view_behind_right, R.id.v_content})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select:
                if (!selectionLocked && actionListener != null && currentSet != null) {
                    // Select and edit both collapse the set before notifying, so a later rebind
                    // shows it closed.
                    this.currentSet.setExpanded(false);
                    actionListener.onSelectClick(this.currentSet);
                }
                break;
            case R.id.btn_edit:
                if (!selectionLocked && actionListener != null && currentSet != null) {
                    this.currentSet.setExpanded(false);
                    actionListener.onEditClick(this.currentSet);
                }
                break;
            case R.id.view_behind_right:
                if (!selectionLocked && actionListener != null && currentSet != null) {
                    actionListener.onSwipeActionClick(this.currentSet);
                }
                break;
            case R.id.v_content:
                if (currentSet != null) {
                    if (actionListener != null) {
                        // When a listener exists, the tap is delegated with the adapter position
                        // and nothing is toggled here; RecyclerView returns NO_POSITION (-1) if
                        // the row is not currently placed.
                        actionListener.onItemClick(itemView, getAdapterPosition());
                        return;
                    }
                    // Without a listener, a tap toggles the expanded state unless it is locked
                    if (!expandLocked) {
                        // Example: if isExpanded is false, toggleState becomes true, the flag is
                        // stored on the set and the panel is shown.
                        boolean toggleState = !currentSet.isExpanded();
                        this.currentSet.setExpanded(toggleState);
                        vExpand.setVisibility(toggleState ? View.VISIBLE : View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * set must be non-null because it is dereferenced at once. The boolean flags and the listener
     * are stored for onClick before any view is filled.
     */
    public void bindSet(boolean selectionLocked, WorkoutSet set, boolean firstChild, boolean lastChild, SetActionListener actionListener) {
        this.selectionLocked = selectionLocked;
        this.currentSet = set;
        this.actionListener = actionListener;

        tvWkOfWeekTitle.setText(set.getTitle());
        // A null or empty formatted info string shows the fixed placeholder "Set info".
        String info = TextUtils.isEmpty(set.getWorkoutInfoFormatted()) ? "Set info" : set.getWorkoutInfoFormatted();
        tvWkOfWeekInfo.setText(info);
        String description = set.getDescription();
        if (TextUtils.isEmpty(description)) {
            tvWkOfWeekDescription.setVisibility(View.GONE);
        } else {
            tvWkOfWeekDescription.setVisibility(View.VISIBLE);
            tvWkOfWeekDescription.setText(description);
        }

        ArrayList<Interval> intervals = set.getWsIntervals();
        if (intervals != null) {
            // Exactly three slots. With 2 intervals, slots 0 and 1 are shown and slot 2 is hidden;
            // with 5 intervals, only the first three are shown.
            for (int i = 0; i < 3; i++) {
                ImageView imageView = ivStrokes[i];
                TextView textView = tvStrokes[i];
                if (i < intervals.size()) {
                    Interval interval = intervals.get(i);
                    // Slots come from getWsIntervals, while the nested list below uses
                    // getIntervals.
                    imageView.setImageResource(SwimStroke.fromValue(interval.getStrokeTypeId()).getIconRes());
                    imageView.setVisibility(View.VISIBLE);
                    textView.setText(interval.getStrokeTypeFormat());
                    textView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                }
            }
        } else {
            // With no interval list, slot 0 shows the workout style text without an icon, and the
            // other slots are hidden.
            ImageView imageView = ivStrokes[0];
            TextView textView = tvStrokes[0];
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(set.getWorkoutStyleFormatted());
            for (int i = 1; i < 3; i++) {
                ivStrokes[i].setVisibility(View.GONE);
                tvStrokes[i].setVisibility(View.GONE);
            }
        }

        // Author checks run in order: the USMS privacy level, then the second privacy level, then
        // system sets, then the creating user.
        if (set.getPrivacySetting() == PrivacyLevel.USMS.getValue()) {
            tvWkAuthor.setText(strUsmsCoach);
            imgWkAuthor.setImageResource(R.drawable.ic_usms_large);
        } else if (set.getPrivacySetting() == PrivacyLevel.CHATGPT.getValue()) {
            tvWkAuthor.setText("ChatGPT");
            imgWkAuthor.setImageResource(R.drawable.ic_chat_gpt);
        } else if (set.isSystem()) {
            tvWkAuthor.setText(strSwimComTeam);
            imgWkAuthor.setImageResource(R.drawable.ic_blue_logo);
        } else {
            // If the full name is empty, first and last name are joined with a space, e.g. "Ann"
            // and "Lee" become "Ann Lee".
            String authorName = TextUtils.isEmpty(set.getCreatedByUser().getFullName()) ? set.getCreatedByUser().getFirstName() + " " + set.getCreatedByUser().getLastName() : set.getCreatedByUser().getFullName();
            tvWkAuthor.setText(authorName);
            // Resource id 0 clears any icon left over from a previous bind of this recycled
            // holder.
            imgWkAuthor.setImageResource(0);
        }

        vExpand.setVisibility(set.isExpanded() ? View.VISIBLE : View.GONE);


        if (set.isFilter()) {
            btnSelect.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);

            // For filter sets, the outer top shadow appears only on the first child and the inner
            // one on the others.
            if (firstChild) {
                vShadowTop.setVisibility(View.VISIBLE);
                vShadowTopInside.setVisibility(View.GONE);
            } else {
                vShadowTop.setVisibility(View.GONE);
                vShadowTopInside.setVisibility(View.VISIBLE);
            }
            // Likewise, only the last child gets the bottom shadow; the others get the spacer view
            // instead.
            if (lastChild) {
                vShadowBottom.setVisibility(View.VISIBLE);
                vSpace.setVisibility(View.GONE);
            } else {
                vShadowBottom.setVisibility(View.GONE);
                vSpace.setVisibility(View.VISIBLE);
            }
        } else {
            btnSelect.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);

            // Non-filter rows always get both outer shadows and no spacer.
            vShadowTop.setVisibility(View.VISIBLE);
            vShadowTopInside.setVisibility(View.GONE);
            vShadowBottom.setVisibility(View.VISIBLE);
            vSpace.setVisibility(View.GONE);
        }

        intervalAdapter.setIntervals(set.getIntervals(), set.isFilter());
        // A full refresh is used because the whole interval list is replaced on each bind.
        intervalAdapter.notifyDataSetChanged();
    }

    public void bindSetReadOnly(WorkoutSet set) {
        expandLocked = true;
        // Passing a null listener makes content taps fall through to the toggle branch, which
        // expandLocked then blocks.
        bindSet(false, set, false, false, null);
        vExpand.setVisibility(View.GONE);

        // These run after bindSet so they override the visibility bindSet just set.
        vShadowTop.setVisibility(View.GONE);
        vShadowTopInside.setVisibility(View.GONE);
        vShadowBottom.setVisibility(View.GONE);
        vSpace.setVisibility(View.GONE);
    }

    /**
     * onItemClick receives the row view and adapter position, while the other three callbacks
     * receive the bound set.
     */
    public interface SetActionListener {
        void onSelectClick(WorkoutSet set);

        void onSwipeActionClick(WorkoutSet set);

        void onItemClick(View v, int pos);

        void onEditClick(WorkoutSet set);
    }

}
