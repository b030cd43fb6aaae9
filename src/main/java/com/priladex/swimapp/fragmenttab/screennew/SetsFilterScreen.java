/*
 * Filter screen for sets that adds a course picker and a distance-range label to the shared filter
 * fragment and hides the auto-pace and USMS author rows. The initial course comes from the stored
 * filter, or else from the arguments set by newInstance. Each pick rewrites the course and range
 * labels and, unless the user opted out, shows a confirmation about scaled sets when the course
 * label differs from the one recorded by restoreDistance. The result button saves every filter
 * section before applying the filter.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.base.filter.BaseFilterFragment;
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.shared.utils.PreferencesUtils;

import app.dialog.DialogHelper;
import app.model.DistanceUnit2;

public class SetsFilterScreen extends BaseFilterFragment {
    @Bind(R.id.tv_course) TextView tvCourse;
    @Bind(R.id.sb_distance_range) CrystalRangeSeekbar sbDistanceRange;
    @Bind(R.id.tv_distance_range) TextView tvDistanceRange;
    @Bind(R.id.ln_auto_pace) View lnAutoPace;
    @Bind(R.id.dv_auto_pace) View dvAutoPace;
    @Bind(R.id.ln_author_usms) View lnAuthorUSMS;
    @Bind(R.id.dv_author_usms) View dvAuthorUSMS;
    @BindString(R.string.any) String strAny;
    @BindString(R.string.yards) String strYards;
    @BindString(R.string.meters) String strMeters;
    private String savedCourse = "";
    private CourseSelector wheelPicker;
    
    /**
     * Stores the raw course distance and unit id; onViewCreated reads them back with -1 as the
     * missing value.
     */
    static SetsFilterScreen newInstance(int distance, int unitId) {
        SetsFilterScreen fragment = new SetsFilterScreen();
        Bundle args = new Bundle();
        args.putInt("RAW_COURSE_DISTANCE", distance);
        args.putInt("RAW_COURSE_UNIT", unitId);
        fragment.setArguments(args);
        return fragment;
    }

    private void onWheelSelected(int prevDist, int prevUnit, int newDist, int newUnit) {
        String label;

        // -1 for both means no course: the range uses the profile's unit and the course reads as
        // any.
        if (newDist == -1 && newUnit == -1) {
                unitLabel = (MainActivity.getInstance().userProfile.getLinks().getUnit().getId() == DistanceUnit2.Meter.getValue()) ? strMeters : strYards;
                label = sbDistanceRange.getSelectedMinValue() + "-" +
                        sbDistanceRange.getSelectedMaxValue() + " " + unitLabel;
                tvDistanceRange.setText(label);
                tvCourse.setText(strAny);
        } else {
            // Both positive gives a labelled course, e.g. 25 with the meter id shows 25 and the
            // meters string; any other mix falls back to the profile's unit and any.
            if (newDist > 0 && newUnit > 0) {
                unitLabel = (newUnit == DistanceUnit2.Meter.getValue()) ? strMeters : strYards;
                label = String.valueOf(newDist) + " " + unitLabel;
                tvCourse.setText(label);
            } else {
                unitLabel = (MainActivity.getInstance().userProfile.getLinks().getUnit().getId() == DistanceUnit2.Meter.getValue()) ? strMeters : strYards;
                tvCourse.setText(strAny);
            }
            // The range label is the seek bar's min-max followed by the unit string, e.g. 100-400
            // and the yards text.
            label = sbDistanceRange.getSelectedMinValue() + "-" +
                    sbDistanceRange.getSelectedMaxValue() +
                    " " + unitLabel;
            tvDistanceRange.setText(label);
        }
        
        // The opt-out is kept in preferences as the text of a boolean and parsed back; a missing
        // value reads as false.
        boolean dontShowAgain = Boolean.valueOf(PreferencesUtils.getString2("FREPS_DONT_SHOW_AGIAN_SCALED_SETS", 
                "KEY_DONT_SHOW_AGIAN_SCALED_SETS", String.valueOf(false), getOrCreateActivity().getApplication()));
        // The dialog appears only when not opted out and the course label changed from the one
        // recorded at restore. The message names the new course and the course given in the
        // arguments, or, when any was picked, the previously saved course.
        if (!dontShowAgain && !savedCourse.contentEquals(tvCourse.getText())) {
            String message = String.format(MainActivity.getInstance().getString(R.string.ms_title_confirmation_scaled_sets),
                    tvCourse.getText(), String.valueOf(prevDist) + " " + 
                            ((prevUnit == DistanceUnit2.Meter.getValue()) ? strMeters : strYards));
            if (tvCourse.getText().equals(strAny)) {
                message = String.format(MainActivity.getInstance().getString(R.string.ms_title_any_confirmation_scaled_sets),
                        savedCourse);
            }
            DialogHelper.getInstance().showCheckboxDialog(MainActivity.getInstance(),
                    getOrCreateActivity().getLifecycle(), message, result -> {
                        // Only a Boolean result is stored, as its string form, so any other result
                        // leaves the opt-out unchanged.
                        if (result instanceof Boolean) {
                            PreferencesUtils.putString("FREPS_DONT_SHOW_AGIAN_SCALED_SETS", 
                                    "KEY_DONT_SHOW_AGIAN_SCALED_SETS", String.valueOf(result), 
                                    getOrCreateActivity().getApplication());
                        }
                    });
        }
    }

    @Override
    protected void restoreDistance() {
        super.restoreDistance();
        // Records the course label after the base restore; onWheelSelected compares against it.
        savedCourse = String.valueOf(tvCourse.getText());
    }

    @Override
    protected void restoreRanges() {
        super.restoreRanges();
        unitLabel = (getFilter().getUnitId() == DistanceUnit2.Meter.getValue()) ? strMeters : strYards;
        // A maximum at the cap gets a plus sign, e.g. 100 to 5000 reads 100-5000+ followed by the
        // unit; durations cap at 120 the same way.
        String rangeText = distanceMin + "-" + (distanceMax == 5000 ? "5000+" : String.valueOf(distanceMax)) + " " + unitLabel;
        tvDistanceRange.setText(rangeText);
        rangeText = durationMin + "-" + (durationMax == 120 ? "120+" : String.valueOf(durationMax));
        tvDurationRange.setText(rangeText);
    }

    @Override
    protected void onClick(View v) {
        // The base handler runs first. Here the result button saves each section in turn and then
        // applies the filter, and the course row opens the picker.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_result:
                saveStrokeTypes();
                saveDifficulty();
                saveDistance();
                saveToggles();
                saveRanges();
                MainActivity.getInstance().applyFilter();
                break;
            case R.id.ln_course:
                wheelPicker.showPicker(null, getOrCreateActivity());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CustomToolbar toolbar = new CustomToolbar(view);
        toolbar.setTitle(R.string.leaderboards_filter);
        toolbar.setRightButton(R.string.uni_close, v -> MainActivity.getInstance().onBackPressed());

        int savedDistance = -1;
        int savedUnitId = -1;
        if (getArguments() != null) {
            savedDistance = getArguments().getInt("RAW_COURSE_DISTANCE", -1);
            savedUnitId = getArguments().getInt("RAW_COURSE_UNIT", -1);
        }
        // Final copies let the lambda capture the argument values, which serve as the previous
        // course in the confirmation.
        int argDistance = savedDistance;
        int argUnitId = savedUnitId;
        // A positive course length or unit id in the stored filter wins over the argument value.
        wheelPicker = new CourseSelector(BaseTabFragment.getCurrentActivity(), view.findViewById(R.id.v_wheel),
                getFilter().getCourseLength() > 0 ? getFilter().getCourseLength() : savedDistance,
                getFilter().getUnitId() > 0 ? getFilter().getUnitId() : savedUnitId,true,
                (d, u) -> {
                    onWheelSelected(argDistance, argUnitId, d, u);
                });

        // Rows the set filter does not use are hidden.
        lnAutoPace.setVisibility(View.GONE);
        dvAutoPace.setVisibility(View.GONE);
        lnAuthorUSMS.setVisibility(View.GONE);
        dvAuthorUSMS.setVisibility(View.GONE);
    }
}
