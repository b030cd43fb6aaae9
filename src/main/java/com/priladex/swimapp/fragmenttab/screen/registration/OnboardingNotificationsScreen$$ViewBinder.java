/*
 * Connects an OnboardingNotificationsScreen to its views. The content text view is looked up and
 * cast into tvContent, and clicks on the enable and no-thanks buttons both go to the screen's
 * onClick. The highline and content strings are loaded into strLeadYourLane and strNotifications.
 * unbind clears only tvContent.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class OnboardingNotificationsScreen$$ViewBinder<T extends OnboardingNotificationsScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails at bind time with the quoted field or method description.
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_enable, "method 'onClick'");
    // Debounced, so a rapid second tap is dropped and one click can't send two requests or show
    // two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no_thanks, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The context comes from the source, so the loaded strings match its configuration.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.strLeadYourLane = res.getString(R.string.notifications_highline);
    target.strNotifications = res.getString(R.string.notifications_content);
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
  }
}
