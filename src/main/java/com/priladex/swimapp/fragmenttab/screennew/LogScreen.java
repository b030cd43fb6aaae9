/*
 * Fragment screen for logging a swim by hand: the user picks facility, date, course, distance,
 * duration, title and privacy, and publishing posts them to the swim API and opens the new
 * workout's overview. onViewCreated builds the date, course and duration wheels, then starts two
 * requests whose callbacks set selectedPool and userPace. Edits update distance, durationSeconds
 * and title, and updatePublishButton sets the publish button's alpha, which onClick reads as its
 * enabled flag. pendingRequests counts open requests so the shared progress indicator hides only
 * after the last one ends.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector;
import com.priladex.swimapp.fragmenttab.customviews.CourseWheel;
import com.priladex.swimapp.fragmenttab.customviews.DateTimeWheelPicker;
import com.priladex.swimapp.fragmenttab.customviews.DurationRedesignWheel;
import com.priladex.swimapp.fragmenttab.customviews.TwoTabsOfThreeColumnsWheel;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.TimeFormatUtils;

import app.callback.RefreshListener;
import app.constants.ApiResultCode;
import app.dialog.DialogHelper;
import app.data.model.UserProfile;
import app.swim.workout.Pool;
import app.swim.workout.WorkoutData;
import app.model.AnimationDirection;
import app.model.DistanceUnit2;
import app.model.PrivacyLevel;
import app.api.SwimApplication;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RefreshListener lets onRefresh pick up a facility choice from this fragment's argument bundle
 * after the search screen opened by openFacilitySearch.
 */
public class LogScreen extends BaseTabFragment implements RefreshListener {

    /**
     * These fields are filled by LogScreen$$ViewBinder, so they must stay non-private and are null
     * outside the bound period.
     */
    @Bind(R.id.edt_title) EditText edtTitle;
    @Bind(R.id.tv_facility) TextView tvFacility;
    @Bind(R.id.tv_date) TextView tvDate;
    @Bind(R.id.tv_course) TextView tvCourse;
    @Bind(R.id.edt_distance) EditText edtDistance;
    @Bind(R.id.tv_distance_label) TextView tvDistanceLabel;
    @Bind(R.id.tv_distance) TextView tvDistance;
    @Bind(R.id.tv_duration_label) TextView tvDurationLabel;
    @Bind(R.id.tv_duration) TextView tvDuration;
    @Bind(R.id.btn_publish) View btnPublish;
    @Bind(R.id.tv_error) TextView tvError;
    @Bind(R.id.tv_input_empty) TextView tvInputEmpty;
    @Bind(R.id.sw_private) SwitchCompat swPrivate;

    @BindColor(R.color.sign_in_label) int clLabel;
    @BindColor(R.color.white50) int clWhite50;
    @BindColor(R.color.white) int clWhite;
    @BindColor(R.color.sign_in_error) int clError;

    @BindColor(R.color.sign_in_error_50) int clError50;

    @BindString(R.string.message_distance_multiple_of_course) String str_message_distance_multiple_of_course;
    @BindString(R.string.message_imput_empty) String strImputEmpty;
    @BindString(R.string.leaderboards_distance) String strDistance;
    @BindString(R.string.duration) String strDuration;
    @BindString(R.string.warning_private_profile) String strWarningPrivateProfile;
    @BindString(R.string.text_ok) String strOk;

    /**
     * Captured in onViewCreated; onRefresh consumes keys from it and openFacilitySearch copies the
     * last search data out of it.
     */
    private Bundle arguments;
    /**
     * Requests still in flight: showLoading raises it, hideLoading lowers it and hides the
     * progress indicator when it is zero or below.
     */
    private int pendingRequests;
    private DateTimeWheelPicker dateWheel;
    private CourseWheel courseWheel;
    private CourseSelector courseSelector;
    private DurationRedesignWheel durationWheel;
    /**
     * Pool association data from loadPoolList, passed whole to the facility search; null until
     * that request succeeds.
     */
    private WorkoutData poolResponse;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;

