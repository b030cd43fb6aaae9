/*
 * Stores the required recycler_items view from source into the screen on bind, failing if it is
 * absent. unbind clears the field again.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.view.View;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class AtThisLocationScreen$$ViewBinder<T extends AtThisLocationScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_items, "field 'recycler_items'");
    target.recycler_items = finder.castView(view, R.id.recycler_items, "field 'recycler_items'");
  }

  @Override
  public void unbind(T target) {
    target.recycler_items = null;
  }
}
