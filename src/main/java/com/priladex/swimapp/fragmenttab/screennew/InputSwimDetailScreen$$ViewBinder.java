/*
 * Connects InputSwimDetailScreen to its inflated layout through ButterKnife. bind looks up the
 * four text views and the rest-interval row by id, casts each one into the matching target field,
 * and reads two color resources into int fields through the source's context. Each lookup is
 * required, so a missing id fails during binding rather than later. unbind clears only the view
 * fields, and the color ints stay set.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class InputSwimDetailScreen$$ViewBinder<T extends InputSwimDetailScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.tv_rest, "field 'tvRest'");
    target.tvRest = finder.castView(view, R.id.tv_rest, "field 'tvRest'");
    view = finder.findRequiredView(source, R.id.tv_stroke, "field 'tvStroke'");
    target.tvStroke = finder.castView(view, R.id.tv_stroke, "field 'tvStroke'");
    view = finder.findRequiredView(source, R.id.ln_rest_interval, "field 'lnRestInterval'");
    target.lnRestInterval = finder.castView(view, R.id.ln_rest_interval, "field 'lnRestInterval'");
    Resources res = finder.getContext(source).getResources();
    target.cDarkGreyBlue = res.getColor(R.color.dark_grey_blue);
    target.cCloudyBlue = res.getColor(R.color.cloudy_blue);
  }

  @Override
  public void unbind(T target) {
    target.tvDistance = null;
    target.tvDuration = null;
    target.tvRest = null;
    target.tvStroke = null;
    target.lnRestInterval = null;
  }
}
