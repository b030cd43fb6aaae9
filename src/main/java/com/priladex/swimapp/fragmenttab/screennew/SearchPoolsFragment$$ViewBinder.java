/*
 * Extends the shared pool search binding. Once the parent's fields are set, it looks up the
 * recent, swimmers, pools and clubs labels, the filter label and the search box, and casts each to
 * its field's type.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseSearchPoolFragment$$ViewBinder;

/** Binds the pool map search's tabs and search bar. */
public class SearchPoolsFragment$$ViewBinder<T extends SearchPoolsFragment> extends BaseSearchPoolFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first. A missing id below throws during bind with the field named, after
    // the parent's fields have already been assigned.
    super.bind(finder, target, source);
    target.tvRecent = finder.castView(finder.findRequiredView(source, R.id.tv_recent, "field 'tvRecent'"), R.id.tv_recent, "field 'tvRecent'");
    target.tvSwimmer = finder.castView(finder.findRequiredView(source, R.id.tv_swimmers, "field 'tvSwimmer'"), R.id.tv_swimmers, "field 'tvSwimmer'");
    target.tvPool = finder.castView(finder.findRequiredView(source, R.id.tv_pools, "field 'tvPool'"), R.id.tv_pools, "field 'tvPool'");
    target.tvClub = finder.castView(finder.findRequiredView(source, R.id.tv_clubs, "field 'tvClub'"), R.id.tv_clubs, "field 'tvClub'");
    target.tvFilter = finder.castView(finder.findRequiredView(source, R.id.tv_filter, "field 'tvFilter'"), R.id.tv_filter, "field 'tvFilter'");
    target.edtSearchText = finder.castView(finder.findRequiredView(source, R.id.edt_search_text, "field 'edtSearchText'"), R.id.edt_search_text, "field 'edtSearchText'");
  }
}
