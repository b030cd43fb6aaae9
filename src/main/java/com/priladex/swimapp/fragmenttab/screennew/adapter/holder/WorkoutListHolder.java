/*
 * Fills one row of the workout list and passes taps to the owning screen through
 * WorkoutOptionsCallback. All four texts are set on every bind: the description collapses when
 * empty and the author falls back to a team string. The click listener is replaced each time, so
 * it always carries the row's current workout.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;

import app.data.workout.Workout;
import lib.swim.app.core.callback.WorkoutOptionsCallback;

/**
 * One row of the workout list: title, info, description and author. A tap goes to options.
 */
public class WorkoutListHolder extends RecyclerView.ViewHolder {
    private final TextView tvTitle;
    private final TextView tvInfo;
    private final TextView tvDescription;
    private final TextView tvAuthor;

    public WorkoutListHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_wk_of_week_title);
        tvInfo = itemView.findViewById(R.id.tv_wk_of_week_info);
        tvDescription = itemView.findViewById(R.id.tv_wk_of_week_description);
        tvAuthor = itemView.findViewById(R.id.tv_wk_author);
    }

    public void bindWorkout(final Workout workout, final WorkoutOptionsCallback options) {
        tvTitle.setText(workout.getComposerTitle());
        tvInfo.setText(workout.getWorkoutInfoFormatted());
        String description = workout.getDescription();
        tvDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        tvDescription.setText(description);
        // A system workout always shows the team string, even when it has a creator. Otherwise the
        // null check comes first, so getFullName is called only on a present user.
        if (workout.isSystem() || workout.getCreatedByUser() == null) {
            tvAuthor.setText(R.string.swim_com_team);
        } else {
            tvAuthor.setText(workout.getCreatedByUser().getFullName());
        }
        itemView.setOnClickListener(v -> {
            // When options is null the row still takes clicks, but a tap does nothing.
            if (options != null) options.onWorkoutClick(workout);
        });
    }
}
