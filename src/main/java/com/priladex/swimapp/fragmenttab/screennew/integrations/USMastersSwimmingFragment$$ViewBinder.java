/*
 * Binds a USMastersSwimmingFragment by calling the inherited bind, then handing the target's
 * onClick method to onConnectClick with the same finder and source.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations;

import butterknife.ButterKnife;

public class USMastersSwimmingFragment$$ViewBinder<T extends USMastersSwimmingFragment> extends BaseIntegrationFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    onConnectClick(finder, source, target::onClick);
  }
}
