/*
 * Composes or edits a swim workout made of three sections: one warm-up, one or more main sets and
 * one cool-down. Candidate sets are searched on the server and shown in a swipeable list where the
 * user picks them or creates and edits them in SetAddScreen. Almost all state lives in the
 * fragment's arguments Bundle: the workout, filter, draft set ids, entry backup and target
 * positions. That state survives trips to SetAddScreen and SetsFilterScreen, and readArguments
 * merges whatever a child screen wrote back. proceedToNextSection drives the flow by searching for
 * the first missing section, and enables save once all are filled; course, privacy and auto-pace
 * changes ask the server to rescale the chosen sets. Saving posts the workout, then fetches its
 * detail and equipment before opening WorkoutDetailsScreen, while closing with changes offers to
 * discard, restores the backup and deletes draft sets.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.OnClick;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector;
import com.priladex.swimapp.fragmenttab.customviews.CourseWheel;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.screennew.adapter.SetListAdapter;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.SetHeaderHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.SetHolder;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.fragmenttab.utils.WorkoutFilterUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.callback.RefreshListener;
import app.profile.stats.UserPrefs;
import app.data.workout.Workout;
import app.data.workout.WorkoutSearchFilter;
import app.data.workout.WorkoutSet;
import app.dialog.DialogHelper;
import app.listener.DebouncedClickListener;
import app.model.AnimationDirection;
import app.model.DistanceUnit2;
import app.model.PrivacyLevel;
import app.model.SwimStroke;
import app.model.WorkoutSection;
import app.api.SwimApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RefreshListener so an overlapping filter screen can trigger a new search when it
 * returns, and overrides hasContent to run the close flow.
 */
public class WorkoutAddScreen extends BaseTabFragment implements RefreshListener {

    /**
     * Resource values filled at bind time; strYards and strMeters build the course label.
     */
    @BindColor(R.color.dark_grey_blue)
    int clNormal;
    @BindColor(R.color.red_redesign)
    int clError;
    @BindString(R.string.any)
    String strAny;
    @BindString(R.string.yards)
    String strYards;
    @BindString(R.string.meters)
    String strMeters;

    @Bind(R.id.sv)
    NestedScrollView sv;
    @Bind(R.id.topLayout)
    LinearLayout topLayout;
    @Bind(R.id.contentLayout)
    LinearLayout contentLayout;
    @Bind(R.id.lbl_title)
    TextView tvTitle;
    @Bind(R.id.edt_title)
    EditText edtTitle;
    @Bind(R.id.tv_course)
    TextView tvCourse;
    @Bind(R.id.sw_private)
    SwitchCompat swPrivate;
    @Bind(R.id.sw_auto_pace)
    SwitchCompat swAutoPace;
    @Bind(R.id.edt_description)
    EditText edtDescription;
    @Bind(R.id.tv_description_count)
    TextView tvDescriptionCount;
    @Bind(R.id.rv_data)
    RecyclerView rvData;
    @Bind(R.id.btn_save)
    View btnSave;

    private CustomToolbar toolbar;

    /**
     * For a new workout this same object is stored in the arguments under KEY_WORKOUT_DETAIL, so
     * later edits to it are what a returning screen reads.
     */
    private Workout workout;
    private WorkoutSearchFilter filter;
    /**
     * Serialized snapshot of the workout as it was on first entry; hasUnsavedChanges compares
     * against it.
     */
    private byte[] backup;

    /**
     * Measured lazily in onScrollChanged on the first scroll with results and then kept; both feed
     * the paging threshold.
     */
    private int setRowHeight = 0;
    private int visibleRowCount = 0;
    /**
     * page is the 1-based page of the current search; searchType is the section id of the last
     * search, reused when loading the next page.
     */
    private int page, searchType;
    /**
     * loadingMore blocks a second page request while one is in flight; hasMoreResults turns false
     * after an empty page or an error and stops paging.
     */
    private boolean loadingMore = false;
    private boolean hasMoreResults = false;

    private Bundle arguments;

    /**
     * Scrolling is posted with a delay so it runs after the list has re-laid out its rows.
     */
    private Handler handler;
    private Runnable scrollRunnable;
    private CourseWheel courseWheel;
    private CourseSelector courseDialog;
    /**
     * View to bring into sight; its top is relative to rvData, which sits inside the scroll view.
     */
    private View scrollTarget;

    private SetListAdapter adapter;
    /**
     * Section whose filter button was tapped; onRefresh searches for this section after the filter
     * changed.
     */
    private WorkoutSection pendingSetType;
    /**
     * True while the user is adding an extra main set; it makes proceedToNextSection search main
     * sets even when some exist, and makes readArguments append a returned main set instead of
     * replacing one.
     */
    private boolean addMainSet;
    /**
     * Ids of sets returned from SetAddScreen during this session, in creation order;
     * deleteDraftSets removes them on the server when the user leaves without saving.
     */
    private ArrayList<Integer> draftSetIds;

    /**
     * Callbacks from the section header rows of the list.
     */
    private SetHeaderHolder.SetHeaderListener headerListener = new SetHeaderHolder.SetHeaderListener() {
        @Override
        public void onFilter(WorkoutSection sectionType) {
            pendingSetType = sectionType;
            // The course length is truncated to int for the filter screen, e.g. 25.0 becomes 25.
            BaseTabFragment filterScreen = SetsFilterScreen.newInstance((int) workout.getCourseLength(),
                    workout.getUnitId());
            // The filter edits this screen's filter (its arguments) and overlaps it, which takes the refresh.
            filterScreen.setChildFragment(WorkoutAddScreen.this);

            // The filter screen is shown with no animation direction.
            MainActivity.getInstance().showScreen(filterScreen, null);
        }

        @Override
        public void onDelete(int setPosition, int rowPosition) {
            // A position at or beyond the list size has no set to remove, so only the pending add
            // is cancelled.
            if (setPosition < workout.getMainSets().size()) {
                // Checked before removal, e.g. size 3 and position 2 gives true; deleting the last
                // slot ends an add in progress.
                boolean lastMainSet = setPosition == workout.getMainSets().size() - 1;
                workout.getMainSets().remove(setPosition);
                adapter.deleteMainSet(setPosition, rowPosition);

                if (lastMainSet) addMainSet = false;
                // After a delete the search moves on to the first section still missing.
                proceedToNextSection();
            } else {
                addMainSet = false;
                proceedToNextSection();
            }
        }

        @Override
        public void onEdit(WorkoutSection sectionType, int setPosition) {
            if (sectionType == WorkoutSection.WARM_UP) {
                // Only the first warm-up and cool-down set is edited; a main set is picked by its
                // position.
                openSetEditor(workout.getWarmupSets().get(0));

            } else if (sectionType == WorkoutSection.MAIN_SET) {
                openSetEditor(workout.getMainSets().get(setPosition));

            } else {
                openSetEditor(workout.getCoolDownSets().get(0));
            }
        }

        @Override
        public void onAddSet(WorkoutSection sectionType) {
            openNewSetScreen(sectionType);
        }
    };

