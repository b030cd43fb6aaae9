/*
 * Binds the views and resource values that WorkoutAddScreen declares into its fields. bind looks
 * up each required view by id in the source, casts it to the field's type and assigns it. It also
 * attaches a debounced click listener on the course label that forwards to the target's onClick,
 * and then reads colors and strings from the source's context resources. unbind nulls the view
 * fields again but leaves the color and string fields as they were.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/**
 * The type parameter lets one binder serve WorkoutAddScreen and its subclasses, since only fields
 * of the base type are touched.
 */
public class WorkoutAddScreen$$ViewBinder<T extends WorkoutAddScreen> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not in the layout; the description string names
        // the field in that failure message.
        view = (View) finder.findRequiredView(source, R.id.sv, "field 'sv'");
        target.sv = (NestedScrollView) finder.castView(view, R.id.sv, "field 'sv'");
        view = (View) finder.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
        target.topLayout = (LinearLayout) finder.castView(view, R.id.topLayout, "field 'topLayout'");
        view = (View) finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
        target.contentLayout = (LinearLayout) finder.castView(view, R.id.contentLayout, "field 'contentLayout'");
        view = (View) finder.findRequiredView(source, R.id.lbl_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.lbl_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.edt_title, "field 'edtTitle'");
        target.edtTitle = (EditText) finder.castView(view, R.id.edt_title, "field 'edtTitle'");
        // This view both fills a field and receives a click handler, so its description names
        // both.
        view = (View) finder.findRequiredView(source, R.id.tv_course, "field 'tvCourse' and method 'onClick'");
        target.tvCourse = (TextView) finder.castView(view, R.id.tv_course, "field 'tvCourse'");
        // The debouncing listener swallows rapid repeated clicks, so the target's onClick does not
        // run twice for one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.sw_private, "field 'swPrivate'");
        target.swPrivate = (SwitchCompat) finder.castView(view, R.id.sw_private, "field 'swPrivate'");
        view = (View) finder.findRequiredView(source, R.id.sw_auto_pace, "field 'swAutoPace'");
        target.swAutoPace = (SwitchCompat) finder.castView(view, R.id.sw_auto_pace, "field 'swAutoPace'");
        view = (View) finder.findRequiredView(source, R.id.edt_description, "field 'edtDescription'");
        target.edtDescription = (EditText) finder.castView(view, R.id.edt_description, "field 'edtDescription'");
        view = (View) finder.findRequiredView(source, R.id.tv_description_count, "field 'tvDescriptionCount'");
        target.tvDescriptionCount = (TextView) finder.castView(view, R.id.tv_description_count, "field 'tvDescriptionCount'");
        view = (View) finder.findRequiredView(source, R.id.rv_data, "field 'rvData'");
        target.rvData = (RecyclerView) finder.castView(view, R.id.rv_data, "field 'rvData'");
        view = (View) finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
        // btnSave is declared as a plain View, so no cast is needed.
        target.btnSave = view;

        // Resources come from the source's context after all views are bound; each value is read
        // once here and not refreshed later.
        Resources res = finder.getContext(source).getResources();
        target.clNormal = res.getColor(R.color.dark_grey_blue);
        target.clError = res.getColor(R.color.red_redesign);
        target.strAny = res.getString(R.string.any);
        target.strYards = res.getString(R.string.yards);
        target.strMeters = res.getString(R.string.meters);
    }

    @Override
    public void unbind(T target) {
        // Only view references are cleared, so the fragment holds no views after they are
        // released; the color and string fields keep their values.
        target.sv = null;
        target.topLayout = null;
        target.contentLayout = null;
        target.tvTitle = null;
        target.edtTitle = null;
        target.tvCourse = null;
        target.swPrivate = null;
        target.swAutoPace = null;
        target.edtDescription = null;
        target.tvDescriptionCount = null;
        target.rvData = null;
        target.btnSave = null;
    }
}
