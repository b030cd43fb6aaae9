/*
 * Connects NewSplashScreen to its layout through ButterKnife. bind looks up the pager and the page
 * indicator as required views and stores them in the target. It also attaches debouncing click
 * listeners, so the sign-up button calls onSignUpClick and the already-member text calls
 * onSignInClick. unbind clears the two view fields, and the click listeners stay on their views.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class NewSplashScreen$$ViewBinder<T extends NewSplashScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_splash, "field 'vpSplash'");
    target.vpSplash = finder.castView(view, R.id.vp_splash, "field 'vpSplash'");
    view = finder.findRequiredView(source, R.id.pi_splash, "field 'piSplash'");
    target.piSplash = finder.castView(view, R.id.pi_splash, "field 'piSplash'");
    view = finder.findRequiredView(source, R.id.btn_sign_up, "method 'onSignUpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_already_member, "method 'onSignInClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.vpSplash = null;
    target.piSplash = null;
  }
}
