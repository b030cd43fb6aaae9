/*
 * Shows one swim workout as a bar chart of intervals or lengths, and lets its owner edit the
 * intervals and then save or delete the workout. onViewCreated reads the fragment arguments and
 * builds the toolbar, the edit list (a SwimAdapter wrapped by expandable, drag and swipe managers)
 * and the two wheels. loadIntervals then fetches the chart data, and bindWorkoutData hands it both
 * to that adapter and, through the shared intervals field, to the SwimDetailAdapter chart. The
 * fields typeShow, intervalType and selectedIndex drive the chart through applyChartState, while
 * actionType and the duration and distance wheels drive edits in the adapter. Saving serialises
 * the adapter groups for editSwim, or calls deleteSwim when nothing is left, and onDestroyView
 * writes tab, expansion and scroll state back into the arguments for a recreated view.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomPageIndicator;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.customviews.DistanceWheel;
import com.priladex.swimapp.fragmenttab.customviews.DurationFullWheel;
import com.priladex.swimapp.fragmenttab.customviews.ExpandableLayout;
import com.priladex.swimapp.fragmenttab.customviews.LinearLayoutManagerWithSmoothScroller;
import com.priladex.swimapp.fragmenttab.customviews.MyRelativeLayout;
import com.priladex.swimapp.fragmenttab.customviews.barchart.BarChartLineVertical;
import com.priladex.swimapp.fragmenttab.screennew.adapter.SwimAdapter;
import com.priladex.swimapp.fragmenttab.screennew.adapter.SwimDetailAdapter;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.fragmenttab.utils.tracking.EventTracker;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.model.AnimationDirection;
import app.model.SwimStroke;
import app.model.WorkoutStatsStatus;
import app.dialog.DialogHelper;
import app.callback.RecyclerTouchListener;
import app.callback.RefreshListener;
import app.data.model.SegmentGroupList;
import app.feed.model.Feed;
import app.feed.model.Links;
import app.feed.model.UserProfile;
import app.feed.model.Workout;
import app.model.lap.Lap;
import app.model.lap.LapResponse;
import app.model.lap.SetDetail;
import app.api.SwimApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the metric tabs and edit actions. It also receives group
 * expand and collapse events from expandableManager, onRefresh calls through RefreshListener, and
 * expansion updates from the chart's ExpandableLayout.
 */
