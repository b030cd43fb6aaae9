/*
 * Connects SettingsProfileScreen to its inflated layout and resources. bind finds each view by id
 * in source, stores it in the target's package-visible fields, and attaches listeners that pass
 * clicks, keyboard actions and finished text edits to the target's handler methods. It then reads
 * colors and strings from the source context's resources into the target. unbind clears only the
 * view fields. bind must run before the fragment uses any of these fields, and each lookup is
 * required, so the description string names the field or method that needed a missing view.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class SettingsProfileScreen$$ViewBinder<T extends SettingsProfileScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each cast and listener must come right after its
    // own findRequiredView call or the listener lands on the wrong view.
    View view;
    view = finder.findRequiredView(source, R.id.img_photo, "field 'imgPhoto' and method 'onClick'");
    target.imgPhoto = finder.castView(view, R.id.img_photo, "field 'imgPhoto'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto'");
    target.tvPhoto = finder.castView(view, R.id.tv_photo, "field 'tvPhoto'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_first_name, "field 'tvFirstName'");
    target.tvFirstName = finder.castView(view, R.id.tv_first_name, "field 'tvFirstName'");
    // Both name fields share one editor-action handler but get separate text watchers, so the
    // target learns which name changed without checking the view id.
    view = finder.findRequiredView(source, R.id.edt_first_name, "field 'edtFirstName', method 'onEditorAction', and method 'afterFirstNameChanged'");
    target.edtFirstName = finder.castView(view, R.id.edt_first_name, "field 'edtFirstName'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The target's return value decides whether the keyboard action is consumed; the screen
        // returns false, so the default next/done behaviour still runs.
        return target.onEditorAction(textView, actionId, event);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only afterTextChanged forwards anything; the other two callbacks exist because the
      // TextWatcher interface requires them.
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // This also fires on the programmatic setText in bindProfile, so loading a profile sets
        // firstName through this path as well.
        target.afterFirstNameChanged(editable);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_last_name, "field 'tvLastName'");
    target.tvLastName = finder.castView(view, R.id.tv_last_name, "field 'tvLastName'");
    view = finder.findRequiredView(source, R.id.edt_last_name, "field 'edtLastName', method 'onEditorAction', and method 'afterLastNameChanged'");
    target.edtLastName = finder.castView(view, R.id.edt_last_name, "field 'edtLastName'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterLastNameChanged(editable);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tv_error, "field 'tvError'");
    // The sex, swimmer type and birthday values and their title labels all route to the same
    // target.onClick, which switches on the view id.
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onClick'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_swimmer_type, "field 'tvSwimmerType' and method 'onClick'");
    target.tvSwimmerType = finder.castView(view, R.id.tv_swimmer_type, "field 'tvSwimmerType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onClick'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_setting_profile, "field 'sv_setting_profile'");
    target.sv_setting_profile = finder.castView(view, R.id.sv_setting_profile, "field 'sv_setting_profile'");
    // Views that only have a click handler are not stored on the target; the view keeps the
    // listener, and the target never references the view.
    view = finder.findRequiredView(source, R.id.tv_select_photo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_photo_title, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex_title, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_swimmer_type_title, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_birthday_title, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_profile, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Resources come from the context of source once per bind; colors are resolved to ints so the
    // screen can pass them straight to setTextColor.
    Resources res = finder.getContext(source).getResources();
    target.clLabel = res.getColor(R.color.dark_grey_blue);
    target.clError = res.getColor(R.color.red_redesign);
    target.strUploading = res.getString(R.string.text_uploading);
    target.strNotSelected = res.getString(R.string.not_selected);
    target.strMale = res.getString(R.string.male);
    target.strFemale = res.getString(R.string.female);
    target.strError = res.getString(R.string.message_setting_profile);
    target.strFirstNameBadWord = res.getString(R.string.message_first_name_bad_word);
    target.strLastNameBadWord = res.getString(R.string.message_last_name_bad_word);
    target.strOk = res.getString(R.string.text_ok);
  }

  /**
   * Only view references are cleared, so the fragment keeps no views after its view is gone;
   * colors and strings keep their values until the next bind overwrites them.
   */
  @Override
  public void unbind(T target) {
    target.imgPhoto = null;
    target.tvPhoto = null;
    target.tvName = null;
    target.tvLocation = null;
    target.tvFirstName = null;
    target.edtFirstName = null;
    target.tvLastName = null;
    target.edtLastName = null;
    target.tvError = null;
    target.tvSex = null;
    target.tvSwimmerType = null;
    target.tvBirthday = null;
    target.sv_setting_profile = null;
  }
}
