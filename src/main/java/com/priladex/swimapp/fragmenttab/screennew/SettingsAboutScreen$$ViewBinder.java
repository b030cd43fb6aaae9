/*
 * Wires an about-screen fragment to its layout. bind looks up four required views by id, casts
 * each into the matching target field, and gives three of them a click listener that forwards to
 * the target's single onClick. unbind nulls the same four fields once the layout is released.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class SettingsAboutScreen$$ViewBinder<T extends SettingsAboutScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The version view becomes a field only and gets no listener, so taps on it reach no handler
    // here.
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    target.tvAppVersion = finder.castView(view, R.id.tv_app_version, "field 'tvAppVersion'");
    view = finder.findRequiredView(source, R.id.tv_term_of_use, "field 'tvTermOfUse' and method 'onClick'");
    target.tvTermOfUse = finder.castView(view, R.id.tv_term_of_use, "field 'tvTermOfUse'");
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy' and method 'onClick'");
    target.tvPrivacyPolicy = finder.castView(view, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check_update, "field 'tvCheckUpdate' and method 'onClick'");
    target.tvCheckUpdate = finder.castView(view, R.id.tv_check_update, "field 'tvCheckUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvAppVersion = null;
    target.tvTermOfUse = null;
    target.tvPrivacyPolicy = null;
    target.tvCheckUpdate = null;
  }
}
