/*
 * Fills a compact workout row in one of two modes, and both use bindTexts for the title and the
 * formatted info. bind makes the row tappable and always unselected. bindInList removes the tap
 * handler, selects the row whose id equals anchorId and trims the vertical padding. Each mode
 * resets the listener and selection the other one sets, so a recycled holder can switch modes
 * without keeping stale state.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;

import app.callback.ValueCallback;
import app.data.workout.Workout;

/**
 * A compact workout row: title and info. Bound either with a callback that receives taps, or as a
 * plain list row where the anchored workout is marked selected.
 */
public class WorkoutHolder extends RecyclerView.ViewHolder {
    private final TextView tvTitle;
    private final TextView tvInfo;

    public WorkoutHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_wk_of_week_title);
        tvInfo = itemView.findViewById(R.id.tv_wk_of_week_info);
    }

    private void bindTexts(Workout workout) {
        tvTitle.setText(workout.getComposerTitle());
        tvInfo.setText(workout.getWorkoutInfoFormatted());
    }

    public void bind(final Workout workout, final ValueCallback<Workout> dataSource) {
        bindTexts(workout);
        itemView.setSelected(false);
        // The lambda captures this bind's workout, so a recycled row reports its current item;
        // dataSource is called without a null check and must be set.
        itemView.setOnClickListener(v -> dataSource.accept(workout));
    }

    /**
     * The first and last flags keep the row's top and bottom padding only at the list's ends.
     */
    public void bindInList(Workout workout, boolean first, boolean last, long anchorId) {
        bindTexts(workout);
        itemView.setSelected(workout.getId() == anchorId);
        itemView.setOnClickListener(null);
        int padding = itemView.getResources().getDimensionPixelSize(R.dimen.view8);
        // Example: in a one-row list, first and last are both true and the row gets view8 above
        // and below. A middle row gets 0 on both sides, so neighbouring rows sit flush. Left and
        // right padding stay unchanged.
        itemView.setPadding(itemView.getPaddingLeft(), first ? padding : 0, itemView.getPaddingRight(), last ? padding : 0);
    }
}
