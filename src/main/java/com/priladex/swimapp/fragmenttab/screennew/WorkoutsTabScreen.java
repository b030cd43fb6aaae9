/*
 * Drives the workouts tab inside a discover parent, switching between a tile view and a list view
 * that share the parent's toolbar and search text. onViewCreated shows tile placeholders when this
 * is the current tab, reads the arguments, hooks up the toolbar and builds WorkoutTile and
 * WorkoutList. restoreFilterState then picks the tile and list filters and loads or restores both
 * views. Each load passes through beginLoad and finishes in endLoad through onLoaded, so loadDepth
 * keeps the parent's loading indicator in step. onPause records the mode and the keyword in the
 * bundle, and onResume reapplies the mode.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.base.MainApplication;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.fragmenttab.utils.WorkoutFilterUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.PreferencesUtils;

import app.model.AnimationDirection;
import app.callback.OnFinishCallback;
import app.data.workout.WorkoutSearchFilter;

import java.util.ArrayList;
import java.util.Arrays;

public class WorkoutsTabScreen extends BaseTabFragment implements BaseDiscoverFragment.Searchable, BaseDiscoverFragment.TabCallbacks {

    /**
     * True while tiles are shown (set from setTileMode's isTileMode), so onPause stores its
     * negation as KEY_DISPLAY_LIST.
     */
    private boolean tileMode;
    /**
     * Either the parent's arguments or a new bundle set on this fragment; it holds the filters,
     * saved tile and list state, the mode flag and the keyword across view recreations.
     */
    private Bundle arguments;
    /**
     * Current search text, empty by default; it becomes the title of both filters and is saved in
     * onPause.
     */
    private String searchKeyword;
    private CustomToolbar toolbar;
    private WorkoutList workoutList;
    private WorkoutTile workoutTile;
    /**
     * Throttle flag for showList and showTiles: cleared on each switch and set back by
     * resetThrottle.
     */
    private boolean canRun = true;
    // Number of loads still running; the parent shows its loading state while this is positive.
    private int loadDepth;
    /**
     * True between onTabEnter and onTabLeave; it decides whether loads update the parent and
     * whether applySearchText acts.
     */
    private boolean visible;
    private boolean filterLoaded;
    /**
     * Used only to post resetThrottle after a mode switch.
     */
    private Handler handler = new Handler();
    private Runnable resetThrottle = this::clearThrottle;
    /**
     * One callback shared by every load, so each completed load calls endLoad once.
     */
    private OnFinishCallback onLoaded = this::endLoad;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_workouts_enhancement;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_discover_workouts;
    }

    /**
     * Bound while the favorite filter is disabled (border icon): turns the filter on, then redraws
     * the icon so the next tap runs onFavoriteClick.
     */
    private void onUnfavoriteClick(View v) {
        workoutList.enableFavoriteFilter();
        updateFavoriteIcon();
    }

    /**
     * Bound while the favorite filter is on (filled icon): turns it off and redraws, so each tap
     * flips the state.
     */
    private void onFavoriteClick(View v) {
        workoutList.disableFavoriteFilter();
        updateFavoriteIcon();
    }

    private void onListToggleClick(View v) {
        WorkoutsTabScreen.this.showList();
    }

    private void onTileToggleClick(View v) {
        WorkoutsTabScreen.this.showTiles();
    }

    /**
     * setTileMode(false) puts the toolbar in list mode: tile toggle on the left, favorite icon
     * shown.
     */
    private void showList() {
        if (canRun) {
            // Further toggles are ignored until resetThrottle runs.
            canRun = false;
            // resetThrottle runs 690 ms later, so two taps 300 ms apart switch only once.
            handler.postDelayed(resetThrottle, 690);
            setTileMode(false);
            workoutTile.hide();
            workoutList.show();
        }
    }

    /**
     * Mirror of showList that shares the same canRun flag, so a tile switch within 690 ms of a
     * list switch is dropped too.
     */
    private void showTiles() {
        if (canRun) {
            canRun = false;
            handler.postDelayed(resetThrottle, 690);
            setTileMode(true);
            workoutList.hide();
            workoutTile.show();
        }
    }

    private void beginLoad() {
        // Clamping before the increment means that if endLoad has run more often than beginLoad
        // (depth -1), this load starts the count at 1 and isLoading becomes true.
        if (loadDepth < 0) loadDepth = 0;
        loadDepth += 1;
        // Only a visible tab updates the parent's indicator; a hidden tab still counts its loads.
        if (visible && getDiscoverParent() != null) {
            getDiscoverParent().setLoading(isLoading());
        }
    }

    /**
     * Reads the list's favorite-filter state and installs the matching second right icon and its
     * handler.
     */
    private void updateFavoriteIcon() {
        if (workoutList.isFavoriteFilterDisabled()) {
            toolbar.setSecondRightIcon(R.drawable.ic_baseline_favorite_border_24, this::onUnfavoriteClick);
        } else {
            toolbar.setSecondRightIcon(R.drawable.ic_baseline_favorite_24, this::onFavoriteClick);
        }
    }

    /**
     * Without a toolbar nothing changes, not even tileMode.
     */
    private void setTileMode(boolean isTileMode) {
        if (toolbar == null) {
            return;
        }
        tileMode = isTileMode;
        if (isTileMode) {
            toolbar.setLeftIcon(R.drawable.ic_toolbar_list, this::onListToggleClick);
            // The favorite icon belongs to the list's filter, so it is hidden while tiles are
            // shown.
            toolbar.hideSecondRightIcon();
        } else {
            toolbar.setLeftIcon(R.drawable.ic_toolbar_tile, this::onTileToggleClick);
            updateFavoriteIcon();
        }
    }

    private void endLoad() {
        // Runs once per finished load. While the tab is visible, placeholders are hidden on every
        // completion, even if other loads are still running.
        loadDepth -= 1;
        if (visible && getDiscoverParent() != null) {
            getDiscoverParent().setLoading(isLoading());
            BaseTabFragment.getActivityInstance().hidePlaceholders();
        }
    }

    private void restoreFilterState() {
        // Returns early without a bundle or a loaded user profile, because the saved list filter
        // is keyed by user id; in that case this method loads nothing.
        if (filterLoaded || arguments == null) return;
        MainActivity activity = getMainActivity();
        if (activity == null || activity.userProfile == null) {
            return;
        }
        WorkoutSearchFilter tileFilter = null;
        WorkoutSearchFilter listFilter = null;
        // A filter passed as bytes seeds both the tile and the list filter.
        if (arguments.containsKey("KEY_FILTER_WORKOUT")) {
            byte[] filterData = arguments.getByteArray("KEY_FILTER_WORKOUT");
            // deserialize is called once for the tile filter and once for the list filter, so each
            // gets its own result. The byte key is then removed so a later restore reads the
            // stored filters instead.
            tileFilter = (WorkoutSearchFilter) SwimUtils.deserialize(filterData);
            arguments.putSerializable("KEY_FILTER_TILE", tileFilter);
            listFilter = (WorkoutSearchFilter) SwimUtils.deserialize(filterData);
            arguments.putSerializable("KEY_FILTER_LIST", listFilter);
            arguments.remove("KEY_FILTER_WORKOUT");
        } else {
            if (arguments.containsKey("KEY_FILTER_TILE")) {
                tileFilter = (WorkoutSearchFilter) arguments.getSerializable("KEY_FILTER_TILE");
            }
            // A list filter saved in preferences under the user id takes precedence over
            // KEY_FILTER_LIST in the bundle; an empty result falls back to the bundle.
            String listFilterJson = PreferencesUtils.getString2("New Workout Filter", String.valueOf(activity.userProfile.getUserId()), "", activity.getApplication());
            if (!TextUtils.isEmpty(listFilterJson)) {
                listFilter = (WorkoutSearchFilter) JsonUtils.fromJsonWithDates(WorkoutSearchFilter.class, listFilterJson);
                arguments.putSerializable("KEY_FILTER_LIST", listFilter);
            } else if (arguments.containsKey("KEY_FILTER_LIST")) {
                listFilter = (WorkoutSearchFilter) arguments.getSerializable("KEY_FILTER_LIST");
            }
        }

        // A filter still missing at this point gets a default, which is also written back into the
        // bundle.
        if (tileFilter == null) {
            tileFilter = WorkoutFilterUtils.createWorkoutFilter();
            arguments.putSerializable("KEY_FILTER_TILE", tileFilter);
        }
        // Both filters take the current keyword as their title, an empty one when there is no
        // search.
        tileFilter.setTitle(searchKeyword);

        if (listFilter == null) {
            listFilter = WorkoutFilterUtils.createWorkoutFilter();
            arguments.putSerializable("KEY_FILTER_LIST", listFilter);
        }

        // One-shot reset requested by the activity: the flag is cleared, the course length is set
        // to 0 and the filter is saved. The save happens before the title and duration defaults
        // below, so the stored copy lacks them.
        if (activity.resetWorkoutFilter) {
            activity.resetWorkoutFilter = false;
            listFilter.setCourseLength(0);
            PreferencesUtils.putString("New Workout Filter", String.valueOf(activity.userProfile.getUserId()),
                    JsonUtils.toJsonString(listFilter), activity.getApplication());
        }

        listFilter.setTitle(searchKeyword);

        // When both durations are 0, the range is seeded from the user's last workout; for example
        // 44.6 rounds to 45, giving a range of 45 to 75.
        if (listFilter.getFromDuration() == 0 && listFilter.getToDuration() == 0) {
            listFilter.setFromDuration((int) Math.round(activity.userProfile.getLastWorkoutDuration()));
            listFilter.setToDuration(listFilter.getFromDuration() + 30);
        }

        // A saved tile state restores the tiles from the stored data without loading. Otherwise
        // two loads start, one for full tiles and one for half tiles with the filter, and each
        // raises loadDepth.
        if (arguments.containsKey("KEY_STATE_TILE")) {
            workoutTile.setData(tileFilter,
                    arguments.getSerializable("KEY_FULL_TILE_DATA"),
                    arguments.getSerializable("KEY_HALF_TILE_DATA"),
                    arguments.getInt("KEY_STATE_TILE"));
        } else {
            loadTiles();
            loadTilesWithFilter(tileFilter);
        }

        // The list follows the same rule: a null saved state means a fresh load, otherwise
        // restoreState reuses KEY_LIST_DATA.
        Parcelable listState = arguments.getParcelable("KEY_STATE_LIST");
        if (listState == null) {
            loadListWithFilter(listFilter);
        } else {
            workoutList.restoreState(listFilter, arguments.getSerializable("KEY_LIST_DATA"), listState);
        }
    }

    private BaseDiscoverFragment getDiscoverParent() {
        // Returns null when there is no parent, and throws ClassCastException when the parent is
        // not a BaseDiscoverFragment.
        return (BaseDiscoverFragment) getParentFragment();
    }

    private void loadTiles() {
        beginLoad();
        workoutTile.loadFullTiles(onLoaded);
    }

    private void loadTilesWithFilter(WorkoutSearchFilter filter) {
        beginLoad();
        workoutTile.loadHalfTiles(filter, onLoaded);
    }

    private Bundle getParentArguments() {
        return getParentFragment() != null ? getParentFragment().getArguments() : null;
    }

    private void loadListWithFilter(WorkoutSearchFilter filter) {
        beginLoad();
        workoutList.loadWorkouts(filter, onLoaded, false);
    }

    private void clearThrottle() {
        canRun = true;
    }

    private void readArguments() {
        // When the parent has arguments, this fragment uses that same bundle, so the keys written
        // here live in it; otherwise a new bundle is attached to this fragment.
        if ((arguments = getParentArguments()) == null) {
            setArguments(arguments = new Bundle());
        }
        searchKeyword = arguments.getString("KEY_SEARCH_KEY_WORD", "");
    }

    private void attachToolbar() {
        // Without a discover parent the toolbar stays null, which turns setTileMode and the
        // toolbar setup in onResume into no-ops.
        toolbar = getParentFragment() instanceof BaseDiscoverFragment
                ? ((BaseDiscoverFragment) getParentFragment()).getCustomToolbar() : null;
        if (getParentFragment() instanceof BaseDiscoverFragment) {
            // visible is forced to false while the keyword is pushed to the parent, so any
            // applySearchText reached during that call returns early; the old value is restored
            // afterwards.
            boolean oldVisibility = visible;
            visible = false;
            BaseDiscoverFragment parent = (BaseDiscoverFragment) getParentFragment();
            parent.setSearchText(searchKeyword, BaseDiscoverFragment.Companion.getWorkoutTabPosition());
            visible = oldVisibility;
        }
    }

    private void createWorkoutList(View rootView) {
        workoutList = new WorkoutList(rootView.findViewById(R.id.v_list), arguments, true);
    }

    private void registerHolders() {
        MainApplication application = (MainApplication) BaseTabFragment.getActivityInstance().getApplication();
        // Placeholders appear only when the application's overview index is the workout tab: four
        // tile holders, one full and three half.
        if (application.getOverviewIndex() == BaseDiscoverFragment.Companion.getWorkoutTabPosition()) {
            BaseTabFragment.getActivityInstance().showPlaceholders(
                    new ArrayList<>(Arrays.asList(R.layout.holder_full_tile, R.layout.holder_half_tile,
                            R.layout.holder_half_tile, R.layout.holder_half_tile)),
                    new ArrayList<>(Arrays.asList(R.id.iv_background, R.id.iv_background_left, R.id.iv_background_right)),
                    new ArrayList<>(),
                    true, true);
        }
    }

    private void createWorkoutTile(View rootView) {
        workoutTile = new WorkoutTile(rootView.findViewById(R.id.v_tile), arguments);
    }

    @Override
    public void applySearchText(String searchText) {
        // Hidden tabs ignore search text and leave searchKeyword unchanged.
        if (!visible) {
            return;
        }
        searchKeyword = searchText;
        // workoutList is null until onViewCreated has built it.
        if (workoutList != null) {
            workoutList.applySearchKeyword(searchText);
        }
    }

    @Override
    public void submitSearch() {
        // Search results show in the list, so submitting switches to it, subject to the throttle.
        showList();
    }

    @Override
    public void onTabLeave() {
        visible = false;
    }

    @Override
    public void onTabEnter() {
        visible = true;
    }

    @Override
    public void clearSearch() {
    }

    @Override
    public String getSearchText() {
        return searchKeyword;
    }

    @Override
    public void onDestroyView() {
        // Both views are marked destroyed before they are released, then any placeholders still
        // showing are hidden.
        workoutTile.setDestroyed(true);
        workoutList.setDestroyed(true);
        workoutTile.release();
        workoutList.release();
        BaseTabFragment.getActivityInstance().hidePlaceholders();
        super.onDestroyView();
    }

    @Override
    public void onFilterClick() {
        // showList may be dropped by the throttle, but the list's filter still opens.
        submitSearch();
        workoutList.openFilter();
    }

    @Override
    public void onPause() {
        // onResume reads this flag back, and the next readArguments reads the keyword back.
        arguments.putBoolean("KEY_DISPLAY_LIST", !tileMode);
        arguments.putString("KEY_SEARCH_KEY_WORD", searchKeyword);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (toolbar != null) {
            toolbar.setRightIcon(R.drawable.ic_toolbar_add_wk, view -> {
                BaseTabFragment.getActivityInstance().pushScreen(new WorkoutAddScreen(), AnimationDirection.PREVIOUS);
            });
            // The default of false means a first resume shows tiles. The immediate show and hide
            // calls bypass showList and showTiles, so the throttle does not apply here.
            if (arguments.getBoolean("KEY_DISPLAY_LIST", false)) {
                setTileMode(false);
                workoutTile.hide();
                workoutList.showImmediately();
            } else {
                setTileMode(true);
                workoutTile.show();
                workoutList.hideImmediately();
            }
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Order matters: readArguments sets searchKeyword before attachToolbar pushes it, and both
        // views must exist before restoreFilterState loads into them.
        super.onViewCreated(rootView, savedInstanceState);
        registerHolders();
        readArguments();
        attachToolbar();
        createWorkoutTile(rootView);
        createWorkoutList(rootView);
        restoreFilterState();
    }

    public boolean isLoading() {
        return loadDepth > 0;
    }

}
