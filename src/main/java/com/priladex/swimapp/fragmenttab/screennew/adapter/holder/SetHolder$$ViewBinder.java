/*
 * Connects a SetHolder to its inflated row. bind looks up each required view by id in the source
 * and casts it wherever the field type is narrower than View. It gives the four clickable views
 * debounced listeners that all forward to the holder's single onClick method. It also reads one
 * color, one dimension and two strings from the context's resources into plain fields. unbind
 * later clears the view references only. SetHolder's constructor calls ButterKnife.bind, which
 * runs bind before the holder reads any of these fields.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class SetHolder$$ViewBinder<T extends SetHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error if the layout lacks the id, and the quoted field
   * description goes into that error message. Each DebouncingOnClickListener drops rapid repeat
   * clicks before they reach doClick.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tvWkOfWeekTitle = finder.castView(finder.findRequiredView(source, R.id.tv_wk_of_week_title, "field 'tvWkOfWeekTitle'"), R.id.tv_wk_of_week_title, "field 'tvWkOfWeekTitle'");
    target.tvWkOfWeekInfo = finder.castView(finder.findRequiredView(source, R.id.tv_wk_of_week_info, "field 'tvWkOfWeekInfo'"), R.id.tv_wk_of_week_info, "field 'tvWkOfWeekInfo'");
    target.tvWkOfWeekDescription = finder.castView(finder.findRequiredView(source, R.id.tv_wk_of_week_description, "field 'tvWkOfWeekDescription'"), R.id.tv_wk_of_week_description, "field 'tvWkOfWeekDescription'");
    target.tvWkAuthor = finder.castView(finder.findRequiredView(source, R.id.tv_wk_author, "field 'tvWkAuthor'"), R.id.tv_wk_author, "field 'tvWkAuthor'");
    target.imgWkAuthor = finder.castView(finder.findRequiredView(source, R.id.img_wk_author, "field 'imgWkAuthor'"), R.id.img_wk_author, "field 'imgWkAuthor'");
    target.vExpand = finder.findRequiredView(source, R.id.v_expand, "field 'vExpand'");
    // btnSelect is declared as a plain View, so no cast is needed, and the same reference receives
    // the click listener.
    view = finder.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onClick'");
    target.btnSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onClick'");
    target.btnEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvInterval = finder.castView(finder.findRequiredView(source, R.id.rv_interval, "field 'rvInterval'"), R.id.rv_interval, "field 'rvInterval'");
    target.vShadowTop = finder.findRequiredView(source, R.id.v_shadow_top, "field 'vShadowTop'");
    target.vShadowTopInside = finder.findRequiredView(source, R.id.v_shadow_top_inside, "field 'vShadowTopInside'");
    target.vShadowBottom = finder.findRequiredView(source, R.id.v_shadow_bottom, "field 'vShadowBottom'");
    target.vSpace = finder.findRequiredView(source, R.id.v_space, "field 'vSpace'");
    // The id view_behind_right fills the field rlBehindRight, so the id and the field name differ
    // here.
    view = finder.findRequiredView(source, R.id.view_behind_right, "field 'rlBehindRight' and method 'onClick'");
    target.rlBehindRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.v_content, "field 'rlContent' and method 'onClick'");
    // The field needs a RelativeLayout cast, but the listener is set on the uncast reference,
    // which is the same object.
    target.rlContent = finder.castView(view, R.id.v_content, "field 'rlContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Array order follows ids 1, 2, 3, which bindSet indexes as slots 0 to 2.
    target.ivStrokes = ButterKnife.Finder.arrayOf(finder.findRequiredView(source, R.id.iv_stroke_1, "field 'ivStrokes'"), finder.findRequiredView(source, R.id.iv_stroke_2, "field 'ivStrokes'"), finder.findRequiredView(source, R.id.iv_stroke_3, "field 'ivStrokes'"));
    target.tvStrokes = ButterKnife.Finder.arrayOf(finder.findRequiredView(source, R.id.tv_stroke_1, "field 'tvStrokes'"), finder.findRequiredView(source, R.id.tv_stroke_2, "field 'tvStrokes'"), finder.findRequiredView(source, R.id.tv_stroke_3, "field 'tvStrokes'"));
    // Resource values are read once per bind, after all views have been found.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.clDivider = res.getColor(R.color.divider_redesign);
    target.swipeDistance = res.getDimension(R.dimen.view72);
    target.strSwimComTeam = res.getString(R.string.swim_com_team);
    target.strUsmsCoach = res.getString(R.string.usms_coach);
  }

  /**
   * Only view references are nulled; clDivider, swipeDistance and the two strings keep their
   * values.
   */
  @Override public void unbind(T target) {
    target.tvWkOfWeekTitle = null;
    target.tvWkOfWeekInfo = null;
    target.tvWkOfWeekDescription = null;
    target.tvWkAuthor = null;
    target.imgWkAuthor = null;
    target.vExpand = null;
    target.btnSelect = null;
    target.btnEdit = null;
    target.rvInterval = null;
    target.vShadowTop = null;
    target.vShadowTopInside = null;
    target.vShadowBottom = null;
    target.vSpace = null;
    target.rlBehindRight = null;
    target.rlContent = null;
    target.ivStrokes = null;
    target.tvStrokes = null;
  }
}
