/*
 * Connects the onboarding screen to its inflated layout through ButterKnife. bind looks up each
 * required view in the source and casts it into the screen's fields. It attaches debounced click
 * listeners that all forward to the screen's single onClick, gathers six stroke switches into an
 * array, and reads one string resource. unbind later clears the view fields; the click listeners
 * stay attached to the views.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class WorkoutOnboardingScreen$$ViewBinder<T extends WorkoutOnboardingScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so a renamed or removed view shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.tv_pool_size, "field 'tvPoolSize'");
    target.tvPoolSize = finder.castView(view, R.id.tv_pool_size, "field 'tvPoolSize'");
    view = finder.findRequiredView(source, R.id.sb_distance_range, "field 'sbDistanceRange'");
    target.sbDistanceRange = finder.castView(view, R.id.sb_distance_range, "field 'sbDistanceRange'");
    view = finder.findRequiredView(source, R.id.sb_duration_range, "field 'sbDurationRange'");
    target.sbDurationRange = finder.castView(view, R.id.sb_duration_range, "field 'sbDurationRange'");
    view = finder.findRequiredView(source, R.id.tv_distance_range, "field 'tvDistanceRange'");
    target.tvDistanceRange = finder.castView(view, R.id.tv_distance_range, "field 'tvDistanceRange'");
    view = finder.findRequiredView(source, R.id.tv_duration_range, "field 'tvDurationRange'");
    target.tvDurationRange = finder.castView(view, R.id.tv_duration_range, "field 'tvDurationRange'");
    view = finder.findRequiredView(source, R.id.v_pool_size, "method 'onClick'");
    // The debouncing listener ignores further clicks until the next frame is posted, so a fast
    // double tap on one control reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.v_butterfly, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.v_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.v_breast, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.v_free, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.v_drill, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The result button goes through the same onClick as the row views; the screen tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.btn_result, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The order of the ids fixes the array indexes the screen uses: 0 fly, 1 back, 2 breast, 3
    // free, 4 drill, 5 kick.
    target.swStrokes = Finder.arrayOf(
        finder.<SwitchCompat>findRequiredView(source, R.id.sw_fly, "field 'swStrokes'"), 
        finder.<SwitchCompat>findRequiredView(source, R.id.sw_back, "field 'swStrokes'"), 
        finder.<SwitchCompat>findRequiredView(source, R.id.sw_breast, "field 'swStrokes'"), 
        finder.<SwitchCompat>findRequiredView(source, R.id.sw_free, "field 'swStrokes'"), 
        finder.<SwitchCompat>findRequiredView(source, R.id.sw_drill, "field 'swStrokes'"), 
        finder.<SwitchCompat>findRequiredView(source, R.id.sw_kick, "field 'swStrokes'"));
    // The context comes from the source so the string resource resolves against the same
    // configuration as the bound views.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.strMins = res.getString(R.string.mins_short);
  }

  /**
   * Only the view fields are cleared, so the screen keeps no references to views after unbinding;
   * strMins and the listeners already set on the views are left alone.
   */
  @Override public void unbind(T target) {
    target.tvPoolSize = null;
    target.sbDistanceRange = null;
    target.sbDurationRange = null;
    target.tvDistanceRange = null;
    target.tvDurationRange = null;
    target.swStrokes = null;
  }
}
