/*
 * Copies views and resource values from an inflated layout into the package-private fields of a
 * SwimDetailScreen, and clears the view fields again on teardown. bind looks up each view by id
 * through the ButterKnife Finder and casts it to the field's type. It fails with an error naming
 * the field when an id is missing or the view has another class. Afterwards it reads colors, pixel
 * dimensions and strings from the Resources of the source's Context. unbind nulls only the view
 * fields, so the color, dimension and string fields keep their values.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.customviews.CustomPageIndicator;
import com.priladex.swimapp.fragmenttab.customviews.ExpandableLayout;
import com.priladex.swimapp.fragmenttab.customviews.MyRelativeLayout;
import com.priladex.swimapp.fragmenttab.customviews.barchart.BarChartLineVertical;

/**
 * The bound T lets the same binder fill a SwimDetailScreen or any subclass of it. Every assignment
 * writes straight into the target's fields, so those fields must not be private.
 */
public class SwimDetailScreen$$ViewBinder<T extends com.priladex.swimapp.fragmenttab.screennew.SwimDetailScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder turns source into views and, further down, into a Context. The quoted field
   * descriptions passed with each id are used only to build the failure message when a lookup or
   * cast fails.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup. Each view is found and then cast to the
    // declared field type, so a layout that gives an id to a view of another class fails here, at
    // bind time, rather than on first use in the screen.
    View view;
    // The first binding does the find and the cast in a single expression without the scratch
    // variable; the result is the same as the find-then-cast pairs that follow.
    target.tvInterval = finder.castView((View) finder.findRequiredView(source, R.id.tv_interval, "field 'tvInterval'"), R.id.tv_interval, "field 'tvInterval'");
    view = (View) finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_pace, "field 'tvPace'");
    target.tvPace = finder.castView(view, R.id.tv_pace, "field 'tvPace'");
    view = (View) finder.findRequiredView(source, R.id.tv_swolf, "field 'tvSwolf'");
    target.tvSwolf = finder.castView(view, R.id.tv_swolf, "field 'tvSwolf'");
    view = (View) finder.findRequiredView(source, R.id.tv_stroke, "field 'tvStroke'");
    target.tvStroke = finder.castView(view, R.id.tv_stroke, "field 'tvStroke'");
    view = (View) finder.findRequiredView(source, R.id.tv_heart_rate, "field 'tvHR'");
    target.tvHR = finder.castView(view, R.id.tv_heart_rate, "field 'tvHR'");
    // rl_content and rl_action are the containers that SwimDetailScreen keeps hidden until
    // interval data arrives, and ln_action holds the edit action bar.
    view = (View) finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
    view = (View) finder.findRequiredView(source, R.id.rl_action, "field 'rlAction'");
    target.rlAction = finder.castView(view, R.id.rl_action, "field 'rlAction'");
    view = (View) finder.findRequiredView(source, R.id.ln_action, "field 'lnAction'");
    target.lnAction = finder.castView(view, R.id.ln_action, "field 'lnAction'");
    view = (View) finder.findRequiredView(source, R.id.tv_view_swim_overview, "field 'tvViewSwimOverview'");
    target.tvViewSwimOverview = finder.castView(view, R.id.tv_view_swim_overview, "field 'tvViewSwimOverview'");
    // viewActionType is declared as a plain View, so it is assigned without castView. The same
    // holds for the other view_action_* areas, viewInterval and viewBottomShadow.
    view = (View) finder.findRequiredView(source, R.id.view_action_type, "field 'viewActionType'");
    target.viewActionType = view;
    view = (View) finder.findRequiredView(source, R.id.tv_bg_action_type, "field 'tvBgActionType'");
    target.tvBgActionType = finder.castView(view, R.id.tv_bg_action_type, "field 'tvBgActionType'");
    view = (View) finder.findRequiredView(source, R.id.tv_action_type, "field 'tvActionType'");
    target.tvActionType = finder.castView(view, R.id.tv_action_type, "field 'tvActionType'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_action_type, "field 'tvTitleActionType'");
    target.tvTitleActionType = finder.castView(view, R.id.tv_title_action_type, "field 'tvTitleActionType'");
    view = (View) finder.findRequiredView(source, R.id.view_action_split, "field 'viewActionSplit'");
    target.viewActionSplit = view;
    view = (View) finder.findRequiredView(source, R.id.tv_action_split, "field 'tvActionSplit'");
    target.tvActionSplit = finder.castView(view, R.id.tv_action_split, "field 'tvActionSplit'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_action_split, "field 'tvTitleActionSplit'");
    target.tvTitleActionSplit = finder.castView(view, R.id.tv_title_action_split, "field 'tvTitleActionSplit'");
    view = (View) finder.findRequiredView(source, R.id.view_action_merge, "field 'viewActionMerge'");
    target.viewActionMerge = view;
    view = (View) finder.findRequiredView(source, R.id.tv_action_merge, "field 'tvActionMerge'");
    target.tvActionMerge = finder.castView(view, R.id.tv_action_merge, "field 'tvActionMerge'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_action_merge, "field 'tvTitleActionMerge'");
    target.tvTitleActionMerge = finder.castView(view, R.id.tv_title_action_merge, "field 'tvTitleActionMerge'");
    view = (View) finder.findRequiredView(source, R.id.view_action_add, "field 'viewActionAdd'");
    target.viewActionAdd = view;
    view = (View) finder.findRequiredView(source, R.id.tv_action_add, "field 'tvActionAdd'");
    target.tvActionAdd = finder.castView(view, R.id.tv_action_add, "field 'tvActionAdd'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_action_add, "field 'tvTitleActionAdd'");
    target.tvTitleActionAdd = finder.castView(view, R.id.tv_title_action_add, "field 'tvTitleActionAdd'");
    view = (View) finder.findRequiredView(source, R.id.view_action_time, "field 'viewActionTime'");
    target.viewActionTime = view;
    view = (View) finder.findRequiredView(source, R.id.tv_action_time, "field 'tvActionTime'");
    target.tvActionTime = finder.castView(view, R.id.tv_action_time, "field 'tvActionTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_action_time, "field 'tvTitleActionTime'");
    target.tvTitleActionTime = finder.castView(view, R.id.tv_title_action_time, "field 'tvTitleActionTime'");
    view = (View) finder.findRequiredView(source, R.id.ln_title_action, "field 'lnTitleAction'");
    target.lnTitleAction = finder.castView(view, R.id.ln_title_action, "field 'lnTitleAction'");
    view = (View) finder.findRequiredView(source, R.id.viewInterval, "field 'viewInterval'");
    target.viewInterval = view;
    view = (View) finder.findRequiredView(source, R.id.lnInterval, "field 'lnInterval'");
    target.lnInterval = finder.castView(view, R.id.lnInterval, "field 'lnInterval'");
    // The id pagerIndicator feeds the field indicator, and recycler_edit_swim feeds mRecyclerView.
    // Ids and field names do not match in every case, so a binding must be found by id, not by
    // field name.
    view = (View) finder.findRequiredView(source, R.id.pagerIndicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.pagerIndicator, "field 'indicator'");
    view = (View) finder.findRequiredView(source, R.id.recycler_edit_swim, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_edit_swim, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.view_bottom_shadow, "field 'viewBottomShadow'");
    target.viewBottomShadow = view;
    view = (View) finder.findRequiredView(source, R.id.recycler_chart, "field 'recyclerChart'");
    target.recyclerChart = finder.castView(view, R.id.recycler_chart, "field 'recyclerChart'");
    view = (View) finder.findRequiredView(source, R.id.ln_chart_line, "field 'ln_chart_line'");
    target.ln_chart_line = finder.castView(view, R.id.ln_chart_line, "field 'ln_chart_line'");
    view = (View) finder.findRequiredView(source, R.id.expand_chart_line, "field 'expand_chart_line'");
    target.expand_chart_line = finder.castView(view, R.id.expand_chart_line, "field 'expand_chart_line'");
    // The widths of the two label containers bound here are read in
    // SwimDetailScreen.applyExpansion to resize the second label as the chart expands or
    // collapses.
    view = (View) finder.findRequiredView(source, R.id.ln_temp_label1, "field 'lnTempLabel1'");
    target.lnTempLabel1 = finder.castView(view, R.id.ln_temp_label1, "field 'lnTempLabel1'");
    view = (View) finder.findRequiredView(source, R.id.ln_temp_label2, "field 'lnTempLabel2'");
    target.lnTempLabel2 = finder.castView(view, R.id.ln_temp_label2, "field 'lnTempLabel2'");
    view = (View) finder.findRequiredView(source, R.id.tv_label1, "field 'tv_label1'");
    target.tv_label1 = finder.castView(view, R.id.tv_label1, "field 'tv_label1'");
    view = (View) finder.findRequiredView(source, R.id.tv_label2, "field 'tv_label2'");
    target.tv_label2 = finder.castView(view, R.id.tv_label2, "field 'tv_label2'");
    view = (View) finder.findRequiredView(source, R.id.tv_label3, "field 'tv_label3'");
    target.tv_label3 = finder.castView(view, R.id.tv_label3, "field 'tv_label3'");
    // Resources are fetched once, after every view is bound. The lookups below depend only on the
    // Context and not on the view hierarchy.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // getColor returns a packed color int. The screen passes these to setTextColor to mark the
    // selected metric tab and the active edit action against the unselected ones.
    target.cDarkGreyBlue = res.getColor(R.color.dark_grey_blue);
    target.cCloudyBlue = res.getColor(R.color.cloudy_blue);
    target.cWhite = res.getColor(R.color.white);
    target.cSilver = res.getColor(R.color.c_silver);
    target.cSilverTwo = res.getColor(R.color.c_silver_two);
    // getDimensionPixelSize converts each dimension to whole pixels for the current display, so
    // these ints can go straight into layout arithmetic such as the label width in applyExpansion
    // and the label offset in setupChart.
    target.paddingRight = res.getDimensionPixelSize(R.dimen.view100);
    target.paddingLeft = res.getDimensionPixelSize(R.dimen.view60);
    target.endRight = res.getDimensionPixelSize(R.dimen.view87);
    target.startLeft = res.getDimensionPixelSize(R.dimen.view92);
    target.paddingLeftChart = res.getDimensionPixelSize(R.dimen.view40);
    target.heightInterval = res.getDimensionPixelSize(R.dimen.view68);
    target.paddingTopInterval = res.getDimensionPixelSize(R.dimen.view14);
    // Strings are resolved in the current locale at bind time. The screen uses them as chart
    // column titles, and strTitleSwimEdit also lets it recognise the edit-mode toolbar title.
    target.strLoading = res.getString(R.string.text_loading);
    target.strTitleSwimEdit = res.getString(R.string.toolbar_title_swim_edit);
    target.strTime = res.getString(R.string.typeshow_time);
    target.strCumTime = res.getString(R.string.typeshow_cumtime);
    target.strDistance = res.getString(R.string.typeshow_distance);
    target.strPace100 = res.getString(R.string.typeshow_pace_100);
    target.strRate = res.getString(R.string.typeshow_rate);
    target.strSPL = res.getString(R.string.typeshow_spl);
    target.strSwolf = res.getString(R.string.typeshow_swolf);
    target.strHRAvg = res.getString(R.string.typeshow_hr_avg);
    target.strHRMax = res.getString(R.string.typeshow_hr_max);
    target.strHRMin = res.getString(R.string.typeshow_hr_min);
  }

  /**
   * Drops every view reference taken in bind so the target no longer points at the destroyed
   * hierarchy. After it runs, any use of those view fields on target throws NullPointerException
   * until bind runs again.
   */
  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order they were bound. No field depends on another, so a
    // newly bound view only needs its own null assignment somewhere in this list.
    target.tvInterval = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.tvPace = null;
    target.tvSwolf = null;
    target.tvStroke = null;
    target.tvHR = null;
    target.rlContent = null;
    target.rlAction = null;
    target.lnAction = null;
    target.tvViewSwimOverview = null;
    target.viewActionType = null;
    target.tvBgActionType = null;
    target.tvActionType = null;
    target.tvTitleActionType = null;
    target.viewActionSplit = null;
    target.tvActionSplit = null;
    target.tvTitleActionSplit = null;
    target.viewActionMerge = null;
    target.tvActionMerge = null;
    target.tvTitleActionMerge = null;
    target.viewActionAdd = null;
    target.tvActionAdd = null;
    target.tvTitleActionAdd = null;
    target.viewActionTime = null;
    target.tvActionTime = null;
    target.tvTitleActionTime = null;
    target.lnTitleAction = null;
    target.viewInterval = null;
    target.lnInterval = null;
    target.indicator = null;
    target.mRecyclerView = null;
    target.viewBottomShadow = null;
    target.recyclerChart = null;
    target.ln_chart_line = null;
    target.expand_chart_line = null;
    target.lnTempLabel1 = null;
    target.lnTempLabel2 = null;
    target.tv_label1 = null;
    target.tv_label2 = null;
    target.tv_label3 = null;
  }
}
