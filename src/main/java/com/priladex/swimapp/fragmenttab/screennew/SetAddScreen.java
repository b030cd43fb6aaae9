/*
 * Creates or edits one WorkoutSet: it takes the set from the fragment arguments or makes a new
 * one, shows its title, description and a draggable, swipeable interval list, and writes each text
 * edit straight back into the set. After the fields are filled, the set is serialized into a byte
 * snapshot kept in the arguments, and unsaved changes are found by comparing that snapshot with a
 * fresh serialization. Closing with changes asks to discard them and copies the snapshot back into
 * the set; saving posts the set to the server and stores the returned set in a bundle lower on the
 * fragment stack before leaving.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.customviews.DividerItemDecoration;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.IntervalHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.IntervalAdapter;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.model.AnimationDirection;
import app.dialog.DialogHelper;
import app.data.workout.Interval;
import app.data.workout.WorkoutSet;
import app.api.SwimApplication;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Stack;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetAddScreen extends BaseTabFragment {
    private WorkoutSet setDetail;
    @Bind(R.id.edt_title) EditText edtTitle;
    @Bind(R.id.edt_description) EditText edtDescription;
    @Bind(R.id.rv_interval) RecyclerView rvInterval;
    @Bind(R.id.lbl_title) TextView tvTitle;
    @Bind(R.id.tv_hint) View tvHint;
    @Bind(R.id.sv) NestedScrollView sv;
    @Bind(R.id.v_shadow_top) View vShadowTop;
    @Bind(R.id.v_shadow_bottom) View vShadowBottom;
    @Bind(R.id.tv_description_count) TextView tvDescriptionCount;
    @Bind(R.id.btn_save) View btnSave;
    @BindColor(R.color.divider_redesign) int clDivider;
    // Serialized snapshot of the set, used to detect and discard unsaved changes
    private byte[] backupBytes;
    private CustomToolbar toolbar;
    private IntervalAdapter intervalAdapter;
    /**
     * Drag-and-drop manager that wraps the interval adapter; footerAdapter below holds the swipe
     * manager and dragHelper the touch-action guard.
     */
    private RecyclerViewDragDropManager headerAdapter;
    private RecyclerViewSwipeManager footerAdapter;
    private RecyclerViewTouchActionGuardManager dragHelper;
    /**
     * Outermost wrapped adapter, the one actually set on the RecyclerView.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Analytics screen name for the interval screen, chosen in setupIntervals from whether the set
     * is new or existing, and sent each time openInterval runs.
     */
    private String intervalScreenTag;

    /**
     * Callbacks from interval rows: a tap opens the interval for editing, the right-hand action
     * deletes the row, and a group tap edits the group's repeat count.
     */
    private IntervalHolder.IntervalListener intervalListener = new IntervalHolder.IntervalListener() {

        @Override
        public void onIntervalClick(Interval interval) {
            openInterval(interval);
        }

        @Override
        public void onRightActionClick(int pos) {
            // Visibility is refreshed after removal so deleting the last interval hides save and
            // brings back the hint.
            intervalAdapter.removeItemAt(pos);
            updateButtonsVisibility();
        }

        @Override
        public void onGroupClick(Interval interval) {
            intervalAdapter.showGroupRepeatDialog(interval.getGroupId(), String.valueOf(interval.getGroupRepeat()));
        }
    };

    private void openInterval(Interval interval) {

        Bundle data = new Bundle();
        data.putInt("KEY_COURSE_LENGTH", getArguments().getInt("KEY_COURSE_LENGTH"));
        data.putInt("KEY_COURSE_UNIT", getArguments().getInt("KEY_COURSE_UNIT"));
        // A null interval comes from the add button and passes the whole set; a tapped row passes
        // just that interval.
        if (interval == null) {
            data.putSerializable("KEY_SET_DETAIL", setDetail);
        } else {
            data.putSerializable("KEY_INTERVAL_DETAIL", interval);
        }
        Fragment fragment = new IntervalAddScreen();
        fragment.setArguments(data);
        MainActivity.getInstance().addFragment(fragment, AnimationDirection.PREVIOUS);

        // The user id stays an empty string unless it is positive.
        String userId = "";
        if (MainActivity.getInstance().userProfile.getUserId() > 0)
            userId = String.valueOf(MainActivity.getInstance().userProfile.getUserId());
        AnalyticsHelper.trackScreenOpened(MainActivity.getInstance().getApplicationContext(), intervalScreenTag, userId);
    }

    private void restoreFromBackup() {
        // With no snapshot the set is left as is; in both cases the screen is then left.
        if (backupBytes != null) {
            WorkoutSet tempSet = (WorkoutSet) SwimUtils.deserialize(backupBytes);
            // Copies into the existing instance rather than replacing it, so whoever holds this
            // object, including the arguments entry under KEY_SET_DETAIL it was read from, sees
            // the restored values.
            setDetail.copyFrom(tempSet);
        }
        navigateNext();
    }

    private void saveSetToServer() {
        SwimApplication application = MainActivity.getInstance().getSwimApplication();
        // Returns without feedback when there is no application object or it refuses requests; the
        // screen then stays open.
        if (application == null || !application.canSendRequests()) return;

        // The description is trimmed only here, not while typing, so the saved text drops edge
        // spaces while the field may still show them.
        setDetail.setDescription(setDetail.getDescription().trim());
        JSONObject json = JsonUtils.toJsonObject(setDetail);
        // A failed conversion also returns before the progress indicator is shown.
        if (json == null) return;

        MainActivity.getInstance().showProgress();
        application.swimApi.addEditSetComposer(JsonUtils.toRequestBody(json)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(final Call<String> call, Response<String> response) {
                DebugLog.info("updateComposerCallback body: " + response.body());
                try {
                    // An empty body is turned into an exception so it takes the catch path: log,
                    // hide progress, leave the screen.
                    if (response.body() == null || response.body().isEmpty()) throw new IllegalStateException("empty body");
                    JSONObject json = new JSONObject(response.body());
                    String status = json.getJSONObject("meta").getString("code");
                    // Any meta code other than the success one shows the server's message and
                    // keeps the user on this screen; only the success path and caught errors fall
                    // through to navigateNext.
                    if (!status.equals("0_1_s")) {
                        MainActivity.getInstance().hideProgress();
                        MainActivity.getInstance().showMessage(json.getJSONObject("meta").getString("message"));
                        return;
                    } else {
                        String data = json.getString("data");
                        // An empty data string skips the update but still leaves the screen.
                        if (!data.isEmpty()) {
                            WorkoutSet obj = (WorkoutSet) JsonUtils.fromJsonWithDates(WorkoutSet.class, data);
                            Stack<Bundle> stack = MainActivity.getInstance().getFragmentStack();
                            // The second bundle from the top gets the returned set, e.g. index 1
                            // in a stack of 3. A stack smaller than 2 gives a negative index,
                            // which throws, is caught and logged, and the screen is still left.
                            Bundle bundle = stack.get(stack.size() - 2);
                            bundle.putSerializable("KEY_SET_DETAIL", obj);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.error("updateComposerCallback error: " + e.getMessage());
                }
                MainActivity.getInstance().hideProgress();
                navigateNext();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure logs, hides progress and leaves the screen without saving.
                DebugLog.error("updateComposerCallback onFailure: " + t.getMessage());
                MainActivity.getInstance().hideProgress();
                navigateNext();
            }
        });
    }

    private void updateButtonsVisibility() {
        // An empty interval list hides save and the shadows and shows the hint, so this button
        // cannot post a set with no intervals.
        if (setDetail.getIntervals().isEmpty()) {
            btnSave.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            vShadowTop.setVisibility(View.GONE);
            vShadowBottom.setVisibility(View.GONE);
        } else {
            btnSave.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
            vShadowTop.setVisibility(View.VISIBLE);
            vShadowBottom.setVisibility(View.VISIBLE);
        }
    }

    private void createBackup() {
        Bundle data = getArguments();
        // An existing snapshot is reused, so a recreated view keeps comparing against the first
        // snapshot rather than against the already edited set.
        if (data.containsKey("KEY_BACKUP")) {
            backupBytes = data.getByteArray("KEY_BACKUP");
        } else {
            backupBytes = SwimUtils.serialize(setDetail);
            data.putByteArray("KEY_BACKUP", backupBytes);
        }
    }

    private void showDiscardDialog() {
        DialogHelper.getInstance().showDiscardChanges(BaseTabFragment.getOrCreateActivity().getLifecycle(),(dialog, which) ->
                onDiscardConfirmed(dialog,which));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_set_add;
    }

    private void populateFields() {
        edtTitle.setText(setDetail.getTitle());
        edtDescription.setText(setDetail.getDescription());
        // The counter shows characters used out of 1000, e.g. a 12-character description reads
        // "12/1000".
        tvDescriptionCount.setText(setDetail.getDescription().length() + "/1000");
    }

    private void navigateNext() {
        MainActivity.getInstance().navigate(AnimationDirection.NEXT);
    }

    private void setupIntervals() {
        Bundle data = getArguments();
        Serializable temp = data.getSerializable("KEY_SET_DETAIL");
        // Without a set in the arguments, a new empty one is created and stored there, so later
        // reads and openInterval use this same instance.
        if (temp == null) {
            setDetail = new WorkoutSet();
            data.putSerializable("KEY_SET_DETAIL", setDetail);
        } else {
            setDetail = (WorkoutSet) temp;
        }

        String screenTag;
        // A positive id selects the edit title and analytics tags; 0 or less selects the new-set
        // ones.
        if (setDetail.getId() > 0) {
            toolbar.setTitle(R.string.edit_set);
            screenTag = MainActivity.getInstance().getString(R.string.ga_screen_workout_add_edit_set);
            intervalScreenTag = MainActivity.getInstance().getString(R.string.ga_screen_workout_add_edit_set_new_interval);
        } else {
            toolbar.setTitle(R.string.new_set);
            screenTag = MainActivity.getInstance().getString(R.string.ga_screen_workout_add_new_set);
            intervalScreenTag = MainActivity.getInstance().getString(R.string.ga_screen_workout_add_new_set_new_interval);
        }
        String userId = "";
        if (MainActivity.getInstance().userProfile.getUserId() > 0)
            userId = String.valueOf(MainActivity.getInstance().userProfile.getUserId());
        AnalyticsHelper.trackScreenOpened(MainActivity.getInstance().getApplicationContext(), screenTag, userId);

        dragHelper = new RecyclerViewTouchActionGuardManager();
        dragHelper.setInterceptVerticalScrollingWhileAnimationRunning(true);
        dragHelper.setEnabled(true);

        headerAdapter = new RecyclerViewDragDropManager();
        footerAdapter = new RecyclerViewSwipeManager();
        rvInterval.addItemDecoration(new DividerItemDecoration(rvInterval.getContext(), clDivider, 2.0F));
        rvInterval.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        // IntervalAdapter is wrapped first by the drag-drop manager and then by the swipe manager;
        // the outermost wrapper goes to the RecyclerView, while intervalAdapter keeps the inner
        // one for removals and group dialogs.
        adapter = intervalAdapter = new IntervalAdapter(setDetail.getIntervals(), intervalListener);
        adapter = headerAdapter.createWrappedAdapter(adapter);
        adapter = footerAdapter.createWrappedAdapter(adapter);
        rvInterval.setAdapter(adapter);

        // All three managers attach to the same RecyclerView after its adapter is set: the guard
        // first, then swipe, then drag-drop.
        dragHelper.attachRecyclerView(rvInterval);
        footerAdapter.attachRecyclerView(rvInterval);
        headerAdapter.attachRecyclerView(rvInterval);
        updateButtonsVisibility();
    }

    private boolean hasUnsavedChanges() {
        // Compares bytes, so an edited title, for example, yields different bytes and counts as a
        // change. A null snapshot differs from any non-null serialization and so also reads as
        // changed.
        return !Arrays.equals(backupBytes, SwimUtils.serialize(setDetail));
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        // The dialog result is ignored unless the activity is at least CREATED, so a callback
        // after destruction changes nothing.
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            dialog.dismiss();
            // Only the positive button discards; any other button just dismisses and keeps the
            // edits on screen.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                restoreFromBackup();
            }
        }
    }

    private void onCloseClicked(View v) {
        // The result of hasContent is ignored; it alone decides between the discard dialog and
        // leaving.
        hasContent();
    }

    private void onSaveClicked() {
        // An existing set with no changes leaves without a request; a new set is always sent, even
        // if untouched.
        if (setDetail.getId() > 0 && !hasUnsavedChanges()) {
            navigateNext();
        } else {
            saveSetToServer();
        }
    }

    @Override
    public boolean hasContent() {
        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            navigateNext();
        }
        return true;
    }

    @OnTextChanged(value = R.id.edt_description, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterDescriptionChanged(Editable s) {
        String description = s.toString();
        // Stored untrimmed on every change; trimming happens only when saving.
        setDetail.setDescription(description);
        tvDescriptionCount.setText(description.length() + "/1000");
    }

    @OnTextChanged(value = R.id.edt_title, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTitleChanged(Editable s) {
        // The title is trimmed on every change, so spaces at either end never reach the set,
        // though they stay visible in the field.
        setDetail.setTitle(s.toString().trim());
    }

    @OnClick({R.id.btn_add_interval, R.id.btn_save})
    void onClick(View view) {
        // Shared by the add-interval and save buttons; dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.btn_add_interval:
                openInterval(null);
                break;
            case R.id.btn_save:
                onSaveClicked();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = new CustomToolbar(view);
        toolbar.setLeftButton(R.string.uni_close, v -> onCloseClicked(v));
        // setupIntervals needs the toolbar created above and assigns setDetail, which
        // populateFields and createBackup both read; the backup comes last so the snapshot matches
        // the set after the fields are filled.
        setupIntervals();
        populateFields();
        createBackup();
    }
}
