/*
 * Shows a list of workouts with one WorkoutListHolder row each, and passes every row the same
 * options callback. The list is kept by reference, not copied, so later changes by the caller only
 * appear once the adapter is notified.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.WorkoutListHolder;

import lib.swim.app.core.callback.WorkoutOptionsCallback;
import app.data.workout.Workout;

import java.util.ArrayList;

public class WorkoutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<Workout> workouts;
    private final WorkoutOptionsCallback options;

    public WorkoutListAdapter(ArrayList<Workout> workouts, WorkoutOptionsCallback options){
        this.workouts = workouts;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        // The workout list must be non-null, since its size is read directly.
        return workouts.size();
    }

    /**
     * Holders
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns a WorkoutListHolder, so this check always passes for
        // holders created here.
        if(holder instanceof WorkoutListHolder){
            ((WorkoutListHolder) holder).bindWorkout(workouts.get(position), options);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_workout_list, and getItemViewType is not overridden here.
        return new WorkoutListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_workout_list, parent, false));
    }
}
