/*
 * Drives a swim progress screen with four parts: a horizontally scrolling bar chart of distance,
 * duration or pace per swim, day, week, month or year; a header for the visible range or a tapped
 * bar; personal records; and distance goals. onViewCreated calls setupViews, then loadInitialData,
 * which gets the user summary. updateChartPeriod then fetches the chart summary, whose maxima
 * scale the bars and whose workout dates bound paging. chartItems and barChartVertical share
 * indices, and higher indices are older and drawn further left. onDestroyView saves state into the
 * arguments, and each restore step removes its key after reading it.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomHorizontalScrollView;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.customviews.NavigationBar;
import com.priladex.swimapp.fragmenttab.customviews.barchart.BarChart;
import com.priladex.swimapp.fragmenttab.customviews.barchart.BarChartLine;
import com.priladex.swimapp.fragmenttab.customviews.barchart.ChartItem;
import com.priladex.swimapp.fragmenttab.screennew.adapter.PersonalRecordAdapter;
import com.priladex.swimapp.fragmenttab.screennew.adapter.SelectionMarker;
import com.priladex.swimapp.fragmenttab.utils.DateUtils;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.PreferencesUtils;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import app.dialog.DialogHelper;
import app.callback.RefreshListener;
import app.data.model.ChartData;
import app.data.model.DeviceProfile;
import app.data.model.DistanceRecord;
import app.data.model.UserStats;
import app.model.response.ValueHolder;
import app.feed.model.UserProfile;
import app.model.AnimationDirection;
import app.model.DistanceUnit;
import app.model.DistanceUnit2;
import app.model.WorkoutType;
import app.api.SwimApplication;
import app.model2.UserGoal;
import app.api.dto.BaseResponse;
import app.model.enums.Frequency;
import app.model.enums.GoalMetric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RefreshListener so onRefresh can rebuild the chart from filter values placed in the
 * fragment arguments; BaseTabFragment gets the layout and tracking ids from the two overrides at
 * the end.
 */
