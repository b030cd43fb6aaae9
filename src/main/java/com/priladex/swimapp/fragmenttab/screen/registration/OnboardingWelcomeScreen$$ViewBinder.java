/*
 * Attaches a debouncing click listener to the welcome screen's continue button that forwards to
 * OnboardingWelcomeScreen.onClick. Nothing is bound to fields, so unbind does nothing.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class OnboardingWelcomeScreen$$ViewBinder<T extends OnboardingWelcomeScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_continue, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
