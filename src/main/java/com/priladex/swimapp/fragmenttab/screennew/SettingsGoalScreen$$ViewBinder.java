/*
 * Binds the goal settings screen's views to the fields of a SettingsGoalScreen instance and wires
 * each tappable view to its click method. bind looks up every view in the source once per field or
 * listener, builds the grouped button arrays, and reads the active and inactive colours from
 * resources. unbind drops the view references again.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/**
 * Target type is bounded to SettingsGoalScreen so every assigned field and called method is
 * guaranteed to exist on it.
 */
public class SettingsGoalScreen$$ViewBinder<T extends SettingsGoalScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent from the layout, so every id used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance' and method 'onDistanceClick'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    // DebouncingOnClickListener swallows rapid repeat taps, so a double tap reaches
    // onDistanceClick once; the same wrapper guards every listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onDistanceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit' and method 'onUnitClick'");
    target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onUnitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onTimeClick'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onTimeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onSaveClick'");
    // No cast is needed because the tvSave field is declared as a plain View, so any view type may
    // carry this id.
    target.tvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onSaveClick();
      }
    });
    // These five views get only a click listener here; their field binding happens in the array
    // groups further down.
    view = finder.findRequiredView(source, R.id.tv_sport_pool, "method 'onPoolClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onPoolClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sport_ow, "method 'onOWClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onOWClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_weekly, "method 'onWeeklyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onWeeklyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_monthly, "method 'onMonthlyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onMonthlyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_annual, "method 'onAnnualClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onAnnualClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type_distance, "method 'onTypeDistanceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onTypeDistanceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type_time, "method 'onTypeTimeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onTypeTimeClick();
      }
    });
    // Each array keeps the order of the ids listed, and SettingsGoalScreen indexes these arrays by
    // enum ordinal, so reordering the ids changes which button lights up.
    target.tvSports = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.tv_sport_pool, "field 'tvSports'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_sport_ow, "field 'tvSports'")
    );
    target.tvFrequencies = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.tv_weekly, "field 'tvFrequencies'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_monthly, "field 'tvFrequencies'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_annual, "field 'tvFrequencies'")
    );
    target.tvGoalTypes = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.tv_type_distance, "field 'tvGoalTypes'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_type_time, "field 'tvGoalTypes'")
    );
    // Holds the distance panel and the time panel at the same indexes as the goal type buttons, so
    // one index toggles a button and its panel together.
    target.vGoalTypeProperties = ButterKnife.Finder.arrayOf(
        finder.<View>findRequiredView(source, R.id.v_distance, "field 'vGoalTypeProperties'"), 
        finder.<View>findRequiredView(source, R.id.v_time, "field 'vGoalTypeProperties'")
    );
    // Colours are read from the source's context resources and stored as plain ints on the target.
    Resources res = finder.getContext(source).getResources();
    target.clActive = res.getColor(R.color.active);
    target.clInactive = res.getColor(R.color.inactive);
  }

  /**
   * Only the view references are cleared; clActive and clInactive are ints and hold no view.
   */
  @Override
  public void unbind(T target) {
    target.tvDistance = null;
    target.tvUnit = null;
    target.tvTime = null;
    target.tvSave = null;
    target.tvSports = null;
    target.tvFrequencies = null;
    target.tvGoalTypes = null;
    target.vGoalTypeProperties = null;
  }
}
