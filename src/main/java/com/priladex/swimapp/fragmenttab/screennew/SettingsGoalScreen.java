/*
 * Creates or edits a swim goal: the sport (pool or open water), the frequency, the metric
 * (distance or time) and a target value, then saves or deletes it through the swim API.
 * onViewCreated runs initGoal to fill in defaults and build the pool distance list, then
 * setupViews to paint buttons and wheels, then loadExistingGoals to fetch goals for the duplicate
 * check. Each handler edits the shared goal object, refreshes its views and calls
 * updateSaveButtonAlpha. onSaveClick reads that alpha as the enabled flag. The distance and unit
 * of the sport not on screen are parked in savedDistance and savedUnitId and swapped back in when
 * the sport changes.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.customviews.DistanceOWWheel;
import com.priladex.swimapp.fragmenttab.customviews.DurationHoursWheel;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.VowelUtils;

import app.dialog.DialogHelper;
import app.model.AnimationDirection;
import app.model.DistanceUnit;
import app.model.WorkoutType;
import app.model.response.ValueHolder;
import app.api.SwimApplication;
import app.model2.UserGoal;
import app.api.dto.BaseResponse;
import app.model.enums.Frequency;
import app.model.enums.GoalMetric;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("NonConstantResourceId")
public class SettingsGoalScreen extends BaseTabFragment {

    /**
     * Pool distance choices from 500 to 500,000 in steps of 100, which is 4996 labels. initGoal
     * fills them on a background thread.
     */
    private final List<String> distanceLabels = new ArrayList<>();
    /**
     * The one working copy that every handler edits and that saveGoal sends. It comes from the
     * "KEY_GOAL" argument, or is built with pool, weekly and distance defaults.
     */
    private UserGoal goal;
    /**
     * True when the goal has a positive id. It locks frequency and sport, and dims their
     * unselected buttons.
     */
    private boolean isExisting;
    private boolean isOpenWater;
    /**
     * Index into distanceLabels for the pool picker. It stays 0, the 500 entry, when the goal
     * distance matches no label.
     */
    private int selectedDistanceIndex;
    private DistanceOWWheel distanceWheel;
    private DurationHoursWheel timeWheel;
    /**
     * Distance and unit of the sport that is not selected. swapUnitMemory trades them with the
     * goal's values on every sport switch, so going pool, then open water, then pool restores the
     * pool numbers.
     */
    private float savedDistance;
    private int savedUnitId;
    /**
     * Serialized goal taken at load for existing goals, and null for new ones.
     * updateSaveButtonAlpha compares against it to detect edits.
     */
    private byte[] originalGoalSnapshot;
    /**
     * Null until loadExistingGoals succeeds. While it is null, onSaveClick skips the duplicate
     * check.
     */
    private List<UserGoal> existingGoals;

    @BindColor(R.color.active)
    int clActive;
    @BindColor(R.color.inactive)
    int clInactive;

    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_unit)
    TextView tvUnit;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_save)
    View tvSave;

    @Bind({R.id.tv_sport_pool, R.id.tv_sport_ow})
    TextView[] tvSports;
    @Bind({R.id.tv_weekly, R.id.tv_monthly, R.id.tv_annual})
    TextView[] tvFrequencies;
    @Bind({R.id.tv_type_distance, R.id.tv_type_time})
    TextView[] tvGoalTypes;
    @Bind({R.id.v_distance, R.id.v_time})
    View[] vGoalTypeProperties;

    /**
     * Parallel arrays: id i and label i describe the same unit. Pool offers meters and yards; open
     * water offers kilometers and miles.
     */
    private final int[] poolUnitIds = {DistanceUnit.Meters.getUnitId(), DistanceUnit.Yards.getUnitId()};
    private final String[] poolUnitLabels = {DistanceUnit.Meters.getFullName(), DistanceUnit.Yards.getFullName()};
    private final int[] openWaterUnitIds = {DistanceUnit.Kilometers.getUnitId(), DistanceUnit.Miles.getUnitId()};
    private final String[] openWaterUnitLabels = {DistanceUnit.Kilometers.getFullName(), DistanceUnit.Miles.getFullName()};

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initGoal has to come first, because every view update in setupViews reads goal and
        // isOpenWater.
        initGoal();
        setupViews(view);
        loadExistingGoals();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_settings_goal;
    }

    private void initGoal() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("KEY_GOAL")) {
            goal = (UserGoal) args.getSerializable("KEY_GOAL");
        }
        // A goal that is missing or not passed in starts as a pool, weekly, distance goal.
        if (goal == null) {
            goal = new UserGoal();
            goal.setListSportSubTypeId(String.valueOf(WorkoutType.PoolSwim.getSubSportTypeId()));
            goal.setFrequencyType(Frequency.WEEKLY.getValue());
            goal.setUserGoalTypeId(GoalMetric.DISTANCE.getId());
        }

        // Any subtype that does not resolve to open water is treated as pool, including one that
        // fails to parse.
        WorkoutType wt = WorkoutType.Companion.fromSubSportTypeId(SwimUtils.parseIntSafe(goal.getListSportSubTypeId()), false);
        isOpenWater = wt == WorkoutType.OpenWaterSwim;

        // Only a goal with zero distance is seeded. For pool, the goal gets 500 and the remembered
        // open-water distance is 0. For open water, the goal keeps 0 and the remembered pool
        // distance is 500. Otherwise savedDistance and savedUnitId keep their default of zero.
        if (goal.getGoalDistanceByUnit() == 0f) {
            if (isOpenWater) {
                savedDistance = 500f;
            } else {
                goal.setGoalDistanceByUnit(500f);
                savedDistance = 0f;
            }

            MainActivity ma = BaseTabFragment.getCurrentActivity();
            if (ma != null && ma.userProfile != null) {
                int userUnit = ma.userProfile.getLinks().getUnit().getId();

                // A profile unit of yards maps open water to miles, and any other unit maps it to
                // kilometers. Example: a pool goal for a yards user gets unit yards, with miles
                // remembered for open water.
                if (isOpenWater) {
                    int owUnit = (userUnit == DistanceUnit.Yards.getUnitId()) ? DistanceUnit.Miles.getUnitId() : DistanceUnit.Kilometers.getUnitId();
                    goal.setUnitId(owUnit);
                    savedUnitId = userUnit;
                } else {
                    goal.setUnitId(userUnit);
                    savedUnitId = (userUnit == DistanceUnit.Yards.getUnitId()) ? DistanceUnit.Miles.getUnitId() : DistanceUnit.Kilometers.getUnitId();
                }
            } else {
                // Without a profile, yards (pool) and miles (open water) are the fallback pair.
                if (isOpenWater) {
                    goal.setUnitId(DistanceUnit.Miles.getUnitId());
                    savedUnitId = DistanceUnit.Yards.getUnitId();
                } else {
                    goal.setUnitId(DistanceUnit.Yards.getUnitId());
                    savedUnitId = DistanceUnit.Miles.getUnitId();
                }
            }
        }
        // A goal with no time gets 3600 seconds, which is one hour.
        if (goal.getGoalTime() == 0f) {
            goal.setGoalTime(3600f);
        }

        isExisting = goal.getId() > 0;
        // The snapshot is taken after the defaults are applied, so seeded values do not count as
        // user edits.
        if (isExisting) {
            originalGoalSnapshot = SwimUtils.serialize(goal);
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                DecimalFormat format = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));
                // From 500 to 500000 inclusive gives 4996 labels. Each value is a whole hundred
                // far below 2^24, so float addition stays exact. Example: a stored 1200 matches
                // "1,200" and sets index 7.
                for (float i = 500f; i <= 500000f; i += 100f) {
                    String str = format.format(i);
                    distanceLabels.add(str);
                    if (goal.getGoalDistanceByUnit() == i) {
                        selectedDistanceIndex = distanceLabels.size() - 1;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs back on the main thread once the list is built, and only touches the text
                // while an activity exists.
                if (BaseTabFragment.getCurrentActivity() != null) {
                    updateDistanceText();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupViews(View rootView) {
        setupToolbar(rootView);
        updateSportButtons();
        updateFrequencyButtons();
        updateGoalTypeButtons();
        updateUnitText();

        setupDistanceWheel(rootView);
        setupTimeWheel(rootView);

        updateTimeText();
        updateSaveButtonAlpha();
    }

    /**
     * onDistanceClick uses this wheel only for open water. In pool mode it is loaded with the
     * remembered open-water distance and unit instead of the goal's own.
     */
    private void setupDistanceWheel(View rootView) {
        View wheelView = rootView.findViewById(R.id.v_wheel_distance_ow);
        distanceWheel = new DistanceOWWheel(wheelView, this::onDistanceWheelChanged);
        distanceWheel.setDistance(isOpenWater ? goal.getGoalDistanceByUnit() : savedDistance);
        distanceWheel.setUnitText(DistanceUnit.Companion.findById(isOpenWater ? goal.getUnitId() : savedUnitId, true).getFullName());
    }

    private void onDistanceWheelChanged(float value) {
        goal.setGoalDistanceByUnit(value);
        updateDistanceText();
        updateSaveButtonAlpha();
    }

    private void setupTimeWheel(View rootView) {
        View wheelView = rootView.findViewById(R.id.v_wheel_time);
        timeWheel = new DurationHoursWheel(wheelView, this::onTimeWheelChanged);
        timeWheel.setDurationSeconds(goal.getGoalTime());
    }

    /**
     * Seconds are ignored. Example: h "1" and m "30" give 3600 + 1800 = 5400 seconds, and the
     * label uses the raw strings.
     */
    private void onTimeWheelChanged(String h, String m, String s) {
        float hNum = SwimUtils.parseFloatSafe(h) * 3600f + SwimUtils.parseFloatSafe(m) * 60f;
        goal.setGoalTime(hNum);
        setTimeText(h, m);
        updateSaveButtonAlpha();
    }

    private void setupToolbar(View rootView) {
        CustomToolbar toolbar = new CustomToolbar(rootView);
        // Title and delete action depend on whether the goal already has a server id.
        toolbar.setTitle(goal.getId() > 0 ? "Edit Goal" : "Add Goal");
        toolbar.setCloseAction(R.string.uni_close, this::onToolbarCloseClick);

        if (goal.getId() > 0) {
            toolbar.setDeleteAction(R.drawable.ic_delete_white_24dp, this::onToolbarDeleteClick);
        }
    }

    /**
     * Back handling: an open time wheel closes first, then an open distance wheel, and only then
     * is the screen popped. It returns true in every case, so the back press is always consumed.
     */
    @Override
    public boolean hasContent() {
        if (timeWheel.isVisible()) {
            timeWheel.hide();
            return true;
        }
        if (distanceWheel.isVisible()) {
            distanceWheel.hide();
            return true;
        }

        MainActivity ma = BaseTabFragment.getCurrentActivity();
        if (ma != null) {
            ma.popScreen(AnimationDirection.NEXT);
        }
        return true;
    }

    @OnClick(R.id.tv_annual)
    void onAnnualClick() {
        // Frequency is fixed for existing goals. The weekly and monthly handlers below apply the
        // same guard.
        if (isExisting) {
            return;
        }
        goal.setFrequencyType(Frequency.ANNUAL.getValue());
        updateFrequencyButtons();
        updateSaveButtonAlpha();
    }

    @OnClick(R.id.tv_monthly)
    void onMonthlyClick() {
        if (isExisting) {
            return;
        }
        goal.setFrequencyType(Frequency.MONTHLY.getValue());
        updateFrequencyButtons();
        updateSaveButtonAlpha();
    }

    @OnClick(R.id.tv_weekly)
    void onWeeklyClick() {
        if (isExisting) {
            return;
        }
        goal.setFrequencyType(Frequency.WEEKLY.getValue());
        updateFrequencyButtons();
        updateSaveButtonAlpha();
    }

    @OnClick(R.id.tv_type_distance)
    void onTypeDistanceClick() {
        // The metric can change even on an existing goal. updateGoalTypeButtons also swaps the
        // visible property panel.
        goal.setUserGoalTypeId(GoalMetric.DISTANCE.getId());
        updateGoalTypeButtons();
        updateSaveButtonAlpha();
    }

    @OnClick(R.id.tv_type_time)
    void onTypeTimeClick() {
        goal.setUserGoalTypeId(GoalMetric.TIME.getId());
        updateGoalTypeButtons();
        updateSaveButtonAlpha();
    }

    @OnClick(R.id.tv_sport_ow)
    void onOWClick() {
        // Sport can change only on new goals whose sport is editable. isOpenWater must be set
        // before swapUnitMemory, because updateUnitText inside it reads the flag.
        if (!isExisting && goal.isCanEditListSportSubTypeId()) {
            isOpenWater = true;
            goal.setListSportSubTypeId(String.valueOf(WorkoutType.OpenWaterSwim.getSubSportTypeId()));
            updateSportButtons();
            swapUnitMemory();
            updateSaveButtonAlpha();
        }
    }

    @OnClick(R.id.tv_sport_pool)
    void onPoolClick() {
        if (!isExisting && goal.isCanEditListSportSubTypeId()) {
            isOpenWater = false;
            goal.setListSportSubTypeId(String.valueOf(WorkoutType.PoolSwim.getSubSportTypeId()));
            updateSportButtons();
            swapUnitMemory();
            updateSaveButtonAlpha();
        }
    }

    @OnClick(R.id.tv_distance)
    void onDistanceClick() {
        ComponentActivity a = BaseTabFragment.getCurrentActivity();
        if (a == null) {
            return;
        }

        // Open water edits distance on the free wheel. Pool picks from the fixed list,
        // preselecting selectedDistanceIndex.
        if (isOpenWater) {
            distanceWheel.show();
        } else {
            DialogHelper.getInstance().showWheelPickerDefaultHeight(a, a.getLifecycle(), "Distance", distanceLabels, selectedDistanceIndex, this::onDistanceSelected);
        }
    }

    private void onDistanceSelected(DialogInterface dialog, int which) {
        selectedDistanceIndex = which;
        // The chosen label is parsed back into the number stored on the goal.
        float val = SwimUtils.parseFloatSafe(distanceLabels.get(selectedDistanceIndex));
        goal.setGoalDistanceByUnit(val);
        updateDistanceText();
        updateSaveButtonAlpha();
    }

    @OnClick(R.id.tv_time)
    void onTimeClick() {
        timeWheel.show("Duration");
    }

    @OnClick(R.id.tv_unit)
    void onUnitClick() {
        ComponentActivity a = BaseTabFragment.getCurrentActivity();
        if (a == null) {
            return;
        }

        int[] units = isOpenWater ? openWaterUnitIds : poolUnitIds;

        // Stays -1 when the goal's unit is not among this sport's units, and is passed to the
        // picker unchanged.
        int selectedIdx = -1;
        for (int i = 0; i < units.length; i++) {
            if (goal.getUnitId() == units[i]) {
                selectedIdx = i;
                break;
            }
        }
        // The lambda captures the same units array the picker shows, so which maps to the matching
        // id.
        DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(a, a.getLifecycle(), "Unit", isOpenWater ? openWaterUnitLabels : poolUnitLabels, selectedIdx, (dialog, which) -> onUnitSelected(units, dialog, which));
    }

    private void onUnitSelected(int[] units, DialogInterface dialog, int which) {
        goal.setUnitId(units[which]);
        updateUnitText();
        updateSaveButtonAlpha();
    }

    @OnClick(R.id.tv_save)
    void onSaveClick() {
        // Only updateSaveButtonAlpha sets alpha 1, when the goal is modified and valid, so the
        // alpha gates saving.
        if (tvSave.getAlpha() != 1f) {
            return;
        }

        // For new goals only, an existing goal with the same sport subtype and frequency triggers
        // an override prompt instead of a save.
        if (!isExisting && existingGoals != null && !existingGoals.isEmpty()) {
            String currentSubType = goal.getListSportSubTypeId();
            String currentFreq = goal.getFrequencyType();

            for (UserGoal g : existingGoals) {
                if (currentSubType.equals(g.getListSportSubTypeId()) && currentFreq.equals(g.getFrequencyType())) {
                    ComponentActivity a = BaseTabFragment.getCurrentActivity();
                    if (a == null) {
                        return;
                    }

                    Frequency frequency = Frequency.fromValue(currentFreq);
                    if (frequency == null) {
                        return;
                    }

                    String label = frequency.getLabel();
                    // The article follows the label's first letter: a label starting with a vowel
                    // gets "an ".
                    String aOrAn = VowelUtils.isVowel(label.charAt(0)) ? "an " : "a ";
                    String msg = String.format("You've already had %s Goal. Do you want to override it?", aOrAn + label);

                    // Saving moves into the dialog callback; returning here keeps saveGoal below
                    // from running.
                    DialogHelper.getInstance().showTwoButtonDialogColored(a, a.getLifecycle(), "", msg, "Proceed", "Cancel", true, (d, w) -> onOverrideConfirmed(g, d, w));
                    return;
                }
            }
        }
        saveGoal();
    }

    private void onOverrideConfirmed(UserGoal existing, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Taking the existing goal's id makes the request overwrite that goal rather than add
            // a second one.
            goal.setId(existing.getId());
            saveGoal();
        }
    }

    private void onToolbarCloseClick(View v) {
        hasContent();
    }

    private void onToolbarDeleteClick(View v) {
        confirmDeleteGoal();
    }

    private void confirmDeleteGoal() {
        ComponentActivity a = BaseTabFragment.getCurrentActivity();
        if (a == null) {
            return;
        }

        DialogHelper.getInstance().showTwoButtonDialogColored(a, a.getLifecycle(), null, "Are you sure you want to delete this Goal?", "Delete", "Cancel", true, (dialog, which) -> onDeleteConfirmed(dialog, which));
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            deleteGoal();
        }
    }

    private void saveGoal() {
        MainActivity a = BaseTabFragment.getCurrentActivity();
        if (a == null) {
            return;
        }

        SwimApplication app = a.getSwimApplication();
        if (app == null || !app.canSendRequests()) {
            return;
        }

        // Only the active metric's values are sent. The other metric's fields are sent as 0.
        JSONObject data = new JSONObject();
        try {
            data.put("type", "USER_GOAL");
            data.put("usergoalid", goal.getId());
            data.put("listsportsubtypeid", goal.getListSportSubTypeId());
            data.put("frequencytype", goal.getFrequencyType());
            data.put("usergoaltypeid", goal.getUserGoalTypeId());

            if (goal.getUserGoalTypeId() == GoalMetric.DISTANCE.getId()) {
                data.put("goaldistancebyunit", goal.getGoalDistanceByUnit());
                data.put("unitid", goal.getUnitId());
                data.put("goaltime", 0);
            } else {
                data.put("goaldistancebyunit", 0);
                data.put("unitid", 0);
                data.put("goaltime", goal.getGoalTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        a.showLoading();
        app.swimApi.addEditUserGoals(JsonUtils.toRequestBody(data)).enqueue(new Callback<BaseResponse<List<UserGoal>>>() {
            @Override
            public void onFailure(Call<BaseResponse<List<UserGoal>>> call, Throwable t) {
                MainActivity a = BaseTabFragment.getCurrentActivity();
                if (a == null) {
                    return;
                }

                a.hideLoading();
                showSaveError(a);
            }

            @Override
            public void onResponse(Call<BaseResponse<List<UserGoal>>> call, Response<BaseResponse<List<UserGoal>>> response) {
                // The activity is looked up again when the response arrives. With none, the
                // callback does nothing.
                MainActivity a = BaseTabFragment.getCurrentActivity();
                if (a == null) {
                    return;
                }

                a.hideLoading();
                BaseResponse<List<UserGoal>> r = response.body();
                // Success needs a body, a meta block and the same code constant that every API
                // callback in this class checks. Any other outcome shows the save error.
                if (r != null && r.getMeta() != null && "0_1_s".equals(r.getMeta().getCode())) {
                    // Hand the refreshed goal list to the previous screen if it shows goals
                    int backIndex = a.getBackStack().size() - 2;
                    // Size minus two is the entry beneath this screen. The guard covers a back
                    // stack holding only this screen.
                    if (backIndex >= 0) {
                        String comingName = a.getBackStack().get(backIndex).getSimpleName();
                        if (comingName.equals("FeedFragment") || comingName.equals("ProgressScreen")) {
                            Bundle args = a.getFragmentArguments(1);
                            if (args != null) {
                                ValueHolder<List<UserGoal>> vh = new ValueHolder<>();
                                vh.setValue(r.getData());
                                args.putSerializable("goal-list", vh);
                            }
                        }
                    }

                    // hasContent closes an open wheel or pops this screen, and then the goal list
                    // route opens.
                    hasContent();
                    navigateBackToList();

                } else {
                    showSaveError(a);
                }
            }
        });
    }

    private void deleteGoal() {
        MainActivity a = BaseTabFragment.getCurrentActivity();
        if (a == null) {
            return;
        }

        SwimApplication app = a.getSwimApplication();
        if (app == null || !app.canSendRequests()) {
            return;
        }

        a.showLoading();
        app.swimApi.deleteUserGoal(goal.getId()).enqueue(new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                MainActivity a = BaseTabFragment.getCurrentActivity();
                if (a == null) {
                    return;
                }

                a.hideLoading();
                showDeleteError(a);
            }

            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                MainActivity a = BaseTabFragment.getCurrentActivity();
                if (a == null) {
                    return;
                }

                a.hideLoading();
                BaseResponse<Boolean> r = response.body();
                if (r != null && r.getMeta() != null && "0_1_s".equals(r.getMeta().getCode())) {
                    // A delete counts as done only when the response data is true; false or
                    // missing data shows the error.
                    if (r.getData() != null && r.getData()) {
                        hasContent();
                        navigateBackToList();
                    } else {
                        showDeleteError(a);
                    }
                } else {
                    showDeleteError(a);
                }
            }
        });
    }

    private void navigateBackToList() {
        MainActivity ma = BaseTabFragment.getCurrentActivity();
        if (ma != null) {
            // Opens the "/goal" route with an empty list and an empty string argument.
            ma.openScreen(new ArrayList<>(), "/goal", "");
        }
    }

    private void showSaveError(MainActivity ma) {
        DialogHelper.getInstance().showAlert(ma, ma.getLifecycle(), "", "Save Goal unsuccessful.", "OK", null);
    }

    private void showDeleteError(MainActivity ma) {
        DialogHelper.getInstance().showAlert(ma, ma.getLifecycle(), "", "Delete Goal unsuccessful.", "OK", null);
    }

    private void loadExistingGoals() {
        MainActivity a = BaseTabFragment.getCurrentActivity();
        if (a == null) {
            return;
        }

        SwimApplication app = a.getSwimApplication();
        if (app == null || !app.canSendRequests()) {
            return;
        }

        app.swimApi.getUserGoals(null).enqueue(new Callback<BaseResponse<List<UserGoal>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<UserGoal>>> call, Response<BaseResponse<List<UserGoal>>> response) {
                BaseResponse<List<UserGoal>> r = response.body();
                if (r != null && r.getMeta() != null && "0_1_s".equals(r.getMeta().getCode())) {
                    existingGoals = r.getData();
                }
            }

            // Failure is ignored; existingGoals keeps its previous value.
            @Override
            public void onFailure(Call<BaseResponse<List<UserGoal>>> call, Throwable t) {
            }
        });
    }

    private void updateFrequencyButtons() {
        Frequency frequency = Frequency.fromValue(goal.getFrequencyType());
        // The enum ordinal doubles as the button index, so Frequency's order must match weekly,
        // monthly, annual. An unknown value gives -1 and no button lights up.
        int selectedIndex = frequency == null ? -1 : frequency.ordinal();

        for (int i = 0; i < tvFrequencies.length; i++) {
            if (i == selectedIndex) {
                tvFrequencies[i].setTextColor(clActive);
                tvFrequencies[i].setBackgroundResource(R.drawable.bg_button_border_active);
            } else {
                tvFrequencies[i].setTextColor(clInactive);
                tvFrequencies[i].setBackgroundResource(R.drawable.bg_button_border_inactive);

                // Dimmed alpha is never reset; isExisting does not change for the life of the
                // screen.
                if (isExisting) {
                    tvFrequencies[i].setAlpha(0.3f);
                }
            }
        }
    }

    private void updateGoalTypeButtons() {
        GoalMetric metric = GoalMetric.fromId(goal.getUserGoalTypeId());
        // Same ordinal rule. vGoalTypeProperties shares the index, so each panel shows with its
        // button.
        int selectedIndex = metric == null ? -1 : metric.ordinal();

        for (int i = 0; i < tvGoalTypes.length; i++) {
            if (i == selectedIndex) {
                tvGoalTypes[i].setTextColor(clActive);
                tvGoalTypes[i].setBackgroundResource(R.drawable.bg_button_border_active);
                vGoalTypeProperties[i].setVisibility(View.VISIBLE);
            } else {
                tvGoalTypes[i].setTextColor(clInactive);
                tvGoalTypes[i].setBackgroundResource(R.drawable.bg_button_border_inactive);
                vGoalTypeProperties[i].setVisibility(View.GONE);
            }
        }
    }

    private void updateSportButtons() {
        WorkoutType wt = WorkoutType.Companion.fromSubSportTypeId(SwimUtils.parseIntSafe(goal.getListSportSubTypeId()), false);
        // WorkoutType's ordinal must match the pool, open water order of tvSports.
        int selectedIndex = wt == null ? -1 : wt.ordinal();

        for (int i = 0; i < tvSports.length; i++) {
            if (i == selectedIndex) {
                tvSports[i].setTextColor(clActive);
                tvSports[i].setBackgroundResource(R.drawable.bg_button_border_active);
            } else {
                tvSports[i].setTextColor(clInactive);
                tvSports[i].setBackgroundResource(R.drawable.bg_button_border_inactive);

                if (isExisting || !goal.isCanEditListSportSubTypeId()) {
                    tvSports[i].setAlpha(0.3f);
                }
            }
        }
    }

    private void updateDistanceText() {
        String data = SwimUtils.formatWholeOrDecimal(goal.getGoalDistanceByUnit());
        tvDistance.setText(data);
    }

    private void updateTimeText() {
        // Rounds to whole minutes. Example: 5400 gives 90 minutes, shown as "01:30"; 3599 rounds
        // to 60 minutes, shown as "01:00".
        long m = Math.round(goal.getGoalTime() / 60f);
        long h = m / 60;
        m %= 60;
        setTimeText(String.valueOf(h), String.valueOf(m));
    }

    private void setTimeText(String h, String m) {
        // Pads single digits to two. Longer hour strings such as "100" are shown unchanged.
        if (h.length() == 1) {
            h = "0" + h;
        }
        if (m.length() == 1) {
            m = "0" + m;
        }
        tvTime.setText(h + ":" + m);
    }

    private void updateUnitText() {
        DistanceUnit du = DistanceUnit.Companion.findById(goal.getUnitId(), true);
        String data = du.getFullName();
        tvUnit.setText(data);
        // The null check is needed because setupViews calls this before setupDistanceWheel creates
        // the wheel. Pool units are not pushed, since the wheel holds open-water values.
        if (isOpenWater && distanceWheel != null) {
            distanceWheel.setUnitText(data);
        }
    }

    private void updateSaveButtonAlpha() {
        // New goals have a null snapshot, so a non-null serialization always counts as modified.
        boolean modified = !Arrays.equals(SwimUtils.serialize(goal), originalGoalSnapshot);
        // Blocks an open-water distance goal whose distance is 0, such as a freshly seeded
        // open-water goal before the wheel moves.
        boolean validOW = !isOpenWater || goal.getUserGoalTypeId() != GoalMetric.DISTANCE.getId() || goal.getGoalDistanceByUnit() != 0f;
        tvSave.setAlpha(modified && validOW ? 1f : .5f);
    }

    // Exchanges the current distance and unit with the ones kept for the other sport
    private void swapUnitMemory() {
        // Example: pool 500 yards with 0 miles remembered becomes open water 0 miles with 500
        // yards remembered.
        float tempDist = goal.getGoalDistanceByUnit();
        goal.setGoalDistanceByUnit(savedDistance);
        updateDistanceText();
        savedDistance = tempDist;

        int tempUnit = goal.getUnitId();
        goal.setUnitId(savedUnitId);
        updateUnitText();
        savedUnitId = tempUnit;
    }
}
