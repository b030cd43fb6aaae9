/*
 * Feeds a RecyclerView with one flat list that mixes set summaries (SetDetail) and their lengths
 * (Lap), drawn as chart rows and child chart rows. A load method builds the list, and the setters
 * supply display values that are passed unchanged to the holders on bind. Tapping a set chart
 * toggles the selection and reports it through SelectionListener. Neither load method notifies the
 * RecyclerView, so the caller must refresh it after loading.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.SwimDetailChartHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.SwimDetailChildChartHolder;

import app.model.SwimStroke;
import app.model.lap.SetDetail;
import app.model.lap.Lap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwimDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final int chartViewType = 0;
    final int childViewType = 1;
    private List<Serializable> items = new ArrayList<>();
    private int scale = 0;
    /**
     * Position in items of the set whose lengths are shown when groupMode is 0, or -1 when no set
     * is expanded.
     */
    private int expandedIndex = -1;
    /**
     * Selection as a zero-based set number, compared against SetDetail.getIndex() - 1, or -1 for
     * none.
     */
    private int selectedIndex = -1;
    private int rowSpacing = 0;
    private int labelOffset;
    /**
     * With 0, at most the selected set is expanded; loadItemsForSelection treats 1 as every set
     * expanded, while binding treats any value other than 0 that way.
     */
    private int groupMode = 0;
    private float scaleFactor = 1;
    private boolean showDetails;
    SelectionListener selectionListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof SetDetail)
            return chartViewType;
        else return childViewType;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.get(position) instanceof SetDetail) {
            final SetDetail setDetail = (SetDetail) items.get(position);
            ((SwimDetailChartHolder) holder).bindChart(setDetail, showDetails, scale, position, expandedIndex, groupMode, rowSpacing, labelOffset,scaleFactor, new SelectionListener() {
                @Override
                public void onSelected(int index) {
                    // Tapping the set that is already selected clears the selection, and tapping
                    // any other set selects it, e.g. a set with getIndex() 3 becomes selection 2.
                    if (selectedIndex != setDetail.getIndex() - 1) {
                        selectedIndex = setDetail.getIndex() - 1;
                    } else {
                        selectedIndex = -1;
                    }
                    // Expansion is dropped here and rebuilt by the next loadItemsForSelection; the
                    // outer listener is called without a null check, so setSelectionListener must
                    // run before a chart can be tapped.
                    expandedIndex = -1;
                    selectionListener.onSelected(selectedIndex);
                }
            });

        } else {
            int itemIndex = 0;
            // With one set expanded, a length is numbered by its offset from the set row, e.g.
            // expandedIndex 2 with three lengths gives positions 3, 4 and 5 the numbers 1, 2 and
            // 3; rest lengths and rows outside that range get 0.
            if (groupMode == 0) {
                // Calculate the index inside the expanded children
                if (expandedIndex >= 0 && ((Lap) items.get(position)).getStrokeTypeId() != SwimStroke.Rest.getId() && position > expandedIndex && position <= expandedIndex + ((SetDetail) items.get(expandedIndex)).getLengths().size())
                    itemIndex = position - expandedIndex;
            } else {
                // All groups are expanded, so count the non-rest lengths up to this position
                if (((Lap) items.get(position)).getStrokeTypeId() != SwimStroke.Rest.getId())
                    itemIndex = countChildrenUpTo(position);
            }
            ((SwimDetailChildChartHolder) holder).bindChart((Lap) items.get(position), showDetails, scale, rowSpacing, labelOffset, itemIndex,scaleFactor);
        }
    }

    /**
     * Returns the number of non-rest lengths up to and including the item at [index]
     * @param index position of the last item to count
     */
    private int countChildrenUpTo(int index) {
        // Counts from position 0, so numbering runs on across sets, e.g. [set, free, rest, free,
        // set, free] at index 5 gives 3; an index past the end counts every length.
        int count = 0;
        for (int i = 0; i < items.size() && i <= index; i++)
            if (!(items.get(i) instanceof SetDetail) && ((Lap) items.get(i)).getStrokeTypeId() != SwimStroke.Rest.getId()) count++;
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == chartViewType) {
            return new SwimDetailChartHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swim_detail_chart, parent, false));
        }
        return new SwimDetailChildChartHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swim_detail_child_chart, parent, false));
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setGroupMode(int groupMode) {
        this.groupMode = groupMode;
    }

    public void setLabelOffset(int labelOffset) {
        this.labelOffset = labelOffset;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Reads groupMode, so setGroupMode must be called first; selected is compared with getIndex()
     * - 1, e.g. selected 0 expands the set whose getIndex() is 1.
     */
    public void loadItemsForSelection(List<SetDetail> allSets, int selected) {
        items.clear();
        for (SetDetail si : allSets) {
            items.add(si);
            if (groupMode == 1) {
                // if groupMode is 1 we add all children (lengths)
                items.addAll(si.getLengths());
            } else {
                if (selected >= 0) {
                    if (selected == si.getIndex() - 1) {
                        // The set row was just appended, so its position is size - 1 and its
                        // lengths follow it directly, as the range check on bind expects.
                        expandedIndex = items.size() - 1;
                        items.addAll(si.getLengths());
                    }
                } else {
                    expandedIndex = -1;
                }
            }
        }
    }

    /**
     * Places every set's lengths right after it regardless of groupMode and clears expandedIndex,
     * so child numbering in mode 0 then stays 0.
     */
    public void loadItemsAll(List<SetDetail> allItems) {
        items.clear();
        for (SetDetail si : allItems) {
            items.add(si);
            items.addAll(si.getLengths());
            expandedIndex = -1;
        }
    }

    public interface SelectionListener {
        void onSelected(int index);
    }
}
