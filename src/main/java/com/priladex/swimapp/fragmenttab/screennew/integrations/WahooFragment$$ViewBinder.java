/*
 * Calls the base binder's bind for the WahooFragment, then gives onConnectClick the finder, the
 * source and a reference to the fragment's onClick.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations;

import butterknife.ButterKnife;

public class WahooFragment$$ViewBinder<T extends WahooFragment> extends BaseIntegrationFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    onConnectClick(finder, source, target::onClick);
  }
}
