/*
 * Binds the shared map-search views into the fragment's fields and routes six tappable views to
 * its redo click listener. It also reads two colors and two pixel sizes from resources. Subclass
 * binders call this bind first and then add their own fields.
 */
package com.priladex.swimapp.fragmenttab.base;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

/** Binds the map search screens' shared views; their tab and search-bar taps go to redoClickListener. */
public class BaseSearchPoolClubFragment$$ViewBinder<T extends BaseSearchPoolClubFragment<?>> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // These views are required, so a layout that lacks one fails at bind with an error naming the
    // field.
    target.slidingUpPanelLayout = finder.castView(finder.findRequiredView(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'"), R.id.sliding_layout, "field 'slidingUpPanelLayout'");
    target.tvRedoSearch = finder.castView(finder.findRequiredView(source, R.id.tv_redo_search, "field 'tvRedoSearch'"), R.id.tv_redo_search, "field 'tvRedoSearch'");
    target.lvSearchPools = finder.castView(finder.findRequiredView(source, R.id.lvSearchPools, "field 'lvSearchPools'"), R.id.lvSearchPools, "field 'lvSearchPools'");
    target.lnSearchPools = finder.castView(finder.findRequiredView(source, R.id.lnSearchPools, "field 'lnSearchPools'"), R.id.lnSearchPools, "field 'lnSearchPools'");
    target.lnInfoWindowParent = finder.castView(finder.findRequiredView(source, R.id.ln_info_window_parent, "field 'lnInfoWindowParent'"), R.id.ln_info_window_parent, "field 'lnInfoWindowParent'");
    target.mapLayout = finder.castView(finder.findRequiredView(source, R.id.ln_map, "field 'mapLayout'"), R.id.ln_map, "field 'mapLayout'");
    // These six ids are optional: a layout without one of them is skipped, with no error.
    for (int id : new int[] {R.id.edt_search_text, R.id.tv_recent, R.id.tv_pools, R.id.tv_clubs, R.id.tv_swimmers, R.id.tv_filter}) {
      View view = finder.findOptionalView(source, id, "method 'onViewClick'");
      // Every view gets the same listener object, which receives the tapped view and must tell the
      // taps apart itself.
      if (view != null) view.setOnClickListener(target.getRedoClickListener());
    }
    Resources res = finder.getContext(source).getResources();
    target.onBoardingActionColor = res.getColor(R.color.onboarding_action);
    target.onBoardingDescriptionColor = res.getColor(R.color.onboarding_description);
    // getDimensionPixelSize converts the dimension resources to whole pixels for the current
    // display.
    target.view60Dimen = res.getDimensionPixelSize(R.dimen.view60);
    target.view3Dimen = res.getDimensionPixelSize(R.dimen.view3);
  }

  /** The view fields are lateinit and not nullable, so they keep their last views. */
  @Override
  public void unbind(T target) {
  }
}
