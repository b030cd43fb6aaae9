/*
 * Wires a StringWheel to its layout: each view is looked up by id in the source and stored in its
 * field, and clicks on the content, mask, cancel and OK views go to the target's onClick through
 * debouncing listeners. Colours and text size are read from resources once, during bind, and
 * unbind clears only the view fields.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class StringWheel$$ViewBinder<T extends StringWheel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The content view also gets a click listener, so taps inside the sheet are consumed and
    // ignored by onClick instead of reaching the mask behind it.
    view = finder.findRequiredView(source, R.id.v_content, "field 'vContent' and method 'onClick'");
    target.vContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wp_distance, "field 'wpDistance'");
    target.wpDistance = finder.castView(view, R.id.wp_distance, "field 'wpDistance'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // Mask, cancel and OK are needed only for clicks, so no field keeps them.
    view = finder.findRequiredView(source, R.id.v_mask, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.clSelected = res.getColor(R.color.dark_grey_blue);
    target.clNormal = res.getColor(R.color.wheel_text);
    target.textSize = res.getDimensionPixelSize(R.dimen.text24);
  }

  @Override public void unbind(T target) {
    target.vContent = null;
    target.wpDistance = null;
    target.tvTitle = null;
  }
}
