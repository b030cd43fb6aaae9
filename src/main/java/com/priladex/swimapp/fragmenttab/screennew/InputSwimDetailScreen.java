/*
 * Lets the user enter one swim set or interval: distance, stroke, duration and, for intervals,
 * rest, each picked from a pop-up wheel and echoed in a text view. onViewCreated sets up the
 * toolbar, fills the stroke list and reads the workout and the INTERVAL flag. Only when the
 * workout has a swim course type does it build the wheels and fill the views from a saved entry.
 * Wheel listeners write into the distance, stroke, durationSeconds and restSeconds fields.
 * saveInterval checks these through validateInput and, for intervals, turns them into a SetDetail
 * with one entry per pool length plus an optional rest entry, stored in the child fragment's
 * arguments before navigating back.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.customviews.DistanceWheel;
import com.priladex.swimapp.fragmenttab.customviews.DurationFullWheel;
import com.priladex.swimapp.fragmenttab.customviews.StringWheel;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.CalendarUtils;
import com.priladex.swimapp.shared.utils.TimeFormatUtils;

import app.dialog.DialogHelper;
import app.feed.model.Workout;
import app.model.DistanceUnit2;
import app.model.SwimStroke;
import app.model.lap.Lap;
import app.model.lap.SetDetail;

import java.util.ArrayList;

public class InputSwimDetailScreen extends BaseTabFragment implements View.OnClickListener {
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_duration)
    TextView tvDuration;
    @Bind(R.id.tv_rest)
    TextView tvRest;
    @Bind(R.id.tv_stroke)
    TextView tvStroke;
    Lap savedSet;
    SetDetail savedInterval;
    /**
     * The position of each stroke in this list is the index used by the stroke wheel,
     * getStrokeNames and indexOfStroke, so all three depend on one order.
     */
    ArrayList<SwimStroke> strokes = new ArrayList<>();
    @Bind(R.id.ln_rest_interval)
    LinearLayout lnRestInterval;
    @BindColor(R.color.dark_grey_blue)
    int cDarkGreyBlue;
    @BindColor(R.color.cloudy_blue)
    int cCloudyBlue;
    /**
     * Selected distance as a whole number; 0 means none was chosen, which fails interval
     * validation.
     */
    int distance = 0;
    /**
     * -2 means no stroke was chosen, and validateInput rejects any value below -1, so it must be
     * replaced by an id from the wheel or from a saved entry.
     */
    int stroke = -2;
    /**
     * Read from the INTERVAL argument; it decides whether rest is shown, validated, loaded and
     * saved.
     */
    boolean isInterval = false;
    /**
     * Pool length from the workout's course type; it divides the distance in validateInput and
     * buildIntervalSet, and stays 0 when readArguments finds no course type.
     */
    int poolLength = 0;
    double durationSeconds;
    double restSeconds;
    Workout workoutDetail;
    /**
     * One wheel serves both duration and rest; its mode decides which field a change goes to.
     */
    private DurationFullWheel durationWheel;
    CustomToolbar toolbar;

    DistanceWheel distanceWheel;
    StringWheel strokeWheel;

    public InputSwimDetailScreen() {
        super(true);
    }

    /**
     * Appends to strokes, so it must run before setupWheels and populateViews read stroke names or
     * indices.
     */
    private void initStrokes() {
        strokes.add(SwimStroke.Fly);
        strokes.add(SwimStroke.Back);
        strokes.add(SwimStroke.Breast);
        strokes.add(SwimStroke.Free);
        strokes.add(SwimStroke.Drill);
        strokes.add(SwimStroke.Unknown);
    }

    /**
     * The workout comes from the child fragment's arguments and the INTERVAL flag from this
     * fragment's own arguments. Returns true only when the workout has links and a course type,
     * because setupWheels and populateViews dereference both without checks.
     */
    private boolean readArguments() {
        if (getChildFragment() != null && getChildFragment().getArguments() != null) {
            workoutDetail = (Workout) getChildFragment().getArguments().getSerializable("KEY_WORKOUT_DETAIL");
        }
        if (getArguments() != null) {
            isInterval = getArguments().getBoolean("INTERVAL");
        }
        if (workoutDetail != null && workoutDetail.getLinks() != null && workoutDetail.getLinks().getSwimCourseType() != null) {
            poolLength = Double.valueOf(workoutDetail.getLinks().getSwimCourseType().getDistance()).intValue();
            return true;
        }
        return false;
    }

    /**
     * Builds the three wheels and wires their listeners so each pick updates both the label and
     * its backing field; the rest row is hidden unless an interval is being edited.
     */
    private void setupWheels(View view) {
        lnRestInterval.setVisibility(isInterval ? View.VISIBLE : View.GONE);
        distanceWheel = new DistanceWheel(view.findViewById(R.id.v_wheel));
        int poolDistance = workoutDetail.getLinks().getSwimCourseType().getDistance();
        // The course type goes in along with 100 times the pool distance, so a pool distance of 25
        // passes 2500.
        distanceWheel.setup(workoutDetail.getLinks().getSwimCourseType(),poolDistance*100);
        distanceWheel.setPrecision(3);
        strokeWheel = new StringWheel(view.findViewById(R.id.v_wheel_stroke));
        // Starts the stroke wheel at index -1; populateViews calls setItems again with the saved
        // stroke's index when that stroke is in the list.
        strokeWheel.setItems(getStrokeNames(), -1);
        strokeWheel.setListener2(new StringWheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String value, int selectedIndex) {
                tvStroke.setText(value);
                // selectedIndex is looked up in strokes, so the wheel's items and strokes must
                // share one order.
                stroke = strokes.get(selectedIndex).getId();
            }
        });
        durationWheel = new DurationFullWheel(view.findViewById(R.id.v_wheel_duration), 0L, new DurationFullWheel.OnDurationChangedListener() {
            @Override
            public void onDurationChanged(String value, double seconds) {
                // In Duration mode the value is the set's duration; any other mode counts as rest,
                // and that value is dropped when not editing an interval.
                if (durationWheel.getMode().equalsIgnoreCase("Duration")) {
                    durationSeconds = seconds;
                    tvDuration.setText(value);
                } else if (isInterval) {
                    if (!durationWheel.getMode().equalsIgnoreCase("Duration")) {
                        restSeconds = seconds;
                        tvRest.setText(value);
                    }
                }
            }
        });
        // The root view and each label send clicks to onClick, which opens the matching wheel.
        view.setOnClickListener(this);
        tvDuration.setOnClickListener(this);
        tvDistance.setOnClickListener(this);
        tvStroke.setOnClickListener(this);
        tvRest.setOnClickListener(this);
        distanceWheel.setListener(new DistanceWheel.OnDistanceSelectedListener() {
            @Override
            public void onDistanceSelected(int meters, String title, int selectedIndex) {
                tvDistance.setText(title);
                distance = meters;
            }
        });
        // The fourth distance entry is the default, and distance is parsed from that label so the
        // field and the label agree before any pick; for example, a label "100 Meters" gives 100.
        tvDistance.setText(distanceWheel.getDistances().get(3));
        // keep only the digits of the shown distance label
        distance = Integer.parseInt(tvDistance.getText().toString().replaceAll("\\D+", ""));
    }

    private ArrayList<String> getStrokeNames() {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < strokes.size(); i++) {
            strings.add(strokes.get(i).getName());
        }
        return strings;
    }

    /**
     * Linear search of strokes by id; returns -1 when no entry has that id.
     */
    private int indexOfStroke(int strokeId) {
        for (int i = 0; i < strokes.size(); i++) {
            if (strokes.get(i).getId() == strokeId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads a saved interval or set into the fields and labels, and needs strokeWheel from
     * setupWheels. Distance and stroke are shown but disabled and tinted cloudy blue, which leaves
     * duration, and for intervals rest, editable. Nothing happens when the matching saved object
     * is null.
     */
    private void populateViews() {
        if (isInterval && savedInterval != null) {
            stroke = savedInterval.getStrokeTypeId();
            if (indexOfStroke(stroke) >= 0) {
                tvStroke.setText(getStrokeNames().get(indexOfStroke(stroke)));
                strokeWheel.setItems(getStrokeNames(), indexOfStroke(stroke));
            } else {
                // A stroke outside the wheel list is still shown by name through
                // SwimStroke.fromId, but the wheel keeps its -1 index.
                tvStroke.setText(SwimStroke.fromId(stroke).getName());
            }
            durationSeconds = savedInterval.getTime();
            tvDuration.setText(TimeFormatUtils.formatDurationWithOptionalMillis(durationSeconds, true));
            distance = savedInterval.getDistance();
            // A unit of "y" in any letter case shows Yards and every other unit shows Meters; for
            // example, 200 with "M" becomes "200 Meters".
            tvDistance.setText(savedInterval.getDistance() + " " + ((savedInterval.getUnit().toLowerCase().equalsIgnoreCase("y")) ? "Yards" : "Meters"));
            // Rest is rebuilt from the interval's rest entries instead of being read from a single
            // field.
            restSeconds = getTotalRest();
            tvRest.setText(TimeFormatUtils.formatDurationWithOptionalMillis(restSeconds, true));
            tvDistance.setEnabled(false);
            tvStroke.setEnabled(false);
            tvDistance.setTextColor(cCloudyBlue);
            tvStroke.setTextColor(cCloudyBlue);
        } else if (!isInterval && savedSet != null) {
            stroke = savedSet.getStrokeTypeId();
            if (indexOfStroke(stroke) >= 0) {
                tvStroke.setText(getStrokeNames().get(indexOfStroke(stroke)));
                strokeWheel.setItems(getStrokeNames(), indexOfStroke(stroke));
            } else {
                tvStroke.setText(SwimStroke.fromId(stroke).getName());
            }
            durationSeconds = savedSet.getTime();
            tvDuration.setText(TimeFormatUtils.formatDurationWithOptionalMillis(durationSeconds, true));
            distance = savedSet.getDistance();
            tvDistance.setText(savedSet.getDistance() + " " + ((savedSet.getUnit().toLowerCase().equalsIgnoreCase("y")) ? "Yards" : "Meters"));
            tvDistance.setEnabled(false);
            tvStroke.setEnabled(false);
            tvDistance.setTextColor(cCloudyBlue);
            tvStroke.setTextColor(cCloudyBlue);
        }
    }

    /**
     * Sums the time of each length whose stroke id is Rest. For example, entries of 20 s, 20 s and
     * a 30 s rest give 30. Returns 0 when there are no rest entries.
     */
    private Double getTotalRest() {
        double time = 0;
        for (Lap set : savedInterval.getLengths()) {
            if (set.getStrokeTypeId() == SwimStroke.Rest.getId()) {
                time += set.getTime();
            }
        }
        return time;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.screen_input_swim_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = new CustomToolbar(view);
        toolbar.setTitle(R.string.title_add_interval);
        toolbar.setLeftAction(R.string.uni_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrCreateActivity().onBackPressed();
            }
        });
        toolbar.setRightAction(R.string.uni_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInterval();
            }
        });
        initStrokes();
        if (readArguments()) {
            setupWheels(view);
            populateViews();
        }
    }

    /**
     * Stops at the first validation error, which is shown as an alert. For intervals, the built
     * SetDetail is stored under "interval_data" in the child fragment's arguments; once validation
     * passes, the screen navigates back in every case.
     */
    private void saveInterval() {
        if (!validateInput()) {
            return;
        }
        if (getChildFragment() != null && getChildFragment().getArguments() != null) {
            if (workoutDetail != null && workoutDetail.getLinks() != null && workoutDetail.getLinks().getSwimCourseType() != null) {
                // A unitId equal to Meter gives "m"; any other unit gives "y".
                String unit = workoutDetail.getLinks().getSwimCourseType().unitId == DistanceUnit2.Meter.getValue() ? "m" : "y";
                if (isInterval) {
                    SetDetail interval = buildIntervalSet(durationSeconds, distance, poolLength, stroke, restSeconds, unit);
                    getChildFragment().getArguments().putSerializable("interval_data", interval);
                }
            }
        }
        getOrCreateActivity().navigateBack();
    }

    /**
     * Checks run in order and only the first failure is reported. For intervals they reject, in
     * turn: nothing chosen at all, a duration not above 0, less than one whole second per length,
     * no distance, and no stroke. For example, 100 in a 25 pool is 4 lengths, so 3.9 s truncates
     * to 3 and fails while 4 s passes. A set only needs a positive duration.
     */
    private boolean validateInput() {
        if (isInterval) {
            if (durationSeconds <= 0 && distance == 0 && stroke < -1) {
                showError("Please select Distance and Stroke");
                return false;
            }
            if (durationSeconds <= 0) {
                showError("Duration Time must be greater than 0s");
                return false;
            } else if (durationSeconds > 0 && ((int) durationSeconds < (distance / poolLength))) {
                showError("Please select Duration Time greater than 1s per length.");
                return false;
            }
            if (distance == 0) {
                showError("Please select Distance.");
                return false;
            }
            if (stroke < -1) {
                showError("Please select Stroke.");
                return false;
            }
        } else {
            if (durationSeconds <= 0) {
                showError("Duration Time must be greater than 0s");
                return false;
            }
        }
        return true;
    }

    /**
     * The alert has no title and a single OK button, and it is tied to the activity's lifecycle.
     */
    private void showError(String message) {
        DialogHelper.getInstance().showAlert(getOrCreateActivity(), getOrCreateActivity().getLifecycle(), null, message, "OK", null);
    }

    /**
     * The parent takes nextId, and each length and the rest entry take the following integers in
     * order. So n lengths plus rest use nextId through nextId + n + 1.
     */
    private SetDetail buildIntervalSet(double duration, int distance, int poolLengthUnit, int strokeId, double restSeconds, String unit) {
        int nextId = CalendarUtils.getEpochStartMillis();
        SetDetail interval = new SetDetail();
        interval.setId(nextId);
        interval.setTime(duration);
        interval.setUnit(unit);
        interval.setDistance(distance);
        interval.setDistanceFormatted(SwimUtils.formatWithGrouping(distance));
        interval.setStrokeTypeId(strokeId);
        // the duration is split evenly over one entry per pool length
        double timePerSet = duration / ((double) distance / poolLengthUnit);
        // For example, 100 in a 25 pool with 80 s gives 4 entries of 20 s each, all with the
        // parent's stroke and a distance of one pool length.
        for (int i = 0; i < (distance / poolLengthUnit); i++) {
            Lap set = new SetDetail();
            set.setId(++nextId);
            set.setStrokeTypeId(strokeId);
            set.setTime(timePerSet);
            set.setDistance(poolLengthUnit);
            set.setUnit(unit);
            SwimUtils.updateLapStats(set);
            interval.getLengths().add(set);
        }
        // rest is appended as a zero-distance entry
        if (restSeconds > 0) {
            Lap restSet = new SetDetail();
            restSet.setId(++nextId);
            restSet.setStrokeTypeId(SwimStroke.Rest.getId());
            restSet.setTime(restSeconds);
            restSet.setDistance(0);
            restSet.setUnit(unit);
            SwimUtils.updateLapStats(restSet);
            interval.getLengths().add(restSet);
        }
        return SwimUtils.summarizeSet(interval);
    }


    @Override
    public boolean hasContent() {
        if (durationWheel != null && durationWheel.isShowing()) {
            durationWheel.hide();
        } else {
            if (distanceWheel != null && distanceWheel.isShowing()){
                distanceWheel.hide();
            }else{
                getOrCreateActivity().navigateBack();
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_distance:
                if (!distanceWheel.isShowing()){
                    distanceWheel.showWithTitle("Select Distance");
                }
                break;
            case R.id.tv_duration:
                if (!durationWheel.isShowing()) {
                    durationWheel.setValue(durationSeconds);
                    durationWheel.show();

                }
                break;
            case R.id.tv_rest:
                if (!durationWheel.isShowing()) {
                    durationWheel.setValue(restSeconds);
                    durationWheel.showWithTitle(getString(R.string.text_rest));
                }
                break;
            case R.id.tv_stroke:
                if (!strokeWheel.isShowing()){
                    strokeWheel.showWithTitle("Select Stroke");
                }
                break;
        }
    }
}
