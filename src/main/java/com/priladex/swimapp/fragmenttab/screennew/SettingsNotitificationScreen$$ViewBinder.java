/*
 * Wires the notification settings fragment to its layout. bind looks up seven required switches by
 * id, casts each into its target field, and attaches a checked-change listener that passes the
 * button and the new state to the target's single onCheckedChanged method, which tells the
 * switches apart by id. unbind nulls the same seven fields.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class SettingsNotitificationScreen$$ViewBinder<T extends SettingsNotitificationScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description text when the id is absent from the layout, so
    // all seven ids must exist in it before binding can succeed.
    view = finder.findRequiredView(source, R.id.sw_push_new_swims, "field 'swPushNewSwims' and method 'onCheckedChanged'");
    target.swPushNewSwims = finder.castView(view, R.id.sw_push_new_swims, "field 'swPushNewSwims'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // CompoundButton calls this listener whenever the checked state actually changes, for
      // setChecked calls from code as well as for taps. The fragment's own setChecked calls
      // therefore also come back through onCheckedChanged.
      @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    // Each binding repeats the same three steps: find the view, cast it into a field, and attach
    // the forwarding listener.
    view = finder.findRequiredView(source, R.id.sw_push_comment, "field 'swPushComment' and method 'onCheckedChanged'");
    target.swPushComment = finder.castView(view, R.id.sw_push_comment, "field 'swPushComment'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = finder.findRequiredView(source, R.id.sw_push_favorite, "field 'swPushFavorite' and method 'onCheckedChanged'");
    target.swPushFavorite = finder.castView(view, R.id.sw_push_favorite, "field 'swPushFavorite'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = finder.findRequiredView(source, R.id.sw_push_leader_board, "field 'swPushLeaderBoard' and method 'onCheckedChanged'");
    target.swPushLeaderBoard = finder.castView(view, R.id.sw_push_leader_board, "field 'swPushLeaderBoard'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    // The layout id sw_push_update feeds the field named swPushUpdateEncouragement, so ids and
    // field names don't always match.
    view = finder.findRequiredView(source, R.id.sw_push_update, "field 'swPushUpdateEncouragement' and method 'onCheckedChanged'");
    target.swPushUpdateEncouragement = finder.castView(view, R.id.sw_push_update, "field 'swPushUpdateEncouragement'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = finder.findRequiredView(source, R.id.sw_email_leader_board, "field 'swEmailLeaderBoard' and method 'onCheckedChanged'");
    target.swEmailLeaderBoard = finder.castView(view, R.id.sw_email_leader_board, "field 'swEmailLeaderBoard'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    // Likewise, sw_email_update feeds swEmailUpdateEncouragement.
    view = finder.findRequiredView(source, R.id.sw_email_update, "field 'swEmailUpdateEncouragement' and method 'onCheckedChanged'");
    target.swEmailUpdateEncouragement = finder.castView(view, R.id.sw_email_update, "field 'swEmailUpdateEncouragement'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
  }

  /**
   * Only the fields are cleared. The listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.swPushNewSwims = null;
    target.swPushComment = null;
    target.swPushFavorite = null;
    target.swPushLeaderBoard = null;
    target.swPushUpdateEncouragement = null;
    target.swEmailLeaderBoard = null;
    target.swEmailUpdateEncouragement = null;
  }
}
