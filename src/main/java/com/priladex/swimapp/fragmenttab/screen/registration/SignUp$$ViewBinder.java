/*
 * Connects the SignUp fragment's layout to its fields and handler methods. bind looks up each
 * required view by id in source and casts it into the matching SignUp field. It then attaches
 * listeners that pass clicks, text edits, editor actions and switch toggles to SignUp methods.
 * After the views, it reads colors, a pixel size and strings from the source's resources into
 * further SignUp fields. bind has to run before SignUp touches any of these fields, which stay
 * null or 0 until then. unbind clears only the view fields.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/**
 * Typed on T extends SignUp, so a subclass of the fragment is bound by this same binder;
 * ButterKnife's ViewBinder contract consists of the bind and unbind pair below.
 */
public class SignUp$$ViewBinder<T extends SignUp> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each view that both fills a field and gets a listener, so the
    // listener is attached to the very instance just stored in the field.
    View view;
    // findRequiredView fails instead of returning null when the id is not in source; the
    // description string names the field and method that depend on the view, for the failure
    // message.
    view = finder.findRequiredView(source, R.id.ic_close, "field 'icClose' and method 'onClick'");
    target.icClose = finder.castView(view, R.id.ic_close, "field 'icClose'");
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every click binding in this method ends in the single SignUp.onClick, which decides what
        // to do by switching on the view id.
        target.onClick(clicked);
      }
    });
    // Label views get no listener, so the lookup and the cast are done in one expression.
    target.tvFirstName = finder.castView(finder.findRequiredView(source, R.id.tv_first_name, "field 'tvFirstName'"), R.id.tv_first_name, "field 'tvFirstName'");
    view = finder.findRequiredView(source, R.id.edt_first_name, "field 'edtFirstName' and method 'afterFirstNameChanged'");
    target.edtFirstName = finder.castView(view, R.id.edt_first_name, "field 'edtFirstName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }
      
      @Override
      public void afterTextChanged(Editable editable) {
        target.afterFirstNameChanged(editable);
      }
    });
    target.tvLastName = finder.castView(finder.findRequiredView(source, R.id.tv_last_name, "field 'tvLastName'"), R.id.tv_last_name, "field 'tvLastName'");
    view = finder.findRequiredView(source, R.id.edt_last_name, "field 'edtLastName' and method 'afterLastNameChanged'");
    target.edtLastName = finder.castView(view, R.id.edt_last_name, "field 'edtLastName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }
      
      @Override
      public void afterTextChanged(Editable editable) {
        target.afterLastNameChanged(editable);
      }
    });
    target.tvEmail = finder.castView(finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'"), R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.edt_email, "field 'edtEmail' and method 'afterEmailChanged'");
    target.edtEmail = finder.castView(view, R.id.edt_email, "field 'edtEmail'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }
      
      @Override
      public void afterTextChanged(Editable editable) {
        target.afterEmailChanged(editable);
      }
    });
    target.tvPassword = finder.castView(finder.findRequiredView(source, R.id.tv_password, "field 'tvPassword'"), R.id.tv_password, "field 'tvPassword'");
    // The password field takes two listeners on the same view, an editor-action listener and a
    // text watcher, as the description string lists.
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword', method 'onEditorAction', and method 'afterPasswordChanged'");
    target.edtPassword = finder.castView(view, R.id.edt_password, "field 'edtPassword'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The returned boolean tells TextView whether the action was consumed;
        // SignUp.onEditorAction always returns false, so the keyboard's default handling still
        // runs.
        return target.onEditorAction(textView, actionId, event);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
      
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }
      
      @Override
      public void afterTextChanged(Editable editable) {
        target.afterPasswordChanged(editable);
      }
    });
    // The field is named tvBirthday while the id is tv_birthdate; the id is what the lookup uses.
    target.tvBirthday = finder.castView(finder.findRequiredView(source, R.id.tv_birthdate, "field 'tvBirthday'"), R.id.tv_birthdate, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_birthdate_value, "field 'tvBirthdayValue' and method 'onClick'");
    target.tvBirthdayValue = finder.castView(view, R.id.tv_birthdate_value, "field 'tvBirthdayValue'");
    // A tap on the shown birth date goes to onClick, which opens the date picker for that id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The error container and the error texts below are bound as fields only; SignUp shows and
    // hides them itself.
    target.vError = finder.castView(finder.findRequiredView(source, R.id.v_error, "field 'vError'"), R.id.v_error, "field 'vError'");
    target.tvErrorFirstName = finder.castView(finder.findRequiredView(source, R.id.tv_error_first_name, "field 'tvErrorFirstName'"), R.id.tv_error_first_name, "field 'tvErrorFirstName'");
    target.tvErrorLastName = finder.castView(finder.findRequiredView(source, R.id.tv_error_last_name, "field 'tvErrorLastName'"), R.id.tv_error_last_name, "field 'tvErrorLastName'");
    target.tvErrorEmail = finder.castView(finder.findRequiredView(source, R.id.tv_error_email, "field 'tvErrorEmail'"), R.id.tv_error_email, "field 'tvErrorEmail'");
    target.tvErrorPassword = finder.castView(finder.findRequiredView(source, R.id.tv_error_password, "field 'tvErrorPassword'"), R.id.tv_error_password, "field 'tvErrorPassword'");
    target.tvErrorBirthdate = finder.castView(finder.findRequiredView(source, R.id.tv_error_birthdate, "field 'tvErrorBirthdate'"), R.id.tv_error_birthdate, "field 'tvErrorBirthdate'");
    target.tvErrorTerms = finder.castView(finder.findRequiredView(source, R.id.tv_error_terms, "field 'tvErrorTerms'"), R.id.tv_error_terms, "field 'tvErrorTerms'");
    view = finder.findRequiredView(source, R.id.tv_sign_up, "field 'tvSignUp' and method 'onClick'");
    target.tvSignUp = finder.castView(view, R.id.tv_sign_up, "field 'tvSignUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // sw_term has no field in SignUp, so the switch state reaches the fragment only through
    // onTermCheckChanged.
    view = finder.findRequiredView(source, R.id.sw_term, "method 'onTermCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onTermCheckChanged(buttonView, isChecked);
      }
    });
    // These last four views are bound for clicks only and are never stored on the target.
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
    view = finder.findRequiredView(source, R.id.tv_term, "method 'onClick'");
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
    // Resources come from the context of the same source the views were found in, so they follow
    // that context's configuration.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // getColor yields a packed ARGB int, which SignUp passes straight to setTextColor and
    // setHintTextColor.
    target.clLabel = res.getColor(R.color.new_sign_in_label);
    target.clError = res.getColor(R.color.new_sign_in_error);
    target.clError50 = res.getColor(R.color.new_sign_in_error_50);
    target.clWhite50 = res.getColor(R.color.cloudy_blue_50);
    // getDimensionPixelSize turns the dimension into whole pixels for the current display; SignUp
    // uses it as the close icon's top margin when the display has no notch.
    target.icCloseMarginTop = res.getDimensionPixelSize(R.dimen.view24);
    // Strings are read once per bind; the two bad-word messages are later used as String.format
    // patterns with the filter's result inserted.
    target.strWrongFirstName = res.getString(R.string.message_wrong_first_name_format);
    target.strWrongLastName = res.getString(R.string.message_wrong_last_name_format);
    target.strWrongEmail = res.getString(R.string.message_wrong_email_empty);
    target.strWrongEmailExists = res.getString(R.string.message_wrong_email_exist);
    target.strWrongEmailFormat = res.getString(R.string.message_wrong_email_format);
    target.strWrongPassword = res.getString(R.string.message_wrong_password_format);
    target.strFirstNameBadWord = res.getString(R.string.message_first_name_bad_word);
    target.strLastNameBadWord = res.getString(R.string.message_last_name_bad_word);
    target.strImputEmpty = res.getString(R.string.message_imput_empty);
    target.strTitleFirstName = res.getString(R.string.first_name);
    target.strTitleLastName = res.getString(R.string.last_name);
    target.strPass = res.getString(R.string.pass);
    target.strMail = res.getString(R.string.mail);
    target.strLoading = res.getString(R.string.text_loading);
  }

  /**
   * Only the view references are cleared, so the fragment holds no views after unbinding; the
   * listeners set in bind stay on the views, and the resource fields keep their values.
   */
  @Override
  public void unbind(T target) {
    target.icClose = null;
    target.tvFirstName = null;
    target.edtFirstName = null;
    target.tvLastName = null;
    target.edtLastName = null;
    target.tvEmail = null;
    target.edtEmail = null;
    target.tvPassword = null;
    target.edtPassword = null;
    target.tvBirthday = null;
    target.tvBirthdayValue = null;
    target.vError = null;
    target.tvErrorFirstName = null;
    target.tvErrorLastName = null;
    target.tvErrorEmail = null;
    target.tvErrorPassword = null;
    target.tvErrorBirthdate = null;
    target.tvErrorTerms = null;
    target.tvSignUp = null;
  }
}
