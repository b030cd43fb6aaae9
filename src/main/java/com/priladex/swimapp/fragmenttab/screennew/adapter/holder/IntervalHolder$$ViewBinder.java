/*
 * Connects each IntervalHolder field to its view in the inflated row and clears them again on
 * unbind. bind looks up every id as required, casts it to the field's declared type and stores it
 * on the target. The row and the group label also get click listeners that forward to the holder's
 * onClick, which tells them apart by view id.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class IntervalHolder$$ViewBinder<T extends IntervalHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and method in the error ButterKnife raises when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_group, "field 'tvGroup' and method 'onClick'");
    target.tvGroup = finder.castView(view, R.id.tv_group, "field 'tvGroup'");
    // The debouncing listener ignores repeat taps that arrive before the first one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.img_stroke, "field 'imgStroke'");
    target.imgStroke = finder.castView(view, R.id.img_stroke, "field 'imgStroke'");
    view = finder.findRequiredView(source, R.id.tv_stroke, "field 'tvStroke'");
    target.tvStroke = finder.castView(view, R.id.tv_stroke, "field 'tvStroke'");
    view = finder.findRequiredView(source, R.id.tv_interval, "field 'tvInterval'");
    target.tvInterval = finder.castView(view, R.id.tv_interval, "field 'tvInterval'");
    view = finder.findRequiredView(source, R.id.tv_instruction, "field 'tvInstruction'");
    target.tvInstruction = finder.castView(view, R.id.tv_instruction, "field 'tvInstruction'");
    view = finder.findRequiredView(source, R.id.tv_rest, "field 'tvRest'");
    target.tvRest = finder.castView(view, R.id.tv_rest, "field 'tvRest'");
    view = finder.findRequiredView(source, R.id.img_drag, "field 'imgDrag'");
    target.imgDrag = finder.castView(view, R.id.img_drag, "field 'imgDrag'");
    view = finder.findRequiredView(source, R.id.ln_drag, "field 'lnDrag'");
    target.lnDrag = finder.castView(view, R.id.ln_drag, "field 'lnDrag'");
    // The field name does not follow its id here: view_behind_left fills rlBehindViews.
    view = finder.findRequiredView(source, R.id.view_behind_left, "field 'rlBehindViews'");
    target.rlBehindViews = finder.castView(view, R.id.view_behind_left, "field 'rlBehindViews'");
    view = finder.findRequiredView(source, R.id.view_behind_right, "field 'rlBehindRight'");
    target.rlBehindRight = finder.castView(view, R.id.view_behind_right, "field 'rlBehindRight'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem' and method 'onClick'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The shadow views are stored as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.v_shadow_top, "field 'vShadowTop'");
    target.vShadowTop = view;
    view = finder.findRequiredView(source, R.id.v_shadow_bottom, "field 'vShadowBottom'");
    target.vShadowBottom = view;
  }

  /**
   * Nulls every field that bind set, so the holder no longer references its views; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvGroup = null;
    target.imgStroke = null;
    target.tvStroke = null;
    target.tvInterval = null;
    target.tvInstruction = null;
    target.tvRest = null;
    target.imgDrag = null;
    target.lnDrag = null;
    target.rlBehindViews = null;
    target.rlBehindRight = null;
    target.tvStart = null;
    target.rlItem = null;
    target.vShadowTop = null;
    target.vShadowBottom = null;
  }
}