    /**
     * Callbacks from set rows, both the search results and the chosen sets.
     */
    private SetHolder.SetActionListener setListener = new SetHolder.SetActionListener() {
        @Override
        public void onSelectClick(WorkoutSet set) {
            // Picking any set ends a pending add of a main set.
            addMainSet = false;
            set.setFilter(false);

            // convert set if the course changed
            if (isCourseChanged(set)) {
                // A set found for another course, e.g. 25 yards, is converted to the workout's
                // course before it joins the workout.
                WorkoutSet.convertUnits(set, (int) workout.getCourseLength(), workout.getUnitId());
            }

            int typeId = set.getTypeId();
            if (typeId == WorkoutSection.WARM_UP.getId()) {
                workout.getWarmupSets().add(set);
                adapter.setWarmUpSet(set);

                // After a warm-up the search continues with the first empty section, main before
                // cool-down; when both are present the list refreshes and save is enabled.
                if (workout.getMainSets().isEmpty()) {
                    // search for main set
                    searchSets(WorkoutSection.MAIN_SET.getId(), false);

                } else if (workout.getCoolDownSets().isEmpty()) {
                    // search for cool-down after main set
                    searchSets(WorkoutSection.COOL_DOWN.getId(), false);

                } else {
                    adapter.refreshItems();
                    setSaveEnabled(true);
                }

            } else if (typeId == WorkoutSection.COOL_DOWN.getId()) {
                workout.getCoolDownSets().add(set);
                adapter.setCoolDownSet(set);

                adapter.refreshItems();
                setSaveEnabled(true);

            } else {
                // fill an empty main set slot
                for (int i = 0; i < workout.getMainSets().size(); i++) {
                    if (workout.getMainSets().get(i) == null) {
                        workout.getMainSets().set(i, set);
                        adapter.setMainSet(set, i);

                        // The return stops the set from also being appended below.
                        proceedAfterMainSets();
                        return;
                    }
                }

                // add main set
                workout.getMainSets().add(set);
                // Without empty slots the set is appended as a new main set.
                adapter.addMainSet(set);

                if (workout.getCoolDownSets().isEmpty()) {
                    // search for cool-down after main set
                    searchSets(WorkoutSection.COOL_DOWN.getId(), false);

                } else {
                    adapter.refreshItems();
                    setSaveEnabled(true);
                }
            }
        }

        @Override
        public void onSwipeActionClick(WorkoutSet set) {
            // Removes the set from its section, then searches replacements for that section and
            // dims save until the sections are complete again.
            int typeId = set.getTypeId();

            if (typeId == WorkoutSection.WARM_UP.getId()) {
                workout.getWarmupSets().clear();
                adapter.setWarmUpSet(null);

            } else if (typeId == WorkoutSection.COOL_DOWN.getId()) {
                workout.getCoolDownSets().clear();
                adapter.setCoolDownSet(null);

            } else {
                // A main set leaves a null slot rather than shrinking the list, so the next pick
                // lands in the same position; if the set isn't found nothing is cleared, but the
                // search still runs.
                int index = workout.getMainSets().indexOf(set);
                if (index > -1) {
                    workout.getMainSets().set(index, null);
                    adapter.clearMainSet(index);
                }
            }

            searchSets(typeId, false);
            setSaveEnabled(false);
        }

        @Override
        public void onItemClick(View target, int position) {
            // When toggleSwipeAt reports true the whole list is redrawn and the tapped row is
            // scrolled to after the delay; otherwise only that row is redrawn.
            if (adapter.toggleSwipeAt(position)) {
                adapter.notifyDataSetChanged();

                scrollTarget = target;
                handler.postDelayed(scrollRunnable, 690L);

            } else {
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onEditClick(WorkoutSet set) {
            // Opening the editor also converts the set to the workout's course first.
            openSetEditor(set);
        }
    };

    /**
     * The add button below the main sets starts adding one more main set and searches candidates
     * for it.
     */
    private View.OnClickListener addMainSetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addMainSet = true;
            searchSets(WorkoutSection.MAIN_SET.getId(), false);
        }
    };

    // region Private Methods

