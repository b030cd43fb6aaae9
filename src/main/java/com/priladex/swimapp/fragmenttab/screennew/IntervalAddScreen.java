/*
 * Lets the user create or edit one swim interval: repeat count, distance, stroke, rest or send-off
 * time, and instruction. On view creation it reads the Interval from the arguments into text
 * fields, pushes those into the widgets, then applies the fields back into the Interval and
 * serializes it as a snapshot. Each later change check applies the current inputs to the same
 * Interval object and compares its serialized bytes with that snapshot. Discarding copies the
 * snapshot back into the object. Saving a new interval appends it to the WorkoutSet passed in the
 * arguments.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.customviews.DurationRedesignWheel;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.NumberFormatUtils;

import app.model.SwimStroke;
import app.model.AnimationDirection;
import app.model.SetType;
import app.model.DistanceUnit2;
import app.dialog.DialogHelper;
import app.data.workout.Interval;
import app.data.workout.WorkoutSet;

import java.io.Serializable;
import java.util.Arrays;

public class IntervalAddScreen extends BaseTabFragment {

	private CustomToolbar toolbar;

	@Bind(R.id.edt_repeat) EditText edtRepeat;
	@Bind(R.id.tv_distance) TextView tvDistance;
	@Bind(R.id.tv_stroke) TextView tvStroke;
	@Bind(R.id.sw_rest) SwitchCompat swRest;
	@Bind(R.id.tv_rest) TextView tvRest;
	@Bind(R.id.tv_rest_time) TextView tvRestTime;
	@Bind(R.id.edt_instruction) EditText edtInstruction;
	@Bind(R.id.tv_description_count) TextView tvDescriptionCount;
	@Bind(R.id.btn_save) TextView btnSave;

	/**
	 * A button's array position is the stroke index used by strokeIndex, strokeNames and the
	 * SwimStroke ordinal comparisons.
	 */
	@Bind({R.id.btn_fly, R.id.btn_back, R.id.btn_breast, R.id.btn_free, R.id.btn_mixed,
			R.id.btn_choice, R.id.btn_im, R.id.btn_drill, R.id.btn_kick, R.id.btn_pull, R.id.btn_rest})
	TextView[] btnStrokes;

	@BindColor(R.color.white) int clSelected;
	@BindColor(R.color.dark_grey_blue) int clUnselected;

	@BindString(R.string.yards)
	String strYards;

	@BindString(R.string.meters)
	String strMeters;

	@BindString(R.string.text_rest)
	String strRest;

	@BindString(R.string.text_send_off)
	String strSendOff;

	@Override
	protected int getLayoutResId() {
		return R.layout.screen_interval_add;
	}

	/**
	 * A single wheel serves both rest and send-off times. Only its label changes with the mode.
	 */
	private DurationRedesignWheel durationWheel;

	/**
	 * True when an Interval was passed in the arguments. It changes how save and the save button
	 * behave.
	 */
	private boolean editing;

	private Interval interval;
	/**
	 * Serialized Interval taken after the first applyInputs. It stays null until captureState
	 * runs.
	 */
	private byte[] originalState;

	/**
	 * Working copies of the inputs. applyInputs converts them into the Interval.
	 */
	private String   repeatText;
	private int      strokeIndex;
	private String   strokeName;
	private String   distanceText;
	private boolean  useRest;
	private String   restTimeText;
	private String   instructionText;

	/**
	 * Option lists for the distance picker. imDistances is used while the stroke is IM.
	 */
	private String[] distances;
	private String[] imDistances;
	private String[] strokeNames;

	/**
	 * Position within whichever list currently applies. It is -1 when a loaded distance matches no
	 * option.
	 */
	private int distanceIndex;

	private int courseLength;
	private int courseUnit;

	/**
	 * "0 " followed by the unit word taken from distanceText. It is shown while the Rest stroke is
	 * selected.
	 */
	private String zeroDistanceText;

	/**
	 * Back handling runs in three steps: an open wheel is hidden first, then unsaved changes
	 * prompt a dialog, otherwise the screen closes. It always returns true. hasChanges writes the
	 * current inputs into interval as a side effect.
	 */
	@Override
	public boolean hasContent() {
		if (durationWheel.isVisible()) {
			durationWheel.hide();
		} else if (hasChanges()) {
			showDiscardDialog();
		} else {
			closeScreen();
		}
		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		toolbar = new CustomToolbar(view);
		toolbar.setLeftButton(R.string.uni_close, v -> onCloseClick(v));

		// Unparseable minutes or seconds count as 0. For example, "2" and "5" become
		// formatMinutesAndSeconds(2, 5).
		durationWheel = new DurationRedesignWheel(view.findViewById(R.id.v_wheel), false, true, new DurationRedesignWheel.DurationListener() {
			@Override
			public void onDurationSelected(String type, String minutes, String seconds) {
				int min = 0;
				int sec = 0;
				try {min = Integer.parseInt(minutes);} catch (Exception ex) {}
				try {sec = Integer.parseInt(seconds);} catch (Exception ex) {}

				restTimeText = SwimUtils.formatMinutesAndSeconds(min, sec);
				tvRestTime.setText(restTimeText);
			}
		});

		SwimUtils.setDecimalInput(edtRepeat, 1, 99);
		// The counter updates on every change, including the setText in updateViews, so it is
		// correct from the start.
		edtInstruction.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				tvDescriptionCount.setText(s.toString().length() + "/1000");
			}
		});

		// initFromArguments needs toolbar and durationWheel, which are created above. captureState
		// runs last so that the snapshot matches the loaded state after applyInputs has normalized
		// it, and an untouched screen reports no changes.
		initFromArguments();
		updateViews();
		captureState();
	}
	
	@OnEditorAction(R.id.edt_repeat)
	public boolean onEditorAction (TextView view, int actionId, KeyEvent event) {
		// Returns false so that the default IME handling still runs after normalization.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			normalizeRepeat();
		}
		return false;
	}

	@OnFocusChange(R.id.edt_repeat)
	void onFocusChange(View view, boolean focus) {
		if (!focus) {
			normalizeRepeat();
		}
	}

	/**
	 * Fires for user typing and also for setText from updateViews and normalizeRepeat.
	 */
	@OnTextChanged(value = R.id.edt_repeat, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void afterRepeatChanged(Editable editable) {
		repeatText = editable.toString();
	}

	@OnClick({R.id.tv_distance, R.id.tv_rest_time, R.id.btn_save})
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_distance: showDistancePicker(); break;
			case R.id.tv_rest_time: showRestTimePicker(); break;
			case R.id.btn_save: save(); break;
		}
	}

	// --------------------------------------------------------------------------------
	// Toolbar listener

	private void onCloseClick(View view) {
		// The close button shares the back-button logic.
		hasContent();
	}

	// --------------------------------------------------------------------------------
	// Stroke

	@OnClick({R.id.btn_fly, R.id.btn_back, R.id.btn_breast, R.id.btn_free, R.id.btn_mixed, R.id.btn_choice, R.id.btn_im, R.id.btn_drill, R.id.btn_kick, R.id.btn_pull, R.id.btn_rest})
	void onStrokeClick(View view) {
		// Every button is restyled, and only the clicked one is highlighted and passed by index to
		// selectStroke.
		int selectedId = view.getId();

		for (int i = 0; i < btnStrokes.length; i++) {
			TextView btnStroke = btnStrokes[i];
			if (selectedId == btnStroke.getId()) {
				btnStroke.setBackgroundResource(R.drawable.bg_button_stroke_selected);
				btnStroke.setTextColor(clSelected);

				selectStroke(i);
			} else {
				btnStroke.setBackgroundResource(R.drawable.bg_button_stroke_unselected);
				btnStroke.setTextColor(clUnselected);
			}
		}
	}

	// --------------------------------------------------------------------------------
	// Rest switch

	@OnCheckedChanged(R.id.sw_rest)
	void onUseRestCheckChanged(CompoundButton button, boolean isChecked) {
		// Also fires when selectStroke forces the switch on for the Rest stroke.
		useRest = isChecked;
		tvRest.setText(isChecked ? strRest : strSendOff);
	}

	// --------------------------------------------------------------------------------
	// Logic


	private void onDistanceSelected(String[] array, DialogInterface dialog, int position) {
		// array is the list the picker showed, so distanceIndex refers to that list.
		distanceIndex = position;
		distanceText = array[position];
		tvDistance.setText(distanceText);
	}

	/**
	 * Empty, non-numeric, or values below 1 become "1". For example, "0" parses to 0 and is
	 * replaced. setText then updates repeatText through afterRepeatChanged.
	 */
	private void normalizeRepeat() {
		int repeat = 0;
		try {repeat = Integer.parseInt(repeatText);} catch (Exception ex) {}
		if (repeat < 1) {
			edtRepeat.setText("1");
			edtRepeat.setSelection(1);
			edtRepeat.setCursorVisible(false);
		}
	}

	private void showDistancePicker() {
		String[] array;
		if (strokeIndex == SwimStroke.IM.ordinal()) {
			array = imDistances;
		} else {
			array = distances;
		}

		// distanceIndex is passed as the initial wheel position.
		DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(MainActivity.getInstance(), BaseTabFragment.getOrCreateActivity().getLifecycle(),
				"Distance", array, distanceIndex, (dialog, position) -> onDistanceSelected(array, dialog, position));
	}

	private void showRestTimePicker() {
		// Opens the wheel only if it is hidden, labelled for the current mode.
		if (!durationWheel.isVisible()) {
			durationWheel.show(useRest ? strRest : strSendOff);
		}
	}

	private void selectStroke(int index) {
		// Reselecting the current stroke does nothing. The call from updateViews with the loaded
		// index is therefore a no-op.
		if(index != strokeIndex) {
			int lastStrokeIndex = strokeIndex;
			strokeIndex = index;
			strokeName = strokeNames[index];
			tvStroke.setText(strokeName);

			// The Rest stroke forces rest mode on and locks it, and shows zero distance.
			// distanceText is kept, so switching back restores the old distance.
			if (strokeIndex == SwimStroke.Rest.ordinal()) {
				swRest.setChecked(true);
				swRest.setEnabled(false);
				swRest.setAlpha(0.5f);
				tvDistance.setClickable(false);
				tvDistance.setAlpha(0.5f);
				tvDistance.setText(zeroDistanceText);

				// Leaving IM re-finds distanceText in the regular list, so that the picker later
				// opens on it.
				if(lastStrokeIndex == SwimStroke.IM.ordinal()){
					for(int i = 0; i < distances.length; i++){
						if(distances[i].equals(distanceText)){
							distanceIndex = i;
						}
					}
				}
			} else {
				swRest.setEnabled(true);
				swRest.setAlpha(1f);
				tvDistance.setClickable(true);
				tvDistance.setAlpha(1f);

				// When changing to IM stroke, verify that the distance is set to the next largest correct value for IM.
				// When changing from IM to another stroke, look up the distance index in the regular list.
				int intervalDistance = SwimUtils.parseIntSafe(distanceText.split(" ")[0]);
				if(strokeIndex == SwimStroke.IM.ordinal()){
					// An IM distance must be a multiple of four lengths. With courseLength 25, 100
					// is kept. 150 gives ceil(150/100f) = 2, so it becomes 200.
					if(intervalDistance % (courseLength * 4) == 0){
						for(int i = 0; i < imDistances.length; i++){
							if(imDistances[i].equals(distanceText)){
								distanceIndex = i;
							}
						}
					}else {
						int intervalDistanceAdjValue = (int) Math.ceil((float) intervalDistance / (courseLength * 4)) * (courseLength * 4);
						String intervalDistanceAdjText = NumberFormatUtils.formatNumber(intervalDistanceAdjValue) + " " + ((courseUnit == DistanceUnit2.Meter.getValue()) ? strMeters : strYards);
						// If the rounded text is not an IM option, index 0 is used.
						distanceIndex = 0;
						for (int i = 0; i < imDistances.length; i++) {
							String newDistance = imDistances[i];
							if (intervalDistanceAdjText.equals(newDistance)) {
								distanceIndex = i;
								break;
							}
						}
						distanceText = imDistances[distanceIndex];
						DialogHelper.getInstance().showAlert(BaseTabFragment.getOrCreateActivity(), BaseTabFragment.getOrCreateActivity().getLifecycle(), "Incorrect Distance set for IM",
								"IMs are composed of four different strokes and each stroke must cover an equal distance. " +
										"We have set the distance to the next largest distance that will work for this IM.", "OK", null);
					}
				}else if(lastStrokeIndex == SwimStroke.IM.ordinal()){
					// If the text is not found, distanceIndex keeps its previous value.
					for(int i = 0; i < distances.length; i++){
						if(distances[i].equals(distanceText)){
							distanceIndex = i;
						}
					}
				}

				tvDistance.setText(distanceText);
			}
		}
	}

	private void save() {
		// hasChanges is evaluated first in every case, so interval holds the current inputs before
		// commitInterval reads it. An unchanged new interval is still committed.
		if (!hasChanges() && editing) {
			closeScreen();
		} else {
			commitInterval();
		}
	}

	private void commitInterval() {
		// Send-off mode needs a positive duration. Rest mode accepts zero.
		if (!useRest && interval.getDuration() <= 0) {
			DialogHelper.getInstance().showAlert(MainActivity.getInstance(), BaseTabFragment.getOrCreateActivity().getLifecycle(),
					null, "Send-off Time must be greater than 0s", "OK", null);
		} else {
			// Only new intervals are appended to the set. An edited interval was changed in place
			// by applyInputs.
			if (!editing) {
				WorkoutSet set = (WorkoutSet) getArguments().getSerializable("KEY_SET_DETAIL");
				if (set != null) {
					set.getIntervals().add(interval);
				}
			}
			closeScreen();
		}
	}

	// --------------------------------------------------------------------------------
	// Input

	private void initFromArguments() {
		Bundle args = getArguments();
		Serializable serializable = args.getSerializable("KEY_INTERVAL_DETAIL");

		// A new interval starts with 60 seconds of rest and the Unknown stroke.
		if (serializable == null) {
			toolbar.setTitle(R.string.new_interval);
			interval = new Interval();
			interval.setRest(60.0F); // Rest Time
			interval.setStrokeTypeId(SwimStroke.Unknown.getId());
			editing = false;
		} else {
			toolbar.setTitle(R.string.edit_interval);
			interval = (Interval) serializable;
			editing = true;
		}

		// Repeat Text
		int lengthRepeat = interval.getLengthRepeat();
		// A count of 0 or 1 both show as "1".
		repeatText = lengthRepeat > 1 ? String.valueOf(lengthRepeat) : "1";

		// Stroke Name & Index
		strokeNames = SwimStroke.getNames();
		Integer strokeTypeId = interval.getStrokeTypeId();
		// A null stroke id falls back to the first enum constant.
		SwimStroke stroke = (strokeTypeId == null) ? SwimStroke.values()[0] : SwimStroke.fromId(strokeTypeId);

		strokeName = stroke.getName();
		strokeIndex = stroke.ordinal();

		// Populate Distances
		courseLength = args.getInt("KEY_COURSE_LENGTH", 25);
		courseUnit = args.getInt("KEY_COURSE_UNIT", DistanceUnit2.Yard.getValue());
		distances = SwimUtils.buildDistanceOptions(courseLength, courseUnit == DistanceUnit2.Meter.getValue() ? strMeters : strYards);
		imDistances = SwimUtils.buildStrokeOptions(courseLength, courseUnit == DistanceUnit2.Meter.getValue() ? strMeters : strYards);

		// Distance Text & Index
		if (interval.getDistanceByUnit() > 0 && interval.getUnitId() > 0) {
			distanceText = NumberFormatUtils.formatNumber((int)interval.getDistanceByUnit()) + " "
					+ (interval.getUnitId() == DistanceUnit2.Meter.getValue() ? strMeters : strYards);

			// Set correct picker index
			distanceIndex = -1;
			String[] array;
			if (strokeIndex == SwimStroke.IM.ordinal()) {
				array = imDistances;
			} else {
				array = distances;
			}

			for (int i=0; i < array.length; ++i) {
				final String textItem = array[i];
				if (textItem.equalsIgnoreCase(distanceText)) {
					distanceIndex = i;
					break;
				}
			}
		} else {
			distanceIndex = 3;
			distanceText = distances[3];
		}

		// The unit word is the second space-separated token of distanceText.
		zeroDistanceText = "0 " + distanceText.split(" ")[1];

		// Rest Switch & Send-off
		useRest = !SetType.LENGTH.getName().equalsIgnoreCase(interval.getIntervalType());

		// Rest Time Text & Index
		int seconds = Math.round(useRest ? interval.getRest() : interval.getDuration());
		int minutes = seconds / 60;
		seconds %= 60;
		restTimeText = SwimUtils.formatMinutesAndSeconds(minutes, seconds);
		durationWheel.setSelectedValues("", String.valueOf(minutes), String.valueOf(seconds));

		// Instruction
		instructionText = interval.getInstruction();
	}

	private void updateViews() {
		// Repeat
		edtRepeat.setText(repeatText);

		// Stroke
		tvStroke.setText(strokeName);
		for (int i = 0; i < btnStrokes.length; i++) {
			TextView btnStroke = btnStrokes[i];
			if (i == strokeIndex) {
				btnStroke.setBackgroundResource(R.drawable.bg_button_stroke_selected);
				btnStroke.setTextColor(clSelected);
				selectStroke(i);
			} else {
				btnStroke.setBackgroundResource(R.drawable.bg_button_stroke_unselected);
				btnStroke.setTextColor(clUnselected);
			}
		}

		// Distance
		swRest.setChecked(useRest);

		// The Rest lock is applied here because selectStroke skips the already selected index.
		if (strokeIndex == SwimStroke.Rest.ordinal()) {
			swRest.setEnabled(false);
			swRest.setAlpha(0.5f);
			tvDistance.setClickable(false);
			tvDistance.setAlpha(0.5f);
			tvDistance.setText(zeroDistanceText);
		} else {
			tvDistance.setText(distanceText);
		}

		// Rest Time
		tvRest.setText(useRest ? strRest : strSendOff);
		tvRestTime.setText(restTimeText);

		// Instruction
		edtInstruction.setText(instructionText);

		// Button Save
		btnSave.setText(editing ? "Save" : "Add to Set");
	}

	/**
	 * Writes every input into interval in place. Both captureState and hasChanges rely on this.
	 */
	private void applyInputs() {
		// Repeat
		int repeat = 1;
		// Unparseable text gives 1, but "0" parses and is stored as 0.
		try {repeat = Integer.parseInt(repeatText);} catch (Exception ex) {}
		interval.setLengthRepeat(repeat);

		// Distance
		DistanceUnit2 distUnit = DistanceUnit2.Yard;
		String[] arrText = distanceText.split(" ");
		try {
			// Commas are stripped, so "1,000" gives 1000. Rest always stores 0. A bad number or a
			// missing unit token falls back to 25 yards, or 0 for Rest.
			interval.setDistanceByUnit(strokeIndex ==  SwimStroke.Rest.ordinal() ? 0 : Float.parseFloat(arrText[0].replace(",", "")));
			if (arrText[1].equalsIgnoreCase(strMeters)) {
				distUnit = DistanceUnit2.Meter;
			}
			int unit = distUnit.getValue();
			interval.setUnitId(unit);
		} catch (Exception ex) {
			interval.setDistanceByUnit(strokeIndex == SwimStroke.Rest.ordinal() ? 0 : 25.0F);
			interval.setUnitId(DistanceUnit2.Yard.getValue());
		}

		// Stroke
		interval.setStrokeTypeId(SwimStroke.values()[strokeIndex].getId());

		// Rest Time
		int restTimeSecs = SwimUtils.parseMinutesSeconds(restTimeText);
		// Rest mode sets the type to REST for the Rest stroke and INTERVAL otherwise, and stores
		// the time as rest. Send-off mode sets LENGTH and stores the time as duration. The other
		// time field is left as it was.
		if (useRest) {
			interval.setIntervalType((strokeIndex == SwimStroke.Rest.ordinal() ? SetType.REST : SetType.INTERVAL).getName());
			interval.setRest(restTimeSecs);
		} else {
			interval.setIntervalType(SetType.LENGTH.getName());
			interval.setDuration(restTimeSecs);
		}

		// Instruction
		String instruct = edtInstruction.getText().toString().trim();
		interval.setInstruction(instruct);
	}

	private void captureState() {
		applyInputs();
		originalState = SwimUtils.serialize(interval);
	}

	/**
	 * Restores the snapshot into the same object via copyFrom. If the snapshot is null or fails to
	 * deserialize, it only closes the screen.
	 */
	private void discardChanges() {
		if (originalState != null) {
			Interval original = (Interval) SwimUtils.deserialize(originalState);
			if (original != null) {
				interval.copyFrom(original);
			}
		}
		closeScreen();
	}

	private boolean hasChanges() {
		applyInputs();

		// Compares serialized bytes, so any field difference that reaches serialization counts as
		// a change.
		return !Arrays.equals(originalState, SwimUtils.serialize(interval));
	}

	private void showDiscardDialog() {
		DialogHelper.getInstance().showDiscardChanges(BaseTabFragment.getOrCreateActivity().getLifecycle(), (dialog, position) -> onDiscardConfirmed(dialog, position));
	}

	private void onDiscardConfirmed(DialogInterface dialog, int position) {
		// Acts only while the activity is at least CREATED. Only the positive button discards. Any
		// other button just dismisses the dialog.
		if (BaseTabFragment.getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
			dialog.dismiss();
			if (position == DialogInterface.BUTTON_POSITIVE) {
				discardChanges();
			}
		}
	}

	private void closeScreen() {
		MainActivity.getInstance().popScreen(AnimationDirection.NEXT);
	}
}
