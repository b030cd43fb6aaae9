/*
 * Flattens a workout's warm-up set, numbered main sets and cool-down set into one RecyclerView
 * list. The list holds String section headers, WorkoutSet rows and an add-row label, and the extra
 * sets are appended after the first section that has no set. Callers fill the sections through the
 * setters, then call rebuildItems or refreshItems, which rebuild items and swipeStates together
 * and notify the view. items and swipeStates stay index-parallel: each rebuild resets every state,
 * and deleteMainSet relabels headers in place before removing two rows from both lists. Swipe
 * callbacks from the advrecyclerview library record whether each row is open, and onBindViewHolder
 * turns that state into the holder's slide amount.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.ClickableHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.SetHeaderHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.SetHolder;

import app.model.WorkoutSection;
import app.data.workout.WorkoutSet;

import java.io.Serializable;
import java.util.ArrayList;

public class SetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeableItemAdapter<RecyclerView.ViewHolder> {

    /**
     * Item view of the most recently bound header whose section has no set; it is returned by
     * getFocusView.
     */
    private View focusView = null;
    // position from which the other sets start; items from there on cannot be swiped
    private int extraSetsIndex = -1;
    /**
     * Set by rebuildItems. While true, the list ends with an extra numbered main-set header, and
     * isIncomplete reports true.
     */
    private boolean addingNewSet;

    /**
     * Rows in display order. String entries are headers or the add label, and WorkoutSet entries
     * are set rows; getItemViewType maps them to view types 0, 1 and 2.
     */
    private ArrayList<Serializable> items = new ArrayList<>();
    /**
     * Main sets in order. A slot can hold null after clearMainSet, and rebuildItems treats that
     * slot as the empty section where the extra sets are shown.
     */
    private ArrayList<WorkoutSet> mainSets = new ArrayList<>();
    // swipe state per item: 0 = closed, -1 = swiped open, > 0 = swiped to the other side
    private ArrayList<Integer> swipeStates = new ArrayList<>();

    /**
     * Extra sets shown after the first section without a set; each set stored here has had
     * setFilter(true) called on it.
     */
    private ArrayList<WorkoutSet> otherSets = new ArrayList<>();

    private boolean swipeEnabled = true;
    private boolean editMode;

    private WorkoutSet warmUpSet, coolDownSet;
    private SetHeaderHolder.SetHeaderListener headerListener;
    private SetHolder.SetActionListener setListener;
    private View.OnClickListener addClickListener;

    public SetListAdapter() {
        // The setHasStableIds override below always passes true, so ids always come from
        // getItemId.
        setHasStableIds(true);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Ignores the argument, so stable ids can't be turned off.
        super.setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so after a removal, a row that shifts up takes the id of the row
        // that used to be there.
        return position;
    }

    /**
     * Toggles the expanded flag of the set at position, collapses every other set and returns the
     * new flag. A position holding a header returns false, but all sets are still collapsed.
     */
    public boolean toggleSwipeAt(int position) {
        boolean result = false;
        for (int i = 0; i < items.size(); i++) {
            Serializable item = items.get(i);
            if (item instanceof WorkoutSet) {
                WorkoutSet set = (WorkoutSet) item;
                if (i == position) {
                    result = !set.isExpanded();
                    set.setExpanded(result);
                } else {
                    set.setExpanded(false);
                }
            }
        }
        return result;
    }

    public void rebuildItems(boolean addingNewSet) {
        this.addingNewSet = addingNewSet;
        extraSetsIndex = -1;
        items.clear();
        items.add(WorkoutSection.WARM_UP.getName());
        if (warmUpSet == null) {
            // With no warm-up set, extraSetsIndex is 0, the warm-up header, so no row can be
            // swiped.
            extraSetsIndex = items.size() - 1;
            items.addAll(otherSets);
        } else {
            // Sets are shown expanded exactly when editMode is on.
            warmUpSet.setExpanded(editMode);
            items.add(warmUpSet);
            if (mainSets.isEmpty()) {
                // With no main sets, the header is the plain section name with no @ number.
                items.add(WorkoutSection.MAIN_SET.getName());
                extraSetsIndex = items.size() - 1;
                items.addAll(otherSets);
            } else {
                for (int i = 0; i < mainSets.size(); i++) {
                    items.add(WorkoutSection.MAIN_SET.getName() + "@" + (i + 1));
                    WorkoutSet set = mainSets.get(i);
                    // A cleared slot ends the list: the extra sets follow its header, and no
                    // cool-down rows are added. extraSetsIndex points just past that header, so
                    // the header itself stays swipeable.
                    if (set == null) {
                        extraSetsIndex = items.size();
                        items.addAll(otherSets);
                        // The early return skips the shared reset below, so the reset is repeated
                        // here.
                        resetSwipeStates();
                        notifyDataSetChanged();
                        return;
                    }
                    set.setExpanded(editMode);
                    items.add(set);
                }
                if (addingNewSet) {
                    // A pending main set gets the next number, e.g. @3 after two sets, and is
                    // followed directly by the extra sets.
                    items.add(WorkoutSection.MAIN_SET.getName() + "@" + (mainSets.size() + 1));
                    extraSetsIndex = items.size();
                    items.addAll(otherSets);
                } else {
                    // The add row appears only outside edit mode.
                    if (!editMode)
                        items.add("ADD_MAIN_SET_LABEL");
                    items.add(WorkoutSection.COOL_DOWN.getName());
                    if (coolDownSet == null) {
                        extraSetsIndex = items.size() - 1;
                        items.addAll(otherSets);
                    } else {
                        coolDownSet.setExpanded(editMode);
                        items.add(coolDownSet);
                    }
                }

            }
        }

        resetSwipeStates();
        notifyDataSetChanged();

    }

    /**
     * Leaves a null slot instead of removing it, so later main-set numbers stay the same until the
     * next rebuild.
     */
    public void clearMainSet(int index) {
        mainSets.set(index, null);
    }

    /**
     * Gives every current row a closed state, so swipeStates has the same size as items.
     */
    private void resetSwipeStates() {

        swipeStates.clear();
        for (int i = 0; i < items.size(); i++) {
            swipeStates.add(0);
        }

    }

    /**
     * Removes main set deleteIndex, whose header row is at itemIndex, and renumbers the other
     * headers in place instead of rebuilding. Headers and sets alternate here, so each following
     * header sits two rows further down.
     */
    public void deleteMainSet(int deleteIndex, int itemIndex) {
        int size = mainSets.size();
        if (deleteIndex == 0) {
            // Deleting the only main set triggers a rebuild, so the section shows its empty
            // header.
            if (size == 1) {
                mainSets.clear();
                refreshItems();
                return;
            }
            // One set will remain, so its header drops the @ number.
            if (size == 2) {
                items.set(itemIndex + 2, WorkoutSection.MAIN_SET.getName());
                notifyItemChanged(itemIndex + 2);
            } else {
                // Each later header moves down one number. With three sets and itemIndex 2, rows 4
                // and 6 become @1 and @2.
                for (int i = 1; i < size; i++) {
                    items.set(itemIndex + i * 2, WorkoutSection.MAIN_SET.getName() + "@" + i);
                    notifyItemChanged(itemIndex + i * 2);
                }
            }
        } else {
            if (size == 2) {
                items.set(itemIndex - 2, WorkoutSection.MAIN_SET.getName());
                notifyItemChanged(itemIndex - 2);
            } else {
                // Earlier headers keep their numbers; each is found one row above its set's row.
                for (int n = 0; n < deleteIndex; n++) {
                    WorkoutSet set = mainSets.get(n);
                    int index = items.indexOf(set) - 1;
                    items.set(index, WorkoutSection.MAIN_SET.getName() + "@" + (n + 1));
                    notifyItemChanged(index);
                }
                // Later headers shift down one number, so the third set's header becomes @2.
                for (int n = deleteIndex + 1; n < size; n++) {
                    WorkoutSet set = mainSets.get(n);
                    // If a later slot is null, or its set is not found in items, the rows can't be
                    // matched. The method then removes the set from mainSets and does a full
                    // rebuild instead.
                    if (set == null) {
                        mainSets.remove(deleteIndex);
                        refreshItems();
                        return;
                    }
                    int index = items.indexOf(set) - 1;
                    if (index < 0) {
                        mainSets.remove(deleteIndex);
                        refreshItems();
                        return;
                    }
                    items.set(index, WorkoutSection.MAIN_SET.getName() + "@" + n);
                    notifyItemChanged(index);
                }
            }
        }

        // Labels are updated first, while itemIndex still points at the deleted header.
        removeSetAt(deleteIndex, itemIndex);
    }

    // removes the header at itemIndex and the set right after it
    private void removeSetAt(int deleteIndex, int itemIndex) {
        mainSets.remove(deleteIndex);
        // Moves to the set row. The set row is removed before the header, so the header's index
        // stays valid.
        itemIndex++;
        // Covers the case where the header is the last row.
        if (itemIndex < items.size()) {
            items.remove(itemIndex);
            swipeStates.remove(itemIndex);
            notifyItemRemoved(itemIndex);
        }
        items.remove(itemIndex - 1);
        swipeStates.remove(itemIndex - 1);
        notifyItemRemoved(itemIndex - 1);
    }

    public void refreshItems() {
        // Full rebuild that drops any pending new main set.
        rebuildItems(false);
    }

    /**
     * Replaces the extra sets with the given ones and marks each with setFilter(true). The list
     * only changes on screen after a rebuild.
     */
    public void setOtherSets(ArrayList<WorkoutSet> otherSets) {
        this.otherSets.clear();
        for (WorkoutSet set : otherSets) {
            set.setFilter(true);
            this.otherSets.add(set);
        }
    }

    public void clearOtherSets() {
        this.otherSets.clear();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller affect the next rebuild.
     */
    public ArrayList<WorkoutSet> getOtherSets() {
        return otherSets;
    }

    /**
     * Appends only sets that are not already present by equals, and marks each new one.
     */
    public void addOtherSets(ArrayList<WorkoutSet> otherSets) {
        for (WorkoutSet set : otherSets) {
            if (this.otherSets.contains(set))
                continue;
            set.setFilter(true);
            this.otherSets.add(set);
        }
    }

    public void setWarmUpSet(WorkoutSet warmUpSet) {
        this.warmUpSet = warmUpSet;
    }


    public void setCoolDownSet(WorkoutSet coolDownSet) {
        this.coolDownSet = coolDownSet;
    }

    public void addMainSet(WorkoutSet workoutSet) {
        mainSets.add(workoutSet);
    }

    /**
     * The slot must already exist, for example one cleared with clearMainSet.
     */
    public void setMainSet(WorkoutSet workoutSet, int position) {
        mainSets.set(position, workoutSet);
    }

    /**
     * Copies the elements, so later changes to the caller's list don't reach the adapter.
     */
    public void setMainSets(ArrayList<WorkoutSet> mainSets) {
        this.mainSets.clear();
        this.mainSets.addAll(mainSets);
    }

    public void setAddClickListener(View.OnClickListener addListener) {
        this.addClickListener = addListener;
    }

    public void setHeaderListener(SetHeaderHolder.SetHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setSetListener(SetHolder.SetActionListener setListener) {
        this.setListener = setListener;
    }

    @Override
    public void onSetSwipeBackground(RecyclerView.ViewHolder holder, int position, int type) {
        // Shows a set's behind view, or a header's delete view when it has one, only while a
        // background other than the neutral one is drawn.
        if (holder instanceof SetHolder) {
            if (type == SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND) {
                ((SetHolder) holder).getBehindRightView().setVisibility(View.GONE);
            } else {
                ((SetHolder) holder).getBehindRightView().setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof SetHeaderHolder) {
            View deleteView = ((SetHeaderHolder) holder).getDeleteView();
            if (deleteView != null) {
                if (type == SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND) {
                    deleteView.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onSwipeItemStarted(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int onGetSwipeReactionType(RecyclerView.ViewHolder holder, int position, int x, int y) {
        // Returns REACTION_CAN_SWIPE_LEFT only for rows before extraSetsIndex, or for every row while it is -1.
        return swipeEnabled && (extraSetsIndex < 0 || position < extraSetsIndex) ? SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT : SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }

    @Override
    public SwipeResultAction onSwipeItem(RecyclerView.ViewHolder holder, int position, int type) {
        // Any result other than a left swipe closes the row, and a position of -1 gets no action.
        // A left swipe closes a row recorded as swiped to the other side, and opens it otherwise.
        if (type != SwipeableItemConstants.RESULT_SWIPED_LEFT) {
            return position != -1 ? new ResetSwipeAction(this, position) : null;
        } else {
            if (swipeStates.get(position) > 0) {
                return new ResetSwipeAction(this, position);
            } else {
                return new SwipeOpenAction(this, position);
            }
        }
    }

    /**
     * Closes the row at position by setting its state to 0. As an inner class, it writes the outer
     * swipeStates directly.
     */
    private class ResetSwipeAction extends SwipeResultActionDefault {

        private SetListAdapter adapter;
        private final int position;

        ResetSwipeAction(SetListAdapter adapter, int position) {

            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            // Drops the adapter reference once the library has finished with the action.
            this.adapter = null;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            if (swipeStates.get(position) != 0) {
                swipeStates.set(position, 0);
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Leaves the swiped row slid open and closes any other open row, so only one row stays open.
     */
    private class SwipeOpenAction extends SwipeResultActionMoveToSwipedDirection {
        private SetListAdapter adapter;
        private final int position;

        SwipeOpenAction(SetListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        protected void onCleanUp() {
            super.onCleanUp();
            this.adapter = null;
        }

        @Override
        protected void onPerformAction() {
            super.onPerformAction();
            for (int i = 0; i < swipeStates.size(); i++) {
                if (swipeStates.get(i) != 0) {
                    swipeStates.set(i, 0);
                    adapter.notifyItemChanged(i);
                }
            }
            // The loop above has already reset this row, so it is always marked -1 here;
            // onBindViewHolder then slides it by -buttonWidth.
            if (swipeStates.get(position) == 0) {
                swipeStates.set(position, -1);
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        protected void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers map to 0, the add label to 1 and any WorkoutSet to 2, matching
        // onCreateViewHolder.
        Serializable item = items.get(position);
        if (item instanceof String) {
            if ("ADD_MAIN_SET_LABEL".equals(item))
                return 1;
            return 0;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stays 0 for rows without a swipe button, which makes their maximum left swipe 0.
        float buttonWidth = 0;
        boolean enabled = true;

        if (holder instanceof SetHeaderHolder) {
            WorkoutSection section = null;
            String title = (String) items.get(position);
            if (WorkoutSection.WARM_UP.getName().equals(title)) {
                section = WorkoutSection.WARM_UP;
                // A header is enabled only when its section has a set.
                enabled = warmUpSet != null;
            } else if (title.contains(WorkoutSection.MAIN_SET.getName())) {
                section = WorkoutSection.MAIN_SET;
                int index = 1;
                // The number follows @. A plain header has no @, so indexOf returns -1 and
                // substring gives the whole title. Parsing that title fails, and index stays 1.
                String indexStr = title.substring(title.indexOf("@") + 1);
                try {
                    index = Integer.parseInt(indexStr);
                } catch (Exception e) {
                }
                // A header past the end of mainSets is disabled, such as the pending @3 when there
                // are two sets.
                enabled = index <= mainSets.size() && mainSets.get(index - 1) != null;
                // Numbered titles show the @ as a space and get a swipe width for the delete
                // button. A lone main set shows the plain name and gets no swipe width.
                if (mainSets.size() > 1 || addingNewSet) {
                    title = title.replace("@", " ");
                    buttonWidth = ((SetHeaderHolder) holder).getSwipeDistance();
                } else {
                    title = WorkoutSection.MAIN_SET.getName();
                }
            } else if (WorkoutSection.COOL_DOWN.getName().equals(title)) {
                section = WorkoutSection.COOL_DOWN;
                enabled = coolDownSet != null;
            }
            ((SetHeaderHolder) holder).bindHeader(position, editMode, section, title
                    , R.string.build_a_set, enabled, headerListener);
            // Keeps the last disabled header that was bound, for getFocusView.
            if (!enabled)
                focusView = ((SetHeaderHolder) holder).getItemView();
        } else if (holder instanceof SetHolder) {
            WorkoutSet set = (WorkoutSet) items.get(position);
            boolean firstPosition = true;
            boolean lastPosition = true;
            try {
                // A set is first or last in its run when the neighbouring row isn't a set. At
                // either end of the list, get throws and the row counts as first or last.
                firstPosition = !(items.get(position - 1) instanceof WorkoutSet);
            } catch (Exception e) {
                firstPosition = true;
            }
            try {
                lastPosition = !(items.get(position + 1) instanceof WorkoutSet);
            } catch (Exception e) {
                lastPosition = true;
            }
            ((SetHolder) holder).bindSet(editMode, set, firstPosition, lastPosition, setListener);
            buttonWidth = ((SetHolder) holder).getSwipeDistance();
        } else if (holder instanceof ClickableHolder) {
            ((ClickableHolder) holder).setItemClickListener(addClickListener);
        }
        if (holder instanceof SwipeableItemViewHolder && swipeStates != null) {
            SwipeableItemViewHolder swipeHolder = (SwipeableItemViewHolder)holder;

            // Swipe limits are absolute amounts rather than proportions: up to buttonWidth to the
            // left and never to the right.
            swipeHolder.setProportionalSwipeAmountModeEnabled(false);

            swipeHolder.setMaxLeftSwipeAmount(-buttonWidth);
            swipeHolder.setMaxRightSwipeAmount(0f);
            // State 0 shows the row closed, a positive state slides it right by buttonWidth, and
            // -1 slides it left by buttonWidth to reveal the button.
            swipeHolder.setSwipeItemHorizontalSlideAmount(swipeStates.get(position) == 0 ? 0f : swipeStates.get(position) > 0 ? buttonWidth : -buttonWidth);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 0 is a header, 1 the add row, and anything else a
        // set row.
        if (viewType == 0)
            return new SetHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_header, parent, false));
        else if (viewType == 1)
            return new ClickableHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_add, parent, false));
        else
            return new SetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set, parent, false));

    }

    /**
     * Null until a disabled header is bound; a later bind can replace it with another view.
     */
    public View getFocusView() {
        return focusView;
    }

    public Boolean hasCoolDownSet() {
        return coolDownSet != null;
    }

    /**
     * True if any slot holds a set; null slots left by clearMainSet don't count.
     */
    public Boolean hasAnyMainSet() {
        if (mainSets != null && !mainSets.isEmpty()) {
            for (WorkoutSet set : mainSets) {
                if (set != null)
                    return true;
            }
        }
        return false;
    }

    /**
     * True while any section lacks a set or a new main set is pending.
     */
    public Boolean isIncomplete() {
        return !hasWarmUpSet() || !hasAnyMainSet() || !hasCoolDownSet() || addingNewSet;
    }

    public Boolean hasWarmUpSet() {
        return warmUpSet != null;
    }
}
