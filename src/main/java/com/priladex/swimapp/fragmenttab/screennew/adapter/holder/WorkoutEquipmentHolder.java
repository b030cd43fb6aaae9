/*
 * Shows the workout's equipment as a horizontal, non-reversed list inside one row of the outer
 * list. The layout manager is set once when the holder is created. Each bindEquipment call builds
 * a new WorkoutEquipmentAdapter for the given list, replacing the adapter from the row's previous
 * item.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.screennew.adapter.WorkoutEquipmentAdapter;

import java.util.List;

import app.feed.model.Links;

/**
 * A horizontal strip of the equipment the workout needs.
 */
public class WorkoutEquipmentHolder extends RecyclerView.ViewHolder {
    private final RecyclerView rvData;

    public WorkoutEquipmentHolder(View itemView) {
        super(itemView);
        rvData = itemView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @SuppressWarnings("unchecked")
    public void bindEquipment(List equipments) {
        // The raw List is cast unchecked, so its elements must be Links.SwimmingEquipment; a wrong
        // element type fails only when the adapter reads that element.
        rvData.setAdapter(new WorkoutEquipmentAdapter((List<Links.SwimmingEquipment>) equipments));
    }
}
