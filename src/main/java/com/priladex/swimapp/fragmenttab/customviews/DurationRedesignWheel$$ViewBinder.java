/*
 * Connects a DurationRedesignWheel instance to its inflated layout. bind looks up each required id
 * under source and stores the view in the target's package-visible fields, casting it to the
 * field's type. It sends clicks on the content panel, the mask and both buttons to target.onClick
 * through debouncing listeners, and then copies colours and pixel sizes from the source context's
 * resources. unbind clears only the view fields, so listeners and the resource values stay in
 * place. The description string passed with each lookup names the field or method in the error
 * that findRequiredView reports when the id is absent.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class DurationRedesignWheel$$ViewBinder<T extends com.priladex.swimapp.fragmenttab.customviews.DurationRedesignWheel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // v_content is both kept as a field and made clickable, so taps on the panel reach onClick
    // instead of falling through to views underneath.
    view = finder.findRequiredView(source, R.id.v_content, "field 'vContent' and method 'onClick'");
    target.vContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_hour, "field 'vHour'");
    target.vHour = view;
    // castView returns the found view as the field's declared type, which the target inference
    // fixes from the assignment.
    target.wpHour = finder.castView(finder.<View>findRequiredView(source, R.id.wp_hour, "field 'wpHour'"), R.id.wp_hour, "field 'wpHour'");
    target.wpMinute = finder.castView(finder.<View>findRequiredView(source, R.id.wp_minute, "field 'wpMinute'"), R.id.wp_minute, "field 'wpMinute'");
    view = finder.findRequiredView(source, R.id.v_second, "field 'vSecond'");
    target.vSecond = view;
    target.wpSecond = finder.castView(finder.<View>findRequiredView(source, R.id.wp_second, "field 'wpSecond'"), R.id.wp_second, "field 'wpSecond'");
    target.tvTitle = finder.castView(finder.<View>findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.wheelPickerLayout = finder.castView(finder.<View>findRequiredView(source, R.id.wheel_picker_layout, "field 'wheelPickerLayout'"), R.id.wheel_picker_layout, "field 'wheelPickerLayout'");
    target.wheelPickerSelectedItemLayout = finder.castView(finder.<View>findRequiredView(source, R.id.wheel_picker_selected_item_layout, "field 'wheelPickerSelectedItemLayout'"), R.id.wheel_picker_selected_item_layout, "field 'wheelPickerSelectedItemLayout'");
    // The mask and both buttons only get listeners and are not stored, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.v_mask, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Resource values are read once at bind time through the source's context, so later
    // configuration changes do not update them.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.clSelected = res.getColor(R.color.dark_grey_blue);
    target.clNormal = res.getColor(R.color.wheel_text);
    target.textSize = res.getDimensionPixelSize(R.dimen.text24);
    target.defaultWheelPickerItemHeight = res.getDimensionPixelSize(R.dimen.view32);
    target.defaultWheelPickerHeight = res.getDimensionPixelSize(R.dimen.view160);
  }

  /**
   * Only view references are nulled; the int resource fields keep their values.
   */
  @Override public void unbind(T target) {
    target.vContent = null;
    target.vHour = null;
    target.wpHour = null;
    target.wpMinute = null;
    target.vSecond = null;
    target.wpSecond = null;
    target.tvTitle = null;
    target.wheelPickerLayout = null;
    target.wheelPickerSelectedItemLayout = null;
  }
}
