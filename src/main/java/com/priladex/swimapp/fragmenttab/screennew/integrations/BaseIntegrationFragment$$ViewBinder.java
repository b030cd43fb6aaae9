/*
 * Connects an integration screen's shared views to its fields through ButterKnife's Finder. bind
 * looks up five required views by id and casts each to the field's type. findRequiredView fails,
 * naming the field, when the layout lacks an id. Each provider binder calls super.bind first and
 * then onConnectClick. That looks up the same button again and wraps the handler in a
 * DebouncingOnClickListener, so rapid repeated taps reach the screen once.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/** Binds the views every integration screen shares; a provider's binder adds its connect button's click. */
public class BaseIntegrationFragment$$ViewBinder<T extends BaseIntegrationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imgLogo = finder.castView(finder.findRequiredView(source, R.id.img_logo, "field 'imgLogo'"), R.id.img_logo, "field 'imgLogo'");
    target.tvDescription = finder.castView(finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'"), R.id.tv_description, "field 'tvDescription'");
    target.webView = finder.castView(finder.findRequiredView(source, R.id.web_view, "field 'webView'"), R.id.web_view, "field 'webView'");
    target.webViewLayout = finder.castView(finder.findRequiredView(source, R.id.web_view_layout, "field 'webViewLayout'"), R.id.web_view_layout, "field 'webViewLayout'");
    target.btnConnect = finder.castView(finder.findRequiredView(source, R.id.btn_connect, "field 'btnConnect'"), R.id.btn_connect, "field 'btnConnect'");
  }

  /** Sets the connect button's click to the provider screen's handler. */
  protected static void onConnectClick(ButterKnife.Finder finder, Object source, final View.OnClickListener handler) {
    // The "method 'onClick'" text is what the failure names when btn_connect is missing. The
    // handler is kept exactly as passed; the provider binders pass a reference to their target's
    // onClick.
    finder.<View>findRequiredView(source, R.id.btn_connect, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        handler.onClick(v);
      }
    });
  }

  /** The view fields are lateinit and not nullable, so they keep their last views. */
  @Override
  public void unbind(T target) {
  }
}
