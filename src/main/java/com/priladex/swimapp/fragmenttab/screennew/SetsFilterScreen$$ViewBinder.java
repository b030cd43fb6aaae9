/*
 * Extends the base filter binder for SetsFilterScreen: the base bind runs first for the inherited
 * fields, then this one finds and casts the course, distance-range and row views and reads three
 * strings from the context's resources. unbind likewise clears the base fields first, then the
 * view fields added here.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.filter.BaseFilterFragment$$ViewBinder;

public class SetsFilterScreen$$ViewBinder<T extends com.priladex.swimapp.fragmenttab.screennew.SetsFilterScreen> extends BaseFilterFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_course, "field 'tvCourse'");
    target.tvCourse = finder.castView(view, R.id.tv_course, "field 'tvCourse'");
    view = finder.findRequiredView(source, R.id.sb_distance_range, "field 'sbDistanceRange'");
    target.sbDistanceRange = finder.castView(view, R.id.sb_distance_range, "field 'sbDistanceRange'");
    view = finder.findRequiredView(source, R.id.tv_distance_range, "field 'tvDistanceRange'");
    target.tvDistanceRange = finder.castView(view, R.id.tv_distance_range, "field 'tvDistanceRange'");
    view = finder.findRequiredView(source, R.id.ln_auto_pace, "field 'lnAutoPace'");
    target.lnAutoPace = view;
    view = finder.findRequiredView(source, R.id.dv_auto_pace, "field 'dvAutoPace'");
    target.dvAutoPace = view;
    // The auto-pace and USMS author rows and their dividers are kept as plain View, since the
    // screen only hides them.
    view = finder.findRequiredView(source, R.id.ln_author_usms, "field 'lnAuthorUSMS'");
    target.lnAuthorUSMS = view;
    view = finder.findRequiredView(source, R.id.dv_author_usms, "field 'dvAuthorUSMS'");
    target.dvAuthorUSMS = view;
    // The strings are read once at bind time and are left in place by unbind.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.strAny = res.getString(R.string.any);
    target.strYards = res.getString(R.string.yards);
    target.strMeters = res.getString(R.string.meters);
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.tvCourse = null;
    target.sbDistanceRange = null;
    target.tvDistanceRange = null;
    target.lnAutoPace = null;
    target.dvAutoPace = null;
    target.lnAuthorUSMS = null;
    target.dvAuthorUSMS = null;
  }
}
