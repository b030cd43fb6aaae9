/*
 * Adds this provider screen's own views and resources on top of the shared integration bindings,
 * then routes the connect button to the screen's onClick.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations;

import android.content.res.Resources;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class GarminFragment$$ViewBinder<T extends GarminFragment> extends BaseIntegrationFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.tvConnectMessage = finder.castView(finder.findRequiredView(source, R.id.tv_connect_message, "field 'tvConnectMessage'"), R.id.tv_connect_message, "field 'tvConnectMessage'");
    // viewTemp is held as a plain View, so no cast is needed.
    target.viewTemp = finder.findRequiredView(source, R.id.view_temp, "field 'viewTemp'");
    onConnectClick(finder, source, target::onClick);
    // The dimension and both strings are read once, at bind time, from the source's context;
    // getDimensionPixelSize turns the dimension into whole pixels.
    Resources res = finder.getContext(source).getResources();
    target.viewTempHeight = res.getDimensionPixelSize(R.dimen.v_temp_height);
    target.lastSyncText = res.getString(R.string.last_synced);
    target.neverText = res.getString(R.string.text_never);
  }
}
