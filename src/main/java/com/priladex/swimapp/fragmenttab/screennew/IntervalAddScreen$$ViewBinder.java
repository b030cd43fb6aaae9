/*
 * Connects IntervalAddScreen's fields and handler methods to the views of its layout, and copies
 * color and string resources into its fields. bind looks up each view by id through the Finder,
 * stores it in the matching field, and attaches listeners that forward each event to a handler on
 * the target. The variable view is reused for each id in turn. The eleven stroke buttons first get
 * click listeners one by one, then are looked up again and packed into btnStrokes in a fixed
 * order. unbind clears only the view fields.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class IntervalAddScreen$$ViewBinder<T extends IntervalAddScreen> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each findRequiredView fails when its id is absent from source, and the description string
	 * names the fields and methods that needed the view, so it appears in the resulting error. The
	 * fields are set before the listeners are attached.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.edt_repeat, "field 'edtRepeat', method 'onEditorAction', method 'onFocusChange', and method 'afterRepeatChanged'");
		target.edtRepeat = finder.castView(view, R.id.edt_repeat, "field 'edtRepeat'");
		((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(
				TextView textView, int actionId, KeyEvent event) {
				return target.onEditorAction(textView, actionId, event);
			}
		});
		// Losing focus makes the target reset an invalid repeat count to 1.
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View focusedView, boolean hasFocus) {
				target.onFocusChange(focusedView, hasFocus);
			}
		});
		((TextView) view).addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override public void afterTextChanged(Editable editable) {
				target.afterRepeatChanged(editable);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance' and method 'onClick'");
		target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
		// tv_distance, tv_rest_time and btn_save all forward to the single target.onClick, which
		// dispatches on the view id. The debouncing listener drops rapid repeat clicks.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_stroke, "field 'tvStroke'");
		target.tvStroke = finder.castView(view, R.id.tv_stroke, "field 'tvStroke'");
		// CompoundButton notifies only when the checked state actually changes. That includes
		// setChecked calls made from the target's code, so its useRest follows those calls too.
		view = finder.findRequiredView(source, R.id.sw_rest, "field 'swRest' and method 'onUseRestCheckChanged'");
		target.swRest = finder.castView(view, R.id.sw_rest, "field 'swRest'");
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(
				CompoundButton button, boolean isChecked) {
				target.onUseRestCheckChanged(button, isChecked);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_rest, "field 'tvRest'");
		target.tvRest = finder.castView(view, R.id.tv_rest, "field 'tvRest'");
		view = finder.findRequiredView(source, R.id.tv_rest_time, "field 'tvRestTime' and method 'onClick'");
		target.tvRestTime = finder.castView(view, R.id.tv_rest_time, "field 'tvRestTime'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.edt_instruction, "field 'edtInstruction'");
		target.edtInstruction = finder.castView(view, R.id.edt_instruction, "field 'edtInstruction'");
		view = finder.findRequiredView(source, R.id.tv_description_count, "field 'tvDescriptionCount'");
		target.tvDescriptionCount = finder.castView(view, R.id.tv_description_count, "field 'tvDescriptionCount'");
		view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
		target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		// The stroke buttons get only listeners here. Their field binding happens later, in the
		// btnStrokes array.
		view = finder.findRequiredView(source, R.id.btn_fly, "method 'onStrokeClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onStrokeClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_back, "method 'onStrokeClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onStrokeClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_breast, "method 'onStrokeClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onStrokeClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_free, "method 'onStrokeClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onStrokeClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_mixed, "method 'onStrokeClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onStrokeClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_choice, "method 'onStrokeClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onStrokeClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_im, "method 'onStrokeClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onStrokeClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_drill, "method 'onStrokeClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onStrokeClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_kick, "method 'onStrokeClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onStrokeClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_pull, "method 'onStrokeClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onStrokeClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_rest, "method 'onStrokeClick'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onStrokeClick(clicked);
			}
		});
		// The target uses a button's position in this array as its stroke index and compares it
		// with SwimStroke ordinals. This order is therefore what ties each button to a stroke, and
		// it must match the @Bind list on the field.
		target.btnStrokes = finder.arrayOf(
			finder.<TextView>findRequiredView(source, R.id.btn_fly, "field 'btnStrokes'"),
			finder.<TextView>findRequiredView(source, R.id.btn_back, "field 'btnStrokes'"),
			finder.<TextView>findRequiredView(source, R.id.btn_breast, "field 'btnStrokes'"),
			finder.<TextView>findRequiredView(source, R.id.btn_free, "field 'btnStrokes'"),
			finder.<TextView>findRequiredView(source, R.id.btn_mixed, "field 'btnStrokes'"),
			finder.<TextView>findRequiredView(source, R.id.btn_choice, "field 'btnStrokes'"),
			finder.<TextView>findRequiredView(source, R.id.btn_im, "field 'btnStrokes'"),
			finder.<TextView>findRequiredView(source, R.id.btn_drill, "field 'btnStrokes'"),
			finder.<TextView>findRequiredView(source, R.id.btn_kick, "field 'btnStrokes'"),
			finder.<TextView>findRequiredView(source, R.id.btn_pull, "field 'btnStrokes'"),
			finder.<TextView>findRequiredView(source, R.id.btn_rest, "field 'btnStrokes'")
		);
		// Colors and strings are resolved once, at bind time. Later resource or configuration
		// changes are not picked up until the next bind.
		Resources res = finder.getContext(source).getResources();
		target.clSelected = res.getColor(R.color.white);
		target.clUnselected = res.getColor(R.color.dark_grey_blue);
		target.strYards = res.getString(R.string.yards);
		target.strMeters = res.getString(R.string.meters);
		target.strRest = res.getString(R.string.text_rest);
		target.strSendOff = res.getString(R.string.text_send_off);
	}

	/**
	 * Only the view fields are cleared. The listeners stay attached to the views, and the color
	 * and string fields keep their values.
	 */
	@Override public void unbind(T target) {
		target.edtRepeat = null;
		target.tvDistance = null;
		target.tvStroke = null;
		target.swRest = null;
		target.tvRest = null;
		target.tvRestTime = null;
		target.edtInstruction = null;
		target.tvDescriptionCount = null;
		target.btnSave = null;
		target.btnStrokes = null;
	}}
