/*
 * Fills a row with the workout's formatted info line as the title and its description string below
 * it. Neither view is null-checked, so the layout must contain both.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;

import app.data.workout.Workout;

/**
 * The workout's info line and its description below it; an empty description is hidden.
 */
public class WorkoutInfoHolder extends RecyclerView.ViewHolder {
    private final TextView tvTitle;
    private final TextView tvDescription;

    public WorkoutInfoHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDescription = itemView.findViewById(R.id.tv_description);
    }

    public void bindWorkout(Workout workout) {
        tvTitle.setText(workout.getWorkoutInfoFormatted());
        String description = workout.getDescriptionString();
        // Set on every bind, so a recycled row that showed a description hides it when the new
        // workout's text is null or empty.
        tvDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        tvDescription.setText(description);
    }
}
