/*
 * Fills the clubs tab's view fields. The parent binder binds the shared club map search views
 * first; then searchLocationFragment is bound, and findRequiredView requires that id to be present
 * in the layout.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseSearchPoolClubFragment$$ViewBinder;

/** Binds the Discover clubs tab: the map search's shared views and the location search's container. */
public class DiscoverClubFragment$$ViewBinder<T extends DiscoverClubFragment> extends BaseSearchPoolClubFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.searchLocationFragment = finder.castView(finder.findRequiredView(source, R.id.searchLocationFragment, "field 'searchLocationFragment'"), R.id.searchLocationFragment, "field 'searchLocationFragment'");
  }
}
