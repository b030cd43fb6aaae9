/*
 * Connects LoginScreen's annotated fields and handlers to the inflated layout. bind looks up each
 * required view in the source and casts it into the target's field. It then attaches listeners
 * that forward clicks, text edits and editor actions to the target's methods. Finally it reads
 * colors, a dimension and strings from the source's resources into plain fields. unbind clears the
 * view fields so the target stops referring to those views.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/**
 * Typed on T so the binder also serves subclasses of LoginScreen. The Finder passed to bind knows
 * how to search the given source object and reach its context.
 */
public class LoginScreen$$ViewBinder<T extends LoginScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source. The quoted description names
    // the field and method that needed it, and appears in that error message.
    view = finder.findRequiredView(source, R.id.ic_close, "field 'icClose' and method 'onClick'");
    target.icClose = finder.castView(view, R.id.ic_close, "field 'icClose'");
    // A DebouncingOnClickListener ignores a click that arrives while an earlier click from any
    // debouncing listener is still pending in the same frame. Rapid taps therefore reach onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Label only: bound as a field with no listener attached.
    target.tvEmail = finder.castView(finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'"), R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.edt_email, "field 'edtEmail' and method 'afterEmailChanged'");
    target.edtEmail = finder.castView(view, R.id.edt_email, "field 'edtEmail'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.afterEmailChanged(editable);
      }

      // Only afterTextChanged forwards to the target, matching the AFTER_TEXT_CHANGED callback its
      // method is bound to. The other two watcher callbacks stay empty.
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
    });
    target.tvPassword = finder.castView(finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'"), R.id.tv_password, "field 'tvPassword'");
    // This one view gets two listeners, an editor-action listener and a text watcher, so its
    // description lists both methods.
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword', method 'onEditorAction', and method 'afterPasswordChanged'");
    target.edtPassword = finder.castView(view, R.id.edt_password, "field 'edtPassword'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Passes the target's boolean straight back. LoginScreen returns false, so the editor
        // action is not consumed.
        return target.onEditorAction(textView, actionId, event);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.afterPasswordChanged(editable);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
    });
    // Bound as a plain View, so no cast step is needed.
    target.vError = finder.findRequiredView(source, R.id.v_error, "field 'vError'");
    target.tvErrorEmail = finder.castView(finder.findRequiredView(source, R.id.tv_error_email, "field 'tvErrorEmail'"), R.id.tv_error_email, "field 'tvErrorEmail'");
    target.tvErrorPassword = finder.castView(finder.findRequiredView(source, R.id.tv_error_password, "field 'tvErrorPassword'"), R.id.tv_error_password, "field 'tvErrorPassword'");
    target.tvError = finder.castView(finder.findRequiredView(source, R.id.tv_error, "field 'tvError'"), R.id.tv_error, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These ids are bound only for clicks and have no field, so unbind has nothing of theirs to
    // clear.
    view = finder.findRequiredView(source, R.id.tv_forgot_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_facebook, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_google, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.v_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Resources are read once here. Their resolved values are copied into int and String fields on
    // the target.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.clLabel = res.getColor(R.color.new_sign_in_label);
    target.clError = res.getColor(R.color.new_sign_in_error);
    target.clError50 = res.getColor(R.color.new_sign_in_error_50);
    // The field named clWhite receives the cloudy_blue color; LoginScreen uses it as the normal
    // hint color.
    target.clWhite = res.getColor(R.color.cloudy_blue);
    // getDimensionPixelSize rounds the dimension to whole pixels. LoginScreen uses it as the close
    // icon's top margin when the device reports no notch.
    target.icCloseMarginTop = res.getDimensionPixelSize(R.dimen.view24);
    target.strErrorEmaiReset = res.getString(R.string.message_enter_email_to_reset_password);
    target.strErrorEmaiEmpty = res.getString(R.string.message_wrong_email_empty);
    target.strErrorEmailFormat = res.getString(R.string.message_wrong_email_format);
    target.strErrorPassword = res.getString(R.string.message_wrong_password_format);
    target.strImputEmpty = res.getString(R.string.message_imput_empty);
    target.strPass = res.getString(R.string.pass);
    target.strMail = res.getString(R.string.mail);
  }

  /**
   * Only view references are nulled. Colors, the dimension and strings are plain values and stay
   * on the target.
   */
  @Override
  public void unbind(T target) {
    target.icClose = null;
    target.tvEmail = null;
    target.edtEmail = null;
    target.tvPassword = null;
    target.edtPassword = null;
    target.vError = null;
    target.tvErrorEmail = null;
    target.tvErrorPassword = null;
    target.tvError = null;
    target.tvLogin = null;
  }
}