    private void readArguments() {
        // Rebuilds state from the arguments on first entry and on every return from a child
        // screen; defaults created here are written back so later returns find the same objects.
        arguments = getArguments();

        // read the search filter from the arguments
        if (arguments != null && arguments.containsKey("KEY_FILTER_LIST")) {
            filter = (WorkoutSearchFilter) arguments.getSerializable("KEY_FILTER_LIST");
            // A key present but holding null also gets a fresh filter, but unlike the branch below
            // it is not stored back.
            if (filter == null) filter = new WorkoutSearchFilter();

        } else {
            filter = new WorkoutSearchFilter();
            arguments.putSerializable("KEY_FILTER_LIST", filter);
        }

        // check whether this is a main set added by user
        addMainSet = arguments.getBoolean("KEY_ADD_MAIN_SET", false);
        // The flag is consumed once; openSetEditor and openNewSetScreen store it again before
        // leaving.
        arguments.remove("KEY_ADD_MAIN_SET");

        // read newly created sets kept in created order
        if (arguments.containsKey("KEY_SET_DRAFT")) {
            draftSetIds = arguments.getIntegerArrayList("KEY_SET_DRAFT");

        } else {
            draftSetIds = new ArrayList<>();
            // The new list itself is put into the Bundle, so later additions to draftSetIds are
            // what a returning screen reads back.
            arguments.putIntegerArrayList("KEY_SET_DRAFT", draftSetIds);
        }

        // read the workout object from the arguments
        Serializable bundle = arguments.getSerializable("KEY_WORKOUT_DETAIL");
        if (bundle == null) {
            // New workouts default to 25 yards and take their privacy from the user's settings.
            workout = new Workout();
            workout.setCourseLength(25.0F);
            workout.setUnitId(DistanceUnit2.Yard.getValue());
            arguments.putSerializable("KEY_WORKOUT_DETAIL", workout);

            UserPrefs prefs = MainActivity.getInstance().userProfile.getLinks().getSetting();
            // Either of these preference values makes the new workout private; otherwise it is
            // public.
            if ("0".equals(prefs.getPrivateProfile()) || "1".equals(prefs.getNewWorkoutMessage())) {
                workout.setPrivacySetting(PrivacyLevel.PRIVATE.getId());
            } else {
                workout.setPrivacySetting(PrivacyLevel.PUBLIC.getId());
            }

        } else {
            // use the workout object returned from set editor
            workout = (Workout) bundle;

            // add the set object returned from set editor to matching section
            Serializable bundle2 = arguments.getSerializable("KEY_SET_DETAIL");
            if (bundle2 != null) {
                WorkoutSet set = (WorkoutSet) bundle2;
                int typeId = set.getTypeId();

                if (typeId == WorkoutSection.WARM_UP.getId()) {
                    // A returned warm-up or cool-down replaces the whole section.
                    workout.getWarmupSets().clear();
                    workout.getWarmupSets().add(set);

                } else if (typeId == WorkoutSection.COOL_DOWN.getId()) {
                    workout.getCoolDownSets().clear();
                    workout.getCoolDownSets().add(set);

                } else {
                    if (addMainSet) {
                        // An added main set is appended and the add mode ends.
                        workout.getMainSets().add(set);
                        addMainSet = false;

                    } else {
                        // Insert then remove the shifted old element, which replaces in place;
                        // e.g. [A, null, C] with position 1 becomes [A, X, null, C], then [A, X,
                        // C]. A missing position defaults to 0, and a position at or past the end
                        // appends.
                        int replaceAt = arguments.getInt("KEY_SET_POS", 0);
                        if (workout.getMainSets().size() > replaceAt) {
                            workout.getMainSets().add(replaceAt, set);
                            workout.getMainSets().remove(replaceAt + 1);
                        } else {
                            workout.getMainSets().add(set);
                        }

                        arguments.remove("KEY_SET_POS");
                    }
                }

                // remove set after it is added to workout object
                arguments.remove("KEY_SET_DETAIL");

                // keep the track of newly added sets
                draftSetIds.add(set.getId());
            }
        }

        // An id above zero marks a workout already stored on the server.
        if (workout.getId() > 0) {
            toolbar.setTitle(R.string.edit_workout);
        } else {
            toolbar.setTitle(R.string.new_workout);
        }

        // The adapter must already exist, which onViewCreated ensures by creating it before
        // calling this method.
        refreshHeaders();
    }

    /**
     * Searches candidates for the first missing section in the order warm-up, main, cool-down; a
     * pending add counts as a missing main set.
     */
    private void proceedToNextSection() {
        if (workout.getWarmupSets().isEmpty()) {
            searchSets(WorkoutSection.WARM_UP.getId(), false);

        } else if (workout.getMainSets().isEmpty() || addMainSet) {
            searchSets(WorkoutSection.MAIN_SET.getId(), false);

        } else {
            proceedAfterMainSets();
        }
    }

    /**
     * Empty main slots are filled before the cool-down; once every section is filled, progress is
     * hidden, the list refreshed and save enabled.
     */
    private void proceedAfterMainSets() {
        // check if any main set is not filled yet
        for (WorkoutSet set : workout.getMainSets()) {
            if (set == null) {
                searchSets(WorkoutSection.MAIN_SET.getId(), false);
                return;
            }
        }

        if (workout.getCoolDownSets().isEmpty()) {
            searchSets(WorkoutSection.COOL_DOWN.getId(), false);

        } else {
            MainActivity.getInstance().hideProgress();

            adapter.refreshItems();
            setSaveEnabled(true);
        }
    }

    /**
     * Opens SetAddScreen to edit an existing set, first storing in the arguments what
     * readArguments needs on return: the add flag and, for a main set being replaced, its index.
     */
    private void openSetEditor(WorkoutSet set) {
        // check whether this set is a main set added by user
        arguments.putBoolean("KEY_ADD_MAIN_SET", addMainSet);

        // check whether a workout ID was passed
        if (arguments.getLong("KEY_WORKOUT_ID", 0) > 0) {
            // keep the track of linked plan
            Bundle previousState = MainActivity.getInstance().getScreenStates()
                    .get(MainActivity.getInstance().getScreenStates().size() - 2);
            // The second-to-last saved screen state is tagged with this workout's id under
            // KEY_LINKED_PLAN.
            previousState.putLong("KEY_LINKED_PLAN", workout.getId());
        }

        // If the set isn't in the list no position is stored, and readArguments then falls back to
        // index 0.
        if (set.getTypeId() == WorkoutSection.MAIN_SET.getId() && !addMainSet) {
            int index = workout.getMainSets().indexOf(set);
            if (index >= 0) arguments.putInt("KEY_SET_POS", index);
        }

        // convert set if the course changed
        if (isCourseChanged(set)) {
            // The set is converted before it is passed on, so the editor works in the workout's
            // course.
            WorkoutSet.convertUnits(set, (int) workout.getCourseLength(), workout.getUnitId());
        }

        // create a new set screen
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SET_DETAIL", set);
        bundle.putInt("KEY_COURSE_LENGTH", (int) workout.getCourseLength());
        bundle.putInt("KEY_COURSE_UNIT", workout.getUnitId());

        Fragment screen = new SetAddScreen();
        screen.setArguments(bundle);
        MainActivity.getInstance().showScreen(screen, AnimationDirection.PREVIOUS);
    }

