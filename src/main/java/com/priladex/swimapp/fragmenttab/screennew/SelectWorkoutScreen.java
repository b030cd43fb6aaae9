/*
 * On view creation it sets up the toolbar and builds a WorkoutList over R.id.v_list, passing it
 * the arguments bundle that also holds the filter. If that bundle has a saved KEY_STATE_LIST, the
 * list is restored from it and KEY_LIST_DATA; otherwise workouts load afresh. The screen registers
 * itself as the list's options callback, so a tapped workout comes back to onWorkoutClick. That
 * method calls editSwimProperties and, on the code 0_1_s, writes the workout id as KEY_LINKED_PLAN
 * into the previous screen's bundle and then pops. onDestroyView flags the list as destroyed and
 * releases it.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.utils.WorkoutFilterUtils;

import org.json.JSONObject;

import app.api.SwimApplication;
import app.data.workout.Workout;
import app.data.workout.WorkoutSearchFilter;
import app.model.AnimationDirection;
import lib.swim.app.core.callback.WorkoutOptionsCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists workouts so one can be linked to the activity whose id arrives as KEY_WORKOUT_ID. Picking a
 * workout links it and closes the screen, and the screen under it is told to refresh; the add icon composes a
 * new workout, which WorkoutAddScreen links itself.
 */
public class SelectWorkoutScreen extends BaseTabFragment implements WorkoutOptionsCallback {

    private WorkoutList workoutList;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_workouts;
    }

    /**
     * 0 when there are no arguments or no KEY_WORKOUT_ID, and onWorkoutClick then does nothing.
     */
    private long getActivityId() {
        return getArguments() != null ? getArguments().getLong("KEY_WORKOUT_ID", 0) : 0;
    }

    @Override
    public void onWorkoutClick(Workout workout) {
        MainActivity activity = MainActivity.getInstance();
        SwimApplication app = activity.getSwimApplication();
        // Without an activity id there is nothing to link the workout to, so the tap is ignored
        // with no feedback.
        if (app == null || getActivityId() == 0) return;

        activity.showProgress();
        // The activity id is narrowed to int for the call. Only the workout and activity ids are
        // passed, and the other five arguments are null.
        app.swimApi.editSwimProperties(workout.getId(), (int) getActivityId(), null, null, null, null, null)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        DebugLog.info("selectWorkoutCallback body: " + response.body());
                        // Progress is hidden before the body is checked, so every response clears
                        // it, whatever the outcome.
                        MainActivity.getInstance().hideProgress();
                        try {
                            String body = response.body();
                            if (body == null || body.isEmpty()) return;
                            String code = new JSONObject(body).getJSONObject("meta").getString("code");
                            // An empty body or any other code leaves the screen open with no
                            // message.
                            if (!code.equals("0_1_s")) return;
                            // The activity detail under this screen reloads with the workout linked.
                            java.util.List<Bundle> screens = MainActivity.getInstance().getMapSubSnapshot();
                            // The second-to-last snapshot belongs to the screen below this one;
                            // with 3 snapshots that is index 1. With fewer than two nothing is
                            // written, but the pop still happens.
                            if (screens.size() >= 2) screens.get(screens.size() - 2).putLong("KEY_LINKED_PLAN", workout.getId());
                            MainActivity.getInstance().popFragment(AnimationDirection.NEXT);
                        } catch (Exception e) {
                            DebugLog.error("selectWorkoutCallback error: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        DebugLog.error("selectWorkoutCallback onFailure: " + t.getMessage());
                        MainActivity.getInstance().hideProgress();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (workoutList != null) {
            // The list is flagged and released before the base class tears the view down.
            workoutList.setDestroyed(true);
            workoutList.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        CustomToolbar toolbar = new CustomToolbar(rootView);
        toolbar.setTitleRes(R.string.toolbar_title_workout);
        // Going back uses the same pop and animation as a successful pick, but links nothing.
        toolbar.setLeftIcon(R.drawable.ic_toolbar_back, v -> MainActivity.getInstance().popFragment(AnimationDirection.NEXT));
        toolbar.setRightIcon(R.drawable.ic_toolbar_add_wk, v -> {
            WorkoutAddScreen screen = new WorkoutAddScreen();
            Bundle args = new Bundle();
            // The new workout screen gets the same activity id under the same key.
            args.putLong("KEY_WORKOUT_ID", getActivityId());
            screen.setArguments(args);
            MainActivity.getInstance().showFragment(screen, AnimationDirection.PREVIOUS);
        });

        Bundle args = getArguments();
        // Arguments are created if absent, so the filter stored next always has a bundle to live
        // in.
        if (args == null) setArguments(args = new Bundle());
        // A filter kept from an earlier view of this screen is reused. Otherwise a default one is
        // created and saved, so the next view finds it.
        WorkoutSearchFilter filter = args.containsKey("KEY_FILTER_LIST")
                ? (WorkoutSearchFilter) args.getSerializable("KEY_FILTER_LIST")
                : WorkoutFilterUtils.createWorkoutFilter();
        args.putSerializable("KEY_FILTER_LIST", filter);

        workoutList = new WorkoutList(rootView.findViewById(R.id.v_list), args);
        workoutList.setOptionsCallback(this);
        // Saved list state decides between calling loadWorkouts and restoring the kept rows with
        // restoreState.
        if (args.getParcelable("KEY_STATE_LIST") == null) {
            workoutList.loadWorkouts(filter, null, true);
        } else {
            workoutList.restoreState(filter, args.getSerializable("KEY_LIST_DATA"), args.getParcelable("KEY_STATE_LIST"));
        }
    }
}
