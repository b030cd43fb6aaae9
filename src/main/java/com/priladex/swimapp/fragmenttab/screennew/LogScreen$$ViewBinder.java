/*
 * Wires a LogScreen to its inflated layout. bind looks up each required view by id, stores most of
 * them in the target's fields, and attaches listeners that forward clicks, text edits, editor
 * actions and focus changes to the target's handler methods. It then copies five colours and six
 * strings from the context's resources into the target. unbind clears only the view fields, so the
 * colour and string values stay set. Every click listener routes to the single target.onClick,
 * which switches on the view id.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class LogScreen$$ViewBinder<T extends LogScreen> implements ButterKnife.ViewBinder<T> {
    /**
     * The one local view is reused for each lookup, and each listener is attached to the view just
     * found before view is reassigned, so statements must stay grouped per view.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and methods that need this view; ButterKnife puts
        // it in the error raised when the id is not found in source, so a missing view fails here
        // instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.edt_title, "field 'edtTitle' and method 'afterTitleChanged'");
        target.edtTitle = (EditText) finder.castView(view, R.id.edt_title, "field 'edtTitle'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable editable) {
                target.afterTitleChanged(editable);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_facility, "field 'tvFacility' and method 'onClick'");
        target.tvFacility = (TextView) finder.castView(view, R.id.tv_facility, "field 'tvFacility'");
        // DebouncingOnClickListener ignores a click that follows another too closely, so a double
        // tap on the facility row reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
        target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_course, "field 'tvCourse' and method 'onClick'");
        target.tvCourse = (TextView) finder.castView(view, R.id.tv_course, "field 'tvCourse'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The distance box gets three listeners, for editor actions, focus changes and finished
        // edits, each routed to its own target method.
        view = (View) finder.findRequiredView(source, R.id.edt_distance, "field 'edtDistance', method 'onDistanceEditorAction', method 'onDistanceFocusChange', and method 'afterDistanceChanged'");
        target.edtDistance = (EditText) finder.castView(view, R.id.edt_distance, "field 'edtDistance'");
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The target's boolean is returned unchanged, so the target decides whether the
                // editor action counts as consumed.
                return target.onDistanceEditorAction(textView, actionId, event);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View focusedView, boolean hasFocus) {
                target.onDistanceFocusChange(focusedView, hasFocus);
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable editable) {
                target.afterDistanceChanged(editable);
            }
        });
        // Views that only show text get no listeners; castView infers the field's type, so no
        // explicit cast is written.
        view = finder.findRequiredView(source, R.id.tv_distance_label, "field 'tvDistanceLabel'");
        target.tvDistanceLabel = finder.castView(view, R.id.tv_distance_label, "field 'tvDistanceLabel'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
        target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
        view = finder.findRequiredView(source, R.id.tv_duration_label, "field 'tvDurationLabel'");
        target.tvDurationLabel = finder.castView(view, R.id.tv_duration_label, "field 'tvDurationLabel'");
        view = (View) finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration' and method 'onClick'");
        target.tvDuration = (TextView) finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
        // btnPublish is declared as a plain View on the target, so the found view is stored
        // without a cast.
        target.btnPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
        target.tvError = finder.castView(view, R.id.tv_error, "field 'tvError'");
        view = finder.findRequiredView(source, R.id.tv_input_empty, "field 'tvInputEmpty'");
        target.tvInputEmpty = finder.castView(view, R.id.tv_input_empty, "field 'tvInputEmpty'");
        view = finder.findRequiredView(source, R.id.sw_private, "field 'swPrivate'");
        target.swPrivate = finder.castView(view, R.id.sw_private, "field 'swPrivate'");
        // v_screen and ic_close only receive click handlers and are not kept in fields.
        view = finder.findRequiredView(source, R.id.v_screen, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ic_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Colours and strings come from the resources of the context behind source, so they match
        // the configuration at bind time.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.clLabel = res.getColor(R.color.sign_in_label);
        target.clWhite50 = res.getColor(R.color.white50);
        target.clWhite = res.getColor(R.color.white);
        target.clError = res.getColor(R.color.sign_in_error);
        target.clError50 = res.getColor(R.color.sign_in_error_50);

        target.str_message_distance_multiple_of_course = res.getString(R.string.message_distance_multiple_of_course);
        target.strImputEmpty = res.getString(R.string.message_imput_empty);
        target.strDistance = res.getString(R.string.leaderboards_distance);
        target.strDuration = res.getString(R.string.duration);
        target.strWarningPrivateProfile = res.getString(R.string.warning_private_profile);
        target.strOk = res.getString(R.string.text_ok);
    }

    /**
     * Only view references are nulled, releasing the views once the layout is gone; colour and
     * string fields keep their values.
     */
    @Override public void unbind(T target) {
        target.edtTitle = null;
        target.tvFacility = null;
        target.tvDate = null;
        target.tvCourse = null;
        target.edtDistance = null;
        target.tvDistanceLabel = null;
        target.tvDistance = null;
        target.tvDurationLabel = null;
        target.tvDuration = null;
        target.btnPublish = null;
        target.tvError = null;
        target.tvInputEmpty = null;
        target.swPrivate = null;
    }
}
