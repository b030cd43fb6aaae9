/*
 * Wires a PoolProfileScreen's twelve view fields, two colours and two strings from a layout source
 * through ButterKnife's Finder, and clears the views again on unbind. bind must run before the
 * screen touches any of these fields. unbind nulls only the views, so the colour and string values
 * stay on the target.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class PoolProfileScreen$$ViewBinder<T extends PoolProfileScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView looks up the id in source and, under ButterKnife's contract, fails
    // with the quoted field description if the id is absent; castView then casts the found view to
    // the field's declared type.
    target.sv_pool_profile = finder.castView(finder.findRequiredView(source, R.id.sv_pool_profile, "field 'sv_pool_profile'"), R.id.sv_pool_profile, "field 'sv_pool_profile'");
    target.ln_pool_profile = finder.castView(finder.findRequiredView(source, R.id.ln_pool_profile, "field 'ln_pool_profile'"), R.id.ln_pool_profile, "field 'ln_pool_profile'");
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_like = finder.castView(finder.findRequiredView(source, R.id.tv_like, "field 'tv_like'"), R.id.tv_like, "field 'tv_like'");
    target.tv_location = finder.castView(finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'"), R.id.tv_location, "field 'tv_location'");
    target.img_location = finder.castView(finder.findRequiredView(source, R.id.img_location, "field 'img_location'"), R.id.img_location, "field 'img_location'");
    target.img_marker = finder.castView(finder.findRequiredView(source, R.id.img_marker, "field 'img_marker'"), R.id.img_marker, "field 'img_marker'");
    target.tv_default_pool = finder.castView(finder.findRequiredView(source, R.id.tv_default_pool, "field 'tv_default_pool'"), R.id.tv_default_pool, "field 'tv_default_pool'");
    // view_default_pool and view_website are declared as plain View, so they need no cast step.
    target.view_default_pool = finder.findRequiredView(source, R.id.view_default_pool, "field 'view_default_pool'");
    target.view_website = finder.findRequiredView(source, R.id.view_website, "field 'view_website'");
    target.tv_leaderboard = finder.castView(finder.findRequiredView(source, R.id.tv_leaderboard, "field 'tv_leaderboard'"), R.id.tv_leaderboard, "field 'tv_leaderboard'");
    target.tv_website = finder.castView(finder.findRequiredView(source, R.id.tv_website, "field 'tv_website'"), R.id.tv_website, "field 'tv_website'");

    // Colours and strings are read once from the source's Resources at bind time, so they match
    // the configuration current at that moment.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.cl_rosy_pink = res.getColor(R.color.rosy_pink);
    target.cl_cloudy_blue = res.getColor(R.color.cloudy_blue);
    target.str_make_default = res.getString(R.string.make_default);
    target.str_default_pool = res.getString(R.string.default_pool);
  }

  /**
   * Only view references are cleared; the resource values stay usable after the layout is gone.
   */
  @Override
  public void unbind(T target) {
    target.sv_pool_profile = null;
    target.ln_pool_profile = null;
    target.tv_name = null;
    target.tv_like = null;
    target.tv_location = null;
    target.img_location = null;
    target.img_marker = null;
    target.tv_default_pool = null;
    target.view_default_pool = null;
    target.view_website = null;
    target.tv_leaderboard = null;
    target.tv_website = null;
  }
}
