/*
 * Standalone workout list screen whose toolbar goes back or opens the add-workout screen. When its
 * view is created, it shows placeholder rows and takes the filter from its arguments, or builds a
 * default filter and stores it there. It then titles the toolbar from that filter. Finally it
 * either starts a fresh load or restores a saved list. The arguments bundle carries the filter,
 * saved list state and list data from one view creation to the next, and the WorkoutList built
 * here is handed the same bundle.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.utils.WorkoutFilterUtils;

import app.model.AnimationDirection;
import app.callback.OnFinishCallback;
import app.data.workout.WorkoutSearchFilter;

import java.util.ArrayList;
import java.util.Arrays;

public class WorkoutListScreen extends BaseTabFragment {

    private WorkoutList workoutList;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_workouts;
    }

    private void setupListWorkoutTypes() {
        // Asks the activity for eight item_workout_list placeholder rows and names the four text
        // views inside them; hasContent and the add button hide them again.
        MainActivity.getInstance().showPlaceholders(
                new ArrayList<>(Arrays.asList(R.layout.item_workout_list, R.layout.item_workout_list, R.layout.item_workout_list,
                        R.layout.item_workout_list, R.layout.item_workout_list, R.layout.item_workout_list,
                        R.layout.item_workout_list, R.layout.item_workout_list)),
                new ArrayList<>(Arrays.asList(R.id.tv_wk_of_week_title, R.id.tv_wk_of_week_info,
                        R.id.tv_wk_of_week_description, R.id.tv_wk_author)),
                new ArrayList<>(),
                true, false);
    }

    @Override
    public boolean hasContent() {
        // Back navigation: placeholders are hidden before the screen pops with the NEXT animation,
        // and the method reports true on every call.
        MainActivity.getInstance().hidePlaceholders();
        MainActivity.getInstance().popScreen(AnimationDirection.NEXT);
        return true;
    }

    @Override
    public void onDestroyView() {
        // workoutList is created in onViewCreated, so it is released before the base class tears
        // down the view.
        workoutList.release();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        setupListWorkoutTypes();

        CustomToolbar toolbar = new CustomToolbar(rootView);
        toolbar.setTitleRes(R.string.toolbar_title_workout);
        toolbar.setLeftIcon(R.drawable.ic_toolbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasContent();
            }
        });

        toolbar.setRightIcon(R.drawable.ic_toolbar_add_wk, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.getInstance().hidePlaceholders();
                MainActivity.getInstance().pushScreen(new WorkoutAddScreen(), AnimationDirection.PREVIOUS);
            }
        });
        WorkoutSearchFilter filter = null;
        Bundle args = getArguments();
        // With no arguments, a new bundle is attached so that the filter stored below is still
        // there the next time the view is created.
        if (args == null) {
            setArguments(args = new Bundle());
        }

        // A filter already in the arguments is used as is; otherwise a default is built and
        // written back so later view creations read it instead of building another.
        if (args.containsKey("KEY_FILTER_LIST")) {
            filter = (WorkoutSearchFilter) args.getSerializable("KEY_FILTER_LIST");
        } else {
            filter = WorkoutFilterUtils.createWorkoutFilter();
            args.putSerializable("KEY_FILTER_LIST", filter);
        }

        if (filter != null) {
            String title = filter.getTitleHeader();
            // A null or empty header keeps the toolbar_title_workout title set above.
            if (!TextUtils.isEmpty(title)) {
                toolbar.setTitleText(title);
            }
        }

        workoutList = new WorkoutList(rootView.findViewById(R.id.v_list), args);

        // A null saved state triggers a fresh load whose callback calls onLoadFinished; otherwise
        // restoreState rebuilds the list from KEY_LIST_DATA without loading.
        Parcelable listState = args.getParcelable("KEY_STATE_LIST");
        if (listState == null) {
            workoutList.loadWorkouts(filter, new OnFinishCallback() {
                @Override
                public void onFinish() {
                    workoutList.onLoadFinished();
                }
            }, true);
        } else {
            workoutList.restoreState(filter, args.getSerializable("KEY_LIST_DATA"), listState);
        }
    }
}
