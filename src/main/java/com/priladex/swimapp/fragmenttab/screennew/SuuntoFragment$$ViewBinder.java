/*
 * Binds SuuntoFragment's views through the base integration binder, then routes clicks on its
 * connect control to the fragment's onClick.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import butterknife.ButterKnife;

import com.priladex.swimapp.fragmenttab.screennew.integrations.BaseIntegrationFragment$$ViewBinder;

public class SuuntoFragment$$ViewBinder<T extends SuuntoFragment> extends BaseIntegrationFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    onConnectClick(finder, source, target::onClick);
  }
}
