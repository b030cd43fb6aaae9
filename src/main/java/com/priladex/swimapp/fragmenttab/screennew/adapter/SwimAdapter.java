/*
 * Drives an expandable, draggable and swipeable RecyclerView list from the advrecyclerview
 * library, with SetDetail groups (intervals) and their Lap children (lengths) held in a
 * SegmentGroupList. Each edit changes dataModel first, then tells stateHelper about the affected
 * group or child positions, then calls notifyDataSetChanged() so every holder is rebound, and
 * finally reports to the optional ChangeListener. editMode and selectionMode decide what a tap on
 * an item's container does and whether dragging and swiping are allowed. A left swipe in edit mode
 * pins an item through the four SwipeResultAction classes, which leaves the item slid open over
 * its behind views with stroke buttons and a delete button. selectedGroup and selectedChild are
 * set by container taps and are read later by moveChild, replaceGroup and replaceChild, so a
 * selection has to come before those calls.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableSwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.IntervalSwimHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.LengthSwimHolder;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.data.model.SegmentGroupList;
import app.model.SwimStroke;
import app.model.lap.Lap;
import app.model.lap.SetDetail;

import java.util.List;

/**
 * The adapter serves both the group and child callbacks of the library. dataChanged turns true
 * after each model edit and is cleared only by setGroups, so a caller can ask isDataChanged()
 * whether the list differs from what it last loaded.
 */
