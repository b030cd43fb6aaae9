/*
 * Drives an editable list of workout intervals that the user can reorder by dragging and mark by
 * swiping sideways, using the advrecyclerview library. Three lists share indexes: intervals,
 * stableIds (ids that move with their interval) and markStates (0 unmarked, 1 or 2 selected, -1
 * excluded). Two right swipes mark the ends of selectedRange. The second end gets state 2, and its
 * next non-neutral swipe background opens a repeats dialog that turns the range into a repeat
 * group. Moving or removing rows breaks up any group left with one member. Every structural change
 * ends in resetSelection, which clears all marks.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.IntervalHolder;
import com.priladex.swimapp.fragmenttab.utils.DialogUtils;

import app.dialog.DialogHelper;
import app.data.workout.Interval;

import java.util.ArrayList;
import java.util.List;

public class IntervalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        DraggableItemAdapter<RecyclerView.ViewHolder>,
        SwipeableItemAdapter<RecyclerView.ViewHolder>
{

    /**
     * Held by reference, so moves, removals and group edits here change the caller's list
     * directly.
     */
    private ArrayList<Interval> intervals;
    /**
     * When true, the last row is bound with the flag that loops the set back to its start.
     */
    private boolean circular;
    /**
     * Filled with 0..n-1 and moved along with each interval, so an interval keeps its id after
     * being dragged.
     */
    private ArrayList<Integer> stableIds;
    private IntervalHolder.IntervalListener holderListener;

    private boolean editable;
    /**
     * Stays true only for the no-argument constructor; the list constructor clears it, so no row
     * gets the first-item flag.
     */
    private boolean firstItemFlag = true;

    /**
     * One entry per interval: 0 unmarked, 1 the first selected end, 2 the second selected end, -1
     * excluded.
     */
    private ArrayList<Integer> markStates;
    /**
     * (-1, -1) means nothing is selected; first is set by the first right swipe and second by the
     * next one.
     */
    private Pair<Integer, Integer> selectedRange = new Pair<>(-1, -1);


    /**
     * Leaves all lists null until setIntervals is called; getItemCount checks for a null list and
     * returns 0.
     */
    public IntervalAdapter() {
    }

    public IntervalAdapter(
            ArrayList<Interval> intervals,
            IntervalHolder.IntervalListener holderListener) {

        super();

        this.intervals         = intervals;
        this.holderListener    = holderListener;

        // RecyclerView then tracks rows by getItemId, which stableIds keep fixed across moves.
        setHasStableIds(true);

        this.stableIds = new ArrayList<>();
        this.markStates = new ArrayList<>();

        for (int i = 0; i < intervals.size(); i++) {
            stableIds.add(i);
            markStates.add(0);
        }

        this.editable       = true;
        this.firstItemFlag  = false;
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position when there are no stored ids.
        return stableIds.size() != 0
                ? stableIds.get(position)
                : position;
    }

    @Override
    public int getItemCount() {
        int count         = 0;
        if (intervals!=null) {
            count = intervals.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View           itemView = inflater.inflate(R.layout.item_interval_in_set, parent, false);
        return new IntervalHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DisplayMetrics dm = viewHolder.itemView.getResources().getDisplayMetrics();
        // The swipe distance is 72dp converted to pixels, for example 144px at density 2.0.
        final float  offset = 72.f * dm.density;

        IntervalHolder holder = (IntervalHolder) viewHolder;
        // Uses fixed pixel limits instead of proportional ones, so a row slides at most the offset
        // to either side.
        holder.setProportionalSwipeAmountModeEnabled(false);
        holder.setMaxLeftSwipeAmount(-1.f * offset);
        holder.setMaxRightSwipeAmount(offset);

        // Restores the slide from the mark state, so a marked row stays pushed aside after being
        // bound again: positive slides right by the offset, negative slides left, zero stays
        // centred.
        switch (markStates.get(i)) {
            case 0: {
                holder.setSwipeItemHorizontalSlideAmount(0.f);
                break;
            }
            default: {
                if(markStates.get(i) > 0) {
                    holder.setSwipeItemHorizontalSlideAmount(offset);
                }
                else {
                    holder.setSwipeItemHorizontalSlideAmount(-1.f * offset);
                }
            }
        }

        // A row starts a group when its group id is not 0 and differs from the row above. For
        // example, ids [0,3,3,0] make only index 1 a group start.
        boolean groupStart = intervals.get(i).getGroupId()!=0 && (i==0 || intervals.get(i).getGroupId() != intervals.get(i-1).getGroupId());

        // Excluded rows keep their label. Once a first end is chosen, every other row shows the
        // end-group text mirrored by a 180° turn about Y, and the chosen row and rows before any
        // choice show the start-group text.
        if(markStates.get(i) >= 0) {
            if (selectedRange.first >= 0 && i != selectedRange.first) {
                holder.getTvStart().setRotationY(180.0f);
                holder.getTvStart().setText(R.string.uni_end_group);
            }
            else {
                holder.getTvStart().setRotationY(0.0f);
                holder.getTvStart().setText(R.string.uni_start_group);
            }
        }

        holder.bindInterval(
                intervals.get(i),
                i,
                firstItemFlag && i==0, // first recyclable item?
                groupStart,
                circular && i==getItemCount()-1, // tag last item if set is to loop to start
                editable, // enables/disables stroke decoration
                holderListener);
    }


    /**
     * Builds the action for a finished swipe: RESULT_SWIPED_RIGHT marks the item as selected,
     * RESULT_SWIPED_LEFT marks it as excluded; an item that is already marked the other way is reset.
     *
     * @param viewHolder            swiped holder
     * @param position              index into {@link IntervalAdapter#intervals}
     * @param result                swipe result
     *
     * @return                      the action to run, or null when there is no position
     */
    @Override
    public SwipeResultAction onSwipeItem(
            RecyclerView.ViewHolder viewHolder,
            int position,
            int result) {

        switch (result) {

            case SwipeableItemConstants.RESULT_SWIPED_RIGHT: {

                // A right swipe on an excluded row removes the exclusion instead of selecting the
                // row.
                if(markStates.get(position)<0) {
                    return new ResetAction(this, position);
                }
                else {
                   return new SelectAction(this, position);
                }
            }

            case SwipeableItemConstants.RESULT_SWIPED_LEFT: {

                // A left swipe on a selected row clears the selection instead of excluding the
                // row.
                if(markStates.get(position)>0) {
                    return new ResetAction(this, position);
                }
                else {
                    return new ExcludeAction(this, position);
                }
            }

            default: {
            }

        }

        // Any other result falls through to here and puts a row with a valid position back to
        // unmarked.
        if (position != -1) {
            return new ResetAction(this, position);
        }
        else
        {
            return null;
        }
    }



    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        // null puts no limit on where a dragged row may go.
        return null;
    }

    @Override
    public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int state) {

        // The neutral state hides the views behind the row; any swipe state shows them.
        if(state==SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND) {
            ((IntervalHolder) holder).getRlBehindViews().setVisibility(View.GONE);
        }
        else {
            // A state of 2 means the second end of the range was just marked, so the repeat count
            // for the new group is asked for now.
            if( markStates.get(position)==2) {
                showRepeatDialog();
            }
            ((IntervalHolder) holder).getRlBehindViews().setVisibility(View.VISIBLE);
        }


    }


    /**
     * Removes the interval together with its stable id. If the removed interval's group is left
     * with one member, that member leaves the group: its group id becomes 0, lengthRepeat is
     * multiplied by groupRepeat (2 × 3 gives 6), and groupRepeat becomes 1. resetSelection then
     * rebuilds markStates at the new size and redraws every row.
     */
    public void removeItemAt(int pos) {

        Interval interval = intervals.remove(pos);
        stableIds.remove(pos);

        List<Integer> groupMembers = findGroupIndices(intervals, interval.getGroupId());
        if (groupMembers.size() == 1) {
            int last = groupMembers.get(0);
            intervals.get(last).setGroupId(0);
            intervals.get(last).setLengthRepeat(intervals.get(last).getLengthRepeat() * intervals.get(last).getGroupRepeat());
            intervals.get(last).setGroupRepeat(1);
        }

        resetSelection();

    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {

        DebugLog.info("onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");

        // Dropping a row where it started changes nothing.
        if (fromPosition == toPosition)
        {
            return;
        }

        // The interval and its stable id are moved as a pair so the two lists stay aligned.
        Interval intervalFrom = intervals.remove(fromPosition);
        int idFrom = stableIds.remove(fromPosition);
        intervals.add(toPosition, intervalFrom);
        stableIds.add(toPosition, idFrom);

        // Holds the moved interval's group id from before the move, not a position.
        int groupStart = intervals.get(toPosition).getGroupId();

        // The moved row joins the group of the row now above it, and takes that group's repeat
        // count when the group is real. For example, dropping below a row in group 2 repeated 4
        // times puts it in group 2 with repeat 4. A row dropped at the top becomes ungrouped.
        if (toPosition > 0) {
            intervals.get(toPosition).setGroupId(intervals.get(toPosition-1).getGroupId());

            if (intervals.get(toPosition-1).getGroupId() > 0) {
                intervals.get(toPosition).setGroupRepeat(intervals.get(toPosition - 1).getGroupRepeat());
            }
        }
        else {
            intervals.get(toPosition).setGroupId(0);
        }

        // The group the row left may now have a single member; that member is ungrouped and keeps
        // its total length, as in removeItemAt.
        if(groupStart!=0) {

            List<Integer> groups = findGroupIndices(intervals, groupStart);
            if(groups.size()==1) {
                int last = groups.get(0);
                intervals.get(last).setGroupId(0);
                intervals.get(last).setLengthRepeat(intervals.get(last).getLengthRepeat() * intervals.get(last).getGroupRepeat());
                intervals.get(last).setGroupRepeat(1);
            }

        }


        // Swap offsets of the two positions
        Float offsetEnd = intervals.get(fromPosition).getOffset();

        intervals.get(fromPosition).setOffset(intervals.get(toPosition).getOffset());
        intervals.get(toPosition).setOffset(offsetEnd);

        // Tells RecyclerView about the move before all marks are cleared, because marks refer to
        // positions that have now shifted.
        notifyItemMoved(fromPosition, toPosition);

        resetSelection();

    }


    /**
     * Rebuilds markStates at the current list size with every entry 0, redraws all rows and
     * forgets both range ends.
     */
    public void resetSelection() {
        markStates.clear();

        for (int i = 0; i < intervals.size(); i++) {
            markStates.add(0);
        }

        notifyDataSetChanged();
        selectedRange = new Pair<>(-1, -1);

    }

    /**
     * Replaces the list and gives it new ids 0..n-1 with all marks cleared. This method does not
     * notify RecyclerView itself.
     */
    public void setIntervals(ArrayList<Interval> intervals, boolean circular) {

        this.intervals = intervals;
        this.circular = circular;

        this.stableIds = new ArrayList<>();
        this.markStates = new ArrayList<>();

        for (int i = 0; i < intervals.size(); i++) {
            stableIds.add(i);
            markStates.add(0);
        }

    }




    /**
     * Opens only when both range ends are set, with "1" as the starting text. Confirming runs
     * applyRepeats and dismissing clears the selection.
     */
    private void showRepeatDialog() {
        if(selectedRange.first!=-1 && selectedRange.second!=-1) {
            DialogHelper.getInstance().showEditTextDialog(
                    MainActivity.getInstance(),
                    MainActivity.getInstance().getLifecycle(),
                    null,
                    "Repeats",
                    "1",
                    this::applyRepeats,
                    this::onRepeatDismiss);


        }
    }

    /**
     * The dialog's second callback argument is used as the entered repeat count. Nothing is done
     * unless the activity's lifecycle is at least CREATED.
     */
    private void applyRepeats(DialogInterface dialog, int which) {
        if (MainActivity.getInstance().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            dialog.dismiss();

            int repeats = which;
            if (repeats >= 1) {
                // Ordering the ends lets the range be chosen in either direction: first 5 and
                // second 2 give rows 2 to 5.
                int start = Math.min(selectedRange.first, selectedRange.second);
                int end = Math.max(selectedRange.first, selectedRange.second);
                // Computed before any row changes, so the new id is larger than every id in use.
                int newGroupId = computeNextGroupId(intervals);
                int oldGroupIdS = intervals.get(start).getGroupId();
                int oldGroupIdE = intervals.get(end).getGroupId();

                for (int i = start; i <= end; i++) {
                    // A count above 1 puts every row in the range into the new group. A count of
                    // exactly 1 leaves those rows ungrouped, and a count below 1 changes nothing.
                    if (repeats > 1) {
                        intervals.get(i).setGroupId(newGroupId);
                        intervals.get(i).setGroupRepeat(repeats);
                    } else {
                        intervals.get(i).setGroupId(0);
                        intervals.get(i).setGroupRepeat(1);
                    }
                }

                // Rows of the start row's old group that lie outside the range still carry the old
                // id and are ungrouped, with their length multiplied out. For example, if group 1
                // covered rows 1 to 4 and the range is 3 to 5, rows 1 and 2 are released.
                if(oldGroupIdS!=0) {

                    List<Integer> groupStartIndices = findGroupIndices(intervals, oldGroupIdS);
                    for (int last : groupStartIndices) {
                        intervals.get(last).setGroupId(0);
                        intervals.get(last).setLengthRepeat(intervals.get(last).getLengthRepeat() * intervals.get(last).getGroupRepeat());
                        intervals.get(last).setGroupRepeat(1);
                    }
                }

                // Does the same for the end row's old group, skipped when it is the same group
                // already handled above.
                if(oldGroupIdE!=0 && oldGroupIdS!=oldGroupIdE) {


                    List<Integer> groupEndIndices = findGroupIndices(intervals, oldGroupIdE);
                    for (int last : groupEndIndices) {
                        intervals.get(last).setGroupId(0);
                        intervals.get(last).setLengthRepeat(intervals.get(last).getLengthRepeat() * intervals.get(last).getGroupRepeat());
                        intervals.get(last).setGroupRepeat(1);
                    }
                }
            }

            // Runs whether or not the count was valid, so the marks always clear after confirming.
            resetSelection();
        }
    }

    private void onRepeatDismiss(DialogInterface dialog, int which) {
        resetSelection();
    }




    /**
     * Returns one more than the largest group id: no groups gives 1, and ids [0,2,5] give 6.
     */
    private int computeNextGroupId(ArrayList<Interval> intervals) {
        int max = 0;
        for (Interval interval : intervals) {
            if (interval.getGroupId() > max) {
                max = interval.getGroupId();
            }
        }
        return max + 1;
    }

    /**
     * Returns indexes in list order. A groupId of 0 matches every ungrouped row.
     */
    private List<Integer> findGroupIndices(ArrayList<Interval> intervals, int groupId) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < intervals.size(); i++) {
            if (intervals.get(i).getGroupId() == groupId) {
                indices.add(i);
            }
        }
        return indices;
    }


    /**
     * Edits the repeat count of an existing group, with the dialog prefilled with value.
     */
    public void showGroupRepeatDialog(int groupId, String value) {

        DialogHelper.getInstance().showEditTextDialog(
                MainActivity.getInstance(),
                MainActivity.getInstance().getLifecycle(),
                null,
                "Repeats",
                value,
                (dialog, which) -> applyRepeatToGroup(groupId, dialog, which),
                this::onGroupRepeatDismiss);
    }

    /**
     * A count above 1 sets the new repeat on every member. A count of 1 ungroups the members
     * without multiplying lengthRepeat, unlike the single-member cleanup elsewhere. Counts below 1
     * change nothing, but the selection is still reset.
     */
    private void applyRepeatToGroup(int groupId, DialogInterface dialog, int which) {
        if (MainActivity.getInstance().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            dialog.dismiss();
            int repeat = which;
            if (repeat >= 1) {
                List<Integer> groupStartIndices = findGroupIndices(intervals, groupId);
                for (int last : groupStartIndices) {
                    Interval interval = intervals.get(last);
                    if (repeat > 1) {
                        interval.setGroupRepeat(repeat);
                    } else {
                        interval.setGroupId(0);
                        interval.setGroupRepeat(1);
                    }
                }
            }
            resetSelection();
        }
    }

    private void onGroupRepeatDismiss(DialogInterface dialog, int which) {
        resetSelection();
    }


    /** A drag may start only when editable and the touch point lies on the drag handle. */
    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {

        if(editable==false) {
            return false;
        }

        if (holder instanceof IntervalHolder) {
            IntervalHolder h = (IntervalHolder) holder;
            View itemView = h.getSwipeableContainerView();
            // Converts the touch to coordinates inside the swipeable container, rounding its
            // translation: x 150, left 20 and translationX 9.6 give 150 - (20 + 10) = 120.
            int xOff = x - (itemView.getLeft() + (int) (ViewCompat.getTranslationX(itemView) + 0.5f));
            int yOff = y - (itemView.getTop() + (int) (ViewCompat.getTranslationY(itemView) + 0.5f));
            return DialogUtils.isPointInView(h.getLnDrag(), xOff, yOff);
        } else {
            return false;
        }
    }


    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onSwipeItemStarted(RecyclerView.ViewHolder holder, int position) {
    }


    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean dropped) {

    }


    /**
     * Indicates if: a dragged item may be dropped at the given position
     */
    @Override
    public boolean onCheckCanDrop(int section, int position) {

        if(editable==false) {
            return false;
        }

        return true;
    }

    @Override
    public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {

        // determines which directions a "swipe should be" allowed in
        if (editable) {
            return SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
        }

        return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;

    }


    /**
     * Marks a right-swiped unmarked row as a range end. The row is left slid out in the swiped
     * direction, which the mark state reproduces when it is bound again.
     */
    private class SelectAction extends SwipeResultActionMoveToSwipedDirection {

        private IntervalAdapter owner;
        private final int position;

        SelectAction(IntervalAdapter owner, int position) {
            this.owner = owner;
            this.position = position;
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter reference once the library is finished with this action.
            owner = null;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            // Only unmarked rows change; rows that are already selected or excluded keep their
            // state.
            if (markStates.get(position) == 0) {

                markStates.set(position, 1);

                // With no end chosen the row becomes the first end (state 1). Otherwise it becomes
                // the second end (state 2) and replaces any earlier second end, which leads to the
                // repeats dialog through onSetSwipeBackground.
                if (selectedRange.first == -1) {
                    selectedRange = new Pair<>(position, -1);
                } else {

                    selectedRange = new Pair<>(selectedRange.first, position);
                    markStates.set(position, 2);

                }

                owner.notifyItemChanged(position);
            }

        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }
    }


    /**
     * Marks a left-swiped unmarked row as excluded (state -1) and leaves selectedRange unchanged.
     */
    private class ExcludeAction extends SwipeResultActionMoveToSwipedDirection {

        private IntervalAdapter owner;
        private final int position;

        ExcludeAction(IntervalAdapter owner, int position) {
            this.owner = owner;
            this.position = position;
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            owner = null;

        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            if (markStates.get(position) == 0) {

                markStates.set(position, -1);
                owner.notifyItemChanged(position);
            }

        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();

        }
    }


    /**
     * Slides the row back and clears its mark. When the mark was set, the whole selectedRange is
     * also cleared, not only this row's end, while other rows keep their mark values.
     */
    private class ResetAction extends SwipeResultActionDefault {

        private IntervalAdapter owner;
        private final int position;

        ResetAction(IntervalAdapter owner, int position) {
            this.owner = owner;
            this.position = position;
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            owner = null;

        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();

            if (markStates.get(position) != 0) {

                markStates.set(position, 0);
                selectedRange = new Pair<>(-1, -1);

                owner.notifyItemChanged(position);
            }

        }

    }

}
