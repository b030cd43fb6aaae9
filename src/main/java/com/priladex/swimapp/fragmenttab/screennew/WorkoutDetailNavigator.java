/*
 * Opens a workout's detail screen in two steps. navigateToWorkoutDetail fetches the workout by ID.
 * openWorkoutDetails then fetches it again by the returned workout's ID and copies only that
 * response's equipment list onto the first workout before navigating. Each step accepts a response
 * only when its meta code is "0_1_s". The loading indicator is shown once and hidden by whichever
 * callback ends the chain. The loading flag exists only for callers; the navigation methods
 * neither read nor set it.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.api.SwimApplication;
import app.model.AnimationDirection;
import app.data.workout.Workout;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkoutDetailNavigator {

    private boolean loading;

    /**
     * Passes the workout under KEY_WORKOUT_DETAIL and the caller's bundle under
     * KEY_DISCOVER_WORKOUT_BUNDLE to a new WorkoutDetailsScreen.
     */
    private void openWorkoutDetails(SwimApplication app, Workout workoutDetail, Bundle profileBundle) {
        app.swimApi.getWorkoutComposerDetail(workoutDetail.getId()).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("getWorkoutDetailCallback onFailure: " + t.getMessage());
                MainActivity.getInstance().hideLoading();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // These early returns still run the finally block, so the indicator started by
                    // navigateToWorkoutDetail is hidden on every response path of this request.
                    if (response.body() == null || response.body().isEmpty()) return;
                    JSONObject jsonObj = new JSONObject(response.body());
                    JSONObject meta = jsonObj.getJSONObject("meta");
                    String code = meta.getString("code");
                    if (!code.equals("0_1_s")) return;
                    Workout workout = JsonUtils.fromJsonWithDates(Workout.class, jsonObj.getString("data"));
                    // Only the equipment list comes from this response; every other field stays as
                    // loaded by the first request.
                    workoutDetail.getLinks().setEquipmentList(workout.getLinks().getEquipmentList());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_WORKOUT_DETAIL", workoutDetail);
                    bundle.putBundle("KEY_DISCOVER_WORKOUT_BUNDLE", profileBundle);
                    Fragment fragment = new WorkoutDetailsScreen();
                    fragment.setArguments(bundle);
                    MainActivity.getInstance().navigateTo(fragment, AnimationDirection.PREVIOUS);

                } catch (Exception ex) {
                    DebugLog.error("getWorkoutEquipmentsCallback error: " + ex.getMessage());
                } finally {
                    MainActivity.getInstance().hideLoading();
                }
            }
        });
    }

    public boolean getLoading() {
        return this.loading;
    }

    /**
     * Loads the workout by ID, then opens it through openWorkoutDetails. Does nothing unless the
     * app may send requests. The loading indicator shown here stays on through the second
     * request. The empty-body and wrong-code exits in this callback hide it.
     */
    void navigateToWorkoutDetail(long workoutId, Bundle bundle) {
        SwimApplication app = MainActivity.getInstance().getSwimApplication();
        // When the gate fails, no indicator is shown and nothing is loaded.
        if (app == null || !app.canSendRequests()) return;

        MainActivity.getInstance().showLoading();
        app.swimApi.getWorkoutComposerDetail(workoutId).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("navigateWorkoutDetailCallback onFailure: " + t.getMessage());
                MainActivity.getInstance().hideLoading();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.body() == null || response.body().isEmpty()) {
                        MainActivity.getInstance().hideLoading();
                        return;
                    }
                    JSONObject jsonObj = new JSONObject(response.body());
                    JSONObject meta = jsonObj.getJSONObject("meta");
                    String code = meta.getString("code");
                    if (!code.equals("0_1_s")) {
                        MainActivity.getInstance().hideLoading();
                        return;
                    }
                    Workout workout = JsonUtils.fromJsonWithDates(Workout.class, jsonObj.getString("data"));
                    // The indicator stays on here, and openWorkoutDetails's callbacks hide it.
                    openWorkoutDetails(app, workout, bundle);
                } catch (Exception ex) {
                    DebugLog.error("navigateWorkoutDetailCallback error: " + ex.getMessage());
                    MainActivity.getInstance().hideLoading();
                }
            }
        });
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
