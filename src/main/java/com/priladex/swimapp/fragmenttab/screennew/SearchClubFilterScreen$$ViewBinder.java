/*
 * Binds SearchClubFilterScreen's two row containers, their two SwitchCompat toggles and the
 * show-results label by id for ButterKnife. bind fails if any id is missing or has another widget
 * type, and unbind nulls all five fields so the screen drops its view references.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class SearchClubFilterScreen$$ViewBinder<T extends SearchClubFilterScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // SearchClubFilterScreen.setupFilterViews dereferences every field set here, so it depends on
    // this bind having run first.
    view = finder.findRequiredView(source, R.id.ln_myclub, "field 'ln_myclub'");
    target.ln_myclub = (LinearLayout) finder.castView(view, R.id.ln_myclub, "field 'ln_myclub'");
    view = finder.findRequiredView(source, R.id.sw_myclub, "field 'sw_myclub'");
    target.sw_myclub = (SwitchCompat) finder.castView(view, R.id.sw_myclub, "field 'sw_myclub'");
    view = finder.findRequiredView(source, R.id.ln_usmsclub, "field 'lnUsmsClub'");
    target.lnUsmsClub = (LinearLayout) finder.castView(view, R.id.ln_usmsclub, "field 'lnUsmsClub'");
    view = finder.findRequiredView(source, R.id.sw_usmsclub, "field 'swUsmsClub'");
    target.swUsmsClub = (SwitchCompat) finder.castView(view, R.id.sw_usmsclub, "field 'swUsmsClub'");
    view = finder.findRequiredView(source, R.id.tv_show_results, "field 'tv_show_results'");
    target.tv_show_results = (TextView) finder.castView(view, R.id.tv_show_results, "field 'tv_show_results'");
  }

  @Override
  public void unbind(T target) {
    target.ln_myclub = null;
    target.sw_myclub = null;
    target.lnUsmsClub = null;
    target.swUsmsClub = null;
    target.tv_show_results = null;
  }
}
