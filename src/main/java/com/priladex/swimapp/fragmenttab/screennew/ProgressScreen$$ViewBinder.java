/*
 * Connects a ProgressScreen's annotated fields to its views and resources for ButterKnife. bind
 * looks up each required view by id in the source, casts it to the field's type and assigns it. It
 * then reads two colors, one pixel dimension and five strings from the source context's resources.
 * unbind sets every view field back to null so the target stops referencing the view hierarchy,
 * while the resource-derived fields keep their values. The screen must not touch these fields
 * before bind runs, and it sees null in any view field after unbind.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.customviews.CustomHorizontalScrollView;
import com.priladex.swimapp.fragmenttab.customviews.barchart.BarChart;
import com.priladex.swimapp.fragmenttab.customviews.barchart.BarChartLine;

/**
 * The type parameter lets this binder serve ProgressScreen or any subclass, since it only writes
 * fields declared on ProgressScreen.
 */
public class ProgressScreen$$ViewBinder<T extends ProgressScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each result is stored in its field before the next
    // lookup overwrites it.
    View view;
    // findRequiredView fails with a message built from the quoted field description when the id is
    // absent, so the layout must contain every id bound here. vUserGoals, vNoGoals, vGoals and
    // vPersonalRecord are plain View fields, so they are assigned without castView.
    view = finder.findRequiredView(source, R.id.v_user_goals, "field 'vUserGoals'");
    target.vUserGoals = view;
    view = finder.findRequiredView(source, R.id.v_no_goals, "field 'vNoGoals'");
    target.vNoGoals = view;
    view = finder.findRequiredView(source, R.id.v_goals, "field 'vGoals'");
    target.vGoals = view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    // castView checks the found view against the field's type and reports the same id and
    // description on a mismatch, so changing a widget's class in the layout means changing the
    // field type too.
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.rc_my_progress, "field 'rcMyProgress'");
    target.rcMyProgress = (RecyclerView) finder.castView(view, R.id.rc_my_progress, "field 'rcMyProgress'");
    view = finder.findRequiredView(source, R.id.tv_filter, "field 'tvFilter'");
    target.tvFilter = (TextView) finder.castView(view, R.id.tv_filter, "field 'tvFilter'");
    view = finder.findRequiredView(source, R.id.view_content, "field 'viewContent'");
    target.viewContent = (NestedScrollView) finder.castView(view, R.id.view_content, "field 'viewContent'");
    view = finder.findRequiredView(source, R.id.bar_chart_vertical, "field 'barChartVertical'");
    target.barChartVertical = (BarChart) finder.castView(view, R.id.bar_chart_vertical, "field 'barChartVertical'");
    view = finder.findRequiredView(source, R.id.fl_chart_new, "field 'fl_chart_new'");
    target.fl_chart_new = (FrameLayout) finder.castView(view, R.id.fl_chart_new, "field 'fl_chart_new'");
    view = finder.findRequiredView(source, R.id.scroller, "field 'scroller'");
    target.scroller = (CustomHorizontalScrollView) finder.castView(view, R.id.scroller, "field 'scroller'");
    view = finder.findRequiredView(source, R.id.ln_chart_line, "field 'ln_chart_line'");
    target.ln_chart_line = (BarChartLine) finder.castView(view, R.id.ln_chart_line, "field 'ln_chart_line'");
    view = finder.findRequiredView(source, R.id.ln_chart_temp, "field 'ln_chart_temp'");
    target.ln_chart_temp = (LinearLayout) finder.castView(view, R.id.ln_chart_temp, "field 'ln_chart_temp'");
    view = finder.findRequiredView(source, R.id.ln_loading_chart, "field 'ln_loading_chart'");
    target.ln_loading_chart = (LinearLayout) finder.castView(view, R.id.ln_loading_chart, "field 'ln_loading_chart'");
    view = finder.findRequiredView(source, R.id.view_loading_chart, "field 'view_loading_chart'");
    target.view_loading_chart = (LinearLayout) finder.castView(view, R.id.view_loading_chart, "field 'view_loading_chart'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = (TextView) finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = (TextView) finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_total_distance, "field 'tvTotalDistance'");
    target.tvTotalDistance = (TextView) finder.castView(view, R.id.tv_total_distance, "field 'tvTotalDistance'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = (TextView) finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.tv_course_selected, "field 'tvCourseSelected'");
    target.tvCourseSelected = (TextView) finder.castView(view, R.id.tv_course_selected, "field 'tvCourseSelected'");
    view = finder.findRequiredView(source, R.id.tv_pace, "field 'tvPace'");
    target.tvPace = (TextView) finder.castView(view, R.id.tv_pace, "field 'tvPace'");
    // Ids and field names are not paired by spelling: tv_total_time fills tvTotalTimne,
    // lv_view_chart_bar fills lnChartBar and tv_tiles fills tvTitle. Renaming either side means
    // editing the lookup, the cast and the description string together.
    view = finder.findRequiredView(source, R.id.tv_total_time, "field 'tvTotalTimne'");
    target.tvTotalTimne = (TextView) finder.castView(view, R.id.tv_total_time, "field 'tvTotalTimne'");
    view = finder.findRequiredView(source, R.id.ln_bar, "field 'lnBar'");
    target.lnBar = (LinearLayout) finder.castView(view, R.id.ln_bar, "field 'lnBar'");
    view = finder.findRequiredView(source, R.id.v_personal_record, "field 'vPersonalRecord'");
    target.vPersonalRecord = view;
    view = finder.findRequiredView(source, R.id.ln_show_swims, "field 'lnShowSwim'");
    target.lnShowSwim = (LinearLayout) finder.castView(view, R.id.ln_show_swims, "field 'lnShowSwim'");
    view = finder.findRequiredView(source, R.id.lv_view_chart_bar, "field 'lnChartBar'");
    target.lnChartBar = (LinearLayout) finder.castView(view, R.id.lv_view_chart_bar, "field 'lnChartBar'");
    view = finder.findRequiredView(source, R.id.tv_tiles, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_tiles, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = (TextView) finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.ln_record_list, "field 'lnRecordList'");
    target.lnRecordList = (NestedScrollView) finder.castView(view, R.id.ln_record_list, "field 'lnRecordList'");
    view = finder.findRequiredView(source, R.id.ln_strockes, "field 'lnStrockes'");
    target.lnStrockes = (LinearLayout) finder.castView(view, R.id.ln_strockes, "field 'lnStrockes'");
    view = finder.findRequiredView(source, R.id.tv_strockes_title, "field 'tvStrockestitle'");
    target.tvStrockestitle = (TextView) finder.castView(view, R.id.tv_strockes_title, "field 'tvStrockestitle'");
    view = finder.findRequiredView(source, R.id.tv_view_swim, "field 'tvViewSwim'");
    target.tvViewSwim = (TextView) finder.castView(view, R.id.tv_view_swim, "field 'tvViewSwim'");
    view = finder.findRequiredView(source, R.id.ln_total_distance, "field 'lnTotalDistance'");
    target.lnTotalDistance = (LinearLayout) finder.castView(view, R.id.ln_total_distance, "field 'lnTotalDistance'");
    view = finder.findRequiredView(source, R.id.ln_pace, "field 'lnPace'");
    target.lnPace = (LinearLayout) finder.castView(view, R.id.ln_pace, "field 'lnPace'");
    view = finder.findRequiredView(source, R.id.ln_time, "field 'lnTime'");
    target.lnTime = (LinearLayout) finder.castView(view, R.id.ln_time, "field 'lnTime'");
    // Resources come from the source's context, so the values below follow that context's
    // configuration, such as locale and density, at the moment bind runs.
    Resources resources = finder.getContext(source).getResources();
    // Colors are resolved once into packed ARGB ints, and later configuration or theme changes do
    // not update them until bind runs again.
    target.cl_dark_grey_blue = resources.getColor(R.color.dark_grey_blue);
    target.cl_orangish = resources.getColor(R.color.orangish);
    // getDimensionPixelSize converts the dimension to a whole pixel count for the current density,
    // so itemChart_W is in pixels, not dp.
    target.itemChart_W = resources.getDimensionPixelSize(R.dimen.view50);
    // The strings are fixed in the locale that was active at bind time.
    target.strLoading = resources.getString(R.string.text_loading);
    target.str_course  = resources.getString(R.string.course);
    target.str_meters  = resources.getString(R.string.meters);
    target.str_yards   = resources.getString(R.string.yards);
    target.str_view_swim   = resources.getString(R.string.view_swim);
  }

  @Override
  public void unbind(T target) {
    target.vUserGoals = null;
    target.vNoGoals = null;
    target.vGoals = null;
    target.tabLayout = null;
    target.rcMyProgress = null;
    target.tvFilter = null;
    target.viewContent = null;
    target.barChartVertical = null;
    target.fl_chart_new = null;
    target.scroller = null;
    target.ln_chart_line = null;
    target.ln_chart_temp = null;
    target.ln_loading_chart = null;
    target.view_loading_chart = null;
    target.tvDistance = null;
    target.tvDay = null;
    target.tvTotalDistance = null;
    target.tvUnit = null;
    target.tvCourseSelected = null;
    target.tvPace = null;
    target.tvTotalTimne = null;
    target.lnBar = null;
    target.vPersonalRecord = null;
    target.lnShowSwim = null;
    target.lnChartBar = null;
    target.tvTitle = null;
    target.tvNoResult = null;
    target.lnRecordList = null;
    target.lnStrockes = null;
    target.tvStrockestitle = null;
    target.tvViewSwim = null;
    target.lnTotalDistance = null;
    target.lnPace = null;
    target.lnTime = null;
  }
}
