/*
 * Binds SetAddScreen's fields to views in the inflated layout source, routes text edits and clicks
 * to its methods, and reads one color resource; unbind later clears the view fields. Each required
 * view is looked up by id and cast to the field's declared type, and the quoted description is
 * used in the failure report if the id is missing. The title and description watchers forward only
 * afterTextChanged, and the save and add-interval buttons share one onClick handler that the
 * target dispatches by view id.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/**
 * Typed on T so the same binder writes the package-visible fields of SetAddScreen or any subclass.
 */
public class SetAddScreen$$ViewBinder<T extends com.priladex.swimapp.fragmenttab.screennew.SetAddScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
    view = finder.findRequiredView(source, R.id.lbl_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.lbl_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.edt_title, "field 'edtTitle' and method 'afterTitleChanged'");
    target.edtTitle = finder.castView(view, R.id.edt_title, "field 'edtTitle'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTitleChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_description, "field 'edtDescription' and method 'afterDescriptionChanged'");
    target.edtDescription = finder.castView(view, R.id.edt_description, "field 'edtDescription'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterDescriptionChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_description_count, "field 'tvDescriptionCount'");
    target.tvDescriptionCount = finder.castView(view, R.id.tv_description_count, "field 'tvDescriptionCount'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    // tvHint, both shadows and btnSave are declared as plain View, so the found view is assigned
    // without a cast.
    target.tvHint = view;
    view = finder.findRequiredView(source, R.id.rv_interval, "field 'rvInterval'");
    target.rvInterval = finder.castView(view, R.id.rv_interval, "field 'rvInterval'");
    view = finder.findRequiredView(source, R.id.v_shadow_top, "field 'vShadowTop'");
    target.vShadowTop = view;
    view = finder.findRequiredView(source, R.id.v_shadow_bottom, "field 'vShadowBottom'");
    target.vShadowBottom = view;
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a quick double tap on save yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The add-interval button has no field; only its click is bound.
    view = finder.findRequiredView(source, R.id.btn_add_interval, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The color is resolved from the source's context at bind time and, being an int, is left as
    // is by unbind.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.clDivider = res.getColor(R.color.divider_redesign);
  }

  @Override
  public void unbind(T target) {
    // Only view references are cleared; listeners stay attached to the views.
    target.sv = null;
    target.tvTitle = null;
    target.edtTitle = null;
    target.edtDescription = null;
    target.tvDescriptionCount = null;
    target.tvHint = null;
    target.rvInterval = null;
    target.vShadowTop = null;
    target.vShadowBottom = null;
    target.btnSave = null;
  }
}
