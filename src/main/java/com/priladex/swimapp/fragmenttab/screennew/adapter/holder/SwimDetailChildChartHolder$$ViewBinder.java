/*
 * Fills the fields of a SwimDetailChildChartHolder. bind finds each required child view by id
 * under source and casts it to the field's type, then reads colors, pixel sizes, text sizes and
 * strings from the resources of the source's context. unbind clears only the view fields and
 * leaves the resource values as they are. bind must run before the holder's bindChart touches any
 * field, and after unbind every view field is null.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.customviews.AutoResizeTextView;
import com.priladex.swimapp.fragmenttab.customviews.ExpandableLayout;

public class SwimDetailChildChartHolder$$ViewBinder<T extends SwimDetailChildChartHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView fails when the id is absent from the row layout, and the quoted field
   * name is used to report it. castView fails when the found view is not of the field's type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTitle = ((AutoResizeTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'"));
    target.tvDetail = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'"), R.id.tv_detail, "field 'tvDetail'"));
    target.tvValue = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_value, "field 'tvValue'"), R.id.tv_value, "field 'tvValue'"));
    target.tvIndex = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'"), R.id.tv_index, "field 'tvIndex'"));
    target.tvName = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'"));
    target.lnBar = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ln_bar, "field 'lnBar'"), R.id.ln_bar, "field 'lnBar'"));
    target.lnCorner = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ln_corner, "field 'lnCorner'"), R.id.ln_corner, "field 'lnCorner'"));
    target.lnInfo = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ln_info, "field 'lnInfo'"), R.id.ln_info, "field 'lnInfo'"));
    target.lnIndex = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ln_index, "field 'lnIndex'"), R.id.ln_index, "field 'lnIndex'"));
    target.lnInterval = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ln_interval, "field 'lnInterval'"), R.id.ln_interval, "field 'lnInterval'"));
    target.expandChart = ((ExpandableLayout) finder.castView((View) finder.findRequiredView(source, R.id.expand_chart, "field 'expandChart'"), R.id.expand_chart, "field 'expandChart'"));

    // Values come from the source's context, so they follow that context's current configuration,
    // such as screen density.
    Resources resources = finder.getContext(source).getResources();
    target.clCloudyBlue = resources.getColor(R.color.cloudy_blue);
    target.clDarkGreyBlue = resources.getColor(R.color.dark_grey_blue);
    target.clFlag = resources.getColor(R.color.red_redesign);
    // getDimensionPixelSize rounds each layout dimension to whole pixels for the int fields. The
    // two text sizes below use getDimension and stay unrounded floats.
    target.minChart = resources.getDimensionPixelSize(R.dimen.view20);
    target.padding = resources.getDimensionPixelSize(R.dimen.view100);
    target.paddingIndex = resources.getDimensionPixelSize(R.dimen.padding_interval);
    target.endRight = resources.getDimensionPixelSize(R.dimen.view87);
    target.startLeft = resources.getDimensionPixelSize(R.dimen.view92);
    target.paddingLeftChart = resources.getDimensionPixelSize(R.dimen.view40);
    target.textMinSize = resources.getDimension(R.dimen.text14);
    target.textMaxSize = resources.getDimension(R.dimen.text18);
    // Both strings are inserted into the row's texts: one after a stroke count, the other between
    // a pace and its unit.
    target.strSPL = resources.getString(R.string.typeshow_spl);
    target.strDividedBy = resources.getString(R.string.pace_divided_by);
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvDetail = null;
    target.tvValue = null;
    target.tvIndex = null;
    target.tvName = null;
    target.lnBar = null;
    target.lnCorner = null;
    target.lnInfo = null;
    target.lnIndex = null;
    target.lnInterval = null;
    target.expandChart = null;
  }
}
