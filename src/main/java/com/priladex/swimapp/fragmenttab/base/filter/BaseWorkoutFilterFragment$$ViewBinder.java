/*
 * Binds BaseWorkoutFilterFragment. It runs the whole base filter binding and then looks up four
 * more views in the same layout.
 */
package com.priladex.swimapp.fragmenttab.base.filter;

import android.view.View;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

/**
 * Adds the workout filter's title field, its two extra switches and the course wheel to the base
 * filter binding.
 */
public class BaseWorkoutFilterFragment$$ViewBinder<T extends BaseWorkoutFilterFragment> extends BaseFilterFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // super.bind runs first, so every base view, click handler and resource is already set. A base
    // id missing from this layout fails before any workout view is looked up.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edt_title, "field 'edtTitle'");
    target.edtTitle = finder.castView(view, R.id.edt_title, "field 'edtTitle'");
    view = finder.findRequiredView(source, R.id.sw_author_usms, "field 'swAuthorUsms'");
    target.swAuthorUsms = finder.castView(view, R.id.sw_author_usms, "field 'swAuthorUsms'");
    view = finder.findRequiredView(source, R.id.sw_auto_pace, "field 'swAutoPace'");
    target.swAutoPace = finder.castView(view, R.id.sw_auto_pace, "field 'swAutoPace'");
    // The field is a plain View, so no cast is needed; any view type with this id satisfies it.
    view = finder.findRequiredView(source, R.id.v_wheel, "field 'viewWheel'");
    target.viewWheel = view;
  }
}
