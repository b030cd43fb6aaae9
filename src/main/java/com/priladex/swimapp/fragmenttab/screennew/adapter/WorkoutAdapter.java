/*
 * Lists workouts in one of two modes chosen by the constructor. With a data-source callback, each
 * row binds through that callback. With an anchor id and no callback, each row binds as a list
 * entry told whether it is first or last and given the anchor id. setWorkouts replaces the whole
 * list and redraws it.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.listadapter.ListAdapterBase;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.WorkoutHolder;

import app.callback.ValueCallback;
import app.data.workout.Workout;

import java.util.ArrayList;

public class WorkoutAdapter extends ListAdapterBase<Workout, RecyclerView.ViewHolder> {

    private ArrayList<Workout> workouts;
    /**
     * Set only by the second constructor; with the first it stays 0.
     */
    private long anchorId;

    public WorkoutAdapter(ArrayList<Workout> workouts, ValueCallback<Workout> dataSource) {
        super(dataSource);
        this.workouts = workouts;
    }
    
    public WorkoutAdapter(ArrayList<Workout> workouts, long anchorId) {
        // Passing null selects the list-entry binding mode in onBindViewHolder.
        super(null);
        this.workouts = workouts;
        this.anchorId = anchorId;

    }

    @Override
    public int getItemCount() {
        return workouts.size();
    }

    @Override
    public Workout getItem(int position) {
        return workouts.get(position);
    }

    public void setWorkouts(ArrayList<Workout> workouts) {
        this.workouts = workouts;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WorkoutHolder) {
            // The callback mode wins whenever a data source exists; otherwise first and last are
            // worked out from the position, so a single workout is both.
            if (dataSource!=null) {
                ((WorkoutHolder) holder).bind(workouts.get(position), dataSource);
            }
            else {
                ((WorkoutHolder) holder).bindInList(
                        workouts.get(position),
                        position == 0, position == workouts.size() - 1, anchorId);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same workout layout, so every holder passed to onBindViewHolder is a
        // WorkoutHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workout, parent, false);
        return new WorkoutHolder(v);
    }

}
