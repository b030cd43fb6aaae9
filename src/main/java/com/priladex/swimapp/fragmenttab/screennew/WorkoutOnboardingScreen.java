/*
 * Sets up a workout search filter and then runs the search with it. On view creation it takes an
 * optional filter from the arguments and shows its stroke types on six switches. It also sets up a
 * pool-size picker and two range seekbars, whose listeners keep the min/max fields and labels
 * current. Confirming, through the toolbar check or the result button, copies those fields into
 * the filter and opens search results with a serialized copy. It then posts the filter to the
 * server and, on a response, caches it and reloads workouts.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnClick;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.PreferencesUtils;

import app.api.SwimApplication;
import app.data.workout.WorkoutSearchFilter;
import app.model.AnimationDirection;
import app.model.DistanceUnit2;
import app.model.ReminderFrequency;
import app.model.SwimStroke;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkoutOnboardingScreen extends BaseTabFragment {

	@Bind(R.id.tv_pool_size) TextView tvPoolSize;
	@Bind(R.id.sb_distance_range) CrystalRangeSeekbar sbDistanceRange;
	@Bind(R.id.sb_duration_range) CrystalRangeSeekbar sbDurationRange;
	@Bind(R.id.tv_distance_range) TextView tvDistanceRange;
	@Bind(R.id.tv_duration_range) TextView tvDurationRange;
	@Bind({R.id.sw_fly, R.id.sw_back, R.id.sw_breast, R.id.sw_free, R.id.sw_drill, R.id.sw_kick}) SwitchCompat[] swStrokes;
	@BindString(R.string.mins_short) String strMins;

    private ReminderFrequency[] sessionSets = new ReminderFrequency[6];
	/**
	 * Replaced by the argument filter when one is passed; the push methods change this object in
	 * place.
	 */
	private WorkoutSearchFilter filter = new WorkoutSearchFilter();

    private CourseSelector poolSizePicker;
    private int selectedPoolSize;
    /**
     * Holds the unit id taken from the profile or picker, not a length; it is passed to
     * DistanceUnit2.getUnitName and sent as the unit id.
     */
    private int defaultPoolSize;

    /**
     * These four are written only by the seekbar listeners, with distance capped at 5000 and
     * duration at 120.
     */
    private int minDistance;
	private int maxDistance;
    private int minDuration;
    private int maxDuration;

	public WorkoutOnboardingScreen() {
		super(true);
	}

	@Override protected int getLayoutResId() {
		return R.layout.screen_workout_onboarding;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		CustomToolbar toolbar = new CustomToolbar(view);
		toolbar.setTitle(R.string.toolbar_title_workout);
		toolbar.setLeftButton(R.string.uni_close, new View.OnClickListener() {
			@Override public void onClick(View view) {
				MainActivity.getInstance().onBackPressed();
			}
		});
		toolbar.setRightButton(R.string.uni_check, new View.OnClickListener() {
			@Override public void onClick(View view) {
				applyAndSave();
			}
		});

		// Without this key the screen keeps the empty filter created with the field, so all
		// switches start unchecked.
		if (getArguments() != null && getArguments().containsKey("KEY_FILTER_LIST"))
			filter = (WorkoutSearchFilter) getArguments().getSerializable("KEY_FILTER_LIST");

        // The picker always starts at 25 in the profile's unit, whatever course length the passed
        // filter holds.
        selectedPoolSize = 25;
        defaultPoolSize = MainActivity.getInstance().userProfile.getLinks().getUnit().getId();
        updatePoolSizeLabel();
        poolSizePicker = new CourseSelector(getCurrentActivity(),
                view.findViewById(R.id.v_wheel),
                selectedPoolSize,
                defaultPoolSize,
                false, new CourseSelector.OnCourseSelectedListener() {
            @Override public void onDistanceSelected(int val, int defaultPoolSize) {
                // Labels are refreshed only when the length or the unit really changes; the
                // distance label depends on the unit too, because it ends with the unit name.
                if (selectedPoolSize != val || WorkoutOnboardingScreen.this.defaultPoolSize != defaultPoolSize) {
                    selectedPoolSize = val;
                    WorkoutOnboardingScreen.this.defaultPoolSize = defaultPoolSize;

                    updatePoolSizeLabel();
                    updateDistanceLabel();
                }
            }
        });

        // Each switch is checked when the filter's stroke-type string contains that stroke's id as
        // text.
        swStrokes[0].setChecked(filter.getStrokeTypes().contains(String.valueOf(SwimStroke.Fly.getId())));
		swStrokes[1].setChecked(filter.getStrokeTypes().contains(String.valueOf(SwimStroke.Back.getId())));
		swStrokes[2].setChecked(filter.getStrokeTypes().contains(String.valueOf(SwimStroke.Breast.getId())));
		swStrokes[3].setChecked(filter.getStrokeTypes().contains(String.valueOf(SwimStroke.Free.getId())));
		swStrokes[4].setChecked(filter.getStrokeTypes().contains(String.valueOf(SwimStroke.Drill.getId())));
		swStrokes[5].setChecked(filter.getStrokeTypes().contains(String.valueOf(SwimStroke.Kick.getId())));

		sbDistanceRange.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
			@Override
			public void valueChanged(Number minValue, Number maxValue) {
				// Values are capped at 5000 so the top of the range shows as "5,000+", and
				// saveFilter sends it as no upper limit.
				minDistance = Math.min(minValue.intValue(), 5000);
				maxDistance = Math.min(maxValue.intValue(), 5000);
				updateDistanceLabel();
			}
		});
		// Default distance range is 500 to 2000; the start values take effect only after apply().
		sbDistanceRange.setMinStartValue(500);
        sbDistanceRange.setMaxStartValue(2000);
        sbDistanceRange.apply();

		sbDurationRange.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
			@Override
			public void valueChanged(Number minValue, Number maxValue) {
				// The cap of 120 plays the same open-ended role for duration as 5000 does for
				// distance.
				minDuration = Math.min(minValue.intValue(), 120);
				maxDuration = Math.min(maxValue.intValue(), 120);
				updateDurationLabel();
			}
		});
		sbDurationRange.setMinStartValue(30);
		sbDurationRange.setMaxStartValue(60);
		sbDurationRange.apply();
	}

	@OnClick({R.id.v_pool_size,
			R.id.v_butterfly,
			R.id.v_back,
			R.id.v_breast,
			R.id.v_free,
			R.id.v_drill,
			R.id.btn_result})
	void onClick(View btn) {
		// Each stroke row maps to the switch index in the bound array, so a row tap flips the same
		// switch the user sees.
		switch (btn.getId()) {
			case R.id.v_pool_size:
				poolSizePicker.showPicker(null, getOrCreateActivity());
				break;
			case R.id.v_butterfly:
				toggleStroke(0);
				break;
			case R.id.v_back:
				toggleStroke(1);
				break;
			case R.id.v_breast:
				toggleStroke(2);
				break;
			case R.id.v_free:
				toggleStroke(3);
				break;
			case R.id.v_drill:
				toggleStroke(4);
				break;
			case R.id.v_kick:
				toggleStroke(5);
				break;
			case R.id.btn_result:
				applyAndSave();
				break;
		}
	}

	private void toggleStroke(int index) {
		swStrokes[index].setChecked(!swStrokes[index].isChecked());
	}

	private void applyAndSave() {
		// Every push runs before pushFragment, so the serialized copy passed to the results screen
		// holds the current choices; saveFilter runs last and reads the same updated filter.
		MainActivity.getInstance().hideKeyboard();

		pushDistanceRange();
        pushDurationRange();
        pushPoolSize();
        pushStrokes();

		MainActivity.getInstance().pushFragment(WorkoutsFragment.SearchRequest.newInstance(true, false, SwimUtils.serialize(filter)), AnimationDirection.No_Direction);

		saveFilter();
	}

    private void pushPoolSize() {
        filter.setCourseLength(selectedPoolSize);
        filter.setUnitId(defaultPoolSize);
    }

    // Stroke codes: free 0, back 1, breast 2, fly 3, drill 4, kick 7
    private void pushStrokes() {
        // Checked strokes go into str and unchecked ones into strEx, in code order rather than
        // switch order; for example fly and free checked gives str "0,3" and strEx "1,2,4,7".
        // strIn is never appended to here, so it stays empty.
        String str = "";
        String strEx = "";
        String strIn = "";
        if (swStrokes[3].isChecked())
            str += ",0";
        else
            strEx += ",0";
        if (swStrokes[1].isChecked())
            str += ",1";
        else
            strEx += ",1";
        if (swStrokes[2].isChecked())
            str += ",2";
        else
            strEx += ",2";
        if (swStrokes[0].isChecked())
            str += ",3";
        else
            strEx += ",3";
        if (swStrokes[4].isChecked())
            str += ",4";
        else
            strEx += ",4";
        if (swStrokes[5].isChecked())
            str += ",7";
        else
            strEx += ",7";

        // Each list is built with a leading comma per entry, so the first character is dropped; an
        // empty list stays empty.
        if (!TextUtils.isEmpty(str))
            str = str.substring(1);
        if (!TextUtils.isEmpty(strIn))
            strIn = strIn.substring(1);
        if (!TextUtils.isEmpty(strEx))
            strEx = strEx.substring(1);

        filter.setStrokeTypes(str);
        filter.setStrokeTypesIncluded(strIn);
        filter.setStrokeTypesExcluded(strEx);
    }

	private void saveFilter(){
		SwimApplication appl = MainActivity.getInstance().getSwimApplication();
		// The filter is sent to the server only when the application may send requests.
		if(appl != null && appl.canSendRequests()) {

            int unitId = filter.getUnitId();
            if (unitId <= 0)
                unitId = MainActivity.getInstance().userProfile.getLinks().getUnit().getId();

			// Empty strings and a zero course length go as null, and an upper bound at its cap
			// (5000 or 120) goes as null, meaning no upper limit; the unit id fills two
			// parameters.
			appl.swimApi.saveUserLog(MainActivity.getInstance().userProfile.getUserId(),
                    !TextUtils.isEmpty(filter.getStrokeTypes()) ? filter.getStrokeTypes() : null,
                    !TextUtils.isEmpty(filter.getStrokeTypesIncluded()) ? filter.getStrokeTypesIncluded() : null,
                    !TextUtils.isEmpty(filter.getStrokeTypesExcluded()) ? filter.getStrokeTypesExcluded() : null,
                    filter.getCourseLength() > 0 ? filter.getCourseLength() : null,
                    unitId, unitId,
                    filter.getFromDistance(),
                    filter.getToDistance() < 5000 ? filter.getToDistance() : null,
                    filter.getFromDuration(),
					filter.getToDuration() < 120 ? filter.getToDuration() : null
            ).enqueue(new Callback<String>() {
				// Retrofit calls onResponse for any HTTP reply, error codes included, so the
				// filter is cached as JSON under the user id and workouts reload whenever the
				// server answers.
				@Override public void onResponse(Call<String> call, Response<String> response) {
					DebugLog.info("saveUserFilterCallback body: " + response.body());
                    PreferencesUtils.putString("Workout Filter", String.valueOf(MainActivity.getInstance().userProfile.getUserId()), JsonUtils.toJsonString(filter), MainActivity.getInstance().getApplication());

					MainActivity activity = getCurrentActivity();
					// The screen may be detached by the time the reply arrives, so the reload is
					// skipped when there is no activity.
					if (activity != null) {
						activity.reloadWorkouts(null);
					}
				}
				// On failure nothing is cached or reloaded; the results screen already opened with
				// the local filter.
				@Override public void onFailure(Call<String> call, Throwable t) {
					DebugLog.error("saveUserFilterCallback onFailure: " + t.getMessage());
				}
			});
		}
	}

	private void updatePoolSizeLabel() {
		// For example 25 with the profile's unit gives "25 " followed by that unit's name.
		String str = selectedPoolSize + " " + DistanceUnit2.getUnitName(defaultPoolSize);
		tvPoolSize.setText(str);
	}

    private void updateDurationLabel() {
        // For example 30 and 120 gives "30-120+ " followed by strMins; a maximum below 120 is
        // shown as a plain number.
        String str = minDuration + "-" + (maxDuration == 120 ? "120+" : maxDuration) + " " + strMins;
        tvDurationRange.setText(str);
    }

    private void updateDistanceLabel() {
        // A maximum of exactly 5000 always shows the literal "5,000+", and other values go through
        // SwimUtils.formatWithGrouping, followed by the current unit's name.
        String str = SwimUtils.formatWithGrouping(minDistance) + "-" + (maxDistance == 5000 ? "5,000+" : SwimUtils.formatWithGrouping(maxDistance)) + " " + DistanceUnit2.getUnitName(defaultPoolSize);
        tvDistanceRange.setText(str);
    }

    private void pushDistanceRange() {
        // The raw capped values are stored here, and the cap becomes null only when saveFilter
        // sends the filter.
        filter.setFromDistance(minDistance);
        filter.setToDistance(maxDistance);
    }

    private void pushDurationRange() {
        filter.setFromDuration(minDuration);
        filter.setToDuration(maxDuration);
    }
}
