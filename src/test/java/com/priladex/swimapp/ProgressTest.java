/*
 * Robolectric tests that drive MainActivity's Progress tab against the in-process backend that
 * TestApp holds. Each test first puts a fresh user's swims and goals on the backend, then signs in
 * by storing credentials in preferences, launches the app, and reads the chart bars, record rows
 * and goal cards. The screens load on opening, so all data must be on the backend before
 * openProgress or launch runs. The backend is started once for the class and kept across tests,
 * which is why every test makes its own user, while the app is finished after each test.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.idle;
import static com.priladex.swimapp.TestApp.text;
import static com.priladex.swimapp.TestApp.view;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.tabs.TabLayout;
import com.priladex.swimapp.backend.FeedRoutes;
import com.priladex.swimapp.backend.ProgressRoutes;
import com.priladex.swimapp.backend.SwimRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.barchart.BarChart;
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.ProgressScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsGoalScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsScreen;
import com.priladex.swimapp.fragmenttab.screennew.SwimDetailScreen;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import watch.WatchLink;

/** Area L: the Progress tab's totals and chart, personal records (pool and open water) and goals. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    /**
     * Counter shared by all tests in the class; it makes each user's email and password unique,
     * since the backend keeps the users of earlier tests.
     */
    private static final AtomicInteger N = new AtomicInteger();
    /**
     * One day in milliseconds, used to date swims whole days apart, e.g. now - 3 * DAY.
     */
    private static final long DAY = 24 * 3600_000L;

    /**
     * The backend is set up once and shared by every test below.
     */
    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    /**
     * Each test launches its own activity, so the app is closed after every test to keep screens
     * from leaking into the next.
     */
    @After
    public void closeApp() {
        TestApp.finish();
    }

    private static User user(String first) {
        int n = N.incrementAndGet();
        return backend.addUser(first.toLowerCase() + n + ".progress@example.com", "pw" + n, first, "Swimmer");
    }

    /** A pool swim at date: intervals of lengths x 25 m (each lengthTime seconds) in stroke, 10 s rest after each. */
    private static FeedRoutes.Activity poolSwim(User owner, long date, int intervals, int lengths, double lengthTime, int stroke) {
        // The activity's date is set after it is added, so the backend lists it by that date when
        // the app later asks for swims.
        FeedRoutes.Activity a = FeedRoutes.of(backend).addActivity(owner);
        a.date = date;
        // Each loop adds one interval. For example, poolSwim(me, t, 1, 4, 20, 0) gives 100 m with
        // 80 s of swimming, and 90 s once the 10 s rest is counted.
        for (int i = 0; i < intervals; i++) SwimRoutes.of(backend).addInterval(a, lengths, 25, lengthTime, stroke, 16, 10);
        return a;
    }

    /**
     * An open-water swim has no intervals: its distance in km and its duration in seconds are set
     * straight on the activity. For example, 1 km in 1200 s paces at 2:00/100m.
     */
    private static FeedRoutes.Activity openWater(User owner, long date, double km, double seconds) {
        FeedRoutes.Activity a = FeedRoutes.of(backend).addActivity(owner);
        a.date = date;
        a.subSportTypeId = 2;
        a.unitsId = 3;
        a.distance = km;
        a.duration = seconds;
        return a;
    }

    private static MainActivity openProgress(User u) {
        // The app signs in with the "AS" preference in email:password form when it launches, so it
        // must be written before TestApp.launch.
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", u.email + ":" + u.password);
        MainActivity activity = TestApp.launch().get();
        // The feed is the first screen after sign-in, so the Progress tab can only be tapped once
        // the feed shows.
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        activity.findViewById(R.id.ln_progress).performClick();
        waitUntil("the progress tab", () -> showing(activity, ProgressScreen.class));
        // The chart counts as loaded only when its spinner is gone and the chart holds at least
        // one bar view. Callers therefore need at least one swim, and the no-swim tests navigate
        // by hand instead.
        waitUntil("the chart", () -> view(activity, R.id.ln_loading_chart).getVisibility() == View.GONE && bars(activity).getChildCount() > 0);
        return activity;
    }

    private static BarChart bars(MainActivity activity) {
        return (BarChart) view(activity, R.id.bar_chart_vertical);
    }

    /**
     * Runs the queued main-thread work after the tap so the screen's reaction is visible to the
     * next assert.
     */
    private static void click(MainActivity activity, int id) {
        view(activity, id).performClick();
        idle();
    }

    /** Taps a choice of the bottom sheet or dialog on show. */
    private static void choose(int id) {
        // Reads the most recent dialog, so it must follow the tap that opened the sheet, with no
        // other dialog shown in between.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private static List<String> records(MainActivity activity) {
        RecyclerView list = (RecyclerView) view(activity, R.id.rc_my_progress);
        // The list is measured and laid out by hand at 1080x4000 so that the RecyclerView creates
        // its row views. Without this, getChildCount can stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes "title value", e.g. "Longest Swim 200m", which is the form the
            // record asserts compare against.
            out.add(((TextView) row.findViewById(R.id.tv_title_record)).getText() + " " + ((TextView) row.findViewById(R.id.tv_value_record)).getText());
        }
        return out;
    }

    /** 10:00 on the given day of the week weeksAgo weeks back (Monday = 0). */
    private static long weekDay(int weeksAgo, int day) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        // (DAY_OF_WEEK + 5) % 7 counts days since Monday: Sunday (1) gives 6 and Wednesday (4)
        // gives 2. On a Wednesday, weekDay(2, 1) goes back 2 days to Monday, 14 more days, then
        // forward 1, landing on the Tuesday two weeks back.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) - 7 * weeksAgo + day);
        return c.getTimeInMillis();
    }

    @Test
    public void progressTabChartsEachSwimWithTheTotalsAndOpensASwim() {
        User me = user("Lena");
        long now = System.currentTimeMillis();
        // Three 100 m pool swims, one per day for the last three days, added oldest first.
        for (int k = 2; k >= 0; k--) poolSwim(me, now - k * DAY, 1, 4, 20, 0);
        FeedRoutes.Activity newest = FeedRoutes.of(backend).activitiesOf(me.id).get(0);
        // The 1 km open-water swim counts in the 1,300 m total but not in the pool chart, which
        // shows three bars and 300m.
        openWater(me, now - 3 * DAY, 1, 1200);
        MainActivity activity = openProgress(me);

        assertEquals("1,300", text(activity, R.id.tv_total_distance));
        assertEquals("Total meters", text(activity, R.id.tv_unit));
        assertEquals("Swims", text(activity, R.id.tv_filter));
        assertEquals(3, bars(activity).getBar().size());
        assertEquals("300m", text(activity, R.id.tv_distance));

        // the newest swim is the rightmost bar
        bars(activity).getChildAt(2).performClick();
        idle();
        assertEquals("100m", text(activity, R.id.tv_distance));
        assertEquals("View swim", text(activity, R.id.tv_view_swim));
        click(activity, R.id.tv_view_swim);
        waitUntil("the swim's overview", () -> showing(activity, ActivityFeedOverviewFragment.class));
        // The overview must be opened for the newest swim's workout, checked through the argument
        // it was created with.
        assertEquals(newest.workoutId, TestApp.screen(activity).requireArguments().getLong("KEY_WORKOUT_ID"));
        activity.onBackPressed();
        waitUntil("back on progress", () -> showing(activity, ProgressScreen.class));
    }

    @Test
    public void weeksGroupTheSwimsAndAWeeksBarOpensItsSwimsInTheFeed() {
        User me = user("Wes");
        // Three 100 m swims on Tuesday to Thursday two weeks back, plus one 50 m swim today.
        for (int day = 1; day <= 3; day++) poolSwim(me, weekDay(2, day), 1, 4, 20, 0);
        poolSwim(me, System.currentTimeMillis(), 1, 2, 20, 0);
        MainActivity activity = openProgress(me);

        click(activity, R.id.tv_filter);
        choose(R.id.tv_weeks);
        // four swims, three weeks
        waitUntil("the weeks", () -> bars(activity).getBar().size() == 3);
        assertEquals("Weeks", text(activity, R.id.tv_filter));
        // this week, last week (no swim) and the week two back, right to left
        assertEquals(0, bars(activity).getBarAt(1).getTotalValue());
        // Bar values here read as percentages of the tallest bar. getBarAt counts from the newest
        // week, so index 2 is the 300 m week at 100, and index 1 is the empty week at 0.
        assertEquals(100, bars(activity).getBarAt(2).getTotalValue());
        // Child views run left to right, so child 0 is the oldest week, the one with the 300 m.
        bars(activity).getChildAt(0).performClick();
        idle();
        assertEquals("300m", text(activity, R.id.tv_distance));
        assertEquals("View swims", text(activity, R.id.tv_view_swim));

        click(activity, R.id.tv_view_swim);
        waitUntil("the week's feed", () -> showing(activity, FeedFragment.class));
        RecyclerView feed = (RecyclerView) view(activity, R.id.rv_feed);
        // The feed opened from a week bar lists only that week's three swims, not today's.
        waitUntil("the week's three swims", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 3);
    }

    @Test
    public void poolRecordsOfTheCourseOpenTheSwimDetailAtTheRecord() {
        User me = user("Rita");
        long now = System.currentTimeMillis();
        // Two 100 m intervals at 22 s per length, i.e. 200 m in 176 s swimming, or 88 s per 100 m.
        poolSwim(me, now - DAY, 2, 4, 22, 0);
        FeedRoutes.Activity b = poolSwim(me, now, 1, 4, 20, 0);
        // Adds a 50 m interval in stroke 1 at 25 s per length to the newest swim. That swim then
        // has 150 m in 130 s, or 1:26.67/100m, which beats the 200 m swim's 88 s.
        SwimRoutes.of(backend).addInterval(b, 2, 25, 25, 1, 18, 10);
        MainActivity activity = openProgress(me);

        waitUntil("the records", () -> records(activity).size() == 4);
        assertEquals("25m Course", text(activity, R.id.tv_course_selected));
        // Records here go by whole intervals: the only 50 m interval is the 50 s stroke 1 one, so
        // Fastest 50m is :50.00 even though the free lengths ran 20 s each. Fastest 100m is the 80
        // s interval.
        assertEquals(List.of("Longest Swim 200m", "Fastest Swim 1:26.67/100m", "Fastest 50m :50.00", "Fastest 100m 1:20.00"), records(activity));

        click(activity, R.id.ln_strockes);
        choose(R.id.tv_back);
        assertEquals("Backstroke", text(activity, R.id.tv_strockes_title));
        waitUntil("the backstroke records", () -> records(activity).equals(List.of("Fastest 50m Back :50.00")));
        RecyclerView list = (RecyclerView) view(activity, R.id.rc_my_progress);
        list.getChildAt(0).findViewById(R.id.ln_record).performClick();
        waitUntil("the swim detail", () -> showing(activity, SwimDetailScreen.class));
        // the second interval: spans are numbered interval, its 4 lengths, its rest, then the next interval
        assertEquals(b.workoutId * 1000 + 7, TestApp.screen(activity).requireArguments().getLong("KEY_SPAN_ID"));
        assertEquals(b.workoutId, TestApp.screen(activity).requireArguments().getLong("KEY_WORKOUT_ID"));
    }

    @Test
    public void anotherCourseShowsItsOwnRecordsAndIsRemembered() {
        User me = user("Cora");
        long now = System.currentTimeMillis();
        FeedRoutes.Activity longCourse = FeedRoutes.of(backend).addActivity(me);
        longCourse.date = now - DAY;
        // Eight 50 m lengths at 45 s each and no rest: 400 m in 360 s, which shows as 1:30.00/100m
        // and as Fastest 400m 6:00.00.
        SwimRoutes.of(backend).addInterval(longCourse, 8, 50, 45, 0, 30, 0);
        poolSwim(me, now, 1, 4, 20, 0);
        MainActivity activity = openProgress(me);
        waitUntil("the short course's records", () -> records(activity).contains("Longest Swim 100m"));

        click(activity, R.id.ln_bar);
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelPicker wheel = picker.findViewById(R.id.wp_data);
        // The picker offers only the courses of the user's own swims, here one of each.
        assertEquals(List.of("25 Meters", "50 Meters"), wheel.getData());
        wheel.setSelectedItemPosition(1);
        picker.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("50m Course", text(activity, R.id.tv_course_selected));
        waitUntil("the long course's records", () -> records(activity).equals(List.of("Longest Swim 400m", "Fastest Swim 1:30.00/100m", "Fastest 400m 6:00.00")));

        // the course chosen is kept for the next visit
        activity.findViewById(R.id.ln_feed).performClick();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        activity.findViewById(R.id.ln_progress).performClick();
        waitUntil("the progress tab", () -> showing(activity, ProgressScreen.class));
        waitUntil("the long course again", () -> text(activity, R.id.tv_course_selected).equals("50m Course") && records(activity).contains("Longest Swim 400m"));
    }

    @Test
    public void openWaterTabChartsItsSwimsAndRecords() {
        User me = user("Owen");
        long now = System.currentTimeMillis();
        poolSwim(me, now - 3 * DAY, 1, 4, 20, 0);
        FeedRoutes.Activity quick = openWater(me, now - DAY, 1, 1200);
        // 2.5 km in 3300 s is 2:12/100m. This makes it the longest swim while the 1 km swim at
        // 2:00 stays the fastest.
        openWater(me, now, 2.5, 3300);
        MainActivity activity = openProgress(me);

        ((TabLayout) view(activity, R.id.tab_layout)).getTabAt(1).select();
        waitUntil("the open water records", () -> records(activity).size() == 2);
        assertEquals(List.of("Longest OW 2.5km", "Fastest OW 2:00.00/100m"), records(activity));
        waitUntil("the open water swims' bars", () -> bars(activity).getBar().size() == 2);
        // Only the two open-water swims are summed here, 1,000 m + 2,500 m, and the 100 m pool
        // swim is left out.
        assertEquals("3,500m", text(activity, R.id.tv_distance));
        // The stroke picker is hidden on the open-water tab.
        assertEquals(View.GONE, view(activity, R.id.ln_strockes).getVisibility());

        ((RecyclerView) view(activity, R.id.rc_my_progress)).getChildAt(1).performClick();
        waitUntil("the fastest swim's overview", () -> showing(activity, ActivityFeedOverviewFragment.class));
        assertEquals(quick.workoutId, TestApp.screen(activity).requireArguments().getLong("KEY_WORKOUT_ID"));
    }

    @Test
    public void scrollingToTheOldestBarLoadsTheSwimsBeforeIt() {
        User me = user("Paige");
        long now = System.currentTimeMillis();
        // One 50 m swim a day for 40 days, more than the first page of the chart loads.
        for (int k = 0; k < 40; k++) poolSwim(me, now - k * DAY, 1, 2, 20, 0);
        Calendar oldest = Calendar.getInstance();
        oldest.setTimeInMillis(now - 39 * DAY);
        MainActivity activity = openProgress(me);
        int firstPage = bars(activity).getBar().size();
        assertTrue(firstPage < 40);

        // Scrolling to x = 0 brings the oldest loaded bar into view, which is what makes the chart
        // ask for older swims.
        view(activity, R.id.scroller).scrollTo(0, 0);
        waitUntil("the older swims", () -> bars(activity).getBar().size() == 40);
        // the older swims go in on the left
        TextView day = (TextView) ((android.view.ViewGroup) bars(activity).getChildAt(0)).getChildAt(1);
        assertEquals(String.valueOf(oldest.get(Calendar.DAY_OF_MONTH)), day.getText().toString());
    }

    @Test
    public void durationAndPaceRedrawTheChart() {
        User me = user("Dora");
        long now = System.currentTimeMillis();
        // 100 m in 120 s of swimming, 130 s with the rest, and 2:00/100m.
        poolSwim(me, now - DAY, 1, 4, 30, 0);
        // 200 m in 160 s of swimming, 180 s with two rests, and 1:20/100m.
        poolSwim(me, now, 2, 4, 20, 0);
        MainActivity activity = openProgress(me);
        // getBarAt(1) is the older swim: 100 m against the newer 200 m is 50.
        assertEquals(50, bars(activity).getBarAt(1).getTotalValue());

        click(activity, R.id.tv_distance);
        choose(R.id.tv_duration);
        // 130 s against 180 s
        assertEquals(72, bars(activity).getBarAt(1).getTotalValue());
        assertTrue(text(activity, R.id.tv_tiles).startsWith("Duration"));

        click(activity, R.id.tv_distance);
        choose(R.id.tv_pace);
        // 1:20 against the slowest, 2:00 per 100 m
        assertEquals(67, bars(activity).getBarAt(0).getTotalValue());
        assertEquals("Pace/100m", text(activity, R.id.tv_tiles));
        // the range's pace: its whole duration over its distance, 310 s for 300 m
        assertEquals("1:43", text(activity, R.id.tv_distance));
    }

    @Test
    public void newSwimmerSeesNoRecords() {
        User me = user("Nina");
        // Signs in by hand because openProgress would wait for chart bars that never come for a
        // user with no swims.
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", me.email + ":" + me.password);
        MainActivity activity = TestApp.launch().get();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        activity.findViewById(R.id.ln_progress).performClick();
        waitUntil("the empty records", () -> showing(activity, ProgressScreen.class) && view(activity, R.id.tv_no_result).getVisibility() == View.VISIBLE);
        assertEquals("Log a pool swim to see your personal records.", text(activity, R.id.tv_no_result));
        assertEquals(View.GONE, view(activity, R.id.ln_record_list).getVisibility());
        waitUntil("the goal offer", () -> view(activity, R.id.v_no_goals).getVisibility() == View.VISIBLE);
        // No bars, since the user has no swims.
        assertEquals(0, bars(activity).getBar().size());
    }

    @Test
    public void newSwimmerTouchingTheChartBeforeItLoadsStaysOnProgress() {
        User me = user("Tia");
        // TestApp.signIn is used here in place of the preference step; the tab is tapped at once.
        MainActivity activity = TestApp.signIn(me);
        activity.findViewById(R.id.ln_progress).performClick();
        // the swimmer touches the chart as soon as the tab shows, before any reply comes
        new Handler(Looper.getMainLooper()).post(() -> {
            View chart = view(activity, R.id.scroller);
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            // A down and an up at the same point, 50 ms apart, make a tap on the empty chart.
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        });
        // The test passes only if the tap leaves the user on Progress and the empty state still
        // appears once the replies arrive.
        waitUntil("the empty records", () -> showing(activity, ProgressScreen.class) && view(activity, R.id.tv_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, bars(activity).getBar().size());
    }

    private static void pickDistance(int position) {
        // Works on the most recent dialog, so the wheel picker must be the dialog just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.wp_data)).setSelectedItemPosition(position);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    @Test
    public void goalSetFromProgressIsTrackedAndTheWatchIsTold() {
        User me = user("Gail");
        // Three 100 m intervals give the 300 m shown against the goal on the weekly card.
        poolSwim(me, System.currentTimeMillis(), 3, 4, 20, 0);
        // A paired watch is set up to catch what the app sends when a goal is saved. It is
        // unpaired in finally so that no other test sees it, even if an assert fails.
        WatchLink.Watch watch = WatchLink.pair("goal-watch-" + me.id, "Wrist");
        try {
            MainActivity activity = openProgress(me);
            waitUntil("the goal offer", () -> view(activity, R.id.v_no_goals).getVisibility() == View.VISIBLE);
            click(activity, R.id.v_no_goals);
            waitUntil("the goal editor", () -> showing(activity, SettingsGoalScreen.class));
            assertEquals("Add Goal", text(activity, R.id.tv_toolbar_title));
            waitUntil("the distances", () -> "500".equals(text(activity, R.id.tv_distance)));
            assertEquals("Meters", text(activity, R.id.tv_unit));
            click(activity, R.id.tv_distance);
            // Wheel position 5 is the 1,000 m entry, as the next assert checks.
            pickDistance(5);
            assertEquals("1,000", text(activity, R.id.tv_distance));
            // Counts the goal searches made so far, to show later that saving adds none.
            int searches = java.util.Collections.frequency(backend.requests(), "GET mobile/usergoals/searchusergoals");
            click(activity, R.id.tv_save);
            waitUntil("back on progress", () -> showing(activity, ProgressScreen.class));

            List<ProgressRoutes.Goal> goals = ProgressRoutes.of(backend).goalsOf(me.id);
            assertEquals(1, goals.size());
            assertEquals("WEEKLY", goals.get(0).frequency);
            assertEquals(1000, goals.get(0).distance, 0.01);
            waitUntil("the weekly card", () -> "300 / 1,000 m".equals(text(activity, R.id.tv_details_weekly)));
            assertEquals("Not set", text(activity, R.id.tv_details_monthly));
            // the saved list is handed back to the Progress tab, which needs not ask for it again
            assertEquals(searches, java.util.Collections.frequency(backend.requests(), "GET mobile/usergoals/searchusergoals"));
            // The watch must get exactly one "/goal" message for the save.
            assertEquals(List.of("/goal"), watch.messages);
        } finally {
            WatchLink.unpair(watch.id);
        }
    }

    private static AlertDialog alert() {
        // Waits because the dialog may appear only after a backend reply; checking isShowing keeps
        // a dismissed earlier dialog from matching.
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the message text through the platform id that AlertDialog uses for its message
        // view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static ProgressRoutes.Goal monthlyHour(User me) {
        // The goal is added straight on the backend, so it exists before the app first loads
        // goals.
        ProgressRoutes.Goal g = ProgressRoutes.of(backend).addGoal(me);
        g.frequency = "MONTHLY";
        g.typeId = 2;
        // 3600 s is what the card shows as 1:00 h.
        g.time = 3600;
        return g;
    }

    @Test
    public void goalCardOpensItsGoalToEditAndDelete() {
        User me = user("Eve");
        poolSwim(me, System.currentTimeMillis(), 1, 4, 20, 0);
        ProgressRoutes.Goal g = monthlyHour(me);
        MainActivity activity = openProgress(me);
        // The 100 m swim counts toward the goal as 0:02 of the hour.
        waitUntil("the monthly card", () -> "0:02 / 1:00 h".equals(text(activity, R.id.tv_details_monthly)));

        click(activity, R.id.tv_details_monthly);
        waitUntil("the goal editor", () -> showing(activity, SettingsGoalScreen.class));
        assertEquals("Edit Goal", text(activity, R.id.tv_toolbar_title));
        // an existing goal keeps its frequency
        click(activity, R.id.tv_weekly);
        click(activity, R.id.tv_type_distance);
        // Switching to a distance goal fills in the default 500 m.
        waitUntil("the distance", () -> "500".equals(text(activity, R.id.tv_distance)));
        click(activity, R.id.tv_save);
        waitUntil("back on progress", () -> showing(activity, ProgressScreen.class));
        waitUntil("the monthly distance card", () -> "100 / 500 m".equals(text(activity, R.id.tv_details_monthly)));
        // Editing updates the same goal on the backend rather than adding a second one.
        assertEquals(List.of(g), ProgressRoutes.of(backend).goalsOf(me.id));
        assertEquals("MONTHLY", g.frequency);
        assertEquals(500, g.distance, 0.01);

        click(activity, R.id.tv_details_monthly);
        waitUntil("the goal editor", () -> showing(activity, SettingsGoalScreen.class));
        click(activity, R.id.iv_toolbar_right);
        // The delete icon asks first; the positive button confirms the removal.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("back on progress", () -> showing(activity, ProgressScreen.class));
        waitUntil("the goal offer", () -> view(activity, R.id.v_no_goals).getVisibility() == View.VISIBLE);
        assertTrue(ProgressRoutes.of(backend).goalsOf(me.id).isEmpty());
    }

    @Test
    public void goalFromSettingsOverridesTheOneOfItsSportAndFrequencyOnceConfirmed() {
        User me = user("Sam");
        ProgressRoutes.Goal old = ProgressRoutes.of(backend).addGoal(me);
        // The existing goal's frequency is the weekly one, as the override message shows.
        old.distance = 2000;
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", me.email + ":" + me.password);
        MainActivity activity = TestApp.launch().get();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        click(activity, R.id.iv_toolbar_left);
        waitUntil("the settings menu", () -> showing(activity, SettingsScreen.class));
        // Counts the goal searches before opening the editor, so the wait below knows that the
        // editor's own search was sent.
        int searches = java.util.Collections.frequency(backend.requests(), "GET mobile/usergoals/searchusergoals");
        click(activity, R.id.tv_goal);
        waitUntil("the goal editor", () -> showing(activity, SettingsGoalScreen.class));
        waitUntil("the distances and the goals", () -> "500".equals(text(activity, R.id.tv_distance))
                && java.util.Collections.frequency(backend.requests(), "GET mobile/usergoals/searchusergoals") > searches);
        int[] steps = {0};
        // The search being sent does not mean its reply has been handled, so the wait polls 30
        // more times. The override check needs the loaded goals.
        waitUntil("the goals' reply", () -> ++steps[0] > 30);

        click(activity, R.id.tv_save);
        AlertDialog ask = alert();
        // A new weekly goal for the same sport asks before replacing the existing one.
        assertEquals("You've already had a Weekly Goal. Do you want to override it?", message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("back on settings", () -> showing(activity, SettingsScreen.class));
        // After confirming, the old goal is changed in place to 500 m instead of a second goal
        // being added.
        assertEquals(List.of(old), ProgressRoutes.of(backend).goalsOf(me.id));
        assertEquals(500, old.distance, 0.01);
    }

    @Test
    public void openWaterDistanceGoalNeedsADistance() {
        User me = user("Opal");
        poolSwim(me, System.currentTimeMillis(), 1, 4, 20, 0);
        MainActivity activity = openProgress(me);
        waitUntil("the goal offer", () -> view(activity, R.id.v_no_goals).getVisibility() == View.VISIBLE);
        ((TabLayout) view(activity, R.id.tab_layout)).getTabAt(1).select();
        // Waits for both the goal offer and the open-water tab, since the offer is also visible on
        // the pool tab.
        waitUntil("the open water goal offer", () -> view(activity, R.id.v_no_goals).getVisibility() == View.VISIBLE
                && ((TabLayout) view(activity, R.id.tab_layout)).getSelectedTabPosition() == 1);
        click(activity, R.id.v_no_goals);
        waitUntil("the goal editor", () -> showing(activity, SettingsGoalScreen.class));
        // An open-water distance goal starts at 0 km, unlike the 500 m pool default.
        waitUntil("the open water distance", () -> "0".equals(text(activity, R.id.tv_distance)));
        assertEquals("Kilometers", text(activity, R.id.tv_unit));

        int before = backend.requests().size();
        click(activity, R.id.tv_save);
        assertTrue(showing(activity, SettingsGoalScreen.class));
        // A save with a 0 km distance sends no add-or-edit request and stays in the editor.
        assertTrue(!backend.requests().subList(before, backend.requests().size()).contains("POST mobile/usergoals/addeditusergoals"));

        // A time goal has a non-zero default, so this save goes through.
        click(activity, R.id.tv_type_time);
        click(activity, R.id.tv_save);
        waitUntil("back on progress", () -> showing(activity, ProgressScreen.class));
        ProgressRoutes.Goal g = ProgressRoutes.of(backend).goalsOf(me.id).get(0);
        // The goal keeps the sub-sport of the open-water tab it was started from.
        assertEquals(2, g.subSport);
        // 3600 s is the time default the goal is saved with.
        assertEquals(3600, g.time, 0.01);
    }

    @Test
    public void goalGoneFromTheServerIsNotSaved() {
        User me = user("Gus");
        poolSwim(me, System.currentTimeMillis(), 1, 4, 20, 0);
        ProgressRoutes.Goal g = monthlyHour(me);
        MainActivity activity = openProgress(me);
        waitUntil("the monthly card", () -> "0:02 / 1:00 h".equals(text(activity, R.id.tv_details_monthly)));
        click(activity, R.id.tv_details_monthly);
        waitUntil("the goal editor", () -> showing(activity, SettingsGoalScreen.class));
        // The goal is removed on the backend while the editor still holds it, so the save that
        // follows refers to a goal the server no longer has.
        ProgressRoutes.of(backend).removeGoal(g.id);

        click(activity, R.id.tv_type_distance);
        click(activity, R.id.tv_save);
        AlertDialog failed = alert();
        assertEquals("Save Goal unsuccessful.", message(failed));
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the failure keeps the editor open with the change unsaved.
        assertTrue(showing(activity, SettingsGoalScreen.class));
        assertTrue(ProgressRoutes.of(backend).goalsOf(me.id).isEmpty());
        activity.onBackPressed();
        waitUntil("back on progress", () -> showing(activity, ProgressScreen.class));
        // Back on Progress, no goal card remains and the offer to add one shows again.
        waitUntil("the goal offer", () -> view(activity, R.id.v_no_goals).getVisibility() == View.VISIBLE);
    }
}
