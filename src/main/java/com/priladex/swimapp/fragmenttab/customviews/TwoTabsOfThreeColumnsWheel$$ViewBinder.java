/*
 * Wires a TwoTabsOfThreeColumnsWheel to its layout by looking each view up by id in the source.
 * Clicks on the content, both tabs, the mask, the negative and the positive views go to the
 * target's onClick through debouncing listeners. The underlines and wheel containers are stored as
 * fields only. Colours and text size are read once at bind time. unbind clears the view fields but
 * leaves those numeric values.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class TwoTabsOfThreeColumnsWheel$$ViewBinder<T extends TwoTabsOfThreeColumnsWheel>
    implements ButterKnife.ViewBinder<T> {
  @SuppressWarnings("ConstantConditions")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The content view keeps a click listener so taps inside the sheet are consumed and ignored by
    // onClick rather than reaching the mask.
    view = finder.findRequiredView(source, R.id.v_content, "field 'vContent' and method 'onClick'");
    target.vContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView converts the view to the TextView type of the tab field, and the same view's click
    // then switches tabs in onClick.
    view = finder.findRequiredView(source, R.id.tv_tab_left, "field 'tvTabLeft' and method 'onClick'");
    target.tvTabLeft = finder.castView(view, R.id.tv_tab_left, "field 'tvTabLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_right, "field 'tvTabRight' and method 'onClick'");
    target.tvTabRight = finder.castView(view, R.id.tv_tab_right, "field 'tvTabRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_underline_left, "field 'vUnderlineLeft'");
    target.vUnderlineLeft = view;
    view = finder.findRequiredView(source, R.id.v_underline_right, "field 'vUnderlineRight'");
    target.vUnderlineRight = view;
    // The two wheel containers are plain views; the target finds the pickers and labels inside
    // them itself.
    view = finder.findRequiredView(source, R.id.wheel_left, "field 'vWheelLeft'");
    target.vWheelLeft = view;
    view = finder.findRequiredView(source, R.id.wheel_right, "field 'vWheelRight'");
    target.vWheelRight = view;
    // Mask, negative and positive are bound for clicks only, so no field holds them.
    view = finder.findRequiredView(source, R.id.v_mask, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_negative, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_positive, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // These values must be set before the target's constructor styles its wheels, which it does
    // right after bind.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.clSelected = res.getColor(R.color.dark_grey_blue);
    target.clNormal = res.getColor(R.color.wheel_text);
    target.textSize = res.getDimensionPixelSize(R.dimen.text24);
  }

  @Override public void unbind(T target) {
    target.vContent = null;
    target.tvTabLeft = null;
    target.tvTabRight = null;
    target.vUnderlineLeft = null;
    target.vUnderlineRight = null;
    target.vWheelLeft = null;
    target.vWheelRight = null;
  }
}
