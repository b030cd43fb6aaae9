/*
 * Fills the pools tab's fields. The parent binder binds the pool map search views; then
 * searchLocationFragment is taken from the same layout, where it must be present.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseSearchPoolFragment$$ViewBinder;

/** Binds the Discover pools tab: the pool map search's views and the location search's container. */
public class DiscoverPoolFragment$$ViewBinder<T extends DiscoverPoolFragment> extends BaseSearchPoolFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.searchLocationFragment = finder.castView(finder.findRequiredView(source, R.id.searchLocationFragment, "field 'searchLocationFragment'"), R.id.searchLocationFragment, "field 'searchLocationFragment'");
  }
}