    private String title;
    /**
     * Course length in course units, with courseUnit holding a DistanceUnit2 value;
     * setupCourseWheel starts them at 25 yards.
     */
    private int courseLength;
    private int courseUnit;
    /**
     * Parsed value of the distance box, 0 when the box is empty or unparsable.
     */
    private int distance;
    /**
     * Total duration in seconds; 0 means none chosen and keeps publish dimmed.
     */
    private int durationSeconds;
    /**
     * Pace from the profile request; while it is 0, recalculateDuration falls back to two minutes.
     */
    private double userPace;
    /**
     * Privacy state at load time, compared with the switch to detect unsaved changes.
     */
    private boolean wasPrivate;
    /**
     * True until the first automatic duration fill; after that only the duration wheel changes the
     * duration.
     */
    private boolean durationNeedsUpdate;
    private Pool selectedPool;
    /**
     * Pools added on this screen, newest first, handed to the search screen.
     */
    private List<Pool> recentPools;


    public LogScreen() {
        super(true);
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_add_manual_swim;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_log;
    }

    /**
     * Setup order matters: the date and course wheels write tvDate and tvCourse, and
     * loadPrivacySetting reads swPrivate, all bound by super; the two network loads follow.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        arguments = getArguments();
        recentPools = new ArrayList<>();
        setupDateWheel(view.findViewById(R.id.v_wheel_date_time));
        setupCourseWheel(view.findViewById(R.id.v_wheel_course));
        setupDistanceInput();
        setupDurationWheel(view.findViewById(R.id.v_wheel_duration));
        loadPrivacySetting();
        loadUserPace();
        loadPoolList();
    }

    private void loadPoolList() {
        SwimApplication application = MainActivity.getInstance().getSwimApplication();
        // Requests go out only when an application object exists and it may send requests.
        // Otherwise nothing loads and showLoading is never called, so no spinner is left open.
        if (application == null || !application.canSendRequests()) return;
        // Counting starts only after the guard, and each callback path (onFailure, or the finally
        // in onResponse) calls hideLoading once, keeping the count balanced.
        showLoading();
        application.swimApi.getInitPoolAssociation().enqueue(new Callback<String>() {
            @Override public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("getInitPoolListCallback onFailure: " + t.getMessage());
                hideLoading();
            }
            @Override public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.info("getInitPoolListCallback body: " + response.body());
                try {
                    // A missing or empty body, a different meta code or empty data leaves the
                    // facility unset; hideLoading still runs in the finally block.
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.getJSONObject("meta").getString("code")
                            .equals(ApiResultCode.LOAD_WORKOUT_POOL_ASSOCIATION_SUCCESS.getCode())) {

                            String data = jsonObject.getString("data");
                            if (data != null && !data.isEmpty()) {
                                poolResponse = JsonUtils.fromJsonWithDates(WorkoutData.class, data);
                                if (poolResponse != null) {
                                    List<Pool> homePools = poolResponse.getHomePools();
                                    if (!homePools.isEmpty()) {
                                        // Only the first home pool is preselected; an empty list
                                        // leaves the facility text as it is.
                                        setFacility(homePools.get(0));
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    DebugLog.error("getInitPoolListCallback error: " + e.getMessage());
                } finally {
                    hideLoading();
                }
            }
        });
    }

    private void loadUserPace() {
        SwimApplication application = MainActivity.getInstance().getSwimApplication();
        if (application == null || !application.canSendRequests()) return;
        showLoading();
        application.swimApi.getUserPace().enqueue(new Callback<String>() {
            @Override public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("getUserPaceCallback onFailure: " + t.getMessage());
                hideLoading();
            }
            @Override public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.info("getUserPaceCallback body: " + response.body());
                try {
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // The meta code must equal this fixed value before data is parsed as a
                        // UserProfile; its pace then feeds recalculateDuration.
                        if (jsonObject.getJSONObject("meta").getString("code")
                            .equals("40_1_s")) {

                            String data = jsonObject.getString("data");
                            if (data != null && !data.isEmpty()) {
                                UserProfile profile = JsonUtils.fromJsonWithDates(UserProfile.class, data);
                                userPace = profile.getPace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    DebugLog.error("getUserPaceCallback error: " + e.getMessage());
                } finally {
                    hideLoading();
                }
            }
        });
    }

    private void navigateBack() {
        MainActivity.getInstance().goBack();
    }

    private void hideLoading() {
        pendingRequests--;
        // The indicator is shared by all three request kinds, so it hides only once no counted
        // request remains.
        if (pendingRequests <= 0) {
            MainActivity.getInstance().hideProgress();
        }
    }

    private void setupCourseWheel(View view) {
        // The default course of 25 yards produces the "25y" text that hasUnsavedChanges treats as
        // unchanged.
        setCourse(25, DistanceUnit2.Yard.getValue());
        courseWheel = new CourseWheel(view, false);
        courseWheel.setSelectedValue("25 Yards");
        // The selector is given the current length and unit, so setCourse must run first; its
        // picks come back through courseListener.
        courseSelector = new CourseSelector(getCurrentActivity(), view,
            courseLength, courseUnit, false, courseListener);
    }

    private void setupDateWheel(View view) {
        calendar = Calendar.getInstance();
        // dateConfirmListener ignores the picked values and just reformats calendar, so the shown
        // text follows whatever is set on this shared instance.
        dateWheel = new DateTimeWheelPicker(view, dateConfirmListener, calendar);
        // Twelve-hour time with an AM/PM marker, in the device locale.
        dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
        updateDateText();
    }

    private void updateDateText() {
        String datetime = dateFormat.format(calendar.getTime());
        tvDate.setText(datetime);
    }

    private void setupDistanceInput() {
        // Restricts the distance box to whole numbers between 1 and 99999.
        SwimUtils.setIntegerInput(edtDistance, 1, 99999);
    }

    private void setupDurationWheel(View view) {
        durationWheel = new DurationRedesignWheel(view, true, true, durationListener);
        // Allows one automatic duration fill from the user's pace once a distance is known.
        durationNeedsUpdate = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void loadPrivacySetting() {
        // The profile counts as private when visibility is "0" or the private flag is "1"; only
        // the visibility case also dims the switch and routes its touches to privacyTouchListener.
        wasPrivate = false;
        if ("0".equals(MainActivity.getInstance().userProfile.getLinks().getSetting().getProfileVisibility())
                || "1".equals(MainActivity.getInstance().userProfile.getLinks().getSetting().getPrivateProfile())) {
            wasPrivate = true;
            if ("0".equals(MainActivity.getInstance().userProfile.getLinks().getSetting().getProfileVisibility())) {
                swPrivate.setAlpha(0.5f);
                swPrivate.setOnTouchListener(privacyTouchListener);
            }
        }
        swPrivate.setChecked(wasPrivate);
    }

    private boolean hasUnsavedChanges() {
        // Any title, a course other than the default, a positive distance or a flipped privacy
        // switch counts as unsaved; date, duration and facility are not checked.
        return !TextUtils.isEmpty(title) || !tvCourse.getText().toString().equals("25y")
            || distance > 0 || swPrivate.isChecked() != wasPrivate;
    }

    private void onExitConfirm(DialogInterface dialog, int which) {
        // Acts only while the activity is at least CREATED, so a late press does nothing; only the
        // positive button leaves the screen.
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                navigateBack();
            }
        }
    }

    private void showExitDialog() {
        DialogHelper.getInstance().showDiscardChanges(
            getOrCreateActivity().getLifecycle(), this::onExitConfirm);
    }

    private void openFacilitySearch() {
        Bundle bundle = new Bundle();
        // Passes the pool data, the current selection, the last search data from this screen's
        // arguments and the recent pools, and gives the search screen a reference to this
        // fragment.
        bundle.putSerializable("KEY_MANUAL_SWIM", poolResponse);
        bundle.putSerializable("KEY_POOL_OBJ", selectedPool);
        bundle.putSerializable("KEY_LAST_SEARCH_DATA",
            arguments.getSerializable("KEY_LAST_SEARCH_DATA"));
        // The cast works because recentPools is an ArrayList, which is Serializable.
        bundle.putSerializable("KEY_RECENTLY_ADDED", (Serializable) recentPools);
        SearchFacilityScreen screen = new SearchFacilityScreen();
        screen.setArguments(bundle);
        screen.setChildFragment(this);
        MainActivity.getInstance().pushFragment(screen, null);
    }

    private void setFacility(Pool pool) {
        selectedPool = pool;
        // White text marks the facility as chosen, replacing its placeholder look.
        tvFacility.setTextColor(clWhite);
        tvFacility.setText(pool.getPoolName());
    }

    @OnClick({
        R.id.v_screen, R.id.ic_close, R.id.tv_facility, R.id.tv_date,
        R.id.tv_course, R.id.tv_duration, R.id.btn_publish
    })
    void onClick(View view) {
        // Cases match the ids wired in LogScreen$$ViewBinder; v_screen has no case, so taps on it
        // do nothing here.
        switch (view.getId()) {
            // The close icon takes the same path as back navigation.
            case R.id.ic_close: hasContent(); break;
            case R.id.tv_facility: openFacilitySearch(); break;
            case R.id.tv_date: dateWheel.show(); break;
            case R.id.tv_course:
                courseSelector.showPicker(null, getOrCreateActivity());
                break;
            case R.id.tv_duration:
                if (!durationWheel.isVisible()) {
                    durationWheel.show("Duration");
                }
                break;
            case R.id.btn_publish:
                // Alpha doubles as the enabled state set by updatePublishButton: full alpha
                // publishes, otherwise validateInput shows what is missing.
                if (btnPublish.getAlpha() == 1f) {
                    submitManualSwim();
                } else {
                    validateInput();
                }
                break;
        }
    }

    /**
     * Fills the duration once from distance and pace. Example: if the converted pace were 120 and
     * distance 500, timeTaken = 500 * 120 * 10 = 600000, read as milliseconds: 0 hours, 10
     * minutes, 0 seconds, so durationSeconds becomes 600.
     */
    private void recalculateDuration() {
        if (!durationNeedsUpdate) return;
        // Returning before the flag is cleared keeps the one fill available until a positive
        // distance exists.
        if (distance <= 0) return;
        durationNeedsUpdate = false;
        // Defaults used when no pace is known: 0:02:00, giving durationSeconds 120.
        String hours="0", minutes="2", seconds="0";
        if (userPace > 0) {
            double pacePer100 = SwimUtils.convertUnitCodeToMeters(userPace, courseUnit);
            int timeTaken = (int) Math.round(distance * pacePer100 * 10);
            if (timeTaken > 359999000) { // cap at 99:59:59
                timeTaken = 359999000;
            }
            long hour = TimeUnit.MILLISECONDS.toHours(timeTaken);
            // Subtracting whole hours, then whole minutes, leaves the remainders for minutes and
            // seconds; 3930000 gives 1 h, 5 min, 30 s.
            long min = (int) (timeTaken - TimeUnit.HOURS.toMillis(hour));
            min = TimeUnit.MILLISECONDS.toMinutes(min);
            long sec = (int) ((timeTaken - TimeUnit.HOURS.toMillis(hour))
                - TimeUnit.MINUTES.toMillis(min));
            sec = TimeUnit.MILLISECONDS.toSeconds(sec);
            hours = String.valueOf(hour);
            minutes = String.valueOf(min);
            seconds = String.valueOf(sec);
        }
        String duration = TimeFormatUtils.joinTime(hours, minutes, seconds);
        tvDuration.setAlpha(1f);
        tvDuration.setText(duration);
        // Rebuilt from the strings: (1 * 60 + 5) * 60 + 30 = 3930 for 1:05:30.
        durationSeconds = ((Integer.parseInt(hours) * 60 + Integer.parseInt(minutes)) * 60 + Integer.parseInt(seconds));
        updatePublishButton();
    }