    /**
     * Opens SetAddScreen with a blank set that inherits the workout's privacy and course, storing
     * the target position for a main set not being added.
     */
    private void openNewSetScreen(WorkoutSection sectionType) {
        // check whether this set is a main set added by user
        arguments.putBoolean("KEY_ADD_MAIN_SET", addMainSet);

        // check whether a workout ID was passed
        if (arguments.getLong("KEY_WORKOUT_ID", 0) > 0) {
            // keep the track of linked plan
            Bundle previousState = MainActivity.getInstance().getScreenStates()
                    .get(MainActivity.getInstance().getScreenStates().size() - 2);
            previousState.putLong("KEY_LINKED_PLAN", workout.getId());
        }

        if (sectionType.getId() == WorkoutSection.MAIN_SET.getId() && !addMainSet) {
            // The target is the first null slot, else the end, e.g. [A, null] gives 1 and [A, B]
            // gives 2, which readArguments then appends.
            int empty = -1;

            for (int i = 0; i < workout.getMainSets().size(); i++) {
                if (workout.getMainSets().get(i) == null) {
                    empty = i;
                    break;
                }
            }

            if (empty < 0) empty = workout.getMainSets().size();
            arguments.putInt("KEY_SET_POS", empty);
        }

        // create a new set screen
        WorkoutSet set = new WorkoutSet();
        set.setTypeId(sectionType.getId());
        set.setPrivacySetting(workout.getPrivacySetting());
        set.setCourseLength(workout.getCourseLength());
        set.setUnitId(workout.getUnitId());

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SET_DETAIL", set);
        bundle.putInt("KEY_COURSE_LENGTH", (int) workout.getCourseLength());
        bundle.putInt("KEY_COURSE_UNIT", workout.getUnitId());

        Fragment screen = new SetAddScreen();
        screen.setArguments(bundle);
        MainActivity.getInstance().showScreen(screen, AnimationDirection.PREVIOUS);
    }

    private void showDiscardDialog() {
        // The dialog is bound to the activity's lifecycle.
        DialogInterface.OnClickListener clickListener = this::onDiscardDialogClick;
        DialogHelper.getInstance().showDiscardChanges(getOrCreateActivity().getLifecycle(), clickListener);
    }

    private void onDiscardDialogClick(DialogInterface dialog, int which) {
        // Does nothing, not even dismiss, once the activity's lifecycle is below CREATED.
        if (!getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) return;

        dialog.dismiss();
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button only closes the dialog.
        if (which == -1) {
            restoreBackupAndExit();
        }
    }

    private void scrollToFirstMissing(DialogInterface dialog, int which) {
        // Scrolls to the first incomplete section that the adapter reports, after the alert has
        // closed.
        scrollTarget = adapter.getFocusView();
        handler.postDelayed(scrollRunnable, 300L);
    }

    private void scrollToTarget() {
        if (scrollTarget != null && rvData != null) {
            // The target's top is relative to rvData, so rvData's own top is added to get a
            // scroll-view offset; the null checks cover a run after the views are gone.
            sv.scrollTo(0, scrollTarget.getTop() + rvData.getTop());
        }
    }

    /**
     * The filter follows the workout's course only while it still matched the old course; a course
     * the user set in the filter is kept.
     */
    private void onCourseChanged(int length, int unitId) {
        boolean courseChanged = isFilterCourseChanged();
        if (!courseChanged) {
            filter.setCourseLength(length);
            filter.setUnitId(unitId);
        }

        workout.setCourseLength(length);
        workout.setUnitId(unitId);

        // Builds a label such as "50 meters"; any unit other than meters shows yards.
        String course = length + " " + (unitId == DistanceUnit2.Meter.getValue() ? strMeters : strYards);
        tvCourse.setText(course);

        // An empty workout just starts searching; otherwise the server rescales the existing sets
        // to the new course.
        boolean empty = workout.getCoolDownSets().isEmpty() && workout.getMainSets().isEmpty() && workout.getWarmupSets().isEmpty();
        if (empty) {
            proceedToNextSection();

        } else {
            refreshScaledWorkout();
        }
    }

    private void onPrivateChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing happens when the switch already matches the stored privacy, which avoids a
        // server request without a real change.
        if (isChecked == (workout.getPrivacySetting() == PrivacyLevel.PRIVATE.getId())) return;

        int level = isChecked ? PrivacyLevel.PRIVATE.getId() : PrivacyLevel.PUBLIC.getId();
        workout.setPrivacySetting(level);