public class ProgressScreen extends BaseTabFragment implements RefreshListener {
    //region [Constants & Injections]
    @BindDimen(R.dimen.view50)
    int itemChart_W;
    @Bind(R.id.scroller)
    CustomHorizontalScrollView scroller;
    @Bind(R.id.bar_chart_vertical)
    BarChart barChartVertical;
    @Bind(R.id.rc_my_progress)
    RecyclerView rcMyProgress;
    @Bind(R.id.ln_record_list)
    NestedScrollView lnRecordList;
    @Bind(R.id.ln_bar)
    LinearLayout lnBar;
    @Bind(R.id.ln_time)
    LinearLayout lnTime;
    @Bind(R.id.ln_strockes)
    LinearLayout lnStrockes;
    @Bind(R.id.ln_show_swims)
    LinearLayout lnShowSwim;
    @Bind(R.id.ln_total_distance)
    LinearLayout lnTotalDistance;
    @Bind(R.id.lv_view_chart_bar)
    LinearLayout lnChartBar;
    @Bind(R.id.ln_pace)
    LinearLayout lnPace;
    @Bind(R.id.tv_tiles)
    TextView tvTitle;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_day)
    TextView tvDay;
    @Bind(R.id.tv_course_selected)
    TextView tvCourseSelected;
    @Bind(R.id.tv_filter)
    TextView tvFilter;
    @Bind(R.id.tv_strockes_title)
    TextView tvStrockestitle;
    @Bind(R.id.tv_total_distance)
    TextView tvTotalDistance;
    @Bind(R.id.tv_unit)
    TextView tvUnit;
    @Bind(R.id.tv_pace)
    TextView tvPace;
    @Bind(R.id.tv_total_time)
    TextView tvTotalTimne;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.tv_view_swim)
    TextView tvViewSwim;
    @Bind(R.id.view_content)
    NestedScrollView viewContent;
    @Bind(R.id.v_no_goals)
    View vNoGoals;
    @Bind(R.id.v_user_goals)
    View vUserGoals;
    @Bind(R.id.v_personal_record)
    View vPersonalRecord;
    @Bind(R.id.ln_chart_temp)
    LinearLayout ln_chart_temp;
    @Bind(R.id.ln_loading_chart)
    LinearLayout ln_loading_chart;
    @Bind(R.id.view_loading_chart)
    LinearLayout view_loading_chart;
    @Bind(R.id.ln_chart_line)
    BarChartLine ln_chart_line;
    @BindString(R.string.course)
    String str_course;
    @BindString(R.string.view_swim)
    String str_view_swim;
    @BindString(R.string.text_loading)
    String strLoading;
    @BindString(R.string.meters)
    String str_meters;
    @BindString(R.string.yards)
    String str_yards;
    @Bind(R.id.v_goals)
    View vGoals;
    @Bind({R.id.tab_layout})
    TabLayout tabLayout;

    @Bind(R.id.fl_chart_new)
    FrameLayout fl_chart_new;

    @BindColor(R.color.dark_grey_blue)
    int cl_dark_grey_blue;
    @BindColor(R.color.orangish)
    int cl_orangish;

    /**
     * Values of timeFilter; they also index filterTimeLabels, so that string array has to list
     * swims-or-days labels in this same order from 0 to 4.
     */
    private final int timeFilterDays = 0, timeFilterWeeks = 1, timeFilterMonths = 2, timeFilterYears = 3, timeFilterSwims = 4;
    /**
     * Which metric the bars and header show; each value scales bars against a different maximum of
     * chartSummary: data4 for duration, data5 for pace and data3 for distance.
     */
    private final int showDistance = 0, showDuration = 1, showPace = 2;
    /**
     * The chart starts on individual swims showing distance; filterSub is sent with every bar
     * request, and updateChartPeriod turns a -1 into 0.
     */
    private int timeFilter = timeFilterSwims, filterSub = 0, showType = showDistance;
    /**
     * -1 means no bar is selected and the header sums the visible range; any other value is an
     * index into chartItems and the bars.
     */
    private int selectedBarIndex = 0;

    /**
     * Period name sent to both chart endpoints; updateChartPeriod sets it from timeFilter before
     * any request.
     */
    String chartPeriod = "DAY";
    int selectedFilterIndex = 0;

    PersonalRecordAdapter personalRecordAdapter;
    private String[] filterTimeLabels;
    /**
     * Profile summary holding the course types, the user's unit id and lifetime totals; most
     * header and chart methods return early while it is null, but loadSportRecords dereferences it
     * directly.
     */
    UserProfile userSummary = null;
    final boolean isFirstLoad = true;
    /**
     * Sub sport id of the active tab; it picks pool or open-water records, is sent with chart and
     * goal requests, and is compared as text with each goal's sub type.
     */
    private int subSportType;
    // requests still running; the activity is told once none are left
    private int pendingRequests;
    /**
     * Holds the per-metric maxima that scale bars to a 0–100 height and the first and last workout
     * dates that bound paging; null tells updateChartPeriod to fetch it again.
     */
    private UserStats chartSummary;
    /**
     * Data behind the bars, index for index with barChartVertical: index 0 is the newest point and
     * the last index the oldest, drawn furthest left. null means nothing has been rendered for the
     * current filter.
     */
    private ArrayList<ChartData.ChartPoint> chartItems;
    View rootView;
    //endregion [END - Constants & Injections]

    //region [Methods]
    @Override
    public void onDestroyView() {
        // Every key written here is read back and removed during the next setup: filter and show
        // type in setupViews, selection in setupChart, horizontal offset in renderChartBars,
        // vertical offset after records load, bars in fetchChartData and the summary in
        // loadInitialData.
        getArguments().putInt("KEY_PROGRESS_COURSE_TIME", timeFilter);
        getArguments().putInt("KEY_PROGRESS_SHOW_TYPE", showType);
        getArguments().putInt("KEY_PROGRESS_STROKE_TYPE", strokeType);
        getArguments().putInt("KEY_PROGRESS_CURRENT_POS_IN_CHART", selectedBarIndex);
        getArguments().putInt("KEY_PROGRESS_SCROLL_POS_IN_CHART", scroller.getScrollX());
        getArguments().putInt("KEY_PROGRESS_POS_Y", viewContent.getScrollY());
        // Bars are wrapped in a ValueHolder so they fit in the Bundle as a Serializable; a null
        // chartItems is stored as well, and fetchChartData then goes to the network instead.
        ValueHolder<ArrayList<ChartData.ChartPoint>> dataInChart = new ValueHolder<>();
        dataInChart.setValue(chartItems);

        getArguments().putSerializable("KEY_PROGRESS_DATA_IN_CHART", dataInChart);
        getArguments().putSerializable("KEY_PROGRESS_DATA_SUMMARY_USER", userSummary);
        super.onDestroyView();
    }

    /**
     * Builds a placeholder distance goal for the current sub sport with the sub type locked; the
     * empty goal cards and the no-goals view open SettingsGoalScreen with it, preset to one
     * frequency.
     */
    private UserGoal createGoal(String frequency) {
        UserGoal goal = new UserGoal();
        goal.setListSportSubTypeId(String.valueOf(subSportType));
        goal.setCanEditListSportSubTypeId(false);
        goal.setFrequencyType(frequency);
        goal.setUserGoalTypeId(GoalMetric.DISTANCE.getId());
        return goal;
    }

    /**
     * Linear search of the course types for a record id; returns 0 both when the id is absent and
     * when no summary is loaded, so an unknown saved id falls back to the first course.
     */
    private int findCourseIndex(int recordId) {
        if (userSummary != null) {
            for (int i = 0; i < userSummary.getExtendProp().getChartSummary().getCourseTypes().size();
                 i++) {
                if (userSummary.getExtendProp().getChartSummary().getCourseTypes().get(i).getRecordId()
                        == recordId) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Builds the header date text for one bar (endPoint null) or a range; updateSummaryText passes
     * the oldest visible point as start and the newest as end. Years appear only when the ends
     * differ in year or the year is not the current one. With English month names, Mar 3 to Mar 9
     * of this year gives "Mar 3 - Mar 9", of an earlier year "Mar 3 - Mar 9, 2022", and Dec 28
     * 2022 to Jan 3 2023 gives "Dec 28, 2022 - Jan 3, 2023".
     */
    private String buildDateLabel(ChartData.ChartPoint startPoint, ChartData.ChartPoint endPoint, int filterId) {
        if (barChartVertical.getBar().isEmpty()) {
            return "";
        }

        // Year suffix for the end of the label; it stays empty when the label's years match the
        // current year.
        String to = "";
        int currentYear = DateUtils.getYear(System.currentTimeMillis());
        String label;

        switch (filterId) {
            case timeFilterWeeks:
                // A week range runs from the start of the start point's week to the end of the end
                // point's week, or to the end of the start point's own week for a single bar;
                // month indexes are lowered by one before each DateUtils call.
                long endOfWeek, startDate, endDate;
                if (endPoint != null) {
                    endOfWeek = DateUtils.endOfWeek(DateUtils.toDateMillis(endPoint.getYearIndex(), endPoint.getMonthIndex() - 1, endPoint.getDayIndex()));
                } else {
                    endOfWeek = DateUtils.endOfWeek(DateUtils.toDateMillis(startPoint.getYearIndex(), startPoint.getMonthIndex() - 1, startPoint.getDayIndex()));
                }
                startDate = DateUtils.startOfWeek(DateUtils.toDateMillis(startPoint.getYearIndex(), startPoint.getMonthIndex() - 1, startPoint.getDayIndex()));
                endDate = endOfWeek;

                int startYear = DateUtils.getYear(startDate);
                int endYear = DateUtils.getYear(endDate);

                label = DateUtils.formatShortDate(startDate) + (startYear != endYear ? (", " + startYear) : "") + " - " + DateUtils.formatShortDate(endDate);

                // The end year is added when the range crosses a year or ends outside the current
                // year; the start year was added just above only in the crossing case.
                to = startYear != endYear ? (", " + endYear) : currentYear != endYear ? (", " + endYear) : "";

                label += to;
                break;
            case timeFilterMonths:
                if (endPoint != null) {
                    if (startPoint.getYearIndex() != endPoint.getYearIndex()) {
                        to = " " + endPoint.getYearIndex();
                    } else if (currentYear != endPoint.getYearIndex()) {
                        to = " " + startPoint.getYearIndex();
                    }
                    // Month labels use the first three letters of the month name; the start year
                    // is inserted only when the range crosses years.
                    label = DateUtils.getMonthName(startPoint.getMonthIndex() - 1).substring(0, 3) +
                            (startPoint.getYearIndex() != endPoint.getYearIndex() ? (" " + startPoint.getYearIndex()) : "") +
                            " - " +
                            DateUtils.getMonthName(endPoint.getMonthIndex() - 1).substring(0, 3) + to;
                } else {
                    to = currentYear != startPoint.getYearIndex() ? (" " + startPoint.getYearIndex()) : "";
                    label = DateUtils.getMonthName(startPoint.getMonthIndex() - 1).substring(0, 3) + to;
                }
                break;
            case timeFilterYears:
                if (endPoint != null) {
                    label = startPoint.getYearIndex() + " - " + endPoint.getYearIndex();
                } else {
                    label = startPoint.getYearIndex() + "";
                }
                break;
            case timeFilterDays:
            default:
                if (endPoint != null) {
                    if (startPoint.getYearIndex() != endPoint.getYearIndex()) {
                        to = ", " + endPoint.getYearIndex();
                    } else if (currentYear != endPoint.getYearIndex()) {
                        to = ", " + startPoint.getYearIndex();
                    }
                    label = DateUtils.getMonthName(startPoint.getMonthIndex() - 1).substring(0, 3) + " " + startPoint.getDayIndex() +
                            (startPoint.getYearIndex() != endPoint.getYearIndex() ? (", " + startPoint.getYearIndex()) : "") + " - " +
                            DateUtils.getMonthName(endPoint.getMonthIndex() - 1).substring(0, 3) + " " + endPoint.getDayIndex() + to;
                } else {
                    to = currentYear != startPoint.getYearIndex() ? (", " + startPoint.getYearIndex()) : "";
                    label = DateUtils.getMonthName(startPoint.getMonthIndex() - 1).substring(0, 3) + " " + startPoint.getDayIndex() + to;
                }
                break;
        }

        return label;
    }


    /**
     * Runs from the chart line listener while the line moves: each bar is rescaled as a percentage
     * of the bar at barIndex, then multiplied by value. A bar with half the reference bar's
     * distance gets 50, and with value 1.6 becomes 80 once the compound assignment truncates back
     * to int.
     */
    private void posLiveUpdateBarChart(int pos, float value, int barIndex) {
        // Indices the line reports outside the loaded points are ignored, as is any call before
        // bars exist.
        if (chartItems == null || (barIndex < 0) || barIndex >= chartItems.size()) {
            return;
        }

        // bars are scaled relative to the bar under the chart line
        ChartData.ChartPoint point = chartItems.get(barIndex);
        for (int i = 0; i < barChartVertical.getBar().size(); i++) {
            if (i < chartItems.size()) {
                ChartItem item = barChartVertical.getBarAt(i);
                int totalValue;
                if (showType == showDuration) {
                    // A positive amount whose percentage rounds to 0 is raised to 1, because bars
                    // at 0 get the dark background and ignore taps; every scaling loop in this
                    // class applies the same rule.
                    totalValue = (int) SwimUtils.roundToDigits((chartItems.get(i).getData3() * 100 / point.getData3()), 0);
                    if (totalValue == 0 && chartItems.get(i).getData3() > 0) {
                        totalValue = 1;
                    }
                } else if (showType == showPace) {
                    // Pace bars compare paces computed by SwimUtils.calculatePacePer100 from data2
                    // and data4, not the raw fields.
                    double pace = SwimUtils.calculatePacePer100(chartItems.get(i).getData2(), chartItems.get(i).getData4());
                    double pacePoint = SwimUtils.calculatePacePer100(point.getData2(), point.getData4());
                    totalValue = (int) SwimUtils.roundToDigits((pace * 100 / pacePoint), 0);
                    if (totalValue == 0 && pace > 0) {
                        totalValue = 1;
                    }
                } else {
                    totalValue = (int) SwimUtils.roundToDigits((chartItems.get(i).getData2() * 100 / point.getData2()), 0);
                    if (totalValue == 0 && chartItems.get(i).getData2() > 0) {
                        totalValue = 1;
                    }
                }
                totalValue *= value;
                item.setTotalValue(totalValue);
                barChartVertical.updateBar(i, item);
            }
        }
    }

    /**
     * Called again from courseClickListener, so each course change starts with a new empty adapter
     * and no bar filter before records reload.
     */
    private void setupRecordList() {
        personalRecordAdapter = new PersonalRecordAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.getInstance());
        rcMyProgress.setLayoutManager(layoutManager);
        rcMyProgress.setAdapter(personalRecordAdapter);
        rcMyProgress.setHasFixedSize(true);
        rcMyProgress.setNestedScrollingEnabled(false);
    }

    /**
     * Start of the time window for one bar request: the bars that fit the scroller, times six
     * periods back from the end (years go back one screen only). A 1000 px scroller with 125 px
     * bars fits 8, so weeks reach 48 weeks back to that week's start; the result is then moved to
     * the start of its day.
     */
    public long calcPeriodStart(int filterType, long endTimeStamp) {
        // Before layout the scroller reports width 0, so the root view's width is used in its
        // place.
        int scrollerWidth = scroller.getWidth() == 0 ? scroller.getRootView().getWidth() : scroller.getWidth();
        int divideSize = scrollerWidth / itemChart_W;
        long graphStartTime;
        switch (filterType) {
            case timeFilterWeeks:
                graphStartTime = DateUtils.startOfWeek(DateUtils.addToDate(endTimeStamp, -1 * (6) * (divideSize), Calendar.WEEK_OF_YEAR));
                break;
            case timeFilterMonths:
                graphStartTime = DateUtils.startOfMonth(DateUtils.addToDate(endTimeStamp, -1 * (6) * (divideSize), Calendar.MONTH));
                break;
            case timeFilterYears:
                graphStartTime = DateUtils.startOfYear(DateUtils.addToDate(endTimeStamp, -1 * (divideSize), Calendar.YEAR));
                break;
            default:
                graphStartTime = DateUtils.addToDate(endTimeStamp, -1 * (6) * (divideSize), Calendar.DAY_OF_YEAR);
                break;
        }

        return DateUtils.startOfDay(graphStartTime);
    }

    /**
     * Moves a timestamp to the end of its week, month or year for those filters, then always to
     * the end of that day; days and swims only get the end-of-day step.
     */
    public long calcPeriodEnd(int filterType, long endOfPeriod) {
        if (filterType == timeFilterWeeks) {
            endOfPeriod = DateUtils.endOfWeek(endOfPeriod);
        } else if (filterType == timeFilterMonths) {
            endOfPeriod = DateUtils.endOfMonth(endOfPeriod);
        } else if (filterType == timeFilterYears) {
            endOfPeriod = DateUtils.endOfYear(endOfPeriod);
        }
        endOfPeriod = DateUtils.endOfDay(endOfPeriod);
        return endOfPeriod;
    }

    /**
     * Entry point for rebuilding the chart after a filter or tab change. It shows the spinner,
     * maps timeFilter to the period name, then either fetches the chart summary first, whose
     * success path calls setupChart, or calls setupChart at once when a summary is already held.
     */
    private void updateChartPeriod() {
        showChartLoading(true);
        if (filterSub == -1)
            filterSub = 0;
        int sFilter = timeFilter;
        switch (sFilter) {
            case timeFilterDays:
                chartPeriod = "DAY";
                break;
            case timeFilterWeeks:
                chartPeriod = "WEEK";
                break;
            case timeFilterMonths:
                chartPeriod = "MONTH";
                break;
            case timeFilterYears:
                chartPeriod = "YEAR";
                break;
            case timeFilterSwims:
                chartPeriod = "SWIM";
                break;
            default:
                chartPeriod = "DAY";
                break;
        }
        if (chartSummary == null) {
            fetchChartSummary(chartPeriod);
        } else {
            setupChart();
        }
    }

    /**
     * Requests aggregate chart data for the period and sub sport. Only meta code "0_1_s" counts as
     * success; the result replaces chartSummary, and bars are cleared and setupChart runs only
     * when no bars are loaded, so a later refresh only changes the scaling source.
     */
    private void fetchChartSummary(String chartType) {
        SwimApplication swimApp = MainActivity.getInstance().getSwimApplication();
        boolean canSendRequests = swimApp == null ? false : swimApp.canSendRequests();
        if (canSendRequests) {
            // Balanced by the decrement in the finally block or in onFailure; the early return for
            // an empty body still passes through finally.
            pendingRequests++;
            Call<String> getDataChartSummary = swimApp.swimApi.getSummaryChartWorkout(
                    MainActivity.getInstance().userProfile.getUserId(),
                    chartType,
                    TimeZone.getDefault().getID(),
                    subSportType);

            getDataChartSummary.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("getDataChartSummaryCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty()) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(response.body());
                        // Any other meta code hides the activity's loading indicator and leaves
                        // chartSummary null, so no bar request follows.
                        if (!"0_1_s".equals(jsonObject.getJSONObject("meta").getString("code"))) {
                            MainActivity.getInstance().hideLoading();
                        } else {
                            String data = jsonObject.getString("data");
                            DebugLog.info("getDataChartSummaryCallback data: " + data);
                            UserStats stats = (UserStats) JsonUtils
                                    .fromJsonWithDates(UserStats.class, data);
                            if (stats != null) {
                                chartSummary = stats;
                                if (chartItems == null) {
                                    // clear existing bars before the first load
                                    barChartVertical.clearBars();
                                    setupChart();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("getDataChartSummaryCallback error: " + e.getMessage());
                    } finally {
                        pendingRequests--;
                        checkLoadingComplete();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("getDataChartSummaryCallback onFailure: " + t.getMessage());
                    MainActivity.getInstance().hideLoading();
                    pendingRequests--;
                    checkLoadingComplete();
                }
            });
        }
    }

    /**
     * Tells MainActivity this screen's requests are done whenever the counter drops to zero or
     * below; it fires again each time a later request, such as an older chart page, brings the
     * count back to zero.
     */
    private void checkLoadingComplete() {
        if (pendingRequests < 1) {
            MainActivity.getInstance().onRequestsFinished();
        }
    }

    /**
     * Loads one page of bars. Saved bars from the arguments are used once and skip the network.
     * Otherwise swims are paged by count, ending at toDate, and other periods by the from–to
     * window. The first page is rendered and later pages are appended as older bars.
     */
    private void fetchChartData(long fromDate, long toDate, String selectedPeriod, int filterSub) {
        // The key is removed whether or not the saved list is usable, so an empty save leads to a
        // network request on this same call.
        if (getArguments() != null && getArguments().containsKey("KEY_PROGRESS_DATA_IN_CHART")) {
            ValueHolder<ArrayList<ChartData.ChartPoint>> dataInChart =
                    (ValueHolder<ArrayList<ChartData.ChartPoint>>)
                            getArguments().getSerializable("KEY_PROGRESS_DATA_IN_CHART");
            ArrayList<ChartData.ChartPoint> points = dataInChart.getValue();
            getArguments().remove("KEY_PROGRESS_DATA_IN_CHART");
            if (points != null && points.size() > 0) {
                // Saved points are already in chartItems order, so they are rendered without
                // reversing or clearing.
                renderChartBars(dataInChart.getValue(), false, false);
                return;
            }
        }

        SwimApplication swimApp = MainActivity.getInstance().getSwimApplication();
        boolean canSendRequests = swimApp == null ? false : swimApp.canSendRequests();
        if (canSendRequests) {
            pendingRequests++;
            // Boxed so null can be passed for whichever parameter the current period does not use.
            Long toDateParam;
            Integer limit;
            if (selectedPeriod.equalsIgnoreCase("SWIM")) {
                // swims are paged by count: enough for six screens of bars
                int width = scroller.getWidth();
                if (width == 0 || chartItems == null || chartItems.isEmpty()) {
                    width = scroller.getRootView().getWidth();
                }
                // Integer division runs first: a 1000 px scroller with 125 px bars asks for 8 * 6
                // = 48 swims.
                limit = width / itemChart_W * 6;
                // The first swim page sends no end date and takes the newest swims; later pages
                // end at the date passed in, which the scroll listener sets to the oldest loaded
                // swim.
                toDateParam = chartItems != null && chartItems.size() > 0 ? Long.valueOf(toDate) : null;
            } else {
                toDateParam = toDate;
                limit = null;
            }
            DebugLog.debug("fromDate : " + DateUtils.formatMediumDate(fromDate) + " toDate : " + DateUtils.formatMediumDate(toDate));
            Call<String> getChartBarNew = swimApp.swimApi.getChartWorkoutGroupByDate(
                    MainActivity.getInstance().userProfile.getUserId(),
                    selectedPeriod,
                    filterSub,
                    limit,
                    selectedPeriod.equalsIgnoreCase("SWIM") ? null : Long.valueOf(fromDate),
                    toDateParam,
                    TimeZone.getDefault().getID(),
                    subSportType);
            getChartBarNew.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info(
                            "getDataChartBarNewCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty()) {
                            return;
                        }
                        JSONObject jsonObject =
                                new JSONObject(response.body());
                        if (!"0_1_s".equals(jsonObject.getJSONObject("meta")
                                .getString("code"))) {
                            return;
                        }
                        String data = jsonObject.getString("data");
                        DebugLog.info("getDataChartBarNewCallback data: " + data);
                        ChartData chartNew = (ChartData) JsonUtils
                                .fromJsonWithDates(ChartData.class, data);
                        if (chartNew != null) {
                            // An empty chart means this is the first page for the current filter,
                            // rendered with date periods reversed; otherwise the page holds older
                            // data and is appended.
                            if (barChartVertical.getBar().isEmpty()) {
                                renderChartBars(chartNew.getLinks().getPoints(), false, true);
                            } else {
                                appendChartBars(chartNew.getLinks().getPoints());
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("getDataChartBarNewCallback error: " +
                                e.getMessage());
                    } finally {
                        // Hidden in finally so that a failing meta code, an empty body or a parse
                        // error also clear the activity's loading indicator.
                        MainActivity.getInstance().hideLoading();
                        pendingRequests--;
                        checkLoadingComplete();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("getDataChartBarNewCallback onFailure: " + t.getMessage());
                    MainActivity.getInstance().hideLoading();
                    pendingRequests--;
                    checkLoadingComplete();
                }
            });
        }
    }

    /**
     * Adds an older page after the existing bars, scaling each point against the chartSummary
     * maxima and coloring it as renderChartBars does; date periods walk the page from its end
     * backwards, swims in the given order.
     */
    private void appendChartBars(ArrayList<ChartData.ChartPoint> items) {
        int i;
        ChartItem item;
        int totalValue;
        ChartData.ChartPoint point;

        if (timeFilter == timeFilterSwims) {
            for (i = 0; i < items.size(); i++) {
                point = items.get(i);
                item = new ChartItem();
                if (showType == showDuration) {
                    totalValue = (int) SwimUtils.roundToDigits((point.getData3() * 100 / chartSummary.getExtendProp().getMaxData().getData4()), 0);
                    if (totalValue == 0 && point.getData3() > 0) {
                        totalValue = 1;
                    }
                } else if (showType == showPace) {
                    double pace = SwimUtils.calculatePacePer100(point.getData2(), point.getData4());
                    totalValue = (int) SwimUtils.roundToDigits((pace * 100 / chartSummary.getExtendProp().getMaxData().getData5()), 0);
                    if (totalValue == 0 && pace > 0) {
                        totalValue = 1;
                    }
                } else {
                    totalValue = (int) SwimUtils.roundToDigits((point.getData2() * 100 / chartSummary.getExtendProp().getMaxData().getData3()), 0);
                    if (totalValue == 0 && point.getData2() > 0) {
                        totalValue = 1;
                    }
                }
                item.setTotalValue(totalValue);
                item.setExtra(null);
                item.setSubtitle(barLabel(point));
                item.setUnit(barSubLabel(point));
                if (totalValue == 0) {
                    item.setBackgroundRes(R.drawable.bg_item_chart_dark);
                } else if (selectedBarIndex >= 0) {
                    // chartItems.size() is the index this point gets once it is added below, so a
                    // restored selection that falls inside this page is drawn red.
                    if (selectedBarIndex == chartItems.size()) {
                        item.setBackgroundRes(R.drawable.bg_item_chart_red);
                    } else {
                        item.setBackgroundRes(R.drawable.bg_item_chart_blue_alpha);
                    }
                } else {
                    item.setBackgroundRes(R.drawable.bg_item_chart_blue);
                }
                barChartVertical.addBar(item);
                chartItems.add(point);
            }
        } else {
            for (i = items.size() - 1; i >= 0; i--) {
                point = items.get(i);
                item = new ChartItem();
                if (showType == showDuration) {
                    totalValue = (int) SwimUtils.roundToDigits((point.getData3() * 100 / chartSummary.getExtendProp().getMaxData().getData4()), 0);
                    if (totalValue == 0 && point.getData3() > 0) {
                        totalValue = 1;
                    }
                } else if (showType == showPace) {
                    double pace = SwimUtils.calculatePacePer100(point.getData2(), point.getData4());
                    totalValue = (int) SwimUtils.roundToDigits((pace * 100 / chartSummary.getExtendProp().getMaxData().getData5()), 0);
                    if (totalValue == 0 && pace > 0) {
                        totalValue = 1;
                    }
                } else {
                    totalValue = (int) SwimUtils.roundToDigits((point.getData2() * 100 / chartSummary.getExtendProp().getMaxData().getData3()), 0);
                    if (totalValue == 0 && point.getData2() > 0) {
                        totalValue = 1;
                    }
                }
                item.setTotalValue(totalValue);
                item.setExtra(null);
                item.setSubtitle(barLabel(point));
                item.setUnit(barSubLabel(point));
                if (totalValue == 0) {
                    item.setBackgroundRes(R.drawable.bg_item_chart_dark);
                } else if (selectedBarIndex >= 0) {
                    if (selectedBarIndex == chartItems.size()) {
                        item.setBackgroundRes(R.drawable.bg_item_chart_red);
                    } else {
                        item.setBackgroundRes(R.drawable.bg_item_chart_blue_alpha);
                    }
                } else {
                    item.setBackgroundRes(R.drawable.bg_item_chart_blue);
                }
                barChartVertical.addBar(item);
                chartItems.add(point);
            }
        }

        // Shifts the view right by the width of the new bars, so the bars that were visible stay
        // in view while older ones are added on the left; 8 new bars at 125 px scroll to x 1000.
        int stepX = items.size() * itemChart_W;
        DebugLog.info("onScrollChanged scrollTo x: " + stepX);

        // Makes the scroll callback that follows also move the chart line to the range's largest
        // bar; that callback then clears the flag.
        suppressScrollUpdate = true;
        scroller.scrollTo(stepX, 0);
        showChartLoading(false);
    }

    /**
     * Rebuilds chartItems from items and adds a bar per point; clearBars removes old bars first
     * and reverseOrder walks date periods from the end of items. It then wires bar taps, scrolls
     * to the newest bars, restores a saved offset once, and refreshes the header and chart line.
     */
    private void renderChartBars(ArrayList<ChartData.ChartPoint> items, boolean clearBars, boolean reverseOrder) {
        int i;
        ChartItem item;
        int totalValue;
        ChartData.ChartPoint point;

        // chartItems starts empty here, so callers passing clearBars false depend on the chart
        // holding no bars yet, which fetchChartData checks and the reload paths arrange by
        // clearing bars.
        chartItems = new ArrayList<>();
        if (clearBars) {
            barChartVertical.clearBars();
        }
        if (timeFilter != timeFilterSwims && reverseOrder) {
            for (i = items.size() - 1; i >= 0; i--) {
                point = items.get(i);
                item = new ChartItem();
                if (showType == showDuration) {
                    totalValue = (int) SwimUtils.roundToDigits((point.getData3() * 100 / chartSummary.getExtendProp().getMaxData().getData4()), 0);
                    if (totalValue == 0 && point.getData3() > 0) {
                        totalValue = 1;
                    }
                } else if (showType == showPace) {
                    double pace = SwimUtils.calculatePacePer100(point.getData2(), point.getData4());
                    totalValue = (int) SwimUtils.roundToDigits((pace * 100 / chartSummary.getExtendProp().getMaxData().getData5()), 0);
                    if (totalValue == 0 && pace > 0) {
                        totalValue = 1;
                    }
                } else {
                    totalValue = (int) SwimUtils.roundToDigits((point.getData2() * 100 / chartSummary.getExtendProp().getMaxData().getData3()), 0);
                    if (totalValue == 0 && point.getData2() > 0) {
                        totalValue = 1;
                    }
                }
                item.setTotalValue(totalValue);
                item.setExtra(null);
                item.setSubtitle(barLabel(point));
                item.setUnit(barSubLabel(point));
                if (totalValue == 0) {
                    item.setBackgroundRes(R.drawable.bg_item_chart_dark);
                } else if (selectedBarIndex >= 0) {
                    if (selectedBarIndex == i) {
                        item.setBackgroundRes(R.drawable.bg_item_chart_red);
                    } else {
                        item.setBackgroundRes(R.drawable.bg_item_chart_blue_alpha);
                    }
                } else {
                    item.setBackgroundRes(R.drawable.bg_item_chart_blue);
                }
                barChartVertical.addBar(item);
                chartItems.add(point);
            }
        } else {
            for (i = 0; i < items.size(); i++) {
                point = items.get(i);
                item = new ChartItem();
                if (showType == showDuration) {
                    totalValue = (int) SwimUtils.roundToDigits((point.getData3() * 100 / chartSummary.getExtendProp().getMaxData().getData4()), 0);
                    if (totalValue == 0 && point.getData3() > 0) {
                        totalValue = 1;
                    }
                } else if (showType == showPace) {
                    double pace = SwimUtils.calculatePacePer100(point.getData2(), point.getData4());
                    totalValue = (int) SwimUtils.roundToDigits((pace * 100 / chartSummary.getExtendProp().getMaxData().getData5()), 0);
                    if (totalValue == 0 && pace > 0) {
                        totalValue = 1;
                    }
                } else {
                    totalValue = (int) SwimUtils.roundToDigits((point.getData2() * 100 / chartSummary.getExtendProp().getMaxData().getData3()), 0);
                    if (totalValue == 0 && point.getData2() > 0) {
                        totalValue = 1;
                    }
                }
                item.setTotalValue(totalValue);
                item.setExtra(null);
                item.setSubtitle(barLabel(point));
                item.setUnit(barSubLabel(point));
                if (totalValue == 0) {
                    item.setBackgroundRes(R.drawable.bg_item_chart_dark);
                } else if (selectedBarIndex >= 0) {
                    if (selectedBarIndex == i) {
                        item.setBackgroundRes(R.drawable.bg_item_chart_red);
                    } else {
                        item.setBackgroundRes(R.drawable.bg_item_chart_blue_alpha);
                    }
                } else {
                    item.setBackgroundRes(R.drawable.bg_item_chart_blue);
                }
                barChartVertical.addBar(item);
                chartItems.add(point);
            }
        }

        // Only non-negative positions are filtered by value; a negative position is passed on, and
        // onBarSelected treats it as clearing the selection.
        barChartVertical.setOnBarClickListener(new BarChart.OnBarClickListener() {
            @Override
            public void onBarClick(ChartItem clickedItem, int position) {
                // empty bars cannot be selected
                if (clickedItem.getTotalValue() == 0 && position >= 0) {
                    return;
                }
                onBarSelected(clickedItem, position);
            }
        });

        // Posted so it runs after the new bars are laid out: it jumps to the right end, then, once
        // only, scrolls back to the offset onDestroyView saved.
        scroller.post(new Runnable() {
            @Override
            public void run() {
                scroller.fullScroll(View.FOCUS_RIGHT);
                if (getArguments().containsKey("KEY_PROGRESS_SCROLL_POS_IN_CHART")) {
                    scroller.smoothScrollTo(getArguments().getInt("KEY_PROGRESS_SCROLL_POS_IN_CHART", 0), 0);
                    getArguments().remove("KEY_PROGRESS_SCROLL_POS_IN_CHART");
                }
            }
        });

        showChartLoading(false);
        // While true, chartTouchListener consumes tab touches, covering the header and line
        // updates below.
        isUpdatingChart = true;
        // A restored selection that still fits the new bars is shown in the header; otherwise the
        // selection is dropped and the header sums the range at offset 0.
        if (selectedBarIndex >= 0 && chartItems.size() > selectedBarIndex) {
            if (userSummary != null) {
                showBarDetail(chartItems.get(selectedBarIndex), userSummary.getUnitId() == DistanceUnit2.Meter.getValue() ? "m" : "y");
            }
        } else {
            selectedBarIndex = -1;
            updateSummaryText(0);
        }
        // The runnable posted above has not run yet, so a saved offset is still present here; the
        // header is computed for that offset and the line animates to it, instead of
        // updateChartLine measuring from the newest bars.
        if (getArguments().containsKey("KEY_PROGRESS_SCROLL_POS_IN_CHART")) {
            suppressScrollUpdate = true;
            updateSummaryText(getArguments().getInt("KEY_PROGRESS_SCROLL_POS_IN_CHART", 0));
        } else {
            updateChartLine();
        }
        isUpdatingChart = false;
    }

    /**
     * Text under each bar: day of month for days and swims, day of month of the week's first day
     * for weeks, and a two-digit year with an apostrophe for months and years, so 2023 gives
     * "23'".
     */
    private String barLabel(ChartData.ChartPoint point) {
        long date = DateUtils.toDateMillis(point.getYearIndex(), point.getMonthIndex() - 1, point.getDayIndex());
        String label = String.valueOf(point.getDayIndex());
        if (timeFilter == timeFilterWeeks) {
            label = String.valueOf(DateUtils.getDayOfMonth(DateUtils.startOfWeek(date)));
        } else if (timeFilter == timeFilterMonths) {
            label = String.valueOf(point.getYearIndex()).substring(2) + "'";
        } else if (timeFilter == timeFilterYears) {
            label = String.valueOf(point.getYearIndex()).substring(2) + "'";
        }
        return label;
    }

    /**
     * Second line under each bar: weekday abbreviation for days, upper-cased first three letters
     * of the week start's month for weeks, empty for years, and the point's own month in that form
     * for months and swims.
     */
    private String barSubLabel(ChartData.ChartPoint point) {
        long date = DateUtils.toDateMillis(point.getYearIndex(), point.getMonthIndex() - 1, point.getDayIndex());
        String label = DateUtils.getMonthName(point.getMonthIndex() - 1).substring(0, 3).toUpperCase();
        if (timeFilter == timeFilterDays) {
            label = DateUtils.getDayAbbr(DateUtils.getDayOfWeek(date));
        } else if (timeFilter == timeFilterWeeks) {
            label = DateUtils.getMonthName(
                    DateUtils.getMonth(DateUtils.startOfWeek(date))).substring(0, 3).toUpperCase();
        } else if (timeFilter == timeFilterYears) {
            label = "";
        }
        return label;
    }

    /**
     * Animates the reference line to the largest value among the newest bars up to one screen. to
     * is capped at width / itemChart_W, so 20 points with 8 bars per screen scan indices 0 to 8.
     * Distances are converted to yards for yard users before comparing, and the last argument is
     * how far that bar's height is from 100.
     */
    private void updateChartLine() {
        if (chartItems == null || chartItems.isEmpty() || userSummary == null) return;

        double longest = 0;
        int wPos = -1;

        int widthView = scroller.getWidth();
        // Uses ln_chart_temp's width while the scroller is not yet measured.
        if (widthView == 0) {
            widthView = ln_chart_temp.getWidth();
        }
        int to = chartItems.size() - 1 < (widthView / itemChart_W) ? chartItems.size() - 1 : (widthView / itemChart_W);

        for (int i = 0; i <= to; i++) {
            if (showType == showDuration) {

                if (chartItems.get(i).getData3() > longest) {
                    wPos = i;
                    longest = chartItems.get(i).getData3();
                }
            } else {
                double temp = chartItems.get(i).getData2();

                if (userSummary.getUnitId() == DistanceUnit2.Yard.getValue()) {
                    temp = SwimUtils.convertFromMeters(temp, DistanceUnit.Yards);
                }

                if (showType == showPace) {
                    temp = SwimUtils.calculatePacePer100(temp, chartItems.get(i).getData4());

                    if (temp > longest) {
                        wPos = i;
                        longest = temp;
                    }
                } else {
                    if (temp > longest) {
                        wPos = i;
                        longest = temp;
                    }
                }
            }
        }
        if (wPos >= 0) {
            ChartItem target = barChartVertical.getBarAt(wPos);
            ln_chart_line.animateToValue(longest, showType, userSummary.getUnitId(), wPos, Math.abs(100 - target.getTotalValue()));
        }
    }

    /**
     * Applies a new showType to the data already loaded. The chart line is rebuilt from
     * chartSummary and every bar is rescaled against the matching maximum. The header shows the
     * selected bar or the visible range, and a posted scrollToEnd snaps the view and refreshes the
     * summary.
     */
    private void refreshShowType() {
        if (userSummary == null) return;

        ln_chart_line.updateFromData(chartSummary, showType, userSummary.getUnitId());

        for (int i = 0; i < barChartVertical.getBar().size(); i++) {
            if (chartItems != null && chartItems.size() > i) {
                ChartItem item = barChartVertical.getBarAt(i);
                int totalValue;
                if (showType == showDuration) {
                    totalValue = (int) SwimUtils.roundToDigits((chartItems.get(i).getData3() * 100 / chartSummary.getExtendProp().getMaxData().getData4()), 0);
                    if (totalValue == 0 && chartItems.get(i).getData3() > 0) {
                        totalValue = 1;
                    }
                } else if (showType == showPace) {
                    double pace = SwimUtils.calculatePacePer100(chartItems.get(i).getData2(), chartItems.get(i).getData4());
                    totalValue = (int) SwimUtils.roundToDigits((pace * 100 / chartSummary.getExtendProp().getMaxData().getData5()), 0);
                    if (totalValue == 0 && pace > 0) {
                        totalValue = 1;
                    }
                } else {
                    totalValue = (int) SwimUtils.roundToDigits((chartItems.get(i).getData2() * 100 / chartSummary.getExtendProp().getMaxData().getData3()), 0);
                    if (totalValue == 0 && chartItems.get(i).getData2() > 0) {
                        totalValue = 1;
                    }
                }
                if (i == selectedBarIndex) {
                    showBarDetail(chartItems.get(i), userSummary != null && userSummary.getUnitId() == DistanceUnit2.Meter.getValue() ? "m" : "y");
                }
                item.setTotalValue(totalValue);
                barChartVertical.updateBar(i, item);
            }
        }
        if(selectedBarIndex == -1){
            updateSummaryText(scroller.getScrollX());
        }

        scroller.post(() -> scrollToEnd());
    }

    /**
     * Jumps to the newest bars and calls the scroll-stopped listener directly, so the snap to a
     * bar edge and the summary update run even though no fling ended.
     */
    private void scrollToEnd() {
        scroller.fullScroll(View.FOCUS_RIGHT);
        if (scroller.getOnScrollStoppedListener() != null) {
            scroller.getOnScrollStoppedListener().onScrollStopped();
        }
    }

    /**
     * Sets the active course and saves its record id in the SAVE_USER preferences, so later loads
     * prefer it over the profile's preferred course. The label is the distance, "m" or "y", then
     * the course string. It does nothing without a summary or courses.
     */
    private void selectCourse(int index) {
        if (userSummary != null && userSummary.getExtendProp().getChartSummary().getCourseTypes().size() > 0) {
            selectedCourseIndex = index;
            DistanceRecord course = userSummary.getExtendProp().getChartSummary().getCourseTypes().get(selectedCourseIndex);
            PreferencesUtils.putString("SAVE_USER", "KEY_PROGRESS_COURSE_ID", String.valueOf(course.recordId), getOrCreateActivity().getApplication());
            tvCourseSelected.setText(course.getDistance() + (course.getLinks().getUnit().getId() == DistanceUnit2.Meter.getValue() ? "m" : "y") + " " + str_course);
        }
    }

    /**
     * Formats a distance already in the user's unit; values of 10000 or more are converted with
     * SwimUtils.convertToStandardUnit and labeled km or mi. It returns "0.0" whenever the chart
     * has no bars, the same text set when switching tabs.
     */
    private String formatDistance(double meters, String unit) {
        if (barChartVertical.getBar().isEmpty()) {
            return "0.0";
        }

        double distance = meters;
        if (distance >= 10000) {
            if ("m".equals(unit)) {
                distance = SwimUtils.convertToStandardUnit(distance, DistanceUnit.Meters);
                unit = "km";
            } else {
                distance = SwimUtils.convertToStandardUnit(distance, DistanceUnit.Yards);
                unit = "mi";
            }
        }

        String label = SwimUtils.formatWholeOrDecimal(distance);

        return label + unit;
    }

    /**
     * Finds the visible bar range for a scroll offset and, when nothing is selected, shows its
     * total or overall pace in the header; while suppressScrollUpdate is set it also moves the
     * chart line to the range's largest bar.
     */
    private void updateSummaryText(int currentPos) {
        if (chartItems == null || chartItems.isEmpty() || userSummary == null) return;

        double longest = 0;
        int wPos = -1;
        double total = 0;
        double rangeDuration = 0.0;
        double rangeDistance = 0.0;
        int widthView = scroller.getWidth();
        if (widthView == 0) {
            widthView = ln_chart_temp.getWidth();
        }

        // range of bars visible at the given scroll position (items run right to left)
        int offsetView = widthView % itemChart_W;
        int currentView = currentPos + widthView - offsetView;

        // Width 1000, 125 px bars, 20 points, offset 0: from = 19 - 8 = 11 and to becomes 19
        // because the offset is 0. The span of 9 exceeds 8 bars, so from moves to 12, giving
        // indices 12 to 19, the oldest bars at the left end.
        int from = chartItems.size() - 1 - (currentView / itemChart_W);
        from = from <= 0 ? 0 : from;
        int to = chartItems.size() - 1 - (currentPos / itemChart_W);
        to -= 1;
        // An offset of 0 or an out-of-range result falls back to the oldest point as the upper
        // end.
        if (currentPos == 0 || to >= chartItems.size() || to < 0) {
            to = chartItems.size() - 1;
        }
        // Keeps the range to one screen of bars, trimming the older end when scrolled and the
        // newer end at offset 0.
        if ((to - from) > (widthView / itemChart_W - 1)) {
            if (currentPos > 0) {
                to--;
            } else {
                from++;
            }
        }
        if (from > to) {
            from = to;
        }
        for (int i = from; i <= to; i++) {
            if (showType == showDuration) {
                total += chartItems.get(i).getData3();
                if (chartItems.get(i).getData3() > longest) {
                    wPos = i;
                    longest = chartItems.get(i).getData3();
                }
            } else {
                double temp = chartItems.get(i).getData2();
                if (userSummary.getUnitId() == DistanceUnit2.Yard
                        .getValue()) {
                    temp = SwimUtils.convertFromMeters(temp, DistanceUnit.Yards);
                }
                // Pace sums the converted distance and data3 across the range and divides once
                // below, so the header shows the range's overall pace, not an average of bar
                // paces.
                if (showType == showPace) {
                    rangeDistance += temp;
                    rangeDuration += chartItems.get(i).getData3();
                    temp = SwimUtils.calculatePacePer100(temp,
                            chartItems.get(i).getData4());
                    if (temp > longest) {
                        wPos = i;
                        longest = temp;
                    }
                } else {
                    if (temp > longest) {
                        wPos = i;
                        longest = temp;
                    }
                    total += temp;
                }
            }
        }
        if (suppressScrollUpdate && wPos >= 0) {
            ChartItem target = barChartVertical.getBarAt(wPos);
            ln_chart_line.animateToValue(longest, showType, userSummary.getUnitId(), wPos, Math.abs(100 - target.getTotalValue()));
        }
        if (selectedBarIndex == -1) {
            if (showType == showDuration) {
                String durationText = SwimUtils.formatTimeRounded(total);
                // The formatted duration is split at spaces: the first part goes into the large
                // field and the second, if present, follows "Duration" in the title.
                tvDistance.setText(durationText.split(" ")[0]);
                tvDistance.setTextColor(cl_dark_grey_blue);
                if (durationText.split(" ").length > 1) {
                    tvTitle.setText("Duration " + durationText.split(" ")[1]);
                } else {
                    tvTitle.setText("Duration");
                }
            } else if (showType == showPace) {
                String unit = userSummary.getUnitId() == DistanceUnit2.Meter.getValue() ? "m" : "y";
                unit = "/100" + unit;
                total = SwimUtils.calculatePacePer100(rangeDistance, rangeDuration);
                String dis = SwimUtils.formatTimeShort(total);
                tvDistance.setText(dis);
                tvDistance.setTextColor(cl_dark_grey_blue);
                tvTitle.setText("Pace" + unit);
            } else {
                String unit = userSummary.getUnitId() == DistanceUnit2.Meter.getValue() ? "m" : "y";
                String dis = formatDistance(total, unit);
                tvDistance.setText(dis);
                tvDistance.setTextColor(cl_dark_grey_blue);
                tvTitle.setText("Distance");
            }
            tvDay.setTextColor(cl_dark_grey_blue);
            // to is the oldest visible index and from the newest, matching buildDateLabel's start
            // and end parameters.
            tvDay.setText(buildDateLabel(chartItems.get(to), chartItems.get(from), timeFilter));
            tvViewSwim.setVisibility(View.GONE);
            personalRecordAdapter.setFilter(new ChartData.ChartPoint());
        }

    }

    /**
     * Fills the header in orange for one bar: duration from data3, or distance or pace from data2
     * converted to yards for yard users; callers pass "m" or "y". The view-swims link appears when
     * the bar has workouts, with "s" added for more than one, and the record list is filtered by
     * that bar.
     */
    private void showBarDetail(ChartData.ChartPoint item, String unit) {

        if (userSummary == null)
            return;

        DebugLog.info("item chart selected != null - showItemDistanceOnChart");
        if (showType == showDuration) {
            String distance = SwimUtils.formatTimeRounded(item.getData3());
            tvDistance.setText(distance.split(" ")[0]);
            tvDistance.setTextColor(cl_orangish);
            if (distance.split(" ").length > 1) {
                tvTitle.setText("Duration " + distance.split(" ")[1]);
            } else {
                tvTitle.setText("Duration");
            }
        } else {
            double distance = item.getData2();
            if (userSummary.getUnitId() == DistanceUnit2.Yard.getValue()) {
                distance = SwimUtils.convertFromMeters(distance, DistanceUnit.Yards);
            }
            if (showType == showPace) {
                unit = "/100" + (TextUtils.isEmpty(unit) ? "" : unit);
                distance = SwimUtils.calculatePacePer100(distance, item.getData4());
                String dis = SwimUtils.formatTimeShort(distance);
                tvDistance.setText(dis);
                tvDistance.setTextColor(cl_orangish);
                tvTitle.setText("Pace" + unit);
            } else {

                String dis = formatDistance(distance, unit);
                tvDistance.setText(dis);
                tvDistance.setTextColor(cl_orangish);
                tvTitle.setText("Distance");
            }
        }
        tvDay.setTextColor(cl_orangish);
        tvDay.setText(buildDateLabel(item, null, timeFilter));

        if (item.getWorkoutIdList() != null
                && item.getWorkoutIdList().size() > 0) {
            tvViewSwim.setText(str_view_swim + (item.getWorkoutIdList().size() == 1 ?
                    "" : "s"));
            tvViewSwim.setVisibility(View.VISIBLE);
            personalRecordAdapter.setFilter(item);
        } else {
            tvViewSwim.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a bar tap: positions past the last point are ignored; a negative position clears the
     * selection and sums the visible range; any other marks that bar red and shows its detail.
     * Every other bar is then reset to blue-alpha while one is selected, plain blue otherwise, or
     * dark when its value is 0.
     */
    void onBarSelected(ChartItem item, int selectedPosition) {

        if (barChartVertical == null || chartItems == null) {
            return;
        }

        if (selectedPosition > chartItems.size() - 1) {
            return;
        }

        // Stored before the header work, so refreshShowType and later renders see the new
        // selection.
        selectedBarIndex = selectedPosition;
        if (selectedPosition >= 0) {
            item.setBackgroundRes(R.drawable.bg_item_chart_red);
            item.setSelected(true);
            barChartVertical.updateBar(selectedPosition, item);
            if (userSummary != null && chartItems != null) {
                showBarDetail(chartItems.get(selectedPosition), userSummary.getUnitId() == DistanceUnit2.Meter.getValue() ? "m" : "y");
            }
        } else {
            updateSummaryText(scroller.getScrollX());
        }
        for (int i = 0; i < barChartVertical.getBar().size(); i++) {
            ChartItem tempItem = barChartVertical.getBarAt(i);
            if (i != selectedPosition) {
                tempItem.setSelected(false);
                if (selectedPosition >= 0) {
                    tempItem.setBackgroundRes(R.drawable.bg_item_chart_blue_alpha);
                } else {
                    tempItem.setBackgroundRes(R.drawable.bg_item_chart_blue);
                }
                if (tempItem.getTotalValue() == 0) {
                    tempItem.setBackgroundRes(R.drawable.bg_item_chart_dark);
                }
                barChartVertical.updateBar(i, tempItem);
            }
        }
    }

    /**
     * Bottom sheet for choosing distance, duration or pace; it stays closed until a summary with
     * workouts exists. An open sheet is dismissed first because all sheets share
     * bottomSheetDialog, and show and dismiss only run while the activity is at least CREATED.
     * Picking the current type only closes the sheet.
     */
    public void showProgressTypeDialog() {
        if (chartSummary == null || chartSummary.getTotalWorkout() == 0) {
            return;
        }

        if (bottomSheetDialog != null && bottomSheetDialog.isShowing() &&
                getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)
        ) {
            bottomSheetDialog.dismiss();
        }
        bottomSheetDialog = new BottomSheetDialog(getOrCreateActivity());
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_sheet_progress_type);
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            bottomSheetDialog.show();
        }
        // The option views come from the content set just above, so they exist even when show was
        // skipped.
        TextView tv_Distance = bottomSheetDialog.findViewById(R.id.tv_distance);
        tv_Distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (showType != showDistance) {
                        showType = showDistance;
                        refreshShowType();
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });

        TextView tv_duration = bottomSheetDialog.findViewById(R.id.tv_duration);
        tv_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (showType != showDuration) {
                        showType = showDuration;
                        refreshShowType();
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });
        TextView tv_pace = bottomSheetDialog.findViewById(R.id.tv_pace);
        tv_pace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (showType != showPace) {
                        showType = showPace;
                        refreshShowType();
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });

        TextView tv_cancel = bottomSheetDialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(v -> {
            if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Bottom sheet of stroke filters for personal records. A changed stroke reloads records and
     * retitles the stroke row from strokeNames, indexed by the stroke constants 0 to 5; picking
     * the current stroke only closes the sheet.
     */
    public void showStrokeDialog() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing() &&
                getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            bottomSheetDialog.dismiss();
        }
        bottomSheetDialog = new BottomSheetDialog(getOrCreateActivity());
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_sheet_stats_type);
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            bottomSheetDialog.show();
        }
        TextView tv_allstroke = bottomSheetDialog.findViewById(R.id.tv_all_strokes);
        tv_allstroke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (strokeType != strokeAll) {
                        strokeType = strokeAll;
                        loadSportRecords();
                        tvStrockestitle.setText(strokeNames[strokeType]);
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });

        TextView tv_free = bottomSheetDialog.findViewById(R.id.tv_free);
        tv_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (strokeType != strokeFree) {
                        strokeType = strokeFree;
                        loadSportRecords();
                        tvStrockestitle.setText(strokeNames[strokeType]);
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });
        TextView tv_back = bottomSheetDialog.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (strokeType != strokeBack) {
                        strokeType = strokeBack;
                        loadSportRecords();
                        tvStrockestitle.setText(strokeNames[strokeType]);
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });

        TextView tv_breast = bottomSheetDialog.findViewById(R.id.tv_breast);
        tv_breast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (strokeType != strokeBreast) {
                        strokeType = strokeBreast;
                        loadSportRecords();
                        tvStrockestitle.setText(strokeNames[strokeType]);
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });
        TextView tv_fly = bottomSheetDialog.findViewById(R.id.tv_fly);
        tv_fly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (strokeType != strokeFly) {
                        strokeType = strokeFly;
                        loadSportRecords();
                        tvStrockestitle.setText(strokeNames[strokeType]);
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });
        TextView tv_drill = bottomSheetDialog.findViewById(R.id.tv_drill);
        tv_drill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (strokeType != strokeDrill) {
                        strokeType = strokeDrill;
                        loadSportRecords();
                        tvStrockestitle.setText(strokeNames[strokeType]);
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });
        TextView tv_cancel = bottomSheetDialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(v -> {
            if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Bottom sheet switching between swims, days, weeks, months and years; it stays closed with no
     * workouts and while the chart spinner shows. A changed filter resets filterSub, drops chart
     * data through resetAndReload and relabels tvFilter from filterTimeLabels.
     */
    public void showTimeFilterDialog() {
        if (chartSummary == null || chartSummary.getTotalWorkout() == 0) {
            return;
        }
        if (ln_loading_chart.isShown()) {
            return;
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing() &&
                getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            bottomSheetDialog.dismiss();
        }
        bottomSheetDialog = new BottomSheetDialog(getOrCreateActivity());
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_sheet_filter_type);
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            bottomSheetDialog.show();
        }

        TextView tv_swims = bottomSheetDialog.findViewById(R.id.tv_swims);
        tv_swims.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (timeFilter != timeFilterSwims) {
                        timeFilter = timeFilterSwims;
                        filterSub = 0;
                        selectedFilterIndex = 0;
                        resetAndReload();
                        tvFilter.setText(filterTimeLabels[timeFilter]);
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });

        TextView tv_days = bottomSheetDialog.findViewById(R.id.tv_days);
        tv_days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (timeFilter != timeFilterDays) {
                        timeFilter = timeFilterDays;
                        filterSub = 0;
                        resetAndReload();
                        tvFilter.setText(filterTimeLabels[timeFilter]);
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });

        TextView tv_weeks = bottomSheetDialog.findViewById(R.id.tv_weeks);
        tv_weeks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (timeFilter != timeFilterWeeks) {
                        timeFilter = timeFilterWeeks;
                        filterSub = 0;
                        resetAndReload();
                        tvFilter.setText(filterTimeLabels[timeFilter]);
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });

        TextView tv_months = bottomSheetDialog.findViewById(R.id.tv_months);
        tv_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (timeFilter != timeFilterMonths) {
                        timeFilter = timeFilterMonths;
                        filterSub = 0;
                        resetAndReload();
                        tvFilter.setText(filterTimeLabels[timeFilter]);
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });

        TextView tv_years = bottomSheetDialog.findViewById(R.id.tv_years);
        tv_years.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    if (timeFilter != timeFilterYears) {
                        timeFilter = timeFilterYears;
                        filterSub = 0;
                        resetAndReload();
                        tvFilter.setText(filterTimeLabels[timeFilter]);
                    }
                    bottomSheetDialog.dismiss();
                }
            }
        });

        TextView tv_cancel = bottomSheetDialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(v -> {
            if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                bottomSheetDialog.dismiss();
            }
        });
    }
    /**
     * Starts a chart build once chartSummary is held. It restores a saved selection, rebuilds the
     * chart line and attaches scroll handling on the first call only. It then requests the first
     * page of the window ending with the period that holds the latest workout.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupChart() {
        if (chartSummary != null) {
            selectedBarIndex = -1;
            if(getArguments().containsKey("KEY_PROGRESS_CURRENT_POS_IN_CHART")){
                selectedBarIndex = getArguments().getInt("KEY_PROGRESS_CURRENT_POS_IN_CHART", -1);
                getArguments().remove("KEY_PROGRESS_CURRENT_POS_IN_CHART");
            }

            showChartLoading(true);


            // Unit id 1 is passed while the user summary is not yet loaded.
            ln_chart_line.updateFromData(
                    chartSummary,
                    showType,
                    userSummary != null ? userSummary.getUnitId() : 1);

            // Each line move rescales the bars relative to the bar the line refers to; negative
            // indices are skipped.
            ln_chart_line.setOnUpdateChartLineListener(new BarChartLine.OnUpdateChartLineListener() {
                @Override
                public void onLineUpdated(int pos, float lineValue, int barIndex) {
                    if (barIndex < 0) {
                        return;
                    }
                    posLiveUpdateBarChart(pos, lineValue, barIndex);
                }
            });
            // The flag starts true and is cleared here, so the scroller listeners are attached
            // once per fragment instance; they read chartItems, timeFilter and chartSummary when
            // called, not when attached.
            if (scrollListenersAttached) {
                scrollListenersAttached = false;
                scroller.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
                    @Override
                    public void onScroll(int currentX, int currentY, int oldX, int oldY) {
                        // scrolled to the oldest bar: load the previous period
                        if (currentX == 0 && !ln_loading_chart.isShown()) {
                            showChartLoading(true);

                            if (timeFilter == timeFilterSwims) {
                                long firstDate = chartItems.get(chartItems.size() - 1).getWorkoutDate();
                                // Paging goes on only while the oldest loaded swim is more than
                                // one day (86,400,000 ms) after the first workout; otherwise the
                                // spinner is dropped and nothing is requested.
                                if ((firstDate - (24 * 3600000)) > chartSummary.getMinWorkoutDate()) {
                                    long calcTime = calcPeriodStart(timeFilter, firstDate);
                                    fetchChartData(calcTime, firstDate, chartPeriod, filterSub);
                                } else {
                                    showChartLoading(false);
                                }
                            } else {
                                int last = chartItems.get(chartItems.size() - 1).getDayIndex();
                                // Months and years anchor on day 1 of the oldest bar's month; days
                                // and weeks use that bar's own day.
                                int day = (timeFilter == timeFilterMonths || timeFilter == timeFilterYears) ? 1 : last;
                                long endTimeOfCurrent = DateUtils.toDateMillis(chartItems.get(chartItems.size() - 1).getYearIndex(), chartItems.get(chartItems.size() - 1).getMonthIndex() - 1,
                                        day);
                                if (endTimeOfCurrent > chartSummary.getMinWorkoutDate()) {
                                    long calcTime = calcPeriodStart(timeFilter, endTimeOfCurrent);
                                    // The window start is clamped to the start of the first
                                    // workout's day, so no request reaches before it.
                                    calcTime = calcTime > chartSummary.getMinWorkoutDate() ? calcTime : DateUtils.startOfDay(chartSummary.getMinWorkoutDate());
                                    fetchChartData(calcTime, endTimeOfCurrent, chartPeriod, filterSub);
                                } else {
                                    showChartLoading(false);
                                }
                            }
                        }
                        updateSummaryText(currentX);
                        if (suppressScrollUpdate) {
                            suppressScrollUpdate = false;
                        }
                    }
                });

                scroller.setOnScrollStoppedListener(new CustomHorizontalScrollView.OnScrollStoppedListener() {
                    @Override
                    public void onScrollStopped() {
                        // Set before snapping so the summary update, from the scroll callback or
                        // the check below, also animates the chart line.
                        suppressScrollUpdate = true;
                        // snap to the nearest bar edge
                        int mod = (scroller.getScrollX() + scroller.getWidth()) % itemChart_W;
                        // The right edge lands on a bar boundary: with 125 px bars, a right edge
                        // at 1290 has remainder 40 and scrolls back 40, while 1340 has remainder
                        // 90 and scrolls forward 35.
                        mod = mod < itemChart_W / 2 ? mod * -1 : itemChart_W - mod;
                        scroller.scrollTo(scroller.getScrollX() + mod, scroller.getScrollY());
                        if (suppressScrollUpdate) {
                            updateSummaryText(scroller.getScrollX());
                            suppressScrollUpdate = false;
                        }
                    }
                });

                scroller.setOnCancelTouchedListener(new CustomHorizontalScrollView.OnCancelTouchedListener() {
                    @Override
                    public boolean isCancelled() {
                        return ln_chart_line.getStateUpdateChart() == 1;
                    }
                });
            }

            // Under weeks, the window ends at the end of the latest workout's week and starts six
            // screens of weeks earlier; if that start precedes the first workout, it becomes the
            // start of the first workout's week.
            long endTimeOfPeriod = calcPeriodEnd(timeFilter, chartSummary.getMaxWorkoutDate());
            long calcTime = calcPeriodStart(timeFilter, endTimeOfPeriod);
            calcTime = calcTime > chartSummary.getMinWorkoutDate() ? calcTime : DateUtils.startOfDay(DateUtils.startOfWeek(chartSummary.getMinWorkoutDate()));
            fetchChartData(calcTime, endTimeOfPeriod, chartPeriod, filterSub);
        }
    }


    /**
     * Starts the spinner's frame animation only when the spinner is not already shown, so repeated
     * calls do not restart it; isShown is also false while an ancestor is hidden. Hiding only sets
     * GONE.
     */
    private void showChartLoading(boolean isLoading) {
        if (isLoading) {
            if (!ln_loading_chart.isShown()) {
                ln_loading_chart.setVisibility(View.VISIBLE);
                ImageView pb = (ImageView) ln_loading_chart.findViewById(R.id.progressSpinner);
                pb.setBackgroundResource(R.drawable.loader);
                AnimationDrawable frameAnimation = (AnimationDrawable) pb.getBackground();
                frameAnimation.setCallback(pb);
                frameAnimation.start();
            }
        } else {
            ln_loading_chart.setVisibility(View.GONE);
        }
    }

    /**
     * Index into the summary's course types, shared by the course picker, the course label and the
     * pool record request.
     */
    private int selectedCourseIndex = 0;
    /**
     * Picker callback: a different course is saved, the record list is recreated and records
     * reload for the current stroke.
     */
    private final DialogInterface.OnClickListener courseClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which != selectedCourseIndex) {
                selectCourse(which);
                setupRecordList();
                loadSportRecords();
            }
        }
    };

    /**
     * Picker labels in course-type order, so a picked index maps straight to selectedCourseIndex;
     * it returns null without a summary, and the only caller checks the summary first.
     */
    private String[] courseNames() {
        if (userSummary != null) {
            ArrayList<DistanceRecord> records = userSummary.getExtendProp().getChartSummary().getCourseTypes();
            String[] courseNames = new String[records.size()];

            for (int i = 0; i < records.size(); i++) {
                DistanceRecord record = records.get(i);
                courseNames[i] = record.getDistance() + " " + (record.getLinks().getUnit().getId() == DistanceUnit2.Meter.getValue() ? str_meters : str_yards);
            }

            return courseNames;
        }
        return null;
    }

    // blocks tab switching while the chart is loading or animating
    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener chartTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // isUpdatingChart is true only during the header and line refresh in renderChartBars;
            // touches pass only once the spinner is GONE and the line state is 0.
            return ln_loading_chart.getVisibility() != View.GONE
                    || isUpdatingChart
                    || ln_chart_line.getStateUpdateChart() != 0;
        }
    };

    /**
     * Opens SettingsGoalScreen for the given goal, real or a placeholder from createGoal; the goal
     * is captured when the listener is set, so binding again replaces it.
     */
    private void bindGoalClick(View view, UserGoal goal) {

        view.setOnClickListener(view1 -> {


            Bundle args = new Bundle();

            args.putSerializable("KEY_GOAL", goal);

            Fragment fragment = new SettingsGoalScreen();
            fragment.setArguments(args);

            getOrCreateActivity().showFragment(fragment, AnimationDirection.PREVIOUS);
        });
    }
    /**
     * Both start true and are cleared on first use, so the tabs and the restored filter and show
     * type are set up once per fragment instance even though setupViews runs again on each tab
     * change.
     */
    private boolean tabsInitialized = true, scrollListenersAttached = true;
    private boolean filterInitialized = true;
    private boolean isUpdatingChart = false;
    /**
     * Set before a programmatic scroll so the next summary update also moves the chart line;
     * onScroll and the scroll-stopped listener clear it.
     */
    private boolean suppressScrollUpdate = false;

    /**
     * Stroke filter values; they index strokeNames, and values above 0 reach the record endpoint
     * as strokeType - 1.
     */
    final int strokeAll = 0, strokeFree = 1, strokeBack = 2, strokeBreast = 3, strokeFly = 4, strokeDrill = 5;
    private int strokeType = strokeAll;
    /**
     * Read when the fragment is constructed, so MainActivity.getInstance() must already return an
     * activity at that point.
     */
    private final String[] strokeNames = MainActivity.getInstance().getResources().getStringArray(R.array.list_strokes);

    /**
     * Fills lifetime totals: grouped distance, a unit word where "y" means yards and anything else
     * meters, overall pace per 100 shown as "0:00" when 0, and total duration.
     */
    private void bindTotals(UserProfile.ProfileStats stats) {
        if (stats != null) {
            tvTotalDistance.setText(SwimUtils.formatWithGrouping(stats.getTotalDistance()));
            tvUnit.setText("Total " + (stats.getUnit().equalsIgnoreCase("y") ? "yards" : "meters"));
            double pace = SwimUtils.calculatePacePer100(stats.getTotalDistance(), stats.getTotalTimeActive());
            String paceStr = pace == 0 ? "0:00" : SwimUtils.formatTimeShort(pace);
            tvPace.setText(paceStr + "/100" + stats.getUnit().toLowerCase());
            tvTotalTimne.setText(SwimUtils.formatTimeRounded(stats.getTotalDuration()));
        }
    }

    /**
     * Uses the user summary from saved arguments when present, otherwise from the server. Both
     * paths choose the course, with a saved preference beating the profile's preferred course,
     * then load personal records and start the chart through updateChartPeriod.
     */
    private void loadInitialData() {
        // Counts the user summary request that fetchUserSummary sends; that request's callbacks,
        // or the saved summary path below, perform the matching decrement.
        pendingRequests++;
        MainActivity.getInstance().showLoadingMessage(strLoading);

        if (getArguments() != null && getArguments().containsKey("KEY_PROGRESS_DATA_SUMMARY_USER")){
             userSummary =
                    (UserProfile)
                            getArguments().getSerializable("KEY_PROGRESS_DATA_SUMMARY_USER");
            if(userSummary != null){
                bindTotals(userSummary.getExtendProp().getChartSummary());

                selectedCourseIndex = findCourseIndex(userSummary.getExtendProp().getChartSummary().getPreferCourseId());
                String sId = PreferencesUtils.getString2("SAVE_USER","KEY_PROGRESS_COURSE_ID", "", getOrCreateActivity().getApplication());
                if(!TextUtils.isEmpty(sId)){
                    // The stored value is parsed as an int; selectCourse and fetchUserSummary
                    // write it from a record id.
                    int recordId = Integer.parseInt(sId);
                    selectedCourseIndex = findCourseIndex(recordId);
                }

                selectCourse(selectedCourseIndex);

                loadSportRecords();
                updateChartPeriod();
                // The decrement follows updateChartPeriod, whose summary request has already
                // raised the counter, so checkLoadingComplete does not report completion before
                // the chart request ends.
                pendingRequests--;
                checkLoadingComplete();
                return;
            }
        }
        fetchUserSummary();
    }

    /**
     * Fetches the profile summary, accepting only meta code "21_10_s". updateChartPeriod runs in
     * finally and in onFailure, so the chart is attempted even when the summary fails; both paths
     * also decrement the count loadInitialData added, after the chart request has raised it.
     */
    private void fetchUserSummary() {

        SwimApplication swimApp = MainActivity.getInstance().getSwimApplication();
        boolean canSendRequests = swimApp == null ? false : swimApp.canSendRequests();
        if (canSendRequests) {
            Call<String> getServerUserSummary = swimApp.swimApi.getUserDetailSummary(
                    MainActivity.getInstance().userProfile.getUserId(),
                    "USER",
                    1);

            getServerUserSummary.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("getServerUserSummaryCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty()) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(response.body());
                        if ("21_10_s".equals(jsonObject.getJSONObject("meta").getString("code"))) {
                            String data = jsonObject.getString("data");
                            DebugLog.info("getServerUserSummaryCallback data: " + data);
                            UserProfile profile = (UserProfile) JsonUtils.fromJsonWithDates(UserProfile.class, data);
                            if (profile != null) {
                                userSummary = profile;
                                bindTotals(userSummary.getExtendProp().getChartSummary());
                                selectedCourseIndex = findCourseIndex(userSummary.getExtendProp().getChartSummary().getPreferCourseId());
                                String sId = PreferencesUtils.getString2("SAVE_USER","KEY_PROGRESS_COURSE_ID", "", getOrCreateActivity().getApplication());
                                if(!TextUtils.isEmpty(sId)){
                                    int recordId = Integer.parseInt(sId);
                                    selectedCourseIndex = findCourseIndex(recordId);
                                }else{
                                    // Storing the preferred id makes it the saved choice for later
                                    // loads, including those from saved arguments.
                                    PreferencesUtils.putString("SAVE_USER", "KEY_PROGRESS_COURSE_ID", String.valueOf(userSummary.getExtendProp().getChartSummary().getPreferCourseId()), getOrCreateActivity().getApplication());
                                }
                                selectCourse(selectedCourseIndex);
                                loadSportRecords();
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("getServerUserSummaryCallback error: " + e.getMessage());
                    } finally {
                        MainActivity.getInstance().hideLoading();
                        updateChartPeriod();
                        pendingRequests--;
                        checkLoadingComplete();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("getServerUserSummaryCallback onFailure: " + t.getMessage());
                    MainActivity.getInstance().hideLoading();
                    updateChartPeriod();
                    pendingRequests--;
                    checkLoadingComplete();
                }
            });
        }
    }

    /**
     * Needs a loaded userSummary. With no course types it shows the empty message; otherwise pool
     * tabs load records for the selected course and stroke, and other tabs load open-water
     * records.
     */
    private void loadSportRecords() {
        if (userSummary.getExtendProp().getChartSummary().getCourseTypes().size() == 0) {
            showNoResults();
            MainActivity.getInstance().hideLoading();
        } else {
            if (subSportType == WorkoutType.PoolSwim.getSubSportTypeId()) {
                loadSwimPersonalRecords();
            } else {
                loadOwPersonalRecords();
            }
        }
    }

    /**
     * Requests records for the selected course's record id and sends strokeType - 1, or null for
     * all strokes, so strokeFly 4 becomes 3. This endpoint reports success as statusCode 200 in
     * the body with a result field. A saved vertical offset is then restored once, posted so it
     * applies after the list is laid out.
     */
    private void loadSwimPersonalRecords() {
        SwimApplication swimApp = MainActivity.getInstance().getSwimApplication();
        boolean canSendRequests = swimApp == null ? false : swimApp.canSendRequests();
        if (canSendRequests) {
            MainActivity.getInstance().showLoading();
            Call<String> getPersonalRecord = swimApp.swimApi.getPersonalRecord(
                    userSummary.getExtendProp().getChartSummary().getCourseTypes().get(selectedCourseIndex).getRecordId(),
                    strokeType > 0 ? strokeType - 1 : null);

            getPersonalRecord.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("getPersonalRecordCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty()) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(response.body());
                        if(jsonObject.getInt("statusCode") == 200){
                            String data = jsonObject.getString("result");
                            DebugLog.info("getPersonalRecordCallback result: " + data);
                            DeviceProfile deviceProfile = (DeviceProfile) JsonUtils.fromJsonWithDates(DeviceProfile.class, data);
                            personalRecordAdapter.setRecords(deviceProfile.getExtendProp().getRecords(), true);
                            personalRecordAdapter.notifyDataSetChanged();

                            if(getArguments() !=  null && getArguments().containsKey("KEY_PROGRESS_POS_Y")){

                                viewContent.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewContent.scrollTo(0,
                                                getArguments().getInt("KEY_PROGRESS_POS_Y", 0));
                                        getArguments().remove("KEY_PROGRESS_POS_Y");
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("getPersonalRecordCallback error: " + e.getMessage());
                    } finally {
                        MainActivity.getInstance().hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("getPersonalRecordCallback onFailure: " + t.getMessage());
                    MainActivity.getInstance().hideLoading();
                }
            });
        }
    }

    /**
     * Loads the user's open-water records without course or stroke; an empty list shows the
     * empty-data message, and a saved vertical offset is restored once as for pool records.
     */
    private void loadOwPersonalRecords() {
        SwimApplication swimApp = MainActivity.getInstance().getSwimApplication();
        boolean canSendRequests = swimApp == null ? false : swimApp.canSendRequests();

        if (canSendRequests) {
            MainActivity.getInstance().showLoading();
            Call<String> getMyPersonalRecord = swimApp.swimApi.getMyPersonalRecord();

            getMyPersonalRecord.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("getOWPersonalRecordCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty()) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(response.body());
                        if(jsonObject.getInt("statusCode") == 200){
                            String data = jsonObject.getString("result");
                            DebugLog.info("getOWPersonalRecordCallback result: " + data);
                            DeviceProfile deviceProfile = (DeviceProfile) JsonUtils.fromJsonWithDates(DeviceProfile.class, data);
                            personalRecordAdapter.setRecords(deviceProfile.getExtendProp().getRecords(), false);
                            personalRecordAdapter.notifyDataSetChanged();


                            if(deviceProfile.getExtendProp().getRecords().isEmpty() ){
                                showNoResults();
                            }

                            if(getArguments() !=  null && getArguments().containsKey("KEY_PROGRESS_POS_Y")){
                                viewContent.post(() -> {
                                    viewContent.scrollTo(0,
                                            getArguments().getInt("KEY_PROGRESS_POS_Y", 0));
                                    getArguments().remove("KEY_PROGRESS_POS_Y");
                                });

                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("getOWPersonalRecordCallback error: " + e.getMessage());
                    } finally {
                        MainActivity.getInstance().hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("getPersonalRecordCallback onFailure: " + t.getMessage());
                    MainActivity.getInstance().hideLoading();
                }
            });
        }
    }

    /**
     * Replaces the record list and stroke row with a message chosen by sub sport.
     */
    private void showNoResults() {
        tvNoResult.setText(subSportType == WorkoutType.PoolSwim.getSubSportTypeId() ? R.string.ms_new_user_empty_data : R.string.ms_new_user_empty_data_ow);
        tvNoResult.setVisibility(View.VISIBLE);
        lnRecordList.setVisibility(View.GONE);
        lnStrockes.setVisibility(View.GONE);
    }

    /**
     * Resets the screen for the current sub sport, read from KEY_SUB_SPORT_TYPE with pool as
     * default, and wires every click handler. It runs at view creation and again on each tab
     * change. Tabs, the time filter and the show type are set up only the first time; stroke type,
     * filterSub and the record list reset on every run.
     */
    private void setupViews() {
        fl_chart_new.setVisibility(View.VISIBLE);
        // Hidden first so showChartLoading, which checks isShown, always starts the spinner
        // animation here.
        ln_loading_chart.setVisibility(View.GONE);
        showChartLoading(true);
        lnRecordList.setVisibility(View.VISIBLE);
        tvNoResult.setVisibility(View.GONE);
        tvViewSwim.setVisibility(View.GONE);

        subSportType = WorkoutType.PoolSwim.getSubSportTypeId();
        if (getArguments().containsKey("KEY_SUB_SPORT_TYPE")) {
            subSportType = getArguments().getInt("KEY_SUB_SPORT_TYPE", WorkoutType.PoolSwim.getSubSportTypeId());
        }

        if (subSportType == WorkoutType.PoolSwim.getSubSportTypeId()) {
            tvCourseSelected.setVisibility(View.VISIBLE);
            lnStrockes.setVisibility(View.VISIBLE);
        } else {
            tvCourseSelected.setVisibility(View.INVISIBLE);
            lnStrockes.setVisibility(View.GONE);
        }

        if (tabsInitialized) {
            tabsInitialized = false;
            TabLayout.Tab firstTab = tabLayout.newTab().setText("Pool");
            // chartTouchListener consumes touches on the tabs while the chart is busy, so the tab
            // cannot change mid-load.
            firstTab.view.setOnTouchListener(chartTouchListener);
            // The second argument selects the tab matching subSportType; the listener is added
            // after both tabs, so this first selection does not trigger a reload.
            tabLayout.addTab(firstTab, subSportType ==
                    WorkoutType.PoolSwim.getSubSportTypeId());

            TabLayout.Tab secondTab = tabLayout.newTab().setText("Open Water");
            secondTab.view.setOnTouchListener(chartTouchListener);
            tabLayout.addTab(secondTab, subSportType ==
                    WorkoutType.OpenWaterSwim.getSubSportTypeId());

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Drops all chart state and marks the arguments for clearing, so only show and
                    // stroke type survive. It stores the new sub sport as tab position plus one,
                    // which matches the selection in setupViews only when the pool and open-water
                    // ids are 1 and 2, then repeats the first-load sequence.
                    barChartVertical.clearBars();
                    chartSummary = null;
                    chartItems = null;
                    tvDistance.setText("0.0");
                    tvDay.setText("");
                    getArguments().putBoolean("KEY_CUSTOM_CLEAR", true);
                    resetCustomArguments();
                    getArguments().putInt("KEY_SUB_SPORT_TYPE", tab.getPosition() + 1);
                    setupViews();
                    loadInitialData();
                    loadGoals();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        if (filterInitialized) {
            filterInitialized = false;
            // A filter saved by onDestroyView wins over the swims default; its key is removed so
            // it applies once.
            timeFilter = timeFilterSwims;
            if (getArguments().containsKey("KEY_PROGRESS_COURSE_TIME")) {
                timeFilter = getArguments().getInt("KEY_PROGRESS_COURSE_TIME", timeFilterSwims);
                getArguments().remove("KEY_PROGRESS_COURSE_TIME");
            }

            tvFilter.setText(filterTimeLabels[timeFilter]);

            showType = showDistance;
            if (getArguments().containsKey("KEY_PROGRESS_SHOW_TYPE")) {
                showType = getArguments().getInt("KEY_PROGRESS_SHOW_TYPE", showDistance);
                getArguments().remove("KEY_PROGRESS_SHOW_TYPE");
            }
        }

        // The stroke resets to all strokes on every run unless a saved value is present.
        strokeType = 0;
        if (getArguments().containsKey("KEY_PROGRESS_STROKE_TYPE")) {
            strokeType = getArguments().getInt("KEY_PROGRESS_STROKE_TYPE", 0);
            getArguments().remove("KEY_PROGRESS_STROKE_TYPE");
        }
        tvStrockestitle.setText(strokeNames[strokeType]);

        filterSub = 0;

        setupRecordList();

        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeFilterDialog();
            }
        });

        tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeFilterDialog();
            }
        });

        lnShowSwim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment newFragment = new FeedFragment();
                MainActivity.getInstance().showFragment(newFragment, AnimationDirection.PREVIOUS);
            }
        });
        tvDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressTypeDialog();
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressTypeDialog();
            }
        });

        lnBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subSportType == WorkoutType.PoolSwim.getSubSportTypeId()) {
                    if (userSummary != null && userSummary.getExtendProp().getChartSummary().getCourseTypes().size() > 0) {
                        DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(MainActivity.getInstance(),
                                getOrCreateActivity().getLifecycle(),
                                str_course,
                                courseNames(), selectedCourseIndex, courseClickListener);
                    }
                }
            }
        });

        lnStrockes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userSummary != null && userSummary.getExtendProp().getChartSummary().getCourseTypes().size() > 0) {
                    showStrokeDialog();
                }
            }
        });

        // Tapping outside the bars clears the selection, sums the visible range and resets bar
        // colors as onBarSelected does for a negative position.
        ln_chart_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedBarIndex = -1;
                updateSummaryText(scroller.getScrollX());
                for (int i = 0; i < barChartVertical.getBar().size(); i++) {
                    ChartItem item = barChartVertical.getBarAt(i);
                    if (i != selectedBarIndex) {
                        item.setSelected(false);
                        if (selectedBarIndex >= 0) {
                            item.setBackgroundRes(R.drawable.bg_item_chart_blue_alpha);
                        } else {
                            item.setBackgroundRes(R.drawable.bg_item_chart_blue);
                        }
                        if (item.getTotalValue() == 0) {
                            item.setBackgroundRes(R.drawable.bg_item_chart_dark);
                        }
                        barChartVertical.updateBar(i, item);
                    }
                }
            }
        });

        tvViewSwim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chartItems == null || chartItems.isEmpty() || selectedBarIndex < 0) return;
                ChartData.ChartPoint currentItem = chartItems.get(selectedBarIndex);
                // For date periods with zero or several workouts, opens the feed filtered to the
                // bar's day, week, month or year; in swims mode, or with exactly one workout, it
                // opens that first workout directly. A weeks bar with three swims opens the feed
                // from the week's start to its end.
                if (timeFilter != timeFilterSwims && (currentItem.getWorkoutIdList() == null || currentItem.getWorkoutIdList().size() != 1)) {
                    long from = 0;
                    long to = 0;
                    switch (timeFilter) {
                        case timeFilterDays:
                            from = DateUtils.startOfDay(DateUtils.toDateMillis(currentItem.getYearIndex(), currentItem.getMonthIndex() - 1, currentItem.getDayIndex()));
                            to = DateUtils.endOfDay(DateUtils.toDateMillis(currentItem.getYearIndex(), currentItem.getMonthIndex() - 1, currentItem.getDayIndex()));
                            break;
                        case timeFilterWeeks:
                            from = DateUtils.startOfDay(DateUtils.startOfWeek(DateUtils.toDateMillis(currentItem.getYearIndex(), currentItem.getMonthIndex() - 1, currentItem.getDayIndex())));
                            to = DateUtils.endOfDay(DateUtils.endOfWeek(DateUtils.toDateMillis(currentItem.getYearIndex(), currentItem.getMonthIndex() - 1, currentItem.getDayIndex())));
                            break;
                        case timeFilterMonths:
                            from = DateUtils.startOfDay(DateUtils.startOfMonth(DateUtils.toDateMillis(currentItem.getYearIndex(), currentItem.getMonthIndex() - 1, currentItem.getDayIndex())));
                            to = DateUtils.endOfDay(DateUtils.endOfMonth(DateUtils.toDateMillis(currentItem.getYearIndex(), currentItem.getMonthIndex() - 1, currentItem.getDayIndex())));
                            break;
                        case timeFilterYears:
                            from = DateUtils.startOfDay(DateUtils.startOfYear(DateUtils.toDateMillis(currentItem.getYearIndex(), currentItem.getMonthIndex() - 1, currentItem.getDayIndex())));
                            to = DateUtils.endOfDay(DateUtils.endOfYear(DateUtils.toDateMillis(currentItem.getYearIndex(), currentItem.getMonthIndex() - 1, currentItem.getDayIndex())));
                            break;
                    }
                    // The end is capped at the current time, so the running period ends now.
                    to = to > System.currentTimeMillis() ? System.currentTimeMillis() : to;
                    Bundle args = new Bundle();

                    args.putLong("KEY_SWIMS_FILTER_FROM_DATE", from);
                    args.putLong("KEY_SWIMS_FILTER_TO_DATE", to);
                    args.putInt("TAB_INDEX", 1);
                    args.putInt("sub-sport-type-force", subSportType);

                    Fragment fragment = new FeedFragment(true);
                    fragment.setArguments(args);
                    MainActivity.getInstance().showFragment(fragment, AnimationDirection.No_Direction);
                }else if(currentItem.getWorkoutIdList() != null){
                    Bundle args = new Bundle();

                    args.putLong("KEY_WORKOUT_ID", currentItem.getWorkoutIdList().get(0));

                    ActivityFeedOverviewFragment fragment = new ActivityFeedOverviewFragment(true);
                    fragment.setArguments(args);
                    MainActivity.getInstance().showFragment(fragment, AnimationDirection.No_Direction);
                }
            }
        });
    }

    /**
     * When KEY_CUSTOM_CLEAR is set, empties the arguments except show type and stroke type; values
     * of 0 are not put back, since 0 is also the default they are read with. The clear flag itself
     * is removed, so the reset happens once per request.
     */
    private void resetCustomArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) return;

        // keep only the show and stroke type when a clear was requested
        if(bundle.getBoolean("KEY_CUSTOM_CLEAR")){
            int showType = bundle.getInt("KEY_PROGRESS_SHOW_TYPE");
            int strokeType = bundle.getInt("KEY_PROGRESS_STROKE_TYPE");
            bundle.clear();
            if(showType > 0){
                bundle.putInt("KEY_PROGRESS_SHOW_TYPE", showType);
            }
            if(strokeType > 0){
                bundle.putInt("KEY_PROGRESS_STROKE_TYPE", strokeType);
            }
        }

    }

    /**
     * Drops the summary and bars so updateChartPeriod fetches a new summary; its success path then
     * clears barChartVertical, because chartItems is null, and builds the chart from scratch.
     */
    private void resetAndReload() {
        chartSummary = null;
        chartItems = null;
        updateChartPeriod();
    }

    /**
     * Shows goals from the saved goal-list argument once, or else requests them for the sub sport.
     * A failure, a code other than "0_1_s" or a list with no matching goal shows the no-goals
     * view. vGoals starts INVISIBLE so it keeps its space while loading.
     */
    private void loadGoals() {

        vNoGoals.setVisibility(View.GONE);
        vGoals.setVisibility(View.INVISIBLE);

        if (getArguments().containsKey("goal-list")) {
            List<UserGoal> goals = (List<UserGoal>) ((ValueHolder) getArguments().getSerializable("goal-list")).getValue();
            if (!bindGoalList(goals)) {
                showNoGoals();
            }
            getArguments().remove("goal-list");
        } else {
            MainActivity activity = getCurrentActivity();
            if (activity == null) {
                return;
            }

            SwimApplication swimApplication = activity.getSwimApplication();
            if (swimApplication != null && swimApplication.canSendRequests()) {
                Call<BaseResponse<List<UserGoal>>> getUserGoals = swimApplication.swimApi.getUserGoals(String.valueOf(subSportType));
                getUserGoals.enqueue(new Callback<BaseResponse<List<UserGoal>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<UserGoal>>> call, Response<BaseResponse<List<UserGoal>>> response) {
                        if (response.body() == null ||
                                response.body().getMeta() == null ||
                                !"0_1_s".equals(response.body().getMeta().getCode())
                                ) {
                            showNoGoals();
                        } else {
                            List<UserGoal> goals = response.body().getData();
                            if (!bindGoalList(goals)) {
                                showNoGoals();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<UserGoal>>> call, Throwable t) {
                        showNoGoals();
                    }
                });

            }
        }
    }

    /**
     * The no-goals view opens a weekly placeholder goal and keeps the goal section visible.
     */
    private void showNoGoals() {
        bindGoalClick(vNoGoals, createGoal(Frequency.WEEKLY.getValue()));
        vNoGoals.setVisibility(View.VISIBLE);
        vGoals.setVisibility(View.GONE);
        vUserGoals.setVisibility(View.VISIBLE);
    }

    private void showGoalsSection() {
        vNoGoals.setVisibility(View.GONE);
        vGoals.setVisibility(View.VISIBLE);
        vUserGoals.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the weekly, monthly and annual cards to 0 percent and "Not set", each opening a
     * placeholder goal of its frequency, before bindGoalList fills in real goals.
     */
    private void bindGoalCards(View goalCardView) {

        ((ColorfulRingProgressView) goalCardView.findViewById(R.id.pv_weekly_goal)).setPercent(0);
        ((TextView) goalCardView.findViewById(R.id.tv_title_weekly)).setText(Frequency.WEEKLY.getLabel());

        ((TextView) goalCardView.findViewById(R.id.tv_details_weekly)).setText("Not set");
        bindGoalClick(goalCardView.findViewById(R.id.tv_details_weekly), createGoal(Frequency.WEEKLY.getValue()));

        ((ColorfulRingProgressView) goalCardView.findViewById(R.id.pv_monthly_goal)).setPercent(0);
        ((TextView) goalCardView.findViewById(R.id.tv_title_monthly)).setText(Frequency.MONTHLY.getLabel());
        ((TextView) goalCardView.findViewById(R.id.tv_details_monthly)).setText("Not set");
        bindGoalClick(goalCardView.findViewById(R.id.tv_details_monthly), createGoal(Frequency.MONTHLY.getValue()));

        ((ColorfulRingProgressView) goalCardView.findViewById(R.id.pv_annual_goal)).setPercent(0);
        ((TextView) goalCardView.findViewById(R.id.tv_title_annual)).setText(Frequency.ANNUAL.getLabel());
        ((TextView) goalCardView.findViewById(R.id.tv_details_annual)).setText("Not set");
        bindGoalClick(goalCardView.findViewById(R.id.tv_details_annual), createGoal(Frequency.ANNUAL.getValue()));
    }

    /**
     * Returns true when at least one goal matches the sub sport, compared as text, and a known
     * frequency. Each match fills its card's ring, strips the frequency label from the metric text
     * and rebinds the card to the real goal; a later goal of the same frequency overwrites an
     * earlier one.
     */
    private boolean bindGoalList(List<UserGoal> goals) {
        boolean displayed = false;

        if (goals != null) {
            bindGoalCards(vGoals);
            View goalCardView = vGoals;
            for (UserGoal goal : goals) {
                if (!String.valueOf(subSportType).equals(goal.getListSportSubTypeId())) {
                    continue;
                }
                if (Frequency.WEEKLY.getValue().equals(goal.getFrequencyType())) {
                    ((ColorfulRingProgressView) goalCardView.findViewById(R.id.pv_weekly_goal)).setPercent(goal.getPercentCompleted());
                    ((TextView) goalCardView.findViewById(R.id.tv_details_weekly)).setText(goal.getMetricFormatRound()
                            .replace(Frequency.WEEKLY.getLabel(), "").trim());
                    bindGoalClick(goalCardView.findViewById(R.id.tv_details_weekly), goal);
                } else if (Frequency.MONTHLY.getValue().equals(goal.getFrequencyType())) {
                    ((ColorfulRingProgressView) goalCardView.findViewById(R.id.pv_monthly_goal)).setPercent(goal.getPercentCompleted());
                    ((TextView) goalCardView.findViewById(R.id.tv_details_monthly)).setText(goal.getMetricFormatRound()
                            .replace(Frequency.MONTHLY.getLabel(), "").trim());
                    bindGoalClick(goalCardView.findViewById(R.id.tv_details_monthly), goal);
                } else if (Frequency.ANNUAL.getValue().equals(goal.getFrequencyType())) {
                    ((ColorfulRingProgressView) goalCardView.findViewById(R.id.pv_annual_goal)).setPercent(goal.getPercentCompleted());
                    ((TextView) goalCardView.findViewById(R.id.tv_details_annual)).setText(goal.getMetricFormatRound()
                            .replace(Frequency.ANNUAL.getLabel(), "").trim());
                    bindGoalClick(goalCardView.findViewById(R.id.tv_details_annual), goal);
                } else {
                    continue;
                }
                displayed = true;
            }
            if (displayed) {
                showGoalsSection();
            }
        }
        return displayed;
    }

    /**
     * Shared by the three bottom sheets, so opening one dismisses any other that is showing.
     */
    private Dialog bottomSheetDialog;

    /**
     * Sets up the toolbar and navigation, and loads filterTimeLabels before setupViews indexes it.
     * resetCustomArguments runs before setupViews so a requested clear happens before any saved
     * key is read.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTransparent(true);
        rootView = view;
        filterTimeLabels =
                MainActivity.getInstance().getResources()
                        .getStringArray(R.array.filter_time_progress);
        CustomToolbar toolbar = new CustomToolbar(this.rootView);
        toolbar.setTitleText(R.string.toolbar_title_progress);
        toolbar.setLeftButton(R.drawable.ic_toolbar_swim, v -> {
            getOrCreateActivity().showFragment(new LogActivityFeedFragment(), null);
        });
        toolbar.setRightButton(R.drawable.ic_toolbar_connect, v -> {
            getOrCreateActivity().showFragment(new DevicesScreen(), null);
        });

        toolbar.setSecondRightButton(R.drawable.ic_toolbar_search, v -> {
            getOrCreateActivity().showFragment(new DiscoverFragment(),
                    null);
        });

        NavigationBar navigationBar = new NavigationBar(rootView);
        MainActivity activity =
                getCurrentActivity();
        if (activity != null) {
            navigationBar.selectTab(1, activity);
        }

        resetCustomArguments();

        setupViews();

        loadInitialData();

        loadGoals();
    }

    @Override
    public void onRefresh() {
        Bundle bundle = getArguments();
        if (bundle.containsKey("KEY_DATA_INPUT")) {
            return;
        }
        timeFilter = bundle.getInt("KEY_FILTER_PROGRESS_TIME");
        filterSub = bundle.getInt("KEY_FILTER_PROGRESS_TYPE");
        if (timeFilter != timeFilterDays || filterSub != 0) {
            tvFilter.setTextColor(ContextCompat.getColor(MainActivity.getInstance(), R.color.dark_grey_blue));
        }
        resetAndReload();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_progress;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_progress;
    }
    //endregion

    //region [Inner classes]
    SelectionMarker recordListener = new SelectionMarker() {};
    //endregion [END - Inner classes]
}
