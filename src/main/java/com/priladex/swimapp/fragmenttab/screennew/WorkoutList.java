/*
 * Shows a searched list of workouts in a RecyclerView and opens or hands off the one tapped.
 * loadWorkouts turns the current filter into one search request, replaces the shared workouts list
 * with the parsed result, then updates the loading and empty views through finishLoad. The args
 * Bundle is the state shared with the host: it holds the favourites switch, the filter for the
 * filter screen and, after release, the rows and scroll state that restoreState reads back.
 * setDestroyed(true) must come before the host's views go away, so that late responses leave them
 * untouched.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.adapter.WorkoutListAdapter;
import com.priladex.swimapp.shared.utils.JsonUtils;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import app.api.SwimApplication;
import app.callback.OnFinishCallback;
import app.data.workout.Workout;
import app.data.workout.WorkoutSearchFilter;
import app.model.AnimationDirection;
import lib.swim.app.core.callback.WorkoutOptionsCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The workout list view (inside R.id.v_list): searches workouts with a filter, a title keyword and
 * an optional favourites-only switch, and opens a workout's details on tap. Its data and scroll
 * position are kept in the host's arguments on release, so restoreState can rebuild it.
 */
public class WorkoutList extends WorkoutDetailNavigator implements WorkoutOptionsCallback {
    /**
     * Only page 1 of this size is ever requested; no further pages are loaded.
     */
    private static final int PAGE_SIZE = 20;

    private final View root;
    private final Bundle args;
    private final boolean inTab;
    private final RecyclerView rvData;
    private final View vLoading;
    private final View tvNoData;
    private final ArrayList<Workout> workouts = new ArrayList<>();
    private final WorkoutListAdapter adapter;

    /**
     * Null until loadWorkouts or restoreState supplies one; while it is null, loads, keyword
     * searches and openFilter do nothing.
     */
    private WorkoutSearchFilter filter;
    private boolean favoriteFilterDisabled;
    private boolean destroyed;
    /**
     * The request in flight, or null once it has finished; release uses it to tell a finished list
     * from one still loading.
     */
    private Call<String> pendingCall;
    @Nullable
    private WorkoutOptionsCallback optionsCallback;

    public WorkoutList(View root, Bundle args) {
        this(root, args, false);
    }

    /**
     * inTab is true when the list shares the workouts tab with the tiles, so it starts hidden.
     */
    public WorkoutList(View root, Bundle args, boolean inTab) {
        this.root = root;
        // Without a Bundle from the host, the list keeps its state in a private one, so release
        // saves nothing the host can read back.
        this.args = args != null ? args : new Bundle();
        this.inTab = inTab;
        // The switch is stored as enabled, so a missing key (false) leaves the filter disabled and
        // the search sends no favourites condition.
        favoriteFilterDisabled = !this.args.getBoolean("KEY_FAVORITE", false);

        rvData = root.findViewById(R.id.rv_data);
        vLoading = root.findViewById(R.id.v_loading);
        tvNoData = root.findViewById(R.id.tv_no_data);
        adapter = new WorkoutListAdapter(workouts, this);
        rvData.setLayoutManager(new LinearLayoutManager(root.getContext()));
        rvData.setAdapter(adapter);
        if (inTab) root.setVisibility(View.GONE);
    }

    /**
     * A screen that picks workouts takes the taps; without one a tap opens the workout's details.
     */
    public void setOptionsCallback(@Nullable WorkoutOptionsCallback optionsCallback) {
        this.optionsCallback = optionsCallback;
    }

    @Override
    public void onWorkoutClick(Workout workout) {
        if (optionsCallback != null) {
            optionsCallback.onWorkoutClick(workout);
        } else {
            navigateToWorkoutDetail(workout.getId(), args);
        }
    }