public class SwimAdapter
        extends AbstractExpandableItemAdapter<IntervalSwimHolder, LengthSwimHolder>
        implements ExpandableDraggableItemAdapter<IntervalSwimHolder, LengthSwimHolder>,
        ExpandableSwipeableItemAdapter<IntervalSwimHolder, LengthSwimHolder>
{
    /**
     * Callbacks for the screen that owns the list. Every call site checks the listener for null
     * first, so leaving it unset simply turns these reports off.
     */
    public interface ChangeListener
    {
        /**
         * Sent after model edits and mode changes, and also after a direct item click, so it does
         * not always mean the data changed.
         */
        void onDataChanged ();

        /**
         * directClick is true when the item view itself was clicked through onItemClick, and false
         * when the click came from a container and was passed up as that container's parent item
         * view.
         */
        void onItemClicked (View itemView, boolean directClick);

        /**
         * Receives the Lap that was tapped in selection mode 4, after selectedGroup and
         * selectedChild have been set to its positions.
         */
        void onChildSelected (Lap original);

        /**
         * Receives the SetDetail that was tapped in selection mode 4.
         */
        void onGroupSelected(SetDetail group);

        /**
         * Sent once the slide animation ends, and only if the swipe actually pinned the length.
         */
        void onChildSwiped(int groupPosition, int childPosition);

        /**
         * Receives the position of a group tapped in selection mode 1.
         */
        void onGroupPicked(int groupPosition);

        /**
         * Receives the position of the group that a left swipe has just pinned.
         */
        void onGroupSwiped(int oldRowSelect);

        /**
         * Sent by deleteGroup before onDataChanged, with the position the group had before it was
         * removed.
         */
        void onGroupDeleted(int groupPosition);

        // Two intervals were joined
        void onGroupMerged(int oldRowSelect);

        // A length was deleted
        void onChildDeleted(int groupPosition, int childPosition);

        // An interval was added
        void onGroupAdded(int groupPostion);
    }

    /**
     * Result action for a left swipe on a group. Because it moves the item to the swiped
     * direction, the row stays slid open. Binding also slides a pinned group to -behindWidth in
     * edit mode, so the row stays open when it is rebound. The library calls onPerformAction, then
     * onSlideAnimationEnd, then onCleanUp.
     */
    private static class SelectGroupAction extends SwipeResultActionMoveToSwipedDirection
    {
        /**
         * Not final, because onCleanUp clears it.
         */
        private SwimAdapter adapter;
        private final int group;
        /**
         * Records whether onPerformAction really changed the pinned state.
         */
        private boolean changed;

        SelectGroupAction (SwimAdapter adapter, int group)
        {
            this.adapter = adapter;
            this.group = group;
        }

        @Override
        protected void onCleanUp ()
        {
            super.onCleanUp();
            // The adapter reference is dropped here. onPerformAction() and onSlideAnimationEnd()
            // dereference it, so they must run before this.
            this.adapter = null;
        }

        @Override
        protected void onPerformAction ()
        {
            super.onPerformAction();

            // Pins only an unpinned group. changed stays false otherwise, so onSlideAnimationEnd()
            // reports nothing.
            SetDetail data = adapter.dataModel.getGroup(group);
            if (! data.isPinned()) {
                data.setPinned(true);
                // Tells the expandable manager about the change so the row is rebound with the
                // pinned slide amount.
                adapter.stateHelper.notifyGroupItemChanged(group);
                changed = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd ()
        {
            super.onSlideAnimationEnd();

            // onGroupSwiped is sent only when onPerformAction() pinned the group.
            if (changed && (adapter.listener != null)) {
                adapter.listener.onGroupSwiped(group);
            }
        }
    }

    /**
     * Result action for any swipe result on a group other than a left swipe. The item slides back,
     * and a pinned group is unpinned. No listener callback is sent.
     */
    private static class DeselectGroupAction extends SwipeResultActionDefault
    {
        private SwimAdapter adapter;
        private final int group;

        DeselectGroupAction (SwimAdapter adapter, int group)
        {
            this.adapter = adapter;
            this.group = group;
        }

        @Override
        protected void onCleanUp ()
        {
            super.onCleanUp();
            adapter = null;
        }

        @Override
        protected void onPerformAction ()
        {
            super.onPerformAction();

            SetDetail data = adapter.dataModel.getGroup(group);
            // A group that is already unpinned is left alone, so no rebind is requested.
            if (data.isPinned()) {
                data.setPinned(false);
                adapter.stateHelper.notifyGroupItemChanged(group);
            }
        }
    }

    /**
     * Works like SelectGroupAction but for one Lap. The group and child positions are the ones
     * given when the swipe result arrived.
     */
    private static class SelectChildAction extends SwipeResultActionMoveToSwipedDirection
    {
        private SwimAdapter adapter;
        private final int group;
        private final int child;
        private boolean changed;

        SelectChildAction (SwimAdapter adapter, int group, int child)
        {
            this.adapter = adapter;
            this.group = group;
            this.child = child;
        }

        @Override
        protected void onCleanUp ()
        {
            super.onCleanUp();
            this.adapter = null;
        }

        @Override
        protected void onPerformAction ()
        {
            super.onPerformAction();

            Lap data = adapter.dataModel.getChild(group, child);
            if (! data.isPinned()) {
                data.setPinned(true);
                adapter.stateHelper.notifyChildItemChanged(group, child);
                changed = true;
            }
        }

        @Override
        protected void onSlideAnimationEnd ()
        {
            super.onSlideAnimationEnd();

            // onChildSwiped is sent only when onPerformAction() pinned the length.
            if (changed && (adapter.listener != null)) {
                adapter.listener.onChildSwiped(group, child);
            }
        }
    }

    /**
     * Counterpart of DeselectGroupAction for one Lap. It unpins the Lap and rebinds the child only
     * when the Lap was pinned.
     */
    private static class DeselectChildAction extends SwipeResultActionDefault
    {
        private SwimAdapter adapter;
        private final int group;
        private final int child;

        DeselectChildAction (SwimAdapter adapter, int group, int child)
        {
            this.adapter = adapter;
            this.group = group;
            this.child = child;
        }

        @Override
        protected void onCleanUp ()
        {
            super.onCleanUp();
            adapter = null;
        }

        @Override
        protected void onPerformAction ()
        {
            super.onPerformAction();

            Lap data = adapter.dataModel.getChild(group, child);
            if (data.isPinned()) {
                data.setPinned(false);
                adapter.stateHelper.notifyChildItemChanged(group, child);
            }
        }
    }

    /**
     * Receives the group and child level notices (inserted, removed, changed) that sit next to the
     * full notifyDataSetChanged() calls.
     */
    private final RecyclerViewExpandableItemManager stateHelper;
    private ChangeListener listener;
    /**
     * The only store of groups and laps. Every count, id and bind reads from it, and every edit
     * writes to it.
     */
    private SegmentGroupList dataModel;
    /**
     * Passed to each holder at bind time. setViewMode does not redraw, so a new value shows only
     * when rows are next bound.
     */
    private int viewMode = 0;
    /**
     * The values used in this class are 0 (groups draggable), 1 (pick a group, or split a length
     * on tap), 2 (merge a group into the one before it, or merge a length) and 4 (select a group
     * or length). Any other value makes container taps do nothing.
     */
    private int selectionMode = -1; // -1 while not in edit mode
    private boolean dataChanged = false;
    /**
     * Gates every container tap action, group drops, swipe reactions and the swipe widths set at
     * bind time.
     */
    private boolean editMode = false;
    /**
     * Created once in the constructor and shared by every bound holder.
     */
    private View.OnClickListener itemClickListener;
    private View.OnClickListener containerClickListener;
    /**
     * Used to inflate row layouts and passed to the holders when they bind.
     */
    Context context;
    public SwimAdapter(Context context, RecyclerViewExpandableItemManager stateHelper, SegmentGroupList dataModel) {
        super();

        this.context = context;
        this.stateHelper = stateHelper;
        this.dataModel = dataModel;

        this.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        };

        this.containerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContainerClick(v);
            }
        };


        // Ids come from getGroupId and getChildId, which take them from the group and lap ids.
        setHasStableIds(true);
    }

    /**
     * Appends newGroupData at the end. With 3 groups before the call, the new group gets index 3,
     * and that index goes to both stateHelper and onGroupAdded.
     */
    public void addGroup (SetDetail newGroupData)
    {
        dataModel.addGroup(newGroupData);
        dataChanged = true;
        stateHelper.notifyGroupItemInserted(dataModel.getGroupCount() - 1);

        notifyDataSetChanged();

        if (listener != null) {
            listener.onDataChanged();
            listener.onGroupAdded(dataModel.getGroupCount() - 1);
        }
    }

    /**
     * Positions at or past the group count are ignored. For a valid position the model is changed
     * before any notice is sent, and the listener hears onGroupDeleted before onDataChanged.
     */
    public void deleteGroup (int groupPosition)
    {
        if (dataModel.getGroupCount() <= groupPosition) {
            return;
        }

        dataChanged = true;
        dataModel.detachGroup(groupPosition);
        stateHelper.notifyGroupItemRemoved(groupPosition);

        notifyDataSetChanged();

        if (listener != null) {
            listener.onGroupDeleted(groupPosition);
            listener.onDataChanged();
        }
    }

    /**
     * Removes one lap. If the group is then empty, or holds only a single rest lap, the whole
     * group is deleted too. For example, a group [Free, Rest] that loses Free becomes [Rest] and
     * is removed, which sends a second round of listener callbacks through deleteGroup.
     */
    public void deleteChild (int groupPosition, int childPosition)
    {
        if (dataModel.getGroupCount() <= groupPosition) {
            return;
        }

        dataChanged = true;
        dataModel.detachSegment(groupPosition, childPosition);
        stateHelper.notifyChildItemRemoved(groupPosition, childPosition);

        notifyDataSetChanged();

        if (listener != null) {
            listener.onChildDeleted(groupPosition, childPosition);
            listener.onDataChanged();
        }
        if (dataModel.getChildCount(groupPosition) == 0
                || ((dataModel.getChildCount(groupPosition) == 1) && dataModel.getChild(groupPosition, 0).getStrokeTypeId() == SwimStroke.Rest.getValue())) {
                deleteGroup(groupPosition);
        }
    }

    /**
     * Returns whatever list the model gives back. Callers that change it bypass the notices and
     * the dataChanged flag.
     */
    public List<SetDetail> getGroups ()
    {
        return dataModel.getGroups();
    }

    public boolean isDataChanged ()
    {
        return dataChanged;
    }

    public boolean isEditMode ()
    {
        return editMode;
    }

    /**
     * Clears only the stored positions. Nothing is redrawn and the listener is not told.
     */
    public void resetSelection ()
    {
        clearSelection();
    }

    /**
     * Loads new content as the unchanged baseline. dataChanged goes back to false, and no listener
     * callback is sent.
     */
    public void setGroups (List<SetDetail> groups)
    {
        dataChanged = false;
        dataModel.setGroups(groups);
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode resets selectionMode to -1. Entering edit mode keeps whatever selection
     * mode was set before.
     */
    public void setEditMode (boolean b) {
        this.editMode = b;

        if (! b) {
            selectionMode = -1;
        }

        notifyDataSetChanged();

        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public void setListener (ChangeListener l)
    {
        listener = l;
    }

    /**
     * A new mode always drops the current selection, so moveChild, replaceGroup and replaceChild
     * see -1 until an item is tapped again.
     */
    public void setSelectionMode (int selectionMode)
    {
        this.selectionMode = selectionMode;

        clearSelection();

        notifyDataSetChanged();

        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public void setViewMode (int mode)
    {
        viewMode = mode;
    }

    @Override
    public int getGroupCount ()
    {
        return dataModel.getGroupCount();
    }

    @Override
    public int getChildCount (int groupIndex)
    {
        return dataModel.getChildCount(groupIndex);
    }

    /**
     * With stable ids, RecyclerView matches rows by these values. Ids that differ only in the five
     * top bits dropped by the shifts end up equal.
     */
    @Override
    public long getGroupId (int groupIndex)
    {
        // keep the low 27 bits of the id, sign-extended
        return dataModel.getGroup(groupIndex).getId() << 5 >> 5;
    }

    @Override
    public long getChildId (int groupIndex, int childIndex)
    {
        return dataModel.getChild(groupIndex, childIndex).getId() << 5 >> 5;
    }

    /**
     * Groups can be dropped only in edit mode. Whether a drag can start at all is decided by
     * onCheckGroupCanStartDrag.
     */
    @Override
    public boolean onCheckGroupCanDrop (int groupPosition, int childPosition)
    {
        return editMode;
    }

    /**
     * Only one group layout and one child layout exist, so both type methods return 0.
     */
    @Override
    public int getGroupItemViewType (int groupPosition)
    {
        return 0;
    }

    @Override
    public int getChildItemViewType (int groupPosition, int childPosition)
    {
        return 0;
    }

    @Override
    public IntervalSwimHolder onCreateGroupViewHolder (ViewGroup parent, int viewType)
    {
        final LayoutInflater inflater = LayoutInflater.from(context);

        View v = inflater.inflate(R.layout.item_swim_detail, parent, false);

        return new IntervalSwimHolder(v);
    }

    @Override
    public LengthSwimHolder onCreateChildViewHolder (ViewGroup parent, int viewType)
    {
        final LayoutInflater inflater =  LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_swim_detail_child, parent, false);

        return new LengthSwimHolder(v);
    }

    /**
     * Rebinding gives the container a fresh listener that captures this groupPosition and set.
     * This is why each edit calls notifyDataSetChanged(): positions shift after inserts and
     * deletes, and stale captured positions would act on the wrong group.
     */
    @Override
    public void onBindGroupViewHolder (IntervalSwimHolder holder, int groupPosition, int viewType)
    {
        holder.itemView.setOnClickListener(itemClickListener);
        SetDetail set = dataModel.getGroup(groupPosition);

            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                // Taps act only in edit mode and only on unpinned groups. Mode 1 picks the group,
                // mode 2 merges it into the one before it, and mode 4 selects it.
                if (selectionMode == 1 && editMode && !set.isPinned()) {
                    selectGroupItem(groupPosition);
                } else if (selectionMode == 2 && editMode && !set.isPinned()) {
                    mergeGroupWithPrevious(groupPosition);
                } else if (selectionMode == 4 && editMode && !set.isPinned()) {
                    selectGroup(groupPosition);
                }
                }
            });


        holder.bindSwimInterval(context,viewMode, groupPosition, set, editMode, selectionMode);
        bindIntervalActions(holder, groupPosition);

        int stateFlags = holder.getExpandStateFlags();
        // Groups can be dragged only in selection mode 0, and only while STATE_FLAG_IS_EXPANDED of
        // stateFlags is clear.
        holder.setDragEnabled(selectionMode == 0 &&  (stateFlags & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) == 0, set);
        // width of the views behind the item: 72dp
        final float behindWidth = holder.itemView.getResources().getDisplayMetrics().density * 72.0f;
        // Swipe amounts are absolute pixels. At density 2.0, behindWidth is 144, so a left swipe
        // can travel at most 144 px in edit mode, a right swipe cannot travel at all, and a pinned
        // group rests at -144 so its behind views stay exposed after a rebind.
        holder.setProportionalSwipeAmountModeEnabled(false);
        holder.setMaxLeftSwipeAmount(editMode ? -behindWidth : 0.0f);
        holder.setMaxRightSwipeAmount(0.0f);
        // Outside edit mode a pinned group is drawn unslid but keeps its pinned flag.
        holder.setSwipeItemHorizontalSlideAmount(set.isPinned() && editMode ? -behindWidth : 0.0f);

    }

    @Override
    public void onBindChildViewHolder (LengthSwimHolder holder, int groupPosition, int childPosition, int viewType) {
        Lap lap = dataModel.getChild(groupPosition, childPosition);
        holder.itemView.setOnClickListener(itemClickListener);

        holder.mContainer.setOnClickListener(containerClickListener);
        // In edit mode, a tap on an unpinned length splits it in mode 1, merges it through
        // removeChildIfNotRest in mode 2, and selects it in mode 4.
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectionMode == 1 && editMode && (!lap.isPinned())) {
                    duplicateChild(groupPosition, childPosition);
                } else if (selectionMode == 2 && editMode && (!lap.isPinned())) {
                    removeChildIfNotRest(groupPosition, childPosition);
                } else if (selectionMode == 4 && editMode && (! lap.isPinned())) {
                    selectChild(groupPosition, childPosition);
                }
            }
        });

        // The stroke and delete buttons in the behind views capture this child's positions at bind
        // time.
        bindLengthActions(holder, groupPosition, childPosition);

        holder.bind(context,viewMode, groupPosition, childPosition, lap, selectionMode);
        holder.setDragEnabled(selectionMode == 0, lap);

        // width of the views behind the item: 72dp
        final float behindWidth = holder.itemView.getResources().getDisplayMetrics().density * 72.0f;
        holder.setProportionalSwipeAmountModeEnabled(false);
        holder.setMaxLeftSwipeAmount(editMode ? -behindWidth : 0.0f);
        holder.setMaxRightSwipeAmount(0.0f);
        holder.setSwipeItemHorizontalSlideAmount(lap.isPinned() && editMode ? -behindWidth : 0.0f);
    }

    /**
     * A drag starts only when the handle is visible and the touch lands on it. x and y are turned
     * into container coordinates first. For example, with the container's left at 16 and no
     * translation, x = 40 becomes 24.
     */
    @Override
    public boolean onCheckGroupCanStartDrag (IntervalSwimHolder holder, int groupPosition, int x, int y)
    {
        View container = holder.mContainer;
        View dragHandle = holder.mDragHandle;
        if (dragHandle.getVisibility() == View.VISIBLE) {
            return isPointInDragHandle(dragHandle, x - (container.getLeft() +
                            (int) (ViewCompat.getTranslationX(container) + 0.5f)),
                    y - (container.getTop() + (int) (ViewCompat.getTranslationY(container) + 0.5f)));
        } else {
            return false;
        }
    }

    /**
     * Lengths never start a drag of their own.
     */
    @Override
    public boolean onCheckChildCanStartDrag (LengthSwimHolder holder, int groupPosition, int childPosition, int x, int y)
    {
        return false;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup (IntervalSwimHolder holder, int groupPosition, int x, int y, boolean isTouchEvent)
    {
        // Returns false in selection modes 0, 1 and 4 unless STATE_FLAG_IS_EXPANDED of
        // holder.getExpandStateFlags() is set, and false for pinned groups. Otherwise it is true
        // only for an enabled, clickable item touched outside its drag handle.
        if (canDragGroup(holder)) {
            return false;
        }
        if (dataModel.getGroup(groupPosition).isPinned()) {
            return false;
        }
        if (holder.itemView.isEnabled() && holder.itemView.isClickable()) {
            View container = holder.mContainer;
            View dragHandle = holder.mDragHandle;

            // Touch coordinates are made relative to the container by subtracting its left and top
            // plus its translation X and Y values. Those are rounded by adding 0.5 and truncating, so 3.6
            // becomes 4.
            return !isPointInDragHandle(dragHandle, x - (container.getLeft() +
                            (int) (ViewCompat.getTranslationX(container) + 0.5f)),
                    y - (container.getTop() + (int) (ViewCompat.getTranslationY(container) + 0.5f)));
        } else {
            return false;
        }
    }

    @Override
    public ItemDraggableRange onGetChildItemDraggableRange (LengthSwimHolder holder, int groupPosition, int childPosition)
    {
        return null;
    }

    @Override
    public ItemDraggableRange onGetGroupItemDraggableRange (IntervalSwimHolder holder, int groupPosition)
    {
        return null;
    }

    @Override
    public int onGetGroupItemSwipeReactionType (IntervalSwimHolder holder, int groupPosition, int x, int y)
    {
        // In edit mode a touch outside the drag handle returns REACTION_CAN_SWIPE_LEFT. A touch on the handle, or any
        // touch outside edit mode, returns REACTION_CAN_NOT_SWIPE_ANY.
        if (editMode && !onCheckGroupCanStartDrag(holder, groupPosition, x, y)) {
            return SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT;
        }
        return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }

    @Override
    public int onGetChildItemSwipeReactionType (LengthSwimHolder holder, int groupPosition, int childPosition, int x, int y)
    {
        // onCheckChildCanStartDrag always returns false, so here every touch in edit mode returns REACTION_CAN_SWIPE_LEFT.
        if (editMode && ! onCheckChildCanStartDrag(holder, groupPosition, childPosition, x, y)) {
            return SwipeableItemConstants.REACTION_CAN_SWIPE_LEFT;
        }
        return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }

    /**
     * Called during a group drag. Only the model is updated here, and the full redraw waits for
     * onGroupDragFinished.
     */
    @Override
    public void onMoveGroupItem (int fromGroupPosition, int toGroupPosition)
    {
        dataChanged = true;
        dataModel.moveGroup(fromGroupPosition, toGroupPosition);
    }

    /**
     * Marks the list as changed and moves the lap in the model.
     */
    @Override
    public void onMoveChildItem (int fromGroupPosition, int fromChildPosition, int toGroupPosition,
                   int toChildPosition)
    {
        dataChanged = true;
        dataModel.moveSegment(fromGroupPosition, fromChildPosition, toGroupPosition, toChildPosition);
    }

    /**
     * Redraws everything after a group drag, whatever the result.
     */
    @Override
    public void onGroupDragFinished (int fromGroupPosition, int toGroupPosition, boolean result)
    {
        notifyDataSetChanged();
    }

    @Override
    public void onChildDragFinished (int fromGroupPosition, int fromChildPosition, int toGroupPosition,
                   int toChildPosition, boolean expanded)
    {
        // do nothing
    }

    /**
     * No length may be dropped anywhere.
     */
    @Override
    public boolean onCheckChildCanDrop (int draggingGroupPosition, int draggingChildPosition, int dropGroupPosition,
                      int dropChildPosition)
    {
        return false;
    }

    @Override
    public void onSetGroupItemSwipeBackground (IntervalSwimHolder holder, int groupPosition, int type)
    {
        // show the views behind the item only while it is moved
        switch (type) {
            // The left and right types show the views and the neutral type hides them. Any other type leaves them as
            // they were.
            case SwipeableItemConstants.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
               holder.mBehindViews.setVisibility(View.VISIBLE);
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND:
                holder.mBehindViews.setVisibility(View.VISIBLE);
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
                holder.mBehindViews.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSetChildItemSwipeBackground (LengthSwimHolder holder, int groupPosition, int childPosition, int type)
    {
        // show the views behind the item only while it is moved
        switch (type) {
            case SwipeableItemConstants.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
                holder.mBehindViews.setVisibility(View.VISIBLE);
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND:
                holder.mBehindViews.setVisibility(View.VISIBLE);
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
                holder.mBehindViews.setVisibility(View.GONE);
                break;
        }
        // The item background is cleared on every call, whatever the type.
        holder.itemView.setBackgroundResource(0);
    }

    @Override
    public void onGroupDragStarted (int groupPosition)
    {
        // do nothing
    }

    @Override
    public void onChildDragStarted (int groupPosition, int childPosition)
    {
        // do nothing
    }

    @Override
    public void onSwipeChildItemStarted (LengthSwimHolder holder, int groupPosition, int childPosition)
    {
        // do nothing
    }

    @Override
    public void onSwipeGroupItemStarted (IntervalSwimHolder holder, int groupPosition)
    {
        // do nothing
    }

    @Override
    public SwipeResultAction onSwipeGroupItem (IntervalSwimHolder holder, int groupPosition, int result)
    {
        Log.d("MyEDSItemAdapter", "onSwipeGroupItem(groupPosition = " + groupPosition + ", result = " + result + ")");

        // RESULT_SWIPED_LEFT pins the group. Any other result unpins it, except that a group position of -1
        // yields no action.
        switch (result) {
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                return new SelectGroupAction(this, groupPosition);
            default:
                if (groupPosition != -1) {
                    return new DeselectGroupAction(this, groupPosition);
                } else {
                    return null;
                }
        }
    }

    @Override
    public SwipeResultAction onSwipeChildItem (LengthSwimHolder holder, int groupPosition, int childPosition, int result)
    {
        Log.d("MyEDSItemAdapter", "onSwipeChildItem(groupPosition = " + groupPosition + ", childPosition = " + childPosition + ", result = " + result + ")");

        // RESULT_SWIPED_LEFT pins the length. Any other result unpins it, except that a group position of -1
        // yields no action.
        switch (result) {
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                return new SelectChildAction(this, groupPosition, childPosition);
            default:
                if (groupPosition != -1) {
                    return new DeselectChildAction(this, groupPosition, childPosition);
                } else {
                    return null;
                }
        }
    }

    // region New Interval
    public void moveChild (int position)
    {
        // Splits the selected group at position unless position is its last non-rest length. For
        // example, 5 laps with 1 rest give sz = 4, so position 3 does nothing and position 1 asks
        // the model to split. If no valid group is selected, nothing happens.
        if ((selectedGroup >= 0) && (selectedGroup < dataModel.getGroupCount())) {
            SetDetail setDetail = dataModel.getGroup(selectedGroup);
            if (setDetail != null) {

                // subtract any rest child from the max size of children
                final int sz = setDetail.getLengths().size() - countRestChildren(setDetail);

                if (sz != (position + 1)) {

                    dataChanged = true;
                    dataModel.splitGroup(selectedGroup, position);

                    // The group-level notices are sent only when a group now follows the selected
                    // one.
                    if ((selectedGroup + 1) < getGroupCount()) {
                        stateHelper.notifyGroupItemChanged(selectedGroup);
                        stateHelper.notifyGroupItemInserted(selectedGroup + 1);
                    }

                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onDataChanged();
                    }
                }
            }
        }
    }

    // endregion

    // region Replace Item
    public void replaceGroup (SetDetail set)
    {
            // Writes set into the slot at selectedGroup. A group must have been selected by a tap
            // first, because clearSelection leaves -1 there.
            dataChanged = true;
            dataModel.setGroup(selectedGroup, set);

            stateHelper.notifyGroupItemChanged(selectedGroup);

            if (listener != null) {
                listener.onDataChanged();
            }
     }

    /**
     * Replaces the lap at selectedGroup and selectedChild. Only selectChild (selection mode 4)
     * sets both positions.
     */
    public void replaceChild (Lap lap)
    {
        dataChanged = true;
        dataModel.replaceSegment(selectedGroup, selectedChild, lap);

        stateHelper.notifyChildItemChanged(selectedGroup, selectedChild);

        if (listener != null) {
            listener.onDataChanged();
        }
    }

    // endregion

    int selectedGroup = -1;
    /**
     * Only selectChild sets selectedChild. selectGroup and selectGroupItem change only
     * selectedGroup, so selectedChild can still hold a value from an earlier child tap.
     */
    int selectedChild = -1;

    /**
     * Counts the laps whose stroke id equals the rest value. moveChild uses this count to ignore
     * trailing rest laps when finding the last real length.
     */
    private static int countRestChildren (SetDetail group)
    {
        int numRest = 0;
        for (Lap lap : group.getLengths()) {
            if (lap.getStrokeTypeId() == SwimStroke.Rest.getValue()) {
                numRest++;
            }
        }
        return numRest;
    }

    private boolean canDragGroup(IntervalSwimHolder holder) {
        // True in selection modes 0, 1 and 4 while STATE_FLAG_IS_EXPANDED of holder.getExpandStateFlags() is
        // clear.
        return (selectionMode == 0 || selectionMode == 1 || selectionMode == 4)
                && (holder.getExpandStateFlags() & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) == 0;
    }

    /**
     * Rest laps are never split. For any other lap the model splits the segment at selectedChild
     * within group position.
     */
    private void duplicateChild (int position, int selectedChild)
    {
        Lap lap = dataModel.getChild(position, selectedChild);
        if (lap.getStrokeTypeId().intValue() == SwimStroke.Rest.getValue()) {
            return;
        }

        dataChanged = true;
        dataModel.splitSegment(position, selectedChild);

        // refresh the split length and the one after it
        if ((selectedChild + 1) < getChildCount(position)) {
            stateHelper.notifyChildItemInserted(position, selectedChild);
            stateHelper.notifyChildItemInserted(position, selectedChild + 1);
        }

        notifyDataSetChanged();

        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * The first group has no earlier group, so it is ignored. After the merge the group at
     * position is reported as removed, the one before it as changed, and the listener hears
     * onGroupMerged before onDataChanged.
     */
    private void mergeGroupWithPrevious (int position) {
        if (position == 0) {
            return;
        }

        dataChanged = true;
        dataModel.mergeGroupIntoPrevious(position);

        stateHelper.notifyGroupItemRemoved(position);
        stateHelper.notifyGroupItemChanged(position - 1);

        notifyDataSetChanged();

        if (listener != null) {
            listener.onGroupMerged(position);
            listener.onDataChanged();
        }
    }

    /**
     * The first length and rest laps are never merged. Any exception from the lookup or the merge
     * is printed and swallowed, and in that case no listener callback is sent.
     */
    private void removeChildIfNotRest (int groupPosition, int childPosition)
    {
        try {
            if ((childPosition > 0) && (dataModel.getChild(groupPosition, childPosition).getStrokeTypeId().intValue() != SwimStroke.Rest.getValue())) {
                dataChanged = true;
                dataModel.mergeSegment(groupPosition, childPosition);

                stateHelper.notifyChildItemRemoved(groupPosition, childPosition);

                // Refresh sibling
                stateHelper.notifyChildItemChanged(groupPosition, childPosition - 1);

                notifyDataSetChanged();

                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // endregion

    // region Stroke & Swipe
    public void updateSwipeStates (int expandedGroupPosition, int flatPosition)
    {
        // Unpins every group and every child of the expanded group, except the item found at
        // flatPosition. Flat positions count each group and then only the children of
        // expandedGroupPosition. With groups A, B and C, and B expanded with two children, A is 0,
        // B is 1, B's children are 2 and 3, and C is 4. Children of collapsed groups keep their
        // pinned flag.
        int pos = 0;

        for(int groupPos = 0; groupPos < dataModel.getGroupCount(); ++groupPos) {

            SetDetail group = dataModel.getGroup(groupPos);

            if (pos != flatPosition && group.isPinned()) {
                group.setPinned(false);
            }

            pos += 1;

            if (groupPos == expandedGroupPosition && expandedGroupPosition != -1) {

                for(int childPos = 0; childPos < group.getLengths().size(); ++childPos) {
                    final Lap child = group.getLengths().get(childPos);

                    if (pos != flatPosition  && child.isPinned()) {
                        child.setPinned(false);
                    }

                    pos += 1;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Both positions go back to -1, the value moveChild checks against and the one the replace
     * methods must not receive.
     */
    private void clearSelection ()
    {
        selectedGroup = -1;
        selectedChild = -1;
    }

    private void onItemClick (View v)
    {
        if (listener != null) {
            listener.onItemClicked(v, true);
            listener.onDataChanged();
        }
    }

    /**
     * Reports the item view that contains the clicked container, not the container itself.
     */
    private void onContainerClick (View v)
    {
        if (listener != null) {
            listener.onItemClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v), false);
        }
    }

    /**
     * Gives the group the new stroke and copies it to every lap except rest laps. No stateHelper
     * notice is sent, so only the full redraw updates the rows.
     */
    private void setGroupActionType(View view, int position, SwimStroke stroke) {
        SetDetail set = dataModel.getGroup(position);

        set.setStrokeType(stroke.getName());
        set.setStrokeTypeShortName(stroke.getLabel());
        set.setStrokeTypeId(stroke.getValue());


        for (Lap lap : set.getLengths()) {

            if (lap.getStrokeTypeId().intValue() == SwimStroke.Rest.getValue()) {
                continue;
            }

            lap.setStrokeType(stroke.getName());
            lap.setStrokeTypeShortName(stroke.getLabel());
            lap.setStrokeTypeId(stroke.getValue());
        }

        dataChanged = true;

        notifyDataSetChanged();

        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * Sets one lap's stroke and then works out the group's stroke. Only if every lap, rest laps
     * included, now has this stroke does the group take it. Otherwise the group becomes IM when
     * SwimUtils finds a repeating pattern, and Mixed when it does not. For example, laps [Free,
     * Free, Rest] with the first changed to Back give IM or Mixed.
     */
    private void setChildActionType(int groupPosition, int childPosition, SwimStroke stroke) {
        SetDetail set = dataModel.getGroup(groupPosition);

        Lap lap = set.getLengths().get(childPosition);
        lap.setStrokeType(stroke.getName());
        lap.setStrokeTypeShortName(stroke.getLabel());
        lap.setStrokeTypeId(stroke.getValue());

        boolean allSameStroke = true;
        for (Lap otherLap : set.getLengths()) {
            if (stroke.getValue() != otherLap.getStrokeTypeId().intValue()) {
                allSameStroke = false;
                break;
            }
        }

        if (!allSameStroke) {

            SwimStroke groupStroke = SwimUtils.hasRepeatingPattern(set) ? SwimStroke.IM : SwimStroke.Mixed;

            set.setStrokeTypeId(groupStroke.getValue());
            set.setStrokeType(groupStroke.getName());
            set.setStrokeTypeShortName(groupStroke.getLabel());

        } else {
            set.setStrokeTypeId(stroke.getValue());
            set.setStrokeType(stroke.getName());
            set.setStrokeTypeShortName(stroke.getLabel());
        }

        dataChanged = true;

        notifyDataSetChanged();

        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * Stores both positions for replaceChild and marks the list as changed, even though the model
     * is not edited here.
     */
    private void selectChild (int groupPosition, int childPosition)
    {
        dataChanged = true;
        selectedGroup = groupPosition;
        selectedChild = childPosition;

        if (listener != null) {
            listener.onChildSelected(dataModel.getChild(groupPosition, childPosition));
        }
    }

    /**
     * Sets only the group position. replaceGroup uses it later.
     */
    private void selectGroup (int position)
    {
        selectedGroup = position;

        if (listener != null) {
            listener.onGroupSelected(dataModel.getGroup(position));
        }
    }

    /**
     * Sets only the group position, which moveChild and replaceGroup read, and reports the
     * position rather than the SetDetail.
     */
    private void selectGroupItem (int position)
    {
        selectedGroup = position;

        if (listener != null) {
            listener.onGroupPicked(position);
        }
    }

    /**
     * x and y are in the container's coordinates. The handle's bounds are shifted by its own
     * rounded translation X and Y values, and all four edges count as inside.
     */
    private static boolean isPointInDragHandle (View dragHandle, int x, int y)
    {
        // Translations are rounded by adding 0.5 and truncating. A translation X of 2.4 gives 2,
        // so the handle's left and right edges move 2 pixels.
        int dx = (int) (ViewCompat.getTranslationX(dragHandle) + 0.5f);
        int dy = (int) (ViewCompat.getTranslationY(dragHandle) + 0.5f);

        int left = dragHandle.getLeft() + dx;
        int right = dragHandle.getRight() + dx;
        int top = dragHandle.getTop() + dy;
        int bottom = dragHandle.getBottom() + dy;

        return ((x >= left) && (x <= right) && (y >= top) && (y <= bottom));
    }

    // region Bind Listeners for Interval
    private void bindIntervalActions (IntervalSwimHolder holder, final int position)
    {
        // The behind-view buttons either set one stroke for the whole group or delete the group at
        // the position captured when this row was last bound.
        holder.lnViewActionTypeBa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroupActionType(v, position, SwimStroke.Back);
            }
        });

        holder.lnViewActionTypeBr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroupActionType(v, position, SwimStroke.Breast);
            }
        });

        holder.lnViewActionTypeFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroupActionType(v, position, SwimStroke.Fly);
            }
        });

        holder.lnViewActionTypeDr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroupActionType(v, position, SwimStroke.Drill);
            }
        });

        holder.lnViewActionTypeFr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroupActionType(v, position, SwimStroke.Free);
            }
        });

        holder.lnDeleteInterval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteGroup(position);
            }
        });
    }

    // endregion

    // region Bind Listeners for Length
    private void bindLengthActions(LengthSwimHolder holder, final int groupPosition, final int childPosition) {
        // The same buttons for a single length change that lap's stroke and then recompute the
        // group's stroke, or delete the lap.
        holder.lnViewActionTypeBa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChildActionType(groupPosition, childPosition, SwimStroke.Back);
            }
        });

        holder.lnViewActionTypeBr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChildActionType(groupPosition, childPosition, SwimStroke.Breast);
            }
        });

        holder.lnViewActionTypeFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChildActionType(groupPosition, childPosition, SwimStroke.Fly);
            }
        });

        holder.lnViewActionTypeDr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChildActionType(groupPosition, childPosition, SwimStroke.Drill);
            }
        });

        holder.lnViewActionTypeFr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChildActionType(groupPosition, childPosition, SwimStroke.Free);
            }
        });

        // Deleting a lap can also delete its group, as described in deleteChild.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChild(groupPosition, childPosition);
            }
        });
    }

    // endregion
}
