/*
 * Binds a NavigationBar to the views under a source root: it stores three single views, fills
 * three five-element arrays, routes clicks on five row views to target.onClick, and reads two
 * colors from resources. bind must run before any NavigationBar method touches these fields, and
 * unbind clears the view references afterwards. Each array lists the same five tabs in the same
 * order, so index i in lnViews, imgViews and tvViews names one tab.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class NavigationBar$$ViewBinder<T extends NavigationBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception carrying the quoted description when the id is
    // absent under source, so every id below must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.v_navigation_bar, "field 'v_navigation_bar'");
    target.v_navigation_bar = finder.castView(view, R.id.v_navigation_bar, "field 'v_navigation_bar'");
    // The promotion view is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.v_promotion_cheat, "field 'vPromotionCheat'");
    target.vPromotionCheat = view;
    view = finder.findRequiredView(source, R.id.iv_promotion, "field 'ivPromotion'");
    target.ivPromotion = finder.castView(view, R.id.iv_promotion, "field 'ivPromotion'");
    // Each of the five rows gets its own debouncing listener, which drops rapid repeat clicks
    // before forwarding the clicked view to onClick, where its id selects the action.
    view = finder.findRequiredView(source, R.id.ln_feed, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_progress, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_workout_, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_challenge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_settings, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The rows are looked up again to build lnViews; the order feed, progress, workout, challenge,
    // settings gives indices 0 to 4, which the selectedIndex checks in onClick and updateTabColors
    // rely on.
    target.lnViews = ButterKnife.Finder.arrayOf(finder.<View>findRequiredView(source, R.id.ln_feed, "field 'lnViews'"), finder.<View>findRequiredView(source, R.id.ln_progress, "field 'lnViews'"), finder.<View>findRequiredView(source, R.id.ln_workout_, "field 'lnViews'"), finder.<View>findRequiredView(source, R.id.ln_challenge, "field 'lnViews'"), finder.<View>findRequiredView(source, R.id.ln_settings, "field 'lnViews'"));
    target.imgViews = ButterKnife.Finder.arrayOf(finder.<ImageView>findRequiredView(source, R.id.iv_feed, "field 'imgViews'"), finder.<ImageView>findRequiredView(source, R.id.iv_progress, "field 'imgViews'"), finder.<ImageView>findRequiredView(source, R.id.iv_workout, "field 'imgViews'"), finder.<ImageView>findRequiredView(source, R.id.iv_challenge, "field 'imgViews'"), finder.<ImageView>findRequiredView(source, R.id.iv_settings, "field 'imgViews'"));
    target.tvViews = ButterKnife.Finder.arrayOf(finder.<TextView>findRequiredView(source, R.id.tv_feed, "field 'tvViews'"), finder.<TextView>findRequiredView(source, R.id.tv_progress, "field 'tvViews'"), finder.<TextView>findRequiredView(source, R.id.tv_workout, "field 'tvViews'"), finder.<TextView>findRequiredView(source, R.id.tv_challenge, "field 'tvViews'"), finder.<TextView>findRequiredView(source, R.id.tv_settings, "field 'tvViews'"));
    // The colors are resolved through the source's context, so they come from that context's
    // resources.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.c_select_nav = res.getColor(R.color.c_select_nav);
    target.c_unselect_nav = res.getColor(R.color.c_unselect_nav);
  }

  /**
   * Only view references are cleared; the two color ints keep their values.
   */
  @Override public void unbind(T target) {
    target.v_navigation_bar = null;
    target.vPromotionCheat = null;
    target.ivPromotion = null;
    target.lnViews = null;
    target.imgViews = null;
    target.tvViews = null;
  }
}