public class SwimDetailScreen extends BaseTabFragment implements View.OnClickListener,
        RecyclerViewExpandableItemManager.OnGroupExpandListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener,
        RefreshListener, ExpandableLayout.OnExpansionUpdateListener {

    /**
     * The six tabs from tv_distance through tv_heart_rate select typeShow 0 to 5 in onClick.
     * tvInterval replaces them only when the screen lists excluded intervals.
     */
    @Bind(R.id.tv_interval)
    TextView tvInterval;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_pace)
    TextView tvPace;
    @Bind(R.id.tv_swolf)
    TextView tvSwolf;
    @Bind(R.id.tv_stroke)
    TextView tvStroke;
    @Bind(R.id.tv_heart_rate)
    TextView tvHR;

    /**
     * rlContent and rlAction stay hidden from initViews until bindWorkoutData has data. lnAction
     * holds the five edit actions and is shown only in edit mode.
     */
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;
    @Bind(R.id.rl_action)
    RelativeLayout rlAction;
    @Bind(R.id.ln_action)
    LinearLayout lnAction;
    @Bind(R.id.tv_view_swim_overview)
    TextView tvViewSwimOverview;

    /**
     * Each edit action has a clickable area, an icon text and a title. selectAction colors and
     * bolds the set that matches the active actionType, from 0 for type to 4 for time.
     */
    @Bind(R.id.view_action_type)
    View viewActionType;
    @Bind(R.id.tv_bg_action_type)
    TextView tvBgActionType;
    @Bind(R.id.tv_action_type)
    TextView tvActionType;
    @Bind(R.id.tv_title_action_type)
    TextView tvTitleActionType;

    @Bind(R.id.view_action_split)
    View viewActionSplit;
    @Bind(R.id.tv_action_split)
    TextView tvActionSplit;
    @Bind(R.id.tv_title_action_split)
    TextView tvTitleActionSplit;

    @Bind(R.id.view_action_merge)
    View viewActionMerge;
    @Bind(R.id.tv_action_merge)
    TextView tvActionMerge;
    @Bind(R.id.tv_title_action_merge)
    TextView tvTitleActionMerge;

    @Bind(R.id.view_action_add)
    View viewActionAdd;
    @Bind(R.id.tv_action_add)
    TextView tvActionAdd;
    @Bind(R.id.tv_title_action_add)
    TextView tvTitleActionAdd;

    @Bind(R.id.view_action_time)
    View viewActionTime;
    @Bind(R.id.tv_action_time)
    TextView tvActionTime;
    @Bind(R.id.tv_title_action_time)
    TextView tvTitleActionTime;

    @Bind(R.id.ln_title_action)
    LinearLayout lnTitleAction;

    /**
     * viewInterval and lnInterval frame the chart, and horizontal swipes on lnInterval expand or
     * collapse expand_chart_line.
     */
    @Bind(R.id.viewInterval)
    View viewInterval;
    @Bind(R.id.lnInterval)
    MyRelativeLayout lnInterval;
    @Bind(R.id.pagerIndicator)
    CustomPageIndicator indicator;

    @Bind(R.id.recycler_edit_swim)
    RecyclerView mRecyclerView;
    @Bind(R.id.view_bottom_shadow)
    View viewBottomShadow;
    @Bind(R.id.recycler_chart)
    RecyclerView recyclerChart;
    @Bind(R.id.ln_chart_line)
    BarChartLineVertical ln_chart_line;
    @Bind(R.id.expand_chart_line)
    ExpandableLayout expand_chart_line;
    /**
     * The widths of lnTempLabel1 and lnTempLabel2 feed the resize in applyExpansion, and tv_label1
     * to tv_label3 receive their column titles from updateLabels.
     */
    @Bind(R.id.ln_temp_label1)
    LinearLayout lnTempLabel1;
    @Bind(R.id.ln_temp_label2)
    LinearLayout lnTempLabel2;
    @Bind(R.id.tv_label1)
    TextView tv_label1;
    @Bind(R.id.tv_label2)
    TextView tv_label2;
    @Bind(R.id.tv_label3)
    TextView tv_label3;

    /**
     * cDarkGreyBlue marks the selected tab or action, while cCloudyBlue and cSilverTwo mark
     * unselected ones.
     */
    @BindColor(R.color.dark_grey_blue)
    int cDarkGreyBlue;
    @BindColor(R.color.cloudy_blue)
    int cCloudyBlue;
    @BindColor(R.color.white)
    int cWhite;
    @BindColor(R.color.c_silver)
    int cSilver;
    @BindColor(R.color.c_silver_two)
    int cSilverTwo;

    /**
     * paddingLeft and paddingRight reduce the chart label offset in setupChart, and startLeft and
     * endRight bound the resizable label width in applyExpansion.
     */
    @BindDimen(R.dimen.view100)
    int paddingRight;
    @BindDimen(R.dimen.view60)
    int paddingLeft;
    @BindDimen(R.dimen.view87)
    int endRight;
    @BindDimen(R.dimen.view92)
    int startLeft;
    @BindDimen(R.dimen.view40)
    int paddingLeftChart;
    @BindDimen(R.dimen.view68)
    int heightInterval;
    @BindDimen(R.dimen.view14)
    int paddingTopInterval;

    /**
     * Column titles for updateLabels. strTitleSwimEdit is also compared with the toolbar title in
     * updateToolbarAction to detect edit mode.
     */
    @BindString(R.string.text_loading)
    String strLoading;
    @BindString(R.string.toolbar_title_swim_edit)
    String strTitleSwimEdit;
    @BindString(R.string.typeshow_time)
    String strTime;
    @BindString(R.string.typeshow_cumtime)
    String strCumTime;
    @BindString(R.string.typeshow_distance)
    String strDistance;
    @BindString(R.string.typeshow_pace_100)
    String strPace100;
    @BindString(R.string.typeshow_rate)
    String strRate;
    @BindString(R.string.typeshow_spl)
    String strSPL;
    @BindString(R.string.typeshow_swolf)
    String strSwolf;
    @BindString(R.string.typeshow_hr_avg)
    String strHRAvg;
    @BindString(R.string.typeshow_hr_max)
    String strHRMax;
    @BindString(R.string.typeshow_hr_min)
    String strHRMin;

    /**
     * Taken from the arguments or, when absent, filled by loadSwimDetail. Its course type supplies
     * the course distance passed to distanceWheel.setValues in onGroupPicked.
     */
    Workout workoutDetail = null;
    /**
     * When true, the screen lists only excluded intervals, hides the metric tabs and never shows
     * the edit icon.
     */
    private boolean excludedFromLeaderboards;
    /**
     * At most one of selectedLength and selectedInterval is set: both duration editors call
     * clearSelection first, and onDurationSelected applies whichever one the wheel was opened for.
     */
    Lap selectedLength = null;
    SetDetail selectedInterval = null;
    /**
     * Mirrors the chart's ExpandableLayout, where 1 is expanded and 0 collapsed. Swipes and chart
     * taps act only at these two end values.
     */
    private float expansion = 1.0f;
    /**
     * Indexed by intervalType: 0 charts whole intervals and 1 charts single lengths. The array is
     * built when the fragment object is constructed, so MainActivity.getInstance() must already
     * return an activity at that point.
     */
    private final String[] intervalTypeLabels = {
            MainActivity.getInstance().getString(R.string.toolbar_title_interval),
            MainActivity.getInstance().getString(R.string.toolbar_title_length)
    };
    /**
     * Set in bindWorkoutData to the same workoutData.getData() list given to the edit adapter. The
     * chart methods read only this field.
     */
    private List<SetDetail> intervals;
    private SwimDetailAdapter chartAdapter;
    /**
     * Set from the raw response text in loadIntervals. It stays false until then, so the heart
     * rate tab starts hidden.
     */
    private boolean hasHeartRate = false;

    interface Marker {

    }

    Marker marker = new Marker() {
    };

    /**
     * Opens a picker over intervalTypeLabels. Choosing a different entry resets selectedIndex to
     * -1 so the chart covers all items of the new kind; choosing the current entry changes
     * nothing.
     */
    private final View.OnClickListener intervalTypeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogHelper.getInstance().showArrayListDialog(getContext(), getOrCreateActivity().getLifecycle(), null, intervalTypeLabels, intervalType,
                    new RecyclerTouchListener.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (intervalType != position) {
                                intervalType = position;
                                toolbar.setTitle(intervalTypeLabels[intervalType]);
                                selectedIndex = -1;
                                refreshChart();
                                scrollChartTo(0);
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });
        }
    };

    /**
     * Created in onViewCreated from the fragment's view. The click handlers above can only use it
     * after that point.
     */
    CustomToolbar toolbar;

    private final View.OnClickListener editClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startEditMode();
        }
    };

    /**
     * selectAction(-1) unhighlights any active action before saving; when actionType is already -1
     * it stays -1.
     */
    private final View.OnClickListener checkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectAction(-1);
            saveChanges();
        }
    };

    /**
     * Created for each new view in onViewCreated, then released and nulled in onDestroyView.
     */
    private RecyclerViewDragDropManager dragManager;
    private RecyclerViewSwipeManager swipeManager;
    private RecyclerViewExpandableItemManager expandableManager;
    private RecyclerViewTouchActionGuardManager animationManager;

    RecyclerView.LayoutManager layoutManager;

    /**
     * adapter is the outermost wrapper given to mRecyclerView. workoutAdapter is the inner
     * SwimAdapter that every data call goes through.
     */
    RecyclerView.Adapter adapter;

    SwimAdapter workoutAdapter;
    /**
     * Ids and the workout date come from the arguments. A workoutId of 0 means loadData fetches
     * nothing.
     */
    long spanId = 0;
    long workoutId = 0;
    long workoutDate = 0;
    long placeId = 0;
    int typeShow = 0;
    int initialGroup = 0;
    /**
     * -1 makes the chart cover every interval. Any other value is the zero-based position of one
     * interval.
     */
    int selectedIndex = 0;
    /**
     * -1 means no edit action is active. Values 0 to 4 match type, split, merge, add and time in
     * onClick.
     */
    int actionType = -1;
    private int intervalType;
    private DurationFullWheel durationWheel;
    DistanceWheel distanceWheel;
    /**
     * savedData is the clone that bindWorkoutData keeps for restoring on cancel, and workoutData
     * is the last successful interval response.
     */
    LapResponse savedData = null;
    LapResponse workoutData;
    /**
     * Position of the single expanded group in the edit list, or -1 when none is tracked.
     */
    int groupPosition = -1;


    /**
     * Packs the arguments that readArguments later reads back. A null workoutId leaves
     * KEY_WORKOUT_ID absent, so getLong yields 0 and loadData fetches nothing; 42 is stored as
     * 42L. KEY_SPAN_ID is put in every case, so instances made here show the overview link and
     * preselect an interval in setupChart.
     */
    public static SwimDetailScreen newInstance(boolean accept, Integer workoutId, long paramLong, int typeShow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_ACCEPT_EDIT", accept);
        if (workoutId != null) {
            bundle.putLong("KEY_WORKOUT_ID", (long) workoutId.intValue());
        }
        bundle.putLong("KEY_SPAN_ID", paramLong);
        bundle.putInt("KEY_TYPE_SHOW", typeShow);
        SwimDetailScreen swimDetailScreen = new SwimDetailScreen();
        swimDetailScreen.setArguments(bundle);
        return swimDetailScreen;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.screen_swim_detail;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_swim_details;
    }

    /**
     * Handles back presses in priority order: an open duration wheel, then an open distance wheel,
     * then edit mode (asking first if the data changed), and only then leaving the screen. It
     * returns true on every path.
     */
    @Override
    public boolean hasContent() {
        if (durationWheel.isShowing()) {
            durationWheel.hide();
            changeAction(-1);
        } else if (distanceWheel.isShowing()) {
            distanceWheel.hide();
            changeAction(-1);
        } else {
            if (workoutAdapter.isEditMode()) {
                if (workoutAdapter.isDataChanged()) showDiscardDialog();
                else exitEditMode(false);
            } else {
                goBack();
            }
        }

        return true;
    }

    /**
     * Consumes an interval left in the arguments under interval_data, but only while the add
     * action is active. The key is removed so the interval is not added twice. changeAction(3)
     * then toggles add off because it equals the current action, and changeAction(-1) keeps it at
     * -1, so nothing stays selected.
     */
    @Override
    public void onRefresh() {
        if (getArguments().getSerializable("interval_data") != null && actionType == 3) {
            workoutAdapter.addGroup((SetDetail) getArguments().getSerializable("interval_data"));
            getArguments().remove("interval_data");
            changeAction(3);
        }
        changeAction(-1);
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean isExpanded, Object extra) {
        if (groupPosition == initialGroup) {
            this.groupPosition = -1;
        }
    }

    /**
     * Close asks before discarding only when the adapter reports changed data. Otherwise it exits
     * with pressedCancel true, which rebinds the saved copy.
     */
    void setupEditToolbar() {
        toolbar.setTitleRes(R.string.toolbar_title_swim_edit);
        toolbar.setLeftText(R.string.uni_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAction(-1);
                if (workoutAdapter.isDataChanged()) {
                    showDiscardDialog();
                } else
                    exitEditMode(true);
            }
        });
        toolbar.setRightText(R.string.uni_check, checkClick);
    }

    /**
     * Keeps a single tracked group: a different, previously tracked group is handed to
     * expandableManager.collapseGroup before the new one is recorded. Only user-originated events
     * scroll the list.
     */
    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        if (groupPosition != this.groupPosition && this.groupPosition != -1) {
            expandableManager.collapseGroup(this.groupPosition);
        }
        this.groupPosition = groupPosition;
        DebugLog.info("groupPosition" + this.groupPosition);
        if (fromUser) scrollToGroup(groupPosition);
    }

    /**
     * The expandable manager is rebuilt from saved instance state when there is one, so group
     * expansion can be restored.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable("RecyclerViewExpandableItemManager") : null;
        expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);
        expandableManager.setOnGroupExpandListener(this);
        expandableManager.setOnGroupCollapseListener(this);
        animationManager = new RecyclerViewTouchActionGuardManager();
        animationManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        animationManager.setEnabled(true);
        dragManager = new RecyclerViewDragDropManager();
        swipeManager = new RecyclerViewSwipeManager();
        swipeManager.setOnItemSwipeEventListener(new RecyclerViewSwipeManager.OnItemSwipeEventListener() {
            @Override
            public void onItemSwipeFinished(int groupPosition, int childPosition, int result) {
                DebugLog.info("Swipe Finished position : " + groupPosition);
                workoutAdapter.updateSwipeStates(SwimDetailScreen.this.groupPosition, groupPosition);
            }

            @Override
            public void onItemSwipeStarted(int position) {
                DebugLog.info("Swipe Start position : " + position);
            }
        });
        // Turns on the base class back handling that leads to hasContent.
        setBackHandlingEnabled(true);
        toolbar = new CustomToolbar(view);
        intervalType = 0;
        // A KEY_INTERVAL_TYPE stored by onDestroyView is used once and removed, so a later start
        // with the same arguments falls back to 0.
        if (getArguments().containsKey("KEY_INTERVAL_TYPE")) {
            intervalType = getArguments().getInt("KEY_INTERVAL_TYPE", 0);
            getArguments().remove("KEY_INTERVAL_TYPE");
        }
        // Must run before the title is chosen because it sets excludedFromLeaderboards. It may
        // also pop the screen or start loadSwimDetail.
        readArguments();
        if (excludedFromLeaderboards) {
            toolbar.setTitle("Excluded Intervals");
        } else {
            toolbar.setTitle(intervalTypeLabels[intervalType]);
            toolbar.setTitleIcon(R.string.uni_arrow_down, intervalTypeClick);
        }
        toolbar.setLeftIcon(R.drawable.ic_toolbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The shimmer stays up until either loadIntervals callback hides it.
        showLoadingShimmer();

        // initViews creates workoutAdapter and the wheels before loadData, because the load
        // callback writes into the adapter.
        initViews(view);
        loadData();
    }

    private void goBack() {
        MainActivity.getInstance().popScreen(AnimationDirection.NEXT);
    }


    /**
     * An empty group list, or JSON with no intervals because no group had lengths, deletes the
     * whole workout instead of editing it.
     */
    private void saveChanges() {
        if (workoutAdapter.getGroups().size() == 0) {
            deleteSwim(workoutId);
            return;
        }
        JSONObject jSwimData = buildSwimJson();
        if (jSwimData.length() == 0) {
            deleteSwim(workoutId);
        } else
            editSwim(jSwimData);
    }

    /**
     * In excluded mode the plain title stays and no edit icon is added. Otherwise the picker
     * title, back button and edit button are restored.
     */
    private void setupViewToolbar() {
        if (excludedFromLeaderboards) return;
        toolbar.setTitle(intervalTypeLabels[intervalType]);
        toolbar.setTitleIcon(R.string.uni_arrow_down, intervalTypeClick);
        toolbar.setLeftIcon(R.drawable.ic_toolbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        toolbar.setRightIcon(R.drawable.ic_toolbar_edit, editClick);
    }

    /**
     * Serialises the adapter groups for editSwim and for the edit backup in startEditMode.
     */
    private JSONObject buildSwimJson() {
        List<SetDetail> intervals = workoutAdapter.getGroups();
        // Removes a final rest lap, in place, from the last group's lengths list before
        // serialising.
        removeTrailingRest(intervals);
        boolean isError = false;
        JSONObject res = new JSONObject();
        try {
            JSONArray arrIntervals;
            double duration;
            int distance;
            res.put("workoutId", workoutId);
            res.put("workoutDate", workoutDate);
            res.put("unit", intervals.get(0).getUnit());
            res.put("placeId", placeId);

            arrIntervals = new JSONArray();
            duration = 0;
            distance = 0;

            for (SetDetail interval : intervals) {
                JSONObject jsonInterval = new JSONObject();
                JSONArray arrLengths = new JSONArray();
                // Groups without lengths are skipped and add nothing to the totals.
                if (interval.getLengths().size() > 0) {
                    double mDuration = 0;
                    double offsetDuration = 0;
                    int mDistance = 0;
                    JSONObject jsonLengthRest = null;
                    // Swim laps become length entries, and rest laps only replace jsonLengthRest.
                    // If a group has several rests, only the last one's duration is emitted.
                    for (Lap lDetail : interval.getLengths()) {
                        if (lDetail.getStrokeTypeId().intValue() != SwimStroke.Rest.getId()) {
                            JSONObject jsonLength = new JSONObject();
                            mDuration += lDetail.getTime();
                            mDistance += lDetail.getDistance();
                            jsonLength.put("distance", lDetail.getDistance());
                            jsonLength.put("duration", lDetail.getTime());
                            // Offsets add up within the group: laps of 30, 32 and 31 seconds get
                            // offsets 30, 62 and 93.
                            offsetDuration += lDetail.getTime();
                            jsonLength.put("offset", offsetDuration);
                            jsonLength.put("strokeCount", lDetail.getStrokeCount());
                            jsonLength.put("strokeRate", lDetail.getStrokeRate());
                            jsonLength.put("strokeType", lDetail.getStrokeTypeId());
                            jsonLength.put("heartRate", lDetail.getHeartRate());
                            jsonLength.put("heartRateMin", lDetail.getHeartRateMin());
                            jsonLength.put("heartRateMax", lDetail.getHeartRateMax());
                            arrLengths.put(jsonLength);
                        } else {
                            jsonLengthRest = new JSONObject();
                            jsonLengthRest.put("isRest", true);
                            jsonLengthRest.put("duration", lDetail.getTime());
                        }
                    }

                    jsonInterval.put("lengths", arrLengths);
                    duration += mDuration;

                    // distance and duration are running totals over the groups so far. A 100 group
                    // after a 50 group is written with distance 150, and offset repeats that
                    // running duration.
                    distance += mDistance;
                    jsonInterval.put("distance", distance);
                    jsonInterval.put("duration", duration);
                    jsonInterval.put("offset", duration);
                    jsonInterval.put("strokeCount", interval.getStrokeCount());
                    jsonInterval.put("strokeRate", interval.getStrokeRate());
                    jsonInterval.put("strokeType", interval.getStrokeTypeId());
                    jsonInterval.put("heartRate", interval.getHeartRate());
                    jsonInterval.put("heartRateMin", interval.getHeartRateMin());
                    jsonInterval.put("heartRateMax", interval.getHeartRateMax());
                    arrIntervals.put(jsonInterval);
                    // A rest entry, if any, follows its group in the intervals array.
                    if (jsonLengthRest != null) arrIntervals.put(jsonLengthRest);
                }
            }

            if (arrIntervals.length() > 0) {
                res.put("intervals", arrIntervals);
                res.put("distance", distance);
                res.put("duration", duration);
            } else {
                isError = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When no group produced an interval, an empty object is returned, which saveChanges
        // treats as a delete.
        if (isError) return new JSONObject();
        return res;
    }

    /**
     * Only the last group is checked and at most one lap is removed: the loop reaches the final
     * index and removes that lap only if its stroke type is Rest. An empty list, or a last group
     * with no lengths, is left unchanged.
     */
    private void removeTrailingRest(List<SetDetail> intervals) {
        if (!intervals.isEmpty() && !intervals.get(intervals.size() - 1).getLengths().isEmpty()) {
            List<Lap> lengthDetails = intervals.get(intervals.size() - 1).getLengths();
            for (int i = 0; i < lengthDetails.size(); i++) {
                if (i == lengthDetails.size() - 1 && lengthDetails.get(i).getStrokeTypeId().intValue() == SwimStroke.Rest.getId()) {
                    lengthDetails.remove(i);
                    break;
                }
            }
        }
    }

    private void deleteSwim(long workoutId) {
        SwimApplication app = MainActivity.getInstance().getSwimApplication();
        // Nothing is sent when the app object is missing or cannot send requests.
        if (app == null || !app.canSendRequests()) return;
        getOrCreateActivity().showProgress();
        app.swimApi.deleteSwim(workoutId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.debug("deleteSwimCallback body: " + response.body());
                JSONObject jsonData = null;
                try {
                    // Returning inside try still runs the finally block, so loading is hidden for
                    // an empty body too.
                    if (response.body() == null || response.body().isEmpty()) return;
                    jsonData = new JSONObject(response.body());
                    // Only this meta code is handled as success. Any other code shows the server's
                    // message.
                    if (jsonData.getJSONObject("meta").getString("code").equals("0_1_s")) {

                        // The cached workout count is decremented but not below 0.
                        if (MainActivity.getInstance().userProfile != null)
                            MainActivity.getInstance().userProfile.setTotalWorkout(Math.max(0, MainActivity.getInstance().userProfile.getTotalWorkout() - 1));
                        SwimDetailScreen.this.invalidateBackStackData();
                        // Clears stale data in earlier screens, then pops two screens from the
                        // stack.
                        MainActivity.getInstance().popScreens(null, 2);
                    } else {
                        MainActivity.getInstance().showMessage(jsonData.getJSONObject("meta").getString("message"));
                    }
                } catch (JSONException e) {
                    DebugLog.error("deleteSwimCallback error: " + e.getMessage());
                } finally {
                    MainActivity.getInstance().hideLoading();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("deleteSwimCallback onFailure: " + t.getMessage());
                MainActivity.getInstance().hideLoading();
            }
        });
    }

    private void editSwim(JSONObject jSwimData) {
        SwimApplication app = MainActivity.getInstance().getSwimApplication();
        if (app == null || !app.canSendRequests())
            return;
        // A null JSON sends nothing and shows no progress.
        if (jSwimData == null) return;
        getOrCreateActivity().showProgress();
        app.swimApi.editSwim(JsonUtils.toRequestBody(jSwimData)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (getCurrentActivity() == null) return;
                DebugLog.debug("editSwimCallback body: " + response.body());
                JSONObject jsonData = null;
                try {
                    if (response.body() == null || response.body().isEmpty()) return;
                    jsonData = new JSONObject(response.body());
                    // On this success code the screen leaves edit mode without restoring the
                    // backup, reloads the intervals and clears cached data in back-stack screens.
                    if (jsonData.getJSONObject("meta").getString("code").equals("28_8_s")) {
                        if (workoutDetail != null) workoutDetail.setEdited(true);
                        exitEditMode(false);
                        loadIntervals();
                        SwimDetailScreen.this.invalidateBackStackData();

                    } else {
                        MainActivity.getInstance().showMessage(jsonData.getJSONObject("meta").getString("message"));
                    }
                } catch (JSONException e) {
                    DebugLog.error("editSwimCallback error: " + e.getMessage());
                } finally {
                    MainActivity.getInstance().hideLoading();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (getCurrentActivity() == null) return;
                DebugLog.error("editSwimCallback onFailure: " + t.getMessage());
                MainActivity.getInstance().hideLoading();
            }
        });
    }

    private void readArguments() {
        // KEY_DELETE_SWIM pops the screen at once and skips reading the other keys.
        if (getArguments().getBoolean("KEY_DELETE_SWIM", false)) {
            goBack();
            return;
        }
        excludedFromLeaderboards = getArguments().getBoolean("KEY_EXCLUDED_FROM_LEADERBOARDS", false);
        workoutId = getArguments().getLong("KEY_WORKOUT_ID");
        typeShow = getArguments().getInt("KEY_TYPE_SHOW", 0);
        placeId = getArguments().getLong("KEY_PLACE_ID");
        workoutDate = getArguments().getLong("KEY_WORKOUT_DATE");
        workoutDetail = (Workout) getArguments().getSerializable("KEY_WORKOUT_DETAIL");
        if (getArguments().containsKey("KEY_SPAN_ID")) {
            spanId = getArguments().getLong("KEY_SPAN_ID");
        }
        // Without a workout detail in the arguments, the overview is fetched. Its callback writes
        // the detail back into the arguments, so a recreated view skips this call.
        if (workoutDetail == null) {
            loadSwimDetail(workoutId);
        }
        // For a fetched overview, KEY_ACCEPT_EDIT is set later by loadSwimDetail from profile
        // ownership.
        if (getArguments().getBoolean("KEY_ACCEPT_EDIT")) {
            setupViewToolbar();
        }
    }

    private void loadSwimDetail(long workoutId) {
        SwimApplication app = MainActivity.getInstance().getSwimApplication();
        if (app == null || !app.canSendRequests()) return;
        app.swimApi.getSwimDetailOverview(workoutId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.debug("getSwimDetailCallback body: " + response.body());
                JSONObject jsonData = null;
                try {
                    if (response.body() == null || response.body().isEmpty()) return;
                    jsonData = new JSONObject(response.body());
                    switch (jsonData.getJSONObject("meta").getString("code")) {
                        case "28_1_s":
                            final UserProfile profile = (UserProfile) JsonUtils.fromJsonWithDates(UserProfile.class, jsonData.getString("data"));
                            // Only when the profile id equals the signed-in user's id does the
                            // edit icon appear.
                            if (profile.getId() == MainActivity.getInstance().userProfile.getUserId().intValue())
                                setupViewToolbar();
                            final Feed feedContent = profile.getLinks().getFeed();
                            Links links = feedContent.getLinks();
                            if (links != null) {
                                workoutDetail = links.getWorkout();
                                if (links.getPlace() != null) placeId = links.getPlace().getId();
                            }
                            workoutDate = feedContent.getWorkoutDate();
                            // Arguments can be gone by the time the callback runs. The fields
                            // above are already updated, so only the stored copy is skipped.
                            if (getArguments() == null) return;
                            getArguments().putBoolean("KEY_ACCEPT_EDIT", profile.getId() == MainActivity.getInstance().userProfile.getUserId().intValue());
                            getArguments().putSerializable("KEY_WORKOUT_DETAIL", workoutDetail);
                            getArguments().putSerializable("KEY_PLACE_ID", placeId);
                            getArguments().putSerializable("KEY_WORKOUT_DATE", feedContent.getWorkoutDate());
                            break;
                        default:

                            break;
                    }
                } catch (JSONException e) {
                    DebugLog.error("getSwimDetailCallback error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("getSwimDetailCallback onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Sets the start-up state: the edit list, shadow and action bars are hidden until data or edit
     * mode needs them.
     */
    private void initViews(View view) {
        indicator.setRadius(MainActivity.getInstance().getResources().getDimension(R.dimen.view6));
        indicator.setFillColor(MainActivity.getInstance().getResources().getColor(R.color.dark_grey_blue));
        indicator.setPageColor(MainActivity.getInstance().getResources().getColor(R.color.cloudy_blue));
        indicator.setStrokeColor(MainActivity.getInstance().getResources().getColor(R.color.white));

        //// init view
        mRecyclerView.setVisibility(View.GONE);
        viewBottomShadow.setVisibility(View.GONE);
        lnAction.setVisibility(View.GONE);
        rlAction.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
        // The link to the activity overview appears only when the screen was opened with a span
        // id.
        if (getArguments().containsKey("KEY_SPAN_ID")) {
            tvViewSwimOverview.setVisibility(View.VISIBLE);
        }
        tvViewSwimOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_WORKOUT_ID", workoutId);
                bundle.putBoolean("KEY_NOT_SHOW_DETAIL", true);
                Fragment fragment = new ActivityFeedOverviewFragment();
                fragment.setArguments(bundle);
                MainActivity.getInstance().pushScreen(fragment, AnimationDirection.PREVIOUS);
            }
        });
        viewInterval.setVisibility(View.VISIBLE);
        showHeartRateTab(hasHeartRate);
        // Excluded mode shows only the interval label. The metric tabs are hidden and get no
        // listener, so typeShow keeps the value read from the arguments.
        if (excludedFromLeaderboards) {
            tvInterval.setVisibility(View.VISIBLE);
            tvDistance.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            tvPace.setVisibility(View.GONE);
            tvSwolf.setVisibility(View.GONE);
            tvStroke.setVisibility(View.GONE);
            tvHR.setVisibility(View.GONE);
        } else {
            tvDistance.setOnClickListener(this);
            tvTime.setOnClickListener(this);
            tvPace.setOnClickListener(this);
            tvSwolf.setOnClickListener(this);
            tvStroke.setOnClickListener(this);
            tvHR.setOnClickListener(this);
        }

        indicator.setVisibility(View.VISIBLE);
        // Swipes toggle the chart only from a fully collapsed or fully expanded state; partial
        // expansions are ignored.
        lnInterval.setOnSwipeOutListener(new MyRelativeLayout.OnSwipeOutListener() {
            @Override
            public void onSwipeRight() {
                if (expansion == 0) {
                    expand_chart_line.expand();
                }
            }

            @Override
            public void onSwipeLeft() {
                if (expansion == 1) {
                    expand_chart_line.collapse();
                }
            }
        });

        viewActionAdd.setOnClickListener(this);
        viewActionMerge.setOnClickListener(this);
        viewActionType.setOnClickListener(this);
        viewActionSplit.setOnClickListener(this);
        viewActionTime.setOnClickListener(this);
        distanceWheel = new DistanceWheel(view.findViewById(R.id.v_wheel));
        distanceWheel.setOnDistanceSelectedListener(new DistanceWheel.OnDistanceSelectedListener() {
            @Override
            public void onDistanceSelected(int r, String s, int value) {
                workoutAdapter.moveChild(value);
            }
        });
        // The duration wheel reports through onDurationSelected, which applies the value to
        // whichever interval or length is selected.
        durationWheel = new DurationFullWheel(view.findViewById(R.id.v_wheel_duration), 0, (label, value) -> onDurationSelected(label, value));
        //// END init view
        selectTypeShow(typeShow);
        // Runs after selectTypeShow, so that first call only recolors the tabs and resets the
        // chart line. The adapter receives the mode later, from applyTypeShow in loadIntervals.
        setupEditList();
    }

    private void setupEditList() {
        layoutManager = new LinearLayoutManager(getContext());
        // Clears recycled holders so none from an earlier adapter are reused.
        mRecyclerView.getRecycledViewPool().clear();
        workoutAdapter = new SwimAdapter(MainActivity.getInstance(), expandableManager, new SegmentGroupList());
        // Wraps in the order expandable, drag, swipe, and mRecyclerView receives the outermost
        // wrapper. The managers attach below in the order guard, swipe, drag, expandable.
        adapter = expandableManager.createWrappedAdapter(workoutAdapter);
        adapter = dragManager.createWrappedAdapter(adapter);
        adapter = swipeManager.createWrappedAdapter(adapter);
        final SimpleItemAnimator animator = new SwipeDismissItemAnimator();
        animator.setSupportsChangeAnimations(false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setHasFixedSize(false);
        animationManager.attachRecyclerView(mRecyclerView);
        swipeManager.attachRecyclerView(mRecyclerView);
        dragManager.attachRecyclerView(mRecyclerView);
        expandableManager.attachRecyclerView(mRecyclerView);
        workoutAdapter.setListener(new SwimAdapter.ChangeListener() {
            @Override
            public void onGroupMerged(int groupPosition) {
                // A group that was merged away can no longer be the tracked expanded group.
                if (SwimDetailScreen.this.groupPosition == groupPosition) {
                    SwimDetailScreen.this.groupPosition = -1;
                }
            }

            @Override
            public void onGroupAdded(int adapterPosition) {
                // Scrolls to the last item so the new group comes into view.
                mRecyclerView.smoothScrollToPosition(layoutManager.getItemCount() - 1);
            }

            @Override
            public void onGroupDeleted(int groupPosition) {

            }

            @Override
            public void onChildDeleted(int groupPosition, int childPosition) {

            }

            @Override
            public void onChildSwiped(int groupPosition, int childPosition) {

            }

            @Override
            public void onChildSelected(Lap detail) {
                editLengthDuration(detail);
            }

            @Override
            public void onGroupPicked(int groupPosition) {
                // The course distance is passed only when the workout detail has a course type;
                // otherwise the wheel keeps its earlier values.
                if (workoutDetail != null && workoutDetail.getLinks() != null && workoutDetail.getLinks().getSwimCourseType() != null) {
                    distanceWheel.setValues(workoutDetail.getLinks().getSwimCourseType().getDistance(), workoutAdapter.getGroups().get(groupPosition).getDistance());
                }
                if (!distanceWheel.isShowing()) {
                    distanceWheel.show(getString(R.string.leaderboards_distance));
                }
            }

            @Override
            public void onGroupSwiped(int groupPosition) {
            }

            // Any data change drops the pending duration selection and rebinds every row.
            @Override
            public void onDataChanged() {
                if (mRecyclerView != null) {
                    mRecyclerView.invalidate();
                    clearSelection();
                    if (workoutAdapter != null) {
                        workoutAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemClicked(View v, boolean isUnderSwipeableViewContainer) {

            }

            @Override
            public void onGroupSelected(SetDetail setDetail) {
                editIntervalDuration(setDetail);
            }
        });
    }

    /**
     * Shows ten copies of the detail placeholder while the data loads.
     */
    private void showLoadingShimmer() {
        MainActivity activity = getCurrentActivity();
        if (activity != null)
            activity.showShimmer(Arrays.asList(R.layout.shimmer_swim_details, R.layout.shimmer_swim_details,
                            R.layout.shimmer_swim_details, R.layout.shimmer_swim_details, R.layout.shimmer_swim_details, R.layout.shimmer_swim_details,
                            R.layout.shimmer_swim_details, R.layout.shimmer_swim_details, R.layout.shimmer_swim_details, R.layout.shimmer_swim_details)
                    , Arrays.asList(R.id.tv_title, R.id.tv_detail), Collections.<Integer>singletonList(R.id.img_photo), true, false);
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch for every click, tabs and actions alike.
        updateToolbarAction();
        switch (v.getId()) {
            case R.id.tv_distance:
                selectTypeShow(0);
                break;
            case R.id.tv_time:
                selectTypeShow(1);
                break;
            case R.id.tv_pace:
                selectTypeShow(2);
                break;
            case R.id.tv_swolf:
                selectTypeShow(3);
                break;
            case R.id.tv_stroke:
                selectTypeShow(4);
                break;
            case R.id.tv_heart_rate:
                selectTypeShow(5);
                toolbar.refresh();
                break;
            case R.id.view_action_type:
                changeAction(0);
                break;
            case R.id.view_action_split:
                changeAction(1);
                break;
            case R.id.view_action_merge:
                changeAction(2);
                break;
            case R.id.view_action_add:
                changeAction(3);
                break;
            case R.id.view_action_time:
                changeAction(4);
                break;
            default:
                break;
        }
    }

    /**
     * Applies only to editable workouts. A toolbar title equal to the edit title means edit mode,
     * so the check button stays; any other title gets the edit icon.
     */
    private void updateToolbarAction() {
        if (getArguments().getBoolean("KEY_ACCEPT_EDIT")) {
            if (strTitleSwimEdit.equals(String.valueOf(toolbar.getTitle())))
                toolbar.setRightText(R.string.uni_check, checkClick);
            else
                toolbar.setRightIcon(R.drawable.ic_toolbar_edit, editClick);
        }
    }

    private void startEditMode() {
        // switch the screen into edit mode
        String actionId = MainActivity.getInstance().getString(R.string.ga_screen_swim_details_edit);
        // Sends an empty string when the user id is not positive.
        String userId = MainActivity.getInstance().userProfile.getUserId().intValue() > 0 ? String.valueOf(MainActivity.getInstance().userProfile.getUserId()) : "";
        EventTracker.logEvent(MainActivity.getInstance().getApplicationContext(), actionId, userId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            disableNestedScrolling();
        }

        mRecyclerView.setVisibility(View.VISIBLE);
        viewBottomShadow.setVisibility(View.VISIBLE);
        lnAction.setVisibility(View.VISIBLE);
        tvViewSwimOverview.setVisibility(View.GONE);
        viewInterval.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        showHeartRateTab(false);
        setupEditToolbar();

        // The backup is written once per argument bundle, and only when groups exist, so later
        // edit sessions keep the first backup. Building it also strips a trailing rest from the
        // last group.
        if (getArguments().getString("DATA_WORKOUT_BACKUP") == null) {
            if (workoutAdapter.getGroups() != null && workoutAdapter.getGroups().size() > 0) {
                String dataUpdate = buildSwimJson().toString();
                getArguments().putString("DATA_WORKOUT_BACKUP", dataUpdate);
            }
        }

        if (workoutAdapter != null) {
            workoutAdapter.setEditMode(true);
        }
        mRecyclerView.invalidate();
    }

    private void disableNestedScrolling() {
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(false);
        }
    }

    private void enableNestedScrolling() {
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Has no effect in excluded mode, where initViews already hid the tab.
     */
    private void showHeartRateTab(boolean hasHR) {
        if (excludedFromLeaderboards) return;
        if (hasHR)
            tvHR.setVisibility(View.VISIBLE);
        else
            tvHR.setVisibility(View.GONE);
    }

    private void onChartItemSelected(int position) {
        // Taps while the chart is partly expanded are ignored.
        if (expansion == 0 || expansion == 1) {
            selectedIndex = position;
            refreshChart();
        }
    }

    private void scrollChartTo(int position) {
        // intentionally does nothing
    }

    /**
     * Passing the current action toggles it off: tapping split twice sets 1 and then -1. The
     * adapter receives the resulting value, and only a resulting 3 opens the add screen.
     */
    private void changeAction(int actionType) {
        selectAction(actionType);
        if (workoutAdapter != null) {
            workoutAdapter.setSelectionMode(this.actionType);
        }
        clearSelection();
        if (workoutAdapter != null) {
            workoutAdapter.notifyDataSetChanged();
        }
        if (this.actionType == 3) openAddInterval();
    }

    /**
     * Registers this fragment with the new screen through setChildFragment. onRefresh later picks
     * up any interval_data left in the arguments.
     */
    private void openAddInterval() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("INTERVAL", true);
        InputSwimDetailScreen fragment = new InputSwimDetailScreen();
        fragment.setArguments(bundle);
        fragment.setChildFragment(this);
        MainActivity.getInstance().pushScreen(fragment, null);
    }


    private void clearSelection() {
        selectedLength = null;
        selectedInterval = null;
    }

    private void editIntervalDuration(SetDetail setDetail) {
        clearSelection();
        // If the wheel is already showing, the selection stays cleared and nothing new opens, so
        // the next selected value changes neither item.
        if (!durationWheel.isShowing()) {
            selectedInterval = setDetail;
            durationWheel.setDuration(setDetail.getTime());
            durationWheel.show();
        }
    }


    private void editLengthDuration(Lap lengthDetail) {
        clearSelection();
        if (!durationWheel.isShowing()) {
            selectedLength = lengthDetail;
            durationWheel.setDuration(lengthDetail.getTime());
            durationWheel.show();
        }
    }

    /**
     * position carries the chosen duration in the same unit as getTime. Only the item the wheel
     * was opened for is changed, and the action is reset afterwards.
     */
    private void onDurationSelected(String s, double position) {
        if (selectedInterval != null) {
            selectedInterval = scaleIntervalDuration(selectedInterval, position);
            workoutAdapter.replaceGroup(selectedInterval);
            changeAction(-1);
        } else if (selectedLength != null) {
            // The adapter receives a changed clone, so selectedLength itself keeps its old time.
            Lap tmp = (Lap) selectedLength.clone();
            tmp.setTime(position);
            workoutAdapter.replaceChild(tmp);
            changeAction(-1);
        }
    }

    /**
     * Spreads a new total evenly over the swim laps and leaves rest laps alone. For example, a
     * total of 120 over four lengths with one rest gives 120 / 3 = 40 per swim lap. An unchanged
     * total returns a plain clone.
     */
    private SetDetail scaleIntervalDuration(SetDetail interval, double totalDuration) {
        if (!(interval.getTime().doubleValue() == totalDuration)) {
            SetDetail tmp = (SetDetail) interval.clone();
            double durationLap = totalDuration / (tmp.getLengths().size() - countRests(tmp));
            for (Lap l : tmp.getLengths()) {
                if (l.getStrokeTypeId().intValue() != SwimStroke.Rest.getId()) {
                    l.setTime(durationLap);
                    SwimUtils.updateLapStats(l);
                }
            }
            // If the threshold check fails, the clone of the original is returned, so the edit is
            // dropped.
            if (SwimUtils.validateThreshold(tmp)) {
                return (SetDetail) SwimUtils.summarizeSet(tmp).clone();
            }
        }
        return (SetDetail) interval.clone();
    }

    private int countRests(SetDetail swimData) {
        int countRest = 0;
        for (Lap lengthItem : swimData.getLengths()) {
            if (lengthItem.getStrokeTypeId().intValue() == SwimStroke.Rest.getId()) {
                countRest++;
            }
        }
        return countRest;
    }

    @Override
    public void onExpansionUpdate(float value) {
        DebugLog.debug("onExpansionUpdate == " + value);
        applyExpansion(value);
    }

    private void applyExpansion(float value) {
        if (0 <= value && value <= 1) {
            chartAdapter.setScaleFactor(value);
            chartAdapter.notifyDataSetChanged();
            // Shrinks the second label as the chart expands. With widths 400 and 100, startLeft 60
            // and endRight 50, finalWidth is 390, so value 0.5 gives 50 + 195 = 245, value 1 gives
            // 50 and value 0 gives 440.
            int finalWidth = lnTempLabel1.getWidth() + lnTempLabel2.getWidth() - (startLeft + endRight);
            ViewGroup.LayoutParams p = lnTempLabel2.getLayoutParams();
            p.width = endRight + (int) (finalWidth * (1 - value));
            lnTempLabel2.setLayoutParams(p);
            expansion = value;
        }
        // The page indicator changes only at the two end states.
        if (expansion == 0) {
            indicator.setCurrentItem(1);
        }
        if (expansion == 1) {
            indicator.setCurrentItem(0);
        }
    }

    private void selectAction(int actionType) {
        // Selecting the active action again clears it, and the coloring below highlights at most
        // one action.
        this.actionType = actionType == this.actionType ? -1 : actionType;
        tvBgActionType.setTextColor(this.actionType == 0 ? cDarkGreyBlue : cSilverTwo);
        tvTitleActionType.setTextColor(this.actionType == 0 ? cDarkGreyBlue : cCloudyBlue);
        tvTitleActionType.setTypeface(null, this.actionType == 0 ? Typeface.BOLD : Typeface.NORMAL);

        tvActionSplit.setTextColor(this.actionType == 1 ? cDarkGreyBlue : cSilverTwo);
        tvTitleActionSplit.setTextColor(this.actionType == 1 ? cDarkGreyBlue : cCloudyBlue);
        tvTitleActionSplit.setTypeface(null, this.actionType == 1 ? Typeface.BOLD : Typeface.NORMAL);

        tvActionMerge.setTextColor(this.actionType == 2 ? cDarkGreyBlue : cSilverTwo);
        tvTitleActionMerge.setTextColor(this.actionType == 2 ? cDarkGreyBlue : cCloudyBlue);
        tvTitleActionMerge.setTypeface(null, this.actionType == 2 ? Typeface.BOLD : Typeface.NORMAL);

        tvActionAdd.setTextColor(this.actionType == 3 ? cDarkGreyBlue : cSilverTwo);
        tvTitleActionAdd.setTextColor(this.actionType == 3 ? cDarkGreyBlue : cCloudyBlue);
        tvTitleActionAdd.setTypeface(null, this.actionType == 3 ? Typeface.BOLD : Typeface.NORMAL);

        tvActionTime.setTextColor(this.actionType == 4 ? cDarkGreyBlue : cSilverTwo);
        tvTitleActionTime.setTextColor(this.actionType == 4 ? cDarkGreyBlue : cCloudyBlue);
        tvTitleActionTime.setTypeface(null, this.actionType == 4 ? Typeface.BOLD : Typeface.NORMAL);
    }

    private void selectTypeShow(int position) {
        applyTypeShow(position, false);
    }

    /**
     * isAlwaysPosition is true only from loadIntervals; combined with excluded mode, it reloads
     * every interval into the chart.
     */
    private void applyTypeShow(int position, boolean isAlwaysPosition) {
        typeShow = position;
        tvDistance.setTextColor(typeShow == 0 ? cDarkGreyBlue : cCloudyBlue);
        tvTime.setTextColor(typeShow == 1 ? cDarkGreyBlue : cCloudyBlue);
        tvPace.setTextColor(typeShow == 2 ? cDarkGreyBlue : cCloudyBlue);
        tvSwolf.setTextColor(typeShow == 3 ? cDarkGreyBlue : cCloudyBlue);
        tvStroke.setTextColor(typeShow == 4 ? cDarkGreyBlue : cCloudyBlue);
        tvHR.setTextColor(typeShow == 5 ? cDarkGreyBlue : cCloudyBlue);

        if (workoutAdapter != null) {
            workoutAdapter.setViewMode(typeShow);
            if (mRecyclerView != null) {
                // Clears recycled holders so none bound under the previous view mode are reused.
                mRecyclerView.getRecycledViewPool().clear();
            }
            workoutAdapter.notifyDataSetChanged();
        }
        applyChartState(isAlwaysPosition);
    }

    /**
     * Maps a span id to a zero-based chart position using the interval's one-based index: span 7
     * on an interval with index 3 gives 2. A span id of 0, or no match, gives -1.
     */
    private int findIntervalIndex(List<SetDetail> intervals, int spanId) {
        if (spanId == 0) return -1;
        for (SetDetail dInterval : intervals) {
            if (dInterval.getSpanId().intValue() == spanId) {
                return dInterval.getIndex().intValue() - 1;
            }
        }
        return -1;
    }

    private void refreshChart() {
        applyChartState(false);
    }

    /**
     * Pushes the current tab, interval type and selection into the chart adapter and reloads its
     * items. The chart line and labels are updated even when no chart adapter exists yet.
     */
    private void applyChartState(boolean isUpdateAll) {
        if (chartAdapter != null) {
            chartAdapter.setScale(typeShow);
            chartAdapter.setGroupMode(intervalType);
            chartAdapter.setSelectedIndex(selectedIndex);
            chartAdapter.setRowSpacing(computeMaxValue(typeShow, selectedIndex, intervalType));
            if (isUpdateAll && excludedFromLeaderboards) {
                chartAdapter.loadItemsAll(intervals);
            } else {
                chartAdapter.loadItemsForSelection(intervals, selectedIndex);
            }
            recyclerChart.invalidate();
            chartAdapter.notifyDataSetChanged();
        }
        ln_chart_line.setModeAndValue(typeShow, computeMaxValue(typeShow, selectedIndex, intervalType));
        if (intervals != null && !intervals.isEmpty()) {
            updateLabels(intervals.get(0).getUnit());
        }
    }

    /**
     * Returns the largest value of the chosen metric. With selectedIndex -1 it scans every
     * interval, or every lap when groupMode is not 0. Otherwise it takes the one selected
     * interval. Distances of 100, 200 and 50 give 200.
     */
    private int computeMaxValue(int typeShow, int index, int groupMode) {
        if (intervals != null) {
            // An index beyond the list gives 0 instead of an out-of-range access.
            if (index >= intervals.size()) return 0;
            int maxValue = 0;
            if (selectedIndex == -1) {
                for (int i = 0; i < intervals.size(); i++) {
                    SetDetail interval = intervals.get(i);
                    if (groupMode == 0) {
                        switch (typeShow) {
                            case 5:
                                if (interval.getHeartRate() > maxValue) {
                                    maxValue = interval.getHeartRate();
                                }
                                break;
                            case 4:
                                if (interval.getStrokeCount() > maxValue) {
                                    maxValue = interval.getStrokeCount();
                                }
                                break;
                            case 3:
                                if (interval.getSwolf() > maxValue) {
                                    maxValue = interval.getSwolf();
                                }
                                break;
                            case 2:
                                // Pace and time are rounded before comparing and truncated to int
                                // afterwards: a pace of 95.6 counts as 96.
                                if (SwimUtils.roundToDigits(interval.getPace(), 0) > maxValue) {
                                    maxValue = (int) SwimUtils.roundToDigits(interval.getPace(), 0);
                                }
                                break;
                            case 1:
                                if (SwimUtils.roundToDigits(interval.getTime(), 0) > maxValue) {
                                    maxValue = (int) SwimUtils.roundToDigits(interval.getTime(), 0);
                                }
                                break;
                            default:
                                if (interval.getDistance().intValue() > maxValue) {
                                    maxValue = interval.getDistance();
                                }
                                break;
                        }
                    } else {
                        for (Lap lap : interval.getLengths()) {
                            switch (typeShow) {
                                case 5:
                                    if (lap.getHeartRate() > maxValue) {
                                        maxValue = lap.getHeartRate();
                                    }
                                    break;
                                case 4:
                                    if (lap.getStrokeCount() > maxValue) {
                                        maxValue = lap.getStrokeCount();
                                    }
                                    break;
                                case 3:
                                    if (lap.getSwolf() > maxValue) {
                                        maxValue = lap.getSwolf();
                                    }
                                    break;
                                case 2:
                                    if (SwimUtils.roundToDigits(lap.getPace(), 0) > maxValue) {
                                        maxValue = (int) SwimUtils.roundToDigits(lap.getPace(), 0);
                                    }
                                    break;
                                case 1:
                                    if (SwimUtils.roundToDigits(lap.getTime(), 0) > maxValue) {
                                        maxValue = (int) SwimUtils.roundToDigits(lap.getTime(), 0);
                                    }
                                    break;
                                default:
                                    if (lap.getDistance().intValue() > maxValue) {
                                        maxValue = lap.getDistance();
                                    }
                                    break;
                            }
                        }
                    }
                }
            } else {
                // A selected interval uses its own value, whatever the interval type.
                SetDetail interval = intervals.get(index);
                switch (typeShow) {
                    case 5:
                        maxValue = interval.getHeartRate();
                        break;
                    case 4:
                        maxValue = interval.getStrokeCount();
                        break;
                    case 3:
                        maxValue = interval.getSwolf();
                        break;
                    case 2:
                        maxValue = (int) SwimUtils.roundToDigits(interval.getPace(), 0);
                        break;
                    case 1:
                        maxValue = (int) SwimUtils.roundToDigits(interval.getTime(), 0);
                        break;
                    default:
                        maxValue = interval.getDistance().intValue();
                        break;
                }
            }

            return maxValue;
        }
        return 0;
    }


    /**
     * Sets the three column titles for typeShow. The pace title gets the upper-cased distance unit
     * appended.
     */
    private void updateLabels(String distanceUnit) {
        switch (typeShow) {
            case 1:
                tv_label1.setText(strTime);
                tv_label2.setText(strCumTime);
                tv_label3.setText(strDistance);
                break;
            case 2:
                tv_label1.setText(strPace100 + distanceUnit.toUpperCase());
                tv_label2.setText(strTime);
                tv_label3.setText(strDistance);
                break;
            case 3:
                tv_label1.setText(strSwolf);
                tv_label2.setText(strTime);
                tv_label3.setText(strSPL);
                break;
            case 4:
                tv_label1.setText(strSPL);
                tv_label2.setText(strTime);
                tv_label3.setText(strRate);
                break;
            case 5:
                tv_label1.setText(strHRAvg);
                tv_label2.setText(strHRMax);
                tv_label3.setText(strHRMin);
                break;
            default:
                tv_label1.setText(strDistance);
                tv_label2.setText(strTime);
                tv_label3.setText(strCumTime);
                break;
        }
    }

    /**
     * Clears cached data in earlier screens so they reload after this workout changed. It runs
     * only when the class and data lists have equal size, and the last entry is skipped.
     */
    private void invalidateBackStackData() {
        List<Class<? extends Fragment>> listScreenClasses = getOrCreateActivity().getScreenClasses();
        List<Bundle> listScreenData = getOrCreateActivity().getScreenData();
        if (listScreenClasses.size() == listScreenData.size()) {
            for (int i = 0; i < listScreenData.size() - 1; i++) {
                String className = listScreenClasses.get(i).getSimpleName();
                if (ChallengeDetailFragment.class.getSimpleName().equals(className)) {
                    Bundle bundle = listScreenData.get(i);
                    bundle.remove("KEY_CHALLENGE_DETAIL");
                    bundle.remove("KEY_CHALLENGE_LEADER_BOARD_INFO");
                    bundle.remove("KEY_CHALLENGE_LEADER_BOARD_LIST");
                } else if (OwnedChallengeDetailFragment.class.getSimpleName().equals(className)) {
                    // Keeps only the challenge id and sets the reload flag.
                    Bundle bundle = listScreenData.get(i);
                    long challengeId = bundle.getLong("challenge-id");
                    bundle.clear();
                    bundle.putLong("challenge-id", challengeId);
                    bundle.putBoolean("challenge-reload", true);
                } else if (GroupChallengeListFragment.class.getSimpleName().equals(className)) {
                    listScreenData.get(i).clear();
                } else if (FeedFragment.class.getSimpleName().equals(className)) {
                    Bundle bundle = listScreenData.get(i);
                    String type = bundle.getString("feed-type");
                    // Removes only the cached feed for the stored feed type.
                    bundle.remove(type + " FEED_DATA");
                }

            }
        }
    }

    /**
     * Scrolls so the group sits a fixed view60 distance below the top.
     */
    private void scrollToGroup(int groupPosition) {
        int top = getActivity().getResources().getDimensionPixelSize(R.dimen.view60);
        expandableManager.scrollToGroup(groupPosition, top, 0, 0);
    }

    private void showDiscardDialog() {
        DialogHelper.getInstance().showDiscardChanges(getOrCreateActivity().getLifecycle(), (dialog, which) -> onDiscardDialogClick(dialog, which));

    }

    private void onDiscardDialogClick(DialogInterface dialog, int which) {
        // Acts only while the activity is at least CREATED. The positive button discards the edits
        // by exiting with pressedCancel true.
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                exitEditMode(true);
            }
        }
    }

    /**
     * Restores the view-mode toolbar and layout. pressedCancel true also collapses the tracked
     * group and rebinds the saved copy.
     */
    private void exitEditMode(boolean pressedCancel) {
        View view = getView();
        if (view != null) {
            setupViewToolbar();
            enableNestedScrolling();
            lnAction.setVisibility(View.GONE);
            if (getArguments().containsKey("KEY_SPAN_ID")) {
                tvViewSwimOverview.setVisibility(View.VISIBLE);
            }
            mRecyclerView.setVisibility(View.GONE);
            viewBottomShadow.setVisibility(View.GONE);
            viewInterval.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            showHeartRateTab(hasHeartRate);
            // Without loaded data, only the toolbar and visibility are restored.
            if (savedData == null) return;
            if (workoutAdapter != null) {
                workoutAdapter.setEditMode(false);
                if (pressedCancel) {
                    if (groupPosition != -1) {
                        expandableManager.collapseGroup(groupPosition);
                        groupPosition = -1;
                    }
                    bindWorkoutData(savedData);
                    // workoutData then holds the restored groups, so a later cancel restores the
                    // same state.
                    workoutData.setData((ArrayList) workoutAdapter.getGroups());
                }
                selectTypeShow(typeShow);
                // The chart is reset to fully expanded.
                expansion = 1.0f;
                expand_chart_line.setExpansion(1.0f);
            }
            mRecyclerView.invalidate();
        }
    }

    /**
     * Shows the content and keeps a clone of the response for cancel, then gives the data to the
     * adapter and the chart.
     */
    private void bindWorkoutData(LapResponse workoutData) {
        rlAction.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.VISIBLE);
        savedData = (LapResponse) workoutData.clone();
        workoutAdapter.setGroups(workoutData.getData());
        intervals = workoutData.getData();
        setupChart();
    }


    private void loadData() {
        if (workoutId != 0) {
            loadIntervals();
        }
    }

    private void loadIntervals() {
        SwimApplication app = MainActivity.getInstance().getSwimApplication();
        if (app == null || !app.canSendRequests()) return;
        getOrCreateActivity().showProgress();
        app.swimApi.getSwimChartDetail(workoutId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.debug("getIntervalsCallback body: " + response.body());
                // Loading and shimmer are hidden first, so they clear even when the body is empty
                // or unusable.
                MainActivity mainActivity = getCurrentActivity();
                if (mainActivity != null) {
                    mainActivity.hideLoading();
                    mainActivity.hideShimmer();
                }
                if (response.body() == null || response.body().isEmpty()) return;
                LapResponse data = (LapResponse) JsonUtils.fromJsonWithDates(LapResponse.class, response.body());

                if (data == null || data.getMeta() == null || data.getMeta().getCode() == null)
                    return;

                // Any meta code other than the success status leaves the screen unchanged.
                if (!data.getMeta().getCode().equals(WorkoutStatsStatus.WORKOUT_STATS_SUCCESS.getStatusCode()))
                    return;
                workoutData = data;
                // In excluded mode, every interval not marked excluded is removed from the
                // response before binding.
                if (excludedFromLeaderboards && !workoutData.getData().isEmpty()) {
                    for (Iterator<SetDetail> iterator = workoutData.getData().iterator(); iterator.hasNext(); ) {
                        SetDetail setDetail = iterator.next();
                        if (!setDetail.isExcluded()) {
                            iterator.remove();
                        }
                    }
                }
                bindWorkoutData(workoutData);
                applyTypeShow(typeShow, true);
                // The heart rate tab appears when any of the three keys occurs anywhere in the raw
                // body, whatever its value.
                hasHeartRate = response.body().contains("\"heartRate\":") || response.body().contains("\"heartRateMin\":") || response.body().contains("\"heartRateMax\":");
                showHeartRateTab(hasHeartRate);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("getIntervalsCallback onFailure: " + t.getMessage());
                MainActivity mainActivity = getCurrentActivity();
                if (mainActivity != null) {
                    mainActivity.hideLoading();
                    mainActivity.hideShimmer();
                }
            }
        });
    }

    /**
     * Releases the recycler managers and adapter chain before super, then saves tab, expansion,
     * interval type and chart scroll into the arguments for the next view.
     */
    @Override
    public void onDestroyView() {
        MainActivity activity = getCurrentActivity();
        if (activity != null)
            activity.hideShimmer();
        if (expandableManager != null) {
            expandableManager.release();
            expandableManager = null;
        }
        if (dragManager != null) {
            dragManager.release();
            dragManager = null;
        }
        if (swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }
        if (animationManager != null) {
            animationManager.release();
            animationManager = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if (adapter != null) {
            WrapperAdapterUtils.releaseAll(adapter);
            adapter = null;
        }
        layoutManager = null;
        // readArguments, onViewCreated and setupChart read these keys back; the last two remove
        // them after use.
        getArguments().putInt("KEY_TYPE_SHOW", typeShow);
        getArguments().putFloat("KEY_EXPAND_CHART", expansion);
        getArguments().putInt("KEY_INTERVAL_TYPE", intervalType);
        if (recyclerChart != null && recyclerChart.getLayoutManager() != null) {
            getArguments().putParcelable("KEY_INTERVAL_DATA_POS", recyclerChart.getLayoutManager().onSaveInstanceState());
        }
        super.onDestroyView();
    }

    /**
     * Builds the chart adapter from intervals and restores any saved scroll position or expansion.
     */
    private void setupChart() {
        //setup indicator wrap view expand collapse
        indicator.setmIndicatorNumber(2);
        expand_chart_line.setOnExpansionUpdateListener(this);

        if (intervals != null && !intervals.isEmpty())
            updateLabels(intervals.get(0).getUnit());
        selectedIndex = -1;
        // With a span id, the matching interval is preselected, or -1 when none matches.
        if (getArguments().containsKey("KEY_SPAN_ID")) {
            selectedIndex = findIntervalIndex(intervals, (int) spanId);
        }
        chartAdapter = new SwimDetailAdapter();
        chartAdapter.setShowDetails(excludedFromLeaderboards);
        if (excludedFromLeaderboards) {
            chartAdapter.loadItemsAll(intervals);
        } else {
            chartAdapter.loadItemsForSelection(intervals, selectedIndex);
        }
        chartAdapter.setScale(typeShow);
        chartAdapter.setRowSpacing(computeMaxValue(typeShow, selectedIndex, intervalType));
        chartAdapter.setSelectedIndex(selectedIndex);
        // The label offset is the root view width minus both paddings, so it depends on the root
        // having been laid out.
        chartAdapter.setLabelOffset(ln_chart_line.getRootView().getWidth() - (paddingLeft + paddingRight));

        ln_chart_line.setModeAndValue(typeShow, computeMaxValue(typeShow, selectedIndex, intervalType));
        recyclerChart.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(MainActivity.getInstance()));
        recyclerChart.setAdapter(chartAdapter);
        recyclerChart.setHasFixedSize(false);
        recyclerChart.setNestedScrollingEnabled(false);
        chartAdapter.notifyDataSetChanged();
        // A saved scroll state takes priority over scrolling to the preselected interval, and is
        // used only once.
        if (getArguments().containsKey("KEY_INTERVAL_DATA_POS")) {
            recyclerChart.getLayoutManager().onRestoreInstanceState(getArguments().getParcelable("KEY_INTERVAL_DATA_POS"));
            getArguments().remove("KEY_INTERVAL_DATA_POS");
        } else if (selectedIndex >= 0 && getArguments().containsKey("KEY_SPAN_ID")) {
            // Posted so the scroll runs after the chart has laid out its items.
            recyclerChart.post(new Runnable() {
                @Override
                public void run() {
                    recyclerChart.smoothScrollToPosition(selectedIndex);
                }
            });
        }

        // A stored expansion is applied once and then removed, so later loads keep the current
        // one.
        if (getArguments().containsKey("KEY_EXPAND_CHART")) {
            expansion = getArguments().getFloat("KEY_EXPAND_CHART", 1);
            expand_chart_line.setExpansion(expansion);
            getArguments().remove("KEY_EXPAND_CHART");
        }
        chartAdapter.setSelectionListener(new SwimDetailAdapter.SelectionListener() {
            @Override
            public void onSelected(int position) {
                onChartItemSelected(position);

            }
        });
    }
}
