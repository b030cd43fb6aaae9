/*
 * Looks up the required tv_option_course view in the row, casts it to TextView and stores it in
 * the holder's tv_option field; unbind clears that field again.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class CourseHolder$$ViewBinder<T extends CourseHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_option_course, "field 'tv_option'");
    target.tv_option = finder.castView(view, R.id.tv_option_course, "field 'tv_option'");
  }

  @Override public void unbind(T target) {
    target.tv_option = null;
  }
}
