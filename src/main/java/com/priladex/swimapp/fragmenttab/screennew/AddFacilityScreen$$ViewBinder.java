/*
 * Connects an AddFacilityScreen to its inflated layout. bind looks up each required view by id in
 * source and casts it into the matching target field. It attaches a text watcher and debounced
 * click listeners that forward to the screen's afterDistanceChanged and onClick, then reads
 * colours and the loading string from the source context's resources. unbind clears only the view
 * fields. Every bound field is null until bind has run, so the screen must not touch them before
 * that.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/**
 * Typed to T so the binder accepts AddFacilityScreen or any subclass; target is final in bind
 * because the anonymous listeners capture it.
 */
public class AddFacilityScreen$$ViewBinder<T extends AddFacilityScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup, so each findRequiredView must stay directly
    // before the cast or listener setup that uses its result.
    View view;
    // findRequiredView fails for a missing id instead of yielding null; the quoted description
    // only names the field in that failure message.
    view = finder.findRequiredView(source, R.id.lb_facility_name, "field 'lbFacilityName'");
    target.lbFacilityName = finder.castView(view, R.id.lb_facility_name, "field 'lbFacilityName'");
    // The description names both a field and a method because this view gets a listener as well as
    // being stored.
    view = finder.findRequiredView(source, R.id.edt_facility_name, "field 'edtFacilityName' and method 'afterDistanceChanged'");
    target.edtFacilityName = finder.castView(view, R.id.edt_facility_name, "field 'edtFacilityName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterDistanceChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lb_location, "field 'lbLocation'");
    target.lbLocation = finder.castView(view, R.id.lb_location, "field 'lbLocation'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    // DebouncingOnClickListener ignores clicks that come too soon after the previous one, then
    // calls doClick, which forwards to the screen's shared onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_course, "field 'tvCourse' and method 'onClick'");
    target.tvCourse = finder.castView(view, R.id.tv_course, "field 'tvCourse'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // btnAdd is stored as a plain View without a cast and gets no listener here; the screen sets
    // its own click listener on it.
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
    target.btnAdd = view;
    view = finder.findRequiredView(source, R.id.tv_error_facility_name, "field 'tvErrorFacilityName'");
    target.tvErrorFacilityName = finder.castView(view, R.id.tv_error_facility_name, "field 'tvErrorFacilityName'");
    view = finder.findRequiredView(source, R.id.tv_error_facility_exist, "field 'tvErrorFacilityExist'");
    target.tvErrorFacilityExist = finder.castView(view, R.id.tv_error_facility_exist, "field 'tvErrorFacilityExist'");
    view = finder.findRequiredView(source, R.id.tv_error_location, "field 'tvErrorLocation'");
    target.tvErrorLocation = finder.castView(view, R.id.tv_error_location, "field 'tvErrorLocation'");
    // v_screen and ic_close have no field; they are only wired to onClick, which tells the views
    // apart by id.
    view = finder.findRequiredView(source, R.id.v_screen, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ic_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Resource values are read last, after all views are bound, from the resources of the context
    // that source belongs to.
    Resources res = finder.getContext(source).getResources();
    target.clLabel = res.getColor(R.color.sign_in_label);
    target.clValueEmpty = res.getColor(R.color.white50);
    target.clValue = res.getColor(R.color.white);
    target.clError = res.getColor(R.color.sign_in_error);
    target.clErrorEmpty = res.getColor(R.color.sign_in_error_50);
    target.strLoading = res.getString(R.string.text_loading);
  }

  @Override
  public void unbind(T target) {
    // Only view fields are cleared; the colour ints and strLoading set in bind keep their values.
    target.lbFacilityName = null;
    target.edtFacilityName = null;
    target.lbLocation = null;
    target.tvLocation = null;
    target.tvCourse = null;
    target.btnAdd = null;
    target.tvErrorFacilityName = null;
    target.tvErrorFacilityExist = null;
    target.tvErrorLocation = null;
  }
}