    // region [Load data]
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Sends the search for the first page. Without an application the callback runs at once.
     */
    public void loadWorkouts(WorkoutSearchFilter filter, @Nullable final OnFinishCallback callback, boolean showLoading) {
        // A null filter argument reuses the last one; the favourites switch reloads this way.
        if (filter != null) this.filter = filter;
        MainActivity activity = MainActivity.getInstance();
        SwimApplication application = activity != null ? activity.getSwimApplication() : null;
        // The callback still runs on this early return, so a caller waiting on it is never left
        // without an answer.
        if (this.filter == null || application == null) {
            if (callback != null) callback.onFinish();
            return;
        }
        WorkoutSearchFilter f = this.filter;
        // Cancelling the earlier request keeps its response from overwriting the results of this
        // newer search.
        if (pendingCall != null) pendingCall.cancel();
        setLoading(true);
        if (showLoading) vLoading.setVisibility(View.VISIBLE);

        // Zero or open-ended values are sent as null, so they are left out of the query.
        Integer courseLength = f.getCourseLength() > 0 ? Integer.valueOf(f.getCourseLength()) : null;
        Integer unitId = f.getUnitId() > 0 ? Integer.valueOf(f.getUnitId()) : null;
        // For example, a toDistance of 5000 or more is sent as null and 3000 is sent as 3000;
        // toDuration works the same way with 120.
        Integer toDistance = f.getToDistance() < 5000 ? Integer.valueOf(f.getToDistance()) : null;
        Integer toDuration = f.getToDuration() < 120 ? Integer.valueOf(f.getToDuration()) : null;
        Integer toEstimate = f.getToEstimate() > 0 ? Integer.valueOf(f.getToEstimate()) : null;

        // The favourites parameter is TRUE only when the switch is on; otherwise null leaves it
        // out. Strings pass through orEmpty, so a null field is sent as an empty value.
        pendingCall = application.swimApi.searchOptimizeWorkoutComposer(activity.userProfile.getUserId(),
                PAGE_SIZE, 1, favoriteFilterDisabled ? null : Boolean.TRUE,
                orEmpty(f.getStrokeTypes()), orEmpty(f.getStrokeTypesIncluded()), orEmpty(f.getStrokeTypesExcluded()),
                orEmpty(f.getDifficulty()), f.isAuthorSystem(), f.isAuthorMe(), f.isAuthorOtherSwimmers(),
                f.isAuthorUsms(), f.isAuthorFollowing(), f.isAuthorChatGpt(), courseLength, unitId,
                activity.userProfile.getLinks().getUnit().getId(), f.getFromDistance(), toDistance,
                f.getFromDuration(), toDuration, orEmpty(f.getTitle()), toEstimate, orEmpty(f.getEnumSortOrder()),
                f.isAutoAdjustPace());
        pendingCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                DebugLog.info("searchWorkoutCallback body: " + response.body());
                try {
                    String body = response.body();
                    // A response that arrives after setDestroyed(true), or one with an empty body,
                    // returns here without touching the rows, but finally still calls finishLoad.
                    if (destroyed || body == null || body.isEmpty()) return;
                    JSONObject result = new JSONObject(body);
                    String code = result.getJSONObject("meta").getString("code");
                    ArrayList<Workout> found = new ArrayList<>();
                    // Only this meta code fills found; any other code leaves found empty, so the
                    // list is cleared and the empty text appears.
                    if (code.equals("13_1_s")) {
                        String data = result.getString("data");
                        if (!TextUtils.isEmpty(data)) found = JsonUtils.fromJsonArray(Workout[].class, data);
                    }
                    workouts.clear();
                    workouts.addAll(found);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    DebugLog.error("searchWorkoutCallback error: " + e.getMessage());
                } finally {
                    finishLoad(callback);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                DebugLog.error("searchWorkoutCallback onFailure: " + t.getMessage());
                finishLoad(callback);
            }
        });
    }

    /**
     * Every load ends here: it clears the in-flight marker, skips view updates once destroyed, and
     * always runs the caller's callback last.
     */
    private void finishLoad(@Nullable OnFinishCallback callback) {
        pendingCall = null;
        setLoading(false);
        if (!destroyed) onLoadFinished();
        if (callback != null) callback.onFinish();
    }

    /**
     * Hides the loading view and shows the empty text when nothing was found.
     */
    public void onLoadFinished() {
        // restoreState also calls this, so the empty text matches restored data.
        vLoading.setVisibility(View.GONE);
        tvNoData.setVisibility(workouts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void applySearchKeyword(String keyword) {
        // The keyword is written into the filter object itself, so it is still there when
        // openFilter and release later pass that filter on.
        if (filter == null) return;
        filter.setTitle(keyword);
        loadWorkouts(filter, null, true);
    }
    // endregion

    // region [Favorite filter]
    public boolean isFavoriteFilterDisabled() {
        return favoriteFilterDisabled;
    }

    public void enableFavoriteFilter() {
        setFavoriteFilter(true);
    }

    public void disableFavoriteFilter() {
        setFavoriteFilter(false);
    }

    private void setFavoriteFilter(boolean enabled) {
        favoriteFilterDisabled = !enabled;
        // Saving the switch in args lets a list rebuilt from the same Bundle start with the same
        // setting.
        args.putBoolean("KEY_FAVORITE", enabled);
        loadWorkouts(filter, null, true);
    }
    // endregion

    /**
     * Opens the filter screen on this list's filter. The host fragment whose arguments this list
     * shares is the filter screen's child, so the edited filter lands in those arguments.
     */
    public void openFilter() {
        MainActivity activity = MainActivity.getInstance();
        if (activity == null || filter == null) return;
        // The current filter goes into the shared args before the screen opens, so the host
        // holding these args has it under this key.
        args.putSerializable("KEY_FILTER_LIST", filter);
        WorkoutListFilterFragment filterFragment = new WorkoutListFilterFragment();
        Fragment host = null;
        try {
            // findFragment throws IllegalStateException when root is not inside a fragment; host
            // then stays null.
            host = FragmentManager.findFragment(root);
        } catch (IllegalStateException e) {
            DebugLog.error("WorkoutList openFilter: " + e.getMessage());
        }
        // Walks up the fragment parents to the one whose arguments are this very Bundle, compared
        // by identity and not by equality; if none matches, host ends up null.
        while (host != null && host.getArguments() != args) {
            host = host.getParentFragment();
        }
        filterFragment.setChildFragment(host);
        activity.showFragment(filterFragment, AnimationDirection.PREVIOUS);
    }

    // region [State]
    public void restoreState(WorkoutSearchFilter filter, Serializable data, Parcelable listState) {
        this.filter = filter;
        // Data that is not an ArrayList keeps the current rows; inside one, items that are not
        // Workout are skipped.
        if (data instanceof ArrayList) {
            workouts.clear();
            for (Object item : (ArrayList<?>) data) {
                if (item instanceof Workout) workouts.add((Workout) item);
            }
            adapter.notifyDataSetChanged();
        }
        // A null listState leaves the scroll position as it is.
        if (listState != null && rvData.getLayoutManager() != null) {
            rvData.getLayoutManager().onRestoreInstanceState(listState);
        }
        onLoadFinished();
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * Keeps the data and scroll position in the arguments for restoreState, and drops any request
     * still running; a list released before its load came back keeps none, so it loads again.
     */
    public void release() {
        // This early return skips saving entirely, and it also removes stale keys left by an
        // earlier release.
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
            args.remove("KEY_STATE_LIST");
            args.remove("KEY_LIST_DATA");
            root.animate().cancel();
            return;
        }
        if (rvData.getLayoutManager() != null) {
            args.putParcelable("KEY_STATE_LIST", rvData.getLayoutManager().onSaveInstanceState());
        }
        // A new ArrayList snapshot, so later clear and addAll calls on workouts do not change what
        // was saved.
        args.putSerializable("KEY_LIST_DATA", new ArrayList<>(workouts));
        root.animate().cancel();
    }
    // endregion

    // region [Visibility]
    public void show() {
        // A view that is already visible returns early, so a second show neither resets alpha nor
        // restarts the fade.
        if (root.getVisibility() == View.VISIBLE) return;
        root.setAlpha(0f);
        root.setVisibility(View.VISIBLE);
        // setListener(null) drops the listener a previous hide set, since the view's animator
        // keeps it for later animations; without this, the end of this fade-in would set the view
        // GONE.
        root.animate().alpha(1f).setDuration(345).setListener(null);
    }

    public void hide() {
        if (root.getVisibility() != View.VISIBLE) return;
        // The view stays VISIBLE through the fade and turns GONE only in onAnimationEnd.
        root.animate().alpha(0f).setDuration(345).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.setVisibility(View.GONE);
            }
        });
    }

    public void showImmediately() {
        // Cancelling first stops any running fade before alpha and visibility are set here.
        root.animate().cancel();
        root.setAlpha(1f);
        root.setVisibility(View.VISIBLE);
    }

    public void hideImmediately() {
        root.animate().cancel();
        root.setVisibility(View.GONE);
    }
    // endregion
}
