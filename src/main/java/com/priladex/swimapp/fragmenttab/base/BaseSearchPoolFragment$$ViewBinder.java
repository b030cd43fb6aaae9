/*
 * Extends the shared map-search binder for the pool screen: it runs the parent bind, then adds the
 * no-recent text view, the pool screen's sizes and its loading text.
 */
package com.priladex.swimapp.fragmenttab.base;

import android.content.res.Resources;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

/** Binds the pool map search's own views and resources over the shared map search ones. */
public class BaseSearchPoolFragment$$ViewBinder<T extends BaseSearchPoolFragment> extends BaseSearchPoolClubFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The shared views, click wiring, colors and sizes all come from the parent bind; this class
    // only adds fields.
    super.bind(finder, target, source);
    target.tvNoRecent = finder.castView(finder.findRequiredView(source, R.id.tv_no_recent, "field 'tvNoRecent'"), R.id.tv_no_recent, "field 'tvNoRecent'");
    Resources res = finder.getContext(source).getResources();
    // These are the same view60 and view3 sizes the parent stores as view60Dimen and view3Dimen,
    // kept again under the pool screen's own names.
    target.bottomNavigationHeight = res.getDimensionPixelSize(R.dimen.view60);
    target.navigationMargin = res.getDimensionPixelSize(R.dimen.view3);
    target.strLoading = res.getString(R.string.text_loading);
    target.boundMapPadding = res.getDimensionPixelSize(R.dimen.view30);
  }
}