        boolean empty = workout.getCoolDownSets().isEmpty() && workout.getMainSets().isEmpty() && workout.getWarmupSets().isEmpty();
        if (empty) {
            proceedToNextSection();

        } else {
            refreshScaledWorkout();
        }
    }

    private void onAutoPaceChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is stored first so the search or rescale request sends the new value.
        workout.setAutoAdjustPace(isChecked);

        boolean empty = workout.getCoolDownSets().isEmpty() && workout.getMainSets().isEmpty() && workout.getWarmupSets().isEmpty();
        if (empty) {
            proceedToNextSection();

        } else {
            refreshScaledWorkout();
        }
    }

    /**
     * Copies the workout into the views; it runs before bindListeners, so these setText and
     * setChecked calls do not trigger the change handlers.
     */
    private void populateFields() {
        edtTitle.setText(workout.getComposerTitle());

        StringBuilder course = new StringBuilder();
        course.append((int) workout.getCourseLength()).append(" ");
        course.append(workout.getUnitId() == DistanceUnit2.Meter.getValue() ? strMeters : strYards);
        tvCourse.setText(course);
        courseWheel.setCourse(course.toString());

        // A USMS workout is also shown with the private switch on.
        boolean isPrivate = workout.getPrivacySetting() == PrivacyLevel.PRIVATE.getId() || workout.getPrivacySetting() == PrivacyLevel.USMS.getId();
        swPrivate.setChecked(isPrivate);
        swAutoPace.setChecked(workout.isAutoAdjustPace());

        String description = workout.getDescriptionString();
        edtDescription.setText(description);
        // The counter shows the length against 1000, e.g. "12/1000".
        tvDescriptionCount.setText(description.length() + "/1000");

        // search for the first missing section
        proceedToNextSection();
    }

    /**
     * Exact comparison of the float course length and the unit id, e.g. 25 yards vs 25 meters
     * differs.
     */
    private boolean isCourseChanged(WorkoutSet set) {
        return set.getCourseLength() != workout.getCourseLength() || set.getUnitId() != workout.getUnitId();
    }

    private boolean isFilterCourseChanged() {
        return filter.getCourseLength() != workout.getCourseLength() || filter.getUnitId() != workout.getUnitId();
    }

    private void backupWorkout() {
        // On return from a child screen the stored bytes are reused, so the backup stays the state
        // at first entry.
        if (arguments.containsKey("KEY_BACKUP")) {
            backup = arguments.getByteArray("KEY_BACKUP");

        } else {
            backup = SwimUtils.serialize(workout);
            arguments.putByteArray("KEY_BACKUP", backup);
        }
    }

    private boolean hasUnsavedChanges() {
        byte[] serialized = SwimUtils.serialize(workout);
        // Compares serialized bytes, so any field change counts, including changes made by a
        // server rescale.
        return !Arrays.equals(backup, serialized);
    }

    /**
     * Pushes the three sections into the adapter, passing null for an empty warm-up or cool-down.
     */
    private void refreshHeaders() {
        adapter.setWarmUpSet(workout.getWarmupSets().isEmpty() ? null : workout.getWarmupSets().get(0));
        adapter.setMainSets(workout.getMainSets());
        adapter.setCoolDownSet(workout.getCoolDownSets().isEmpty() ? null : workout.getCoolDownSets().get(0));
    }

    /**
     * Sends the whole workout for rescaling; on a matching response the three section lists are
     * replaced by the server's and the flow continues.
     */
    private void refreshScaledWorkout() {
        SwimApplication swimApp = MainActivity.getInstance().getSwimApp();
        if (swimApp == null || !swimApp.canSendRequests()) return;

        try {
            JSONObject jsonRequest = JsonUtils.toJsonObject(workout);
            if (jsonRequest == null) return;

            RequestBody endPoint = JsonUtils.toRequestBody(jsonRequest);
            MainActivity.getInstance().showProgress();

            swimApp.swimApi.saveScaledWorkout(endPoint).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("scaledWorkoutComposerCallback onFailure: " + t.getMessage());
                    MainActivity.getInstance().hideProgress();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("scaledWorkoutComposerCallback body: " + response.body());

                    try {
                        String body = response.body();
                        if (body == null || body.isEmpty()) {
                            MainActivity.getInstance().hideProgress();
                            return;
                        }

                        JSONObject jsonResponse = new JSONObject(body);
                        String code = jsonResponse.getJSONObject("meta").getString("code");
                        String data = jsonResponse.getString("data");

                        if (code.equals("0_1_s") && data != null && !data.isEmpty()) {
                            Workout workout2 = (Workout) JsonUtils.fromJsonWithDates(Workout.class, data);

                            // Lists are cleared and refilled in place rather than swapping the
                            // workout, so the object stored in the arguments stays the one shown.
                            workout.getWarmupSets().clear();
                            workout.getWarmupSets().addAll(workout2.getWarmupSets());
                            adapter.setWarmUpSet(workout.getWarmupSets().isEmpty() ? null : workout.getWarmupSets().get(0));

                            workout.getMainSets().clear();
                            workout.getMainSets().addAll(workout2.getMainSets());
                            adapter.setMainSets(workout.getMainSets());

                            workout.getCoolDownSets().clear();
                            workout.getCoolDownSets().addAll(workout2.getCoolDownSets());
                            adapter.setCoolDownSet(workout.getCoolDownSets().isEmpty() ? null : workout.getCoolDownSets().get(0));

                            // proceedToNextSection either searches, whose callback hides progress,
                            // or hides progress itself once all sections are filled.
                            proceedToNextSection();

                        } else {
                            MainActivity.getInstance().hideProgress();
                        }

                    } catch (JSONException e) {
                        DebugLog.error("scaledWorkoutComposerCallback error: " + e.getMessage());
                        MainActivity.getInstance().hideProgress();
                    }
                }
            });

        } catch (Exception e) {
            DebugLog.error("scaledWorkoutComposer error: " + e.getMessage());
        }
    }

    /**
     * next false starts at page 1 and replaces results; next true loads the following page and
     * appends.
     */
    private void searchSets(final int type, final boolean next) {
        if (!next) page = 1;
        searchType = type;

        String types = filter.getStrokeTypes();
        String included = filter.getStrokeTypesIncluded();
        String excluded = filter.getStrokeTypesExcluded();
        // When the excluded list has one fewer entry than SwimStroke has values, the result list
        // is emptied without sending a request.
        if (excluded.split(",").length == SwimStroke.values().length - 1) {
            // no results if all stroke types are excluded
            adapter.clearOtherSets();
            adapter.rebuildItems(addMainSet);
            return;
        }

        String difficulty = filter.getDifficulty();
        if (difficulty.isEmpty()) {
            // no results if user excluded all skills
            adapter.clearOtherSets();
            adapter.rebuildItems(addMainSet);
            return;
        }

        boolean system = filter.isAuthorSystem();
        boolean me = filter.isAuthorMe();
        boolean following = filter.isAuthorFollowing();
        if (!system && !me && !following) {
            // no results if user excluded all authors
            adapter.clearOtherSets();
            adapter.rebuildItems(addMainSet);
            return;
        }

        SwimApplication swimApp = MainActivity.getInstance().getSwimApp();
        if (swimApp == null || !swimApp.canSendRequests()) return;

        MainActivity.getInstance().showProgress();

        // Zero or below means no constraint and is sent as null, which Retrofit leaves out;
        // unitId2 instead falls back to the workout's unit.
        Integer length = filter.getCourseLength() > 0 ? filter.getCourseLength() : null;
        Integer unitId = filter.getUnitId() > 0 ? filter.getUnitId() : null;
        int unitId2 = filter.getUnitId() > 0 ? filter.getUnitId() : workout.getUnitId();
        int toDistance = filter.getToDistance();
        // Upper bounds at 5000 or more and 120 or more are sent as no limit, e.g. 5000 gives null
        // while 4000 stays 4000.
        Integer max = toDistance < 5000 ? Integer.valueOf(toDistance) : null;
        Integer maxDur = filter.getToDuration() < 120 ? Integer.valueOf(filter.getToDuration()) : null;

        // Requests pages of 20 results for the workout's privacy level and the given section type.
        Call<String> call = swimApp.swimApi.searchOptimizedSetComposer(MainActivity.getInstance().userProfile.getUserId(), 20, page,
                PrivacyLevel.getNameById(workout.getPrivacySetting()), type,
                !TextUtils.isEmpty(types) ? types : null, !TextUtils.isEmpty(included) ? included : null,
                !TextUtils.isEmpty(excluded) ? excluded : null, difficulty,
                system, me, null, following, length, unitId, unitId2, filter.getFromDistance(), max, filter.getFromDuration(),
                maxDur, workout.isAutoAdjustPace()
        );

        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("searchComposerCallback onFailure: " + t.getMessage());
                MainActivity.getInstance().hideProgress();

                // clear results in case of server error
                adapter.clearOtherSets();
                adapter.rebuildItems(addMainSet);

                loadingMore = false;
                hasMoreResults = false;
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.info("searchComposerCallback body: " + response.body());

                try {
                    String body = response.body();
                    if (body == null || body.isEmpty()) return;

                    JSONObject jsonResponse = new JSONObject(body);
                    String code = jsonResponse.getJSONObject("meta").getString("code");
                    String data = jsonResponse.getString("data");

                    if (code.equals("13_1_s") && data != null && !data.isEmpty()) {
                        ArrayList<WorkoutSet> sets = JsonUtils.fromJsonArray(WorkoutSet[].class, data);
                        // An empty page sets hasMoreResults false, which ends paging.
                        hasMoreResults = !sets.isEmpty();

                        if (next) {
                            adapter.addOtherSets(sets);
                        } else {
                            adapter.setOtherSets(sets);
                        }

                    } else {
                        // clear results on an unexpected response
                        adapter.clearOtherSets();
                        hasMoreResults = false;
                    }

                } catch (JSONException e) {
                    DebugLog.error("searchComposerCallback error: " + e.getMessage());

                } finally {
                    MainActivity.getInstance().hideProgress();
                    adapter.rebuildItems(addMainSet);

                    loadingMore = false;
                }
            }
        });
    }

    private void setSaveEnabled(boolean enabled) {
        // The alpha doubles as the enabled state: onSaveClicked reads it back.
        btnSave.setAlpha(enabled ? 1.0F : 0.5F);
    }

    /**
     * Loads the next page once the remaining content is within two rows of the visible area. E.g.
     * content 3000 with a 600 header and 20 results gives rows of 120; a 1920 screen gives 16
     * visible rows; at y 850 the remaining 230 is at most 240, so page 2 loads.
     */
    private void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldX, int oldY) {
        int headerHeight = topLayout.getHeight();
        int totalHeight = contentLayout.getHeight();
        int otherSetsCount = adapter.getOtherSets().size();

        // Returning here also avoids a division by zero below.
        if (otherSetsCount == 0) {
            return;
        }

        if (setRowHeight == 0)
            setRowHeight = (totalHeight - headerHeight) / otherSetsCount;

        if (visibleRowCount == 0 && setRowHeight > 0) {
            Point size = new Point();
            Display display = getOrCreateActivity().getWindowManager().getDefaultDisplay();
            display.getSize(size);
            visibleRowCount = size.y / setRowHeight;
        }

        if (!loadingMore && y > 0 && hasMoreResults) {
            int heightLeft = totalHeight - y - setRowHeight * visibleRowCount;
            if (heightLeft <= setRowHeight * 2 && adapter.isIncomplete()) {
                loadingMore = true;
                page++;

                searchSets(searchType, true);
            }
        }
    }

    private void onCloseClicked(View v) {
        // hasContent runs the discard-or-leave flow; its result is ignored here.
        hasContent();
    }

    private void onSaveClicked() {
        // Full alpha means every section is filled; otherwise the missing sections are listed in
        // an alert.
        if (btnSave.getAlpha() == 1.0F) {
            // check whether the workout changed
            saveWorkout();

        } else if (adapter != null) {
            // show selection error
            ArrayList<String> errors = new ArrayList<>();
            if (!adapter.hasWarmUpSet()) errors.add(WorkoutSection.WARM_UP.getName());

            if (!adapter.hasAnyMainSet()) errors.add(WorkoutSection.MAIN_SET.getName());
            if (!adapter.hasCoolDownSet()) errors.add(WorkoutSection.COOL_DOWN.getName());

            String msg = "";
            // With all three missing the names are joined with a comma and "and"; otherwise with
            // "and", e.g. warm-up and cool-down gives "<warm-up> and <cool-down>".
            if (errors.size() == 3) {
                msg = WorkoutSection.WARM_UP.getName() + ", " + WorkoutSection.MAIN_SET.getName()
                        + " and " + WorkoutSection.COOL_DOWN.getName();

            } else {
                for (String error : errors) {
                    msg += (!TextUtils.isEmpty(msg) ? " and " : "") + error;
                }
            }

            DialogInterface.OnClickListener clickListener = this::scrollToFirstMissing;
            Context context = getOrCreateActivity();
            // Pressing OK scrolls to the first missing section.
            DialogHelper.getInstance().showAlert(context, getOrCreateActivity().getLifecycle(), null,
                    String.format("Please select the %s.", msg), "OK", clickListener);
        }
    }

    /**
     * Replaces this screen with WorkoutDetailsScreen for the given workout.
     */
    private void openWorkoutDetails(Workout workout) {
        // open workout details screen
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_WORKOUT_DETAIL", workout);

        Fragment screen = new WorkoutDetailsScreen();
        screen.setArguments(bundle);

        // Uses this screen's workout id, not the argument's: one screen is popped for a new
        // workout and two for an edit.
        MainActivity.getInstance().popScreens(AnimationDirection.NEXT, this.workout.getId() == 0 ? 1 : 2);
        MainActivity.getInstance().showScreen(screen, AnimationDirection.NEXT);
    }

    private void restoreBackupAndExit() {
        // The entry snapshot replaces the stored workout before the screen is left; without a
        // backup the stored workout stays.
        if (backup != null) {
            Workout workout = (Workout) SwimUtils.deserialize(backup);
            arguments.putSerializable("KEY_WORKOUT_DETAIL", workout);
        }

        deleteDraftSets();
    }

    /**
     * Deletes draft sets in one request and goes back right away without waiting for the reply.
     */
    private void deleteDraftSets() {
        // discard the newly created sets
        if (!draftSetIds.isEmpty()) {
            StringBuilder sets = new StringBuilder();
            for (int id : draftSetIds) {
                // Ids are joined with a leading comma that substring(1) drops, e.g. [12, 34] gives
                // ",12,34" and then "12,34".
                sets.append(",").append(id);
            }

            SwimApplication swimApp = MainActivity.getInstance().getSwimApp();
            if (swimApp == null || !swimApp.canSendRequests()) {
                // When requests can't be sent, the drafts stay and the screen still goes back.
                MainActivity.getInstance().goBack(AnimationDirection.NEXT);
                return;
            }

            Call<String> call = swimApp.swimApi.deleteSetComposer(sets.substring(1));
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("deleteSetComposerCallback onFailure: " + t.getMessage());
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("deleteSetComposerCallback body: " + response.body());
                }
            });
        }

        // go to previous screen
        MainActivity.getInstance().goBack(AnimationDirection.NEXT);
    }

    /**
     * Runs only when the screen was opened with KEY_WORKOUT_ID and the saved id differs from the
     * current workout's id; on a matching reply the id is recorded under KEY_LINKED_PLAN in the
     * second-to-last screen state.
     */
    private void linkActivityFeed(long activityId) {
        if (workout.getId() == activityId) return;

        // get workout ID from bundle argument
        long workoutId = arguments.getLong("KEY_WORKOUT_ID", 0);
        if (workoutId == 0) return;

        SwimApplication swimApp = MainActivity.getInstance().getSwimApp();
        if (swimApp == null || !swimApp.canSendRequests()) return;

        Call<String> call = swimApp.swimApi.editSwimProperties(activityId, (int) workoutId, null,
                null, null, null, null);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("linkWorkoutWithActivityFeedCallback onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.info("linkWorkoutWithActivityFeedCallback body: " + response.body());

                try {
                    String body = response.body();
                    if (body == null || body.isEmpty()) return;

                    JSONObject jsonResponse = new JSONObject(body);
                    String code = jsonResponse.getJSONObject("meta").getString("code");
                    if (code.equals("0_1_s")) {
                        // keep the track of linked plan
                        Bundle previousState = MainActivity.getInstance().getScreenStates()
                                .get(MainActivity.getInstance().getScreenStates().size() - 2);
                        previousState.putLong("KEY_LINKED_PLAN", activityId);
                    }

                } catch (Exception e) {
                    DebugLog.error("linkWorkoutWithActivityFeedCallback error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Fills a time-based title when empty, trims the description and posts the workout; on a
     * matching reply it resets the cached feed of the screen below and chains to
     * fetchWorkoutDetail.
     */
    private void updateWorkout() {
        SwimApplication swimApp = MainActivity.getInstance().getSwimApp();
        if (swimApp == null || !swimApp.canSendRequests()) return;

        if (TextUtils.isEmpty(workout.getComposerTitle())) {
            workout.setComposerTitle(WorkoutFilterUtils.getWorkoutTitle(System.currentTimeMillis()));
        }

        workout.setDescriptionString(workout.getDescriptionString().trim());
        JSONObject jsonRequest = JsonUtils.toJsonObject(workout);
        if (jsonRequest == null) return;

        try {
            // An existing workout that is system-owned or created by someone else is sent with id
            // 0 and privacy from the user's settings, so it is stored as a new workout.
            if (workout.getId() > 0) {
                // create a new workout instead of editing an existing one if it's a system workout
                // or the current user is not creator of it
                if (workout.isSystem() || workout.getCreatedByUserId() != MainActivity.getInstance().userProfile
                        .getUserId().intValue()) {
                    // workout ID = 0 means new workout
                    if (jsonRequest.has("id")) jsonRequest.put("id", 0);

                    if (jsonRequest.has("privacysetting")) {
                        UserPrefs prefs = MainActivity.getInstance().userProfile.getLinks().getSetting();
                        if ("0".equals(prefs.getPrivateProfile()) || "1".equals(prefs.getNewWorkoutMessage())) {
                            jsonRequest.put("privacysetting", PrivacyLevel.PRIVATE.getId());
                        } else {
                            jsonRequest.put("privacysetting", PrivacyLevel.PUBLIC.getId());
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody endPoint = JsonUtils.toRequestBody(jsonRequest);
        MainActivity.getInstance().showProgress();

        Call<String> call = swimApp.swimApi.addEditWorkoutComposer(endPoint);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("updateWorkoutComposerCallback onFailure: " + t.getMessage());
                MainActivity.getInstance().hideProgress();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MainActivity activity = getCurrentActivity();
                if (activity == null) return;

                try {
                    String body = response.body();
                    if (body != null && !body.isEmpty()) {
                        JSONObject jsonResponse = new JSONObject(body);
                        if (jsonResponse.getJSONObject("meta").getString("code").equals("0_1_s")) {
                            String data = jsonResponse.getString("data");
                            if (!data.isEmpty()) {
                                Workout workout = (Workout) JsonUtils.fromJsonWithDates(Workout.class, data);

                                // reset feed data to fetch latest
                                int index = MainActivity.getInstance().getScreenStates().size()
                                        - (WorkoutAddScreen.this.workout.getId() == 0 ? 2 : 3);
                                if (index < 0) index = 0;

                                if (index < MainActivity.getInstance().getScreenStates().size()) {
                                    Bundle previousState = MainActivity.getInstance().getScreenStates().get(index);
                                    previousState.remove("KEY_SWIM_OVERVIEW_FEED");
                                    previousState.remove("KEY_STATE_TILE");
                                    previousState.remove("KEY_FULL_TILE_DATA");
                                    previousState.remove("KEY_HALF_TILE_DATA");
                                    previousState.remove("KEY_STATE_LIST");
                                    previousState.remove("KEY_LIST_DATA");
                                }

                                // Continues with detail, then equipment, then the details screen;
                                // progress stays up along that chain.
                                fetchWorkoutDetail(workout.getId());
                                linkActivityFeed(workout.getId());

                                return;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached on every path that didn't chain on, including parse errors.
                activity.hideProgress();
            }
        });
    }

    private void saveWorkout() {
        // open workout details if there is no change or edit can't be performed
        boolean openDetails = workout.getId() > 0 && !hasUnsavedChanges() &&
                workout.getCreatedByUserId() == MainActivity.getInstance().userProfile.getUserId().intValue();

        if (openDetails) openWorkoutDetails(workout);
        else updateWorkout();
    }

    /**
     * Fetches the saved workout and hands it to loadEquipments; progress is hidden on any other
     * outcome.
     */
    private void fetchWorkoutDetail(long workoutId) {
        SwimApplication swimApp = MainActivity.getInstance().getSwimApp();
        if (swimApp == null || !swimApp.canSendRequests()) return;

        Call<String> call = swimApp.swimApi.getWorkoutComposerDetail(workoutId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("getWorkoutDetailCallback onFailure: " + t.getMessage());
                MainActivity.getInstance().hideProgress();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MainActivity activity = getCurrentActivity();
                if (activity == null) return;

                try {
                    String body = response.body();
                    if (body != null && !body.isEmpty()) {
                        JSONObject jsonResponse = new JSONObject(body);
                        if (jsonResponse.getJSONObject("meta").getString("code").equals("0_1_s")) {
                            String data = jsonResponse.getString("data");
                            if (!data.isEmpty()) {
                                Workout workout = (Workout) JsonUtils.fromJsonWithDates(Workout.class, data);
                                loadEquipments(swimApp, workout);
                                return;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.hideProgress();
            }
        });
    }

    /**
     * Fetches the workout again to copy only its equipment list into the given object, then opens
     * the details screen.
     */
    private void loadEquipments(SwimApplication swimApp, Workout workout) {
        Call<String> call = swimApp.swimApi.getSwimmingEquipment(workout.getId());
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("getWorkoutEquipmentsCallback onFailure: " + t.getMessage());
                MainActivity.getInstance().hideProgress();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MainActivity activity = getCurrentActivity();
                if (activity == null) return;

                try {
                    String body = response.body();
                    if (body != null && !body.isEmpty()) {
                        JSONObject jsonResponse = new JSONObject(body);
                        if (jsonResponse.getJSONObject("meta").getString("code").equals("0_1_s")) {
                            String data = jsonResponse.getString("data");
                            if (!data.isEmpty()) {
                                Workout detail = (Workout) JsonUtils.fromJsonWithDates(Workout.class, data);

                                // copy equipments to displayed object
                                workout.getLinks().setEquipmentList(detail.getLinks().getEquipmentList());

                                openWorkoutDetails(workout);

                                // hide progress after a delay
                                if (btnSave != null) {
                                    // Progress is hidden after a delay while btnSave is still
                                    // bound; otherwise it is hidden right away below.
                                    btnSave.postDelayed(activity::hideProgress, 690L);
                                    return;
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.hideProgress();
            }
        });
    }

    // endregion

    // region Lifecycle Callbacks

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paging starts at 1, and the scroll runnable is created once so postDelayed always posts
        // the same instance.
        page = 1;
        handler = new Handler();
        scrollRunnable = this::scrollToTarget;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: the adapter and its listeners must exist before readArguments and
        // populateFields, backupWorkout needs the merged workout, listeners bind after the fields
        // are filled, and the course picker reads the final course.
        super.onViewCreated(view, savedInstanceState);

        toolbar = new CustomToolbar(view);
        toolbar.setLeftButton(R.string.uni_close, this::onCloseClicked);

        setSaveEnabled(false);

        View wheel = view.findViewById(R.id.v_wheel);
        courseWheel = new CourseWheel(wheel, false);

        RecyclerViewTouchActionGuardManager dragHelper = new RecyclerViewTouchActionGuardManager();
        // Vertical scrolling is held back while a swipe animation runs.
        dragHelper.setInterceptVerticalScrollingWhileAnimationRunning(true);
        dragHelper.setEnabled(true);

        // setup adapters and listeners
        RecyclerViewSwipeManager footerWrapper = new RecyclerViewSwipeManager();

        // Nested scrolling is off, so the outer NestedScrollView does all scrolling and its
        // position drives paging.
        rvData.setNestedScrollingEnabled(false);
        rvData.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        adapter = new SetListAdapter();
        // The RecyclerView gets the wrapper, which adds swipe handling around SetListAdapter.
        RecyclerView.Adapter wrappedAdapter = footerWrapper.createWrappedAdapter(adapter);
        rvData.setAdapter(wrappedAdapter);
        sv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);

        adapter.setHeaderListener(headerListener);
        adapter.setSetListener(setListener);
        adapter.setAddClickListener(addMainSetClickListener);

        dragHelper.attachRecyclerView(rvData);
        footerWrapper.attachRecyclerView(rvData);

        // populate data
        readArguments();
        populateFields();

        backupWorkout();
        bindListeners();

        courseDialog = new CourseSelector(getCurrentActivity(), wheel, (int) workout.getCourseLength(),
                workout.getUnitId(), false, this::onCourseChanged);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_workout_add;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_workout_add;
    }

    // endregion

    // region Interface Implementation

    @Override
    public void onRefresh() {
        // Searches again only when the filter screen set KEY_FILTER_EDITED, for the section saved
        // in pendingSetType.
        if (arguments.getBoolean("KEY_FILTER_EDITED", false)) {
            searchSets(pendingSetType.getId(), false);
        }

        // The flag is removed so a later refresh doesn't search again.
        arguments.remove("KEY_FILTER_EDITED");
    }

    @Override
    public boolean hasContent() {
        // Always returns true; with changes it asks before discarding, otherwise it deletes draft
        // sets and goes back.
        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            deleteDraftSets();
        }
        return true;
    }

    // endregion

    // region Event Listeners

    private void bindListeners() {
        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title is stored trimmed; the description below is stored as typed and
                // trimmed only in updateWorkout.
                workout.setComposerTitle(s.toString().trim());
            }
        });

        swPrivate.setOnCheckedChangeListener(this::onPrivateChanged);
        swAutoPace.setOnCheckedChangeListener(this::onAutoPaceChanged);

        edtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                workout.setDescriptionString(text);
                // The counter counts the untrimmed text.
                tvDescriptionCount.setText(text.length() + "/1000");
            }
        });

        // Repeated taps are debounced, so one burst starts one save.
        btnSave.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onSaveClicked();
            }
        });
    }

    @OnClick({
            R.id.tv_course
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_course:
                // The picker opens only when the course wheel isn't already showing.
                if (!courseWheel.isShowing()) {
                    courseDialog.showPicker(null, getOrCreateActivity());
                }
                break;
        }
    }

    // endregion
}