    @OnTextChanged(value = R.id.edt_title, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTitleChanged(Editable text) {
        this.title = text.toString();
        updatePublishButton();
    }

    @OnEditorAction(R.id.edt_distance)
    boolean onDistanceEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the Done action triggers the fill and validation; returning false leaves the action
        // unconsumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            recalculateDuration();
            validateInput();
        }
        return false;
    }

    @OnFocusChange(R.id.edt_distance)
    void onDistanceFocusChange(View view, boolean hasFocus) {
        // Leaving the distance box does the same as pressing Done.
        if (!hasFocus) {
            recalculateDuration();
            validateInput();
        }
    }

    @OnTextChanged(value = R.id.edt_distance, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterDistanceChanged(Editable text) {
        String distanceText = text.toString();
        try {
            // The suffix follows the current course unit. Example: "400" on a meter course sets
            // distance 400 and shows "m"; an empty box or a number too big for int makes parseInt
            // throw, so distance becomes 0 and the suffix is cleared.
            String unit = courseUnit == DistanceUnit2.Meter.getValue() ? "m" : "y";

            this.distance = Integer.parseInt(distanceText);
            tvDistance.setText(unit);
        } catch (Exception e) {
            this.distance = 0;
            tvDistance.setText("");
        }
        updatePublishButton();
    }

    /**
     * Resets all fields to normal colours and hides both messages, then checks duration and
     * distance separately so both errors can show at once. With a 25 course, 100 passes, 110
     * leaves 10 and shows the multiple-of-course message, and 0 shows the empty-distance message
     * instead.
     */
    private void validateInput() {
        tvError.setVisibility(View.GONE);
        tvInputEmpty.setVisibility(View.GONE);
        tvDistanceLabel.setTextColor(clLabel);
        edtDistance.setTextColor(clWhite);
        edtDistance.setHintTextColor(clWhite50);
        tvDurationLabel.setTextColor(clLabel);
        tvDuration.setTextColor(clWhite);
        tvDistance.setTextColor(clWhite);
        if (durationSeconds == 0) {
            String message = (strImputEmpty + " " + strDuration);
            tvInputEmpty.setText(message);
            tvInputEmpty.setVisibility(View.VISIBLE);
            tvDuration.setTextColor(clError);
            tvDurationLabel.setTextColor(clError);
        }
        if (distance == 0) {
            String message = (strImputEmpty + " " + strDistance);
            tvError.setText(message);
            tvError.setVisibility(View.VISIBLE);
            tvDistanceLabel.setTextColor(clError);
            edtDistance.setHintTextColor(clError50);
            edtDistance.setTextColor(clError);
            tvDistance.setTextColor(clError);
        } else if (distance % courseLength > 0) {
            tvError.setText(str_message_distance_multiple_of_course);
            tvError.setVisibility(View.VISIBLE);
            tvDistanceLabel.setTextColor(clError);
            edtDistance.setHintTextColor(clError50);
            edtDistance.setTextColor(clError);
            tvDistance.setTextColor(clError);
        }
    }

    private void showLoading() {
        // Each call is paired with exactly one hideLoading from its request's callback.
        pendingRequests++;
        MainActivity.getInstance().showProgress();
    }

    private void updatePublishButton() {
        // Both values must be positive; the course-multiple rule is checked only at submit.
        boolean applicable = distance > 0 && durationSeconds > 0;
        btnPublish.setAlpha(applicable ? 1f : 0.5f);
    }

    private void submitManualSwim() {
        // Errors are shown first; a distance that is not a course multiple stops here, while
        // positive distance and duration are implied because publish only calls this at full
        // alpha.
        validateInput();
        if (distance % courseLength != 0) {
            return;
        }

        SwimApplication application = MainActivity.getInstance().getSwimApplication();
        if (application == null || !application.canSendRequests()) return;
        showLoading();
        // courseUnit is sent twice, beside the course length and beside the distance; the pool id
        // is null when no facility is chosen, and the date goes as epoch milliseconds from
        // calendar.
        application.swimApi.addEditSwimManual(
            1,
            selectedPool != null ? selectedPool.getPoolId() : null,
            calendar.getTimeInMillis(),
            courseUnit,
            courseLength,
            courseUnit,
            distance,
            durationSeconds,
            title,
            (swPrivate.isChecked() ? PrivacyLevel.PRIVATE : PrivacyLevel.PUBLIC).getId()
        ).enqueue(new Callback<String>() {
            @Override public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("addManualSwimCallback onFailure: " + t.getMessage());
                hideLoading();
            }
            @Override public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.info("addManualSwimCallback body: " + response.body());
                try {
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.getJSONObject("meta").getString("code")
                            .equals("28_8_s")) {
                            // Bumps the cached workout total on the shared profile, then opens the
                            // overview for the returned workout id, passed under both bundle keys.
                            int totalWorkout = MainActivity.getInstance().userProfile.getTotalWorkout();
                            MainActivity.getInstance().userProfile.setTotalWorkout(++totalWorkout);

                            long workoutId = jsonObject.getLong("data");
                            Bundle bundle = new Bundle();
                            bundle.putLong("KEY_WORKOUT_ID", workoutId);
                            bundle.putLong("KEY_ADD_SWIM_OVERVIEW", workoutId);
                            ActivityFeedOverviewFragment workoutDetail = new ActivityFeedOverviewFragment();
                            workoutDetail.setArguments(bundle);
                            MainActivity.getInstance().showFragment(workoutDetail, AnimationDirection.PREVIOUS);
                        } else {
                            // Any other code shows the server's meta message and keeps this screen
                            // open.
                            MainActivity.getInstance().showMessage(jsonObject.getJSONObject("meta").getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    DebugLog.error("addManualSwimCallback error: " + e.getMessage());
                } finally {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Example: 50 with the meter unit shows "50m"; any other unit gets the "y" suffix.
     */
    private void setCourse(int courseLength, int courseUnit) {
        this.courseLength = courseLength;
        this.courseUnit = courseUnit;
        String unit = courseUnit == DistanceUnit2.Meter.getValue() ? "m" : "y";
        String text = this.courseLength + unit;
        tvCourse.setText(text);
    }

    @Override public boolean hasContent() {
        // One back press closes at most one thing: the course wheel, else the duration wheel, else
        // the discard prompt or leaving; returning true marks it handled.
        if (courseWheel.isVisible()) {
            courseWheel.hide();
        } else if (durationWheel.isVisible()) {
            durationWheel.hide();
        } else if (hasUnsavedChanges()) {
            showExitDialog();
        } else {
            navigateBack();
        }
        return true;
    }

    @Override public void onRefresh() {
        // Handles one key per refresh: a Pool under KEY_POOL_OBJ or KEY_RECENTLY_ADDED becomes the
        // facility, and the key is removed so a later refresh does not reapply it; a recently
        // added pool also goes to the front of recentPools.
        if (arguments.containsKey("KEY_POOL_OBJ")) {
            Serializable data = arguments.getSerializable("KEY_POOL_OBJ");
            if (data instanceof Pool) {
                setFacility((Pool) data);
            }
            arguments.remove("KEY_POOL_OBJ");
        } else if (arguments.containsKey("KEY_RECENTLY_ADDED")) {
            Serializable data = arguments.getSerializable("KEY_RECENTLY_ADDED");
            if (data instanceof Pool) {
                setFacility((Pool) data);
            }
            recentPools.add(0, selectedPool);
            arguments.remove("KEY_RECENTLY_ADDED");
        }
    }

    private TwoTabsOfThreeColumnsWheel.OnValuesSelectedListener dateConfirmListener =
        new TwoTabsOfThreeColumnsWheel.OnValuesSelectedListener() {
        @Override public void onValuesSelected(String val1, String val2, String val3,
             String val4, String val5, String val6) {
            // The picked values are only logged; the calendar itself supplies the text.
            com.priladex.swimapp.shared.utils.DebugLog.log("DateTimeWheelPicker", "onConfirm: " + val1 + "/" + val2 + "/" + val3
                + " - " + val4 + ":" + val5 + ":" + val6);
            updateDateText();
        }
    };

    private CourseSelector.OnCourseSelectedListener courseListener =
        new CourseSelector.OnCourseSelectedListener() {
        // Reparses the distance text so its suffix follows the new unit, then refreshes publish
        // and tries the one-time duration fill.
        @Override public void onDistanceSelected(int length, int unit) {
            setCourse(length, unit);
            afterDistanceChanged(edtDistance.getText());
            updatePublishButton();
            recalculateDuration();
        }
    };

    private DurationRedesignWheel.DurationListener durationListener =
        new DurationRedesignWheel.DurationListener() {
        @Override public void onDurationSelected(String hour, String minute, String second) {
            // All zeros reset the duration to the placeholder and 0 seconds; otherwise the total
            // is computed as in recalculateDuration, and validation runs at once so the duration
            // error updates.
            if (hour.equals("0") && minute.equals("0") && second.equals("0")) {
                tvDuration.setAlpha(0.5f);
                tvDuration.setText(R.string.text_select);
                durationSeconds = 0;
            } else {
                String duration = TimeFormatUtils.joinTime(hour, minute, second);
                tvDuration.setAlpha(1f);
                tvDuration.setText(duration);
                durationSeconds = ((Integer.parseInt(hour) * 60 + Integer.parseInt(minute)) * 60 + Integer.parseInt(second));
            }
            updatePublishButton();
            validateInput();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener privacyTouchListener = new View.OnTouchListener() {
        // Consuming every touch keeps the switch from toggling; the private-profile warning shows
        // instead.
        @Override public boolean onTouch(View v, MotionEvent event) {
            DialogHelper.getInstance().showAlert(MainActivity.getInstance(), getOrCreateActivity().getLifecycle(),
                null, strWarningPrivateProfile, strOk, null);
            return true;
        }
    };
}
