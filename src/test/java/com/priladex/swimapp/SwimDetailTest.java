/*
 * Exercises the swim detail screen: it seeds the backend with a fixed pool swim, opens it from the
 * feed and checks the chart list in its distance, pace, SWOLF and lengths views. It then edits the
 * intervals (merge, split, retime, restroke, add, delete) and checks what the backend stored or
 * refused. The helpers chain. user creates a unique account, swim attaches the fixed workout, and
 * TestApp.signIn opens the app signed in. openSwim navigates to SwimDetailScreen, and edit
 * switches it to edit mode. Lists are measured and laid out by hand because their child rows are
 * read directly.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.idle;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.signIn;
import static com.priladex.swimapp.TestApp.view;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;

import com.priladex.swimapp.backend.FeedRoutes;
import com.priladex.swimapp.backend.SwimRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.InputSwimDetailScreen;
import com.priladex.swimapp.fragmenttab.screennew.SwimDetailScreen;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area D: a swim's intervals, lengths and charts; editing the intervals; deleting the swim. */
@RunWith(RobolectricTestRunner.class)
public class SwimDetailTest {
    /**
     * Counter shared by all tests of the class; the backend outlives each test, so addresses must
     * not repeat.
     */
    private static final AtomicInteger N = new AtomicInteger();

    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    @After
    public void closeApp() {
        TestApp.finish();
    }

    private static User user(String first) {
        int n = N.incrementAndGet();
        return backend.addUser(first.toLowerCase() + n + ".swim@example.com", "pw" + n, first, "Swimmer");
    }

    /** A pool swim of 4x100 free (4 lengths of 25 m in 20 s, 15 s rest) and 2x50 back. */
    private static FeedRoutes.Activity swim(User owner) {
        FeedRoutes.Activity a = FeedRoutes.of(backend).addActivity(owner);
        a.title = "Pool laps";
        a.placeName = "City Pool";
        SwimRoutes s = SwimRoutes.of(backend);
        // Arguments as used here: number of lengths, length in metres, seconds per length, stroke
        // type, strokes, rest; four such calls give 400 m of freestyle.
        for (int i = 0; i < 4; i++) s.addInterval(a, 4, 25, 20, 0, 16, 15);
        // Adds 2 × 25 m at 25 s per length with stroke type 1, 18 strokes and no rest, bringing
        // the swim to 450 m, the total the edit tests expect to be kept.
        s.addInterval(a, 2, 25, 25, 1, 18, 0);
        return a;
    }

    private static RecyclerView laidOut(MainActivity activity, int id) {
        RecyclerView list = (RecyclerView) view(activity, id);
        // An exact 1080 × 4000 size plus a layout pass makes the adapter bind rows as children;
        // without a layout getChildAt has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Opens the feed's first row, then its swim detail from the distance row. */
    private static SwimDetailScreen openSwim(MainActivity activity) {
        RecyclerView feed = laidOut(activity, R.id.rv_feed);
        // Waits for the single row, then lays the list out again before clicking, because the
        // first layout ran before the data arrived.
        waitUntil("the feed row", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 1);
        laidOut(activity, R.id.rv_feed).getChildAt(0).performClick();
        waitUntil("the activity detail", () -> showing(activity, ActivityFeedOverviewFragment.class));
        // The username ending in Swimmer, the last name user() gives, shows that the overview's
        // data has loaded before the distance row is clicked.
        waitUntil("the detail's data", () -> ((TextView) view(activity, R.id.tv_username)).getText().toString().endsWith("Swimmer"));
        idle();
        view(activity, R.id.distance_layout).performClick();
        waitUntil("the swim detail", () -> showing(activity, SwimDetailScreen.class));
        // The content becomes visible once the intervals are loaded.
        waitUntil("the intervals", () -> view(activity, R.id.rl_content).getVisibility() == View.VISIBLE);
        return (SwimDetailScreen) TestApp.screen(activity);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a row of a list that reports taps through a touch listener. */
    private static void tapRow(RecyclerView list, int row) {
        // Lays the list out again at 1000 px so the row has a position to aim at.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        View child = list.getChildAt(row);
        float x = child.getLeft() + 10, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart, 10 px from the row's left edge at its vertical middle,
        // reach the list's touch listener, which performClick would bypass.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theSwimShowsItsIntervalsAndTheLengthsOfATappedOne() {
        User me = user("Ida");
        swim(me);
        MainActivity activity = signIn(me);
        openSwim(activity);

        RecyclerView chart = laidOut(activity, R.id.recycler_chart);
        // Four 100 m freestyle intervals and the 50 m backstroke one.
        assertEquals(5, chart.getAdapter().getItemCount());
        assertEquals("100m", text(chart.getChildAt(0), R.id.tv_title));
        assertEquals("Free", text(chart.getChildAt(0), R.id.tv_name));
        assertEquals("50m", text(chart.getChildAt(4), R.id.tv_title));
        assertEquals("Back", text(chart.getChildAt(4), R.id.tv_name));

        // Tapping the second interval lists its four lengths and its rest under it.
        chart.getChildAt(1).findViewById(R.id.ln_interval).performClick();
        chart = laidOut(activity, R.id.recycler_chart);
        // 5 intervals + 4 lengths + 1 rest = 10 rows.
        assertEquals(10, chart.getAdapter().getItemCount());
        assertEquals("25m", text(chart.getChildAt(2), R.id.tv_title));

        // The pace tab charts the pace per 100.
        view(activity, R.id.tv_pace).performClick();
        assertEquals("Pace /100M", ((TextView) view(activity, R.id.tv_label1)).getText().toString());
        // Only the unit suffix is checked, not the computed pace.
        assertTrue(text(laidOut(activity, R.id.recycler_chart).getChildAt(0), R.id.tv_title).endsWith("/100m"));

        // The SWOLF tab titles an interval with its SWOLF: 16 strokes + 20 s a length.
        view(activity, R.id.tv_swolf).performClick();
        assertEquals("SWOLF", ((TextView) view(activity, R.id.tv_label1)).getText().toString());
        assertEquals("36", text(laidOut(activity, R.id.recycler_chart).getChildAt(0), R.id.tv_title));

        // The title switches to the lengths: every interval with all its lengths and rests.
        view(activity, R.id.tv_toolbar_title).performClick();
        // The title opens a dialog whose second row picks the lengths view.
        tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 1);
        idle();
        assertTrue(((TextView) view(activity, R.id.tv_toolbar_title)).getText().toString().startsWith("Lengths"));
        // 5 intervals + 18 lengths (4 × 4 + 2) + 4 rests, the backstroke interval having none, =
        // 27.
        assertEquals(5 + 18 + 4, laidOut(activity, R.id.recycler_chart).getAdapter().getItemCount());

        activity.onBackPressed();
        idle();
        assertTrue(showing(activity, ActivityFeedOverviewFragment.class));
    }

    @Test
    public void anotherSwimmersSwimHasNoEditButton() {
        User me = user("Vic"), friend = user("Val");
        // The follow makes the friend's swim reach this user's feed, so openSwim finds it.
        FeedRoutes.of(backend).follow(me.id, friend.id, true);
        swim(friend);
        MainActivity activity = signIn(me);
        openSwim(activity);
        assertTrue(backend.requests().contains("GET mobile/swim/getswimdetailoverview"));
        idle();
        // Neither variant of the right button is shown for someone else's swim.
        assertEquals(View.GONE, view(activity, R.id.iv_toolbar_right).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.tv_toolbar_right).getVisibility());
    }

    /** Clicks the toolbar's right button (an icon or a text). */
    private static void clickRight(MainActivity activity) {
        // Clicks the icon when visible, else the text variant; the same helper enters edit mode
        // and saves.
        View icon = view(activity, R.id.iv_toolbar_right);
        (icon.getVisibility() == View.VISIBLE ? icon : view(activity, R.id.tv_toolbar_right)).performClick();
        idle();
    }

    /** Opens the owner's swim and switches it to edit mode; returns the edit list. */
    private static RecyclerView edit(MainActivity activity) {
        SwimDetailScreen screen = openSwim(activity);
        // The pool length the split wheel offers comes with the swim's detail.
        waitUntil("the swim's detail", () -> screen.requireArguments().getSerializable("KEY_WORKOUT_DETAIL") != null);
        waitUntil("the edit button", () -> view(activity, R.id.iv_toolbar_right).getVisibility() == View.VISIBLE);
        clickRight(activity);
        assertEquals(View.VISIBLE, view(activity, R.id.recycler_edit_swim).getVisibility());
        return laidOut(activity, R.id.recycler_edit_swim);
    }

    private static void tapInterval(MainActivity activity, int row) {
        // The action chosen beforehand (merge, split, time) applies to the interval tapped here.
        laidOut(activity, R.id.recycler_edit_swim).getChildAt(row).findViewById(R.id.fr_container).performClick();
        idle();
    }

    private static int intervalRows(MainActivity activity) {
        return laidOut(activity, R.id.recycler_edit_swim).getAdapter().getItemCount();
    }

    @Test
    public void theSwimmerMergesTwoIntervalsAndSavesThem() {
        User me = user("Eve");
        FeedRoutes.Activity a = swim(me);
        MainActivity activity = signIn(me);
        assertEquals(5, edit(activity).getAdapter().getItemCount());

        view(activity, R.id.view_action_merge).performClick();
        // Merging at row 1 joins the first two 100s, so the 5 rows become 4.
        tapInterval(activity, 1);
        assertEquals(4, intervalRows(activity));

        // The second click on the right button saves the edit.
        clickRight(activity);
        List<SwimRoutes.Interval> stored = SwimRoutes.of(backend).intervals(a.workoutId);
        // The list is read once and then polled, so this wait relies on it showing later stores.
        waitUntil("the edit stored", () -> stored.size() == 4);
        assertEquals(8, stored.get(0).lengths.size());
        // The merged interval has 8 lengths and 200 m; the total stays 450.
        assertEquals(200, stored.get(0).distance());
        assertEquals(450, a.distance, 0);
        // The chart reloads from the backend and its first title shows the merged distance.
        waitUntil("the chart reloaded", () -> "200m".equals(text(laidOut(activity, R.id.recycler_chart).getChildAt(0), R.id.tv_title)));
        assertEquals(4, laidOut(activity, R.id.recycler_chart).getAdapter().getItemCount());
        assertEquals(View.GONE, view(activity, R.id.recycler_edit_swim).getVisibility());
    }

    @Test
    public void theSwimmerSplitsAnIntervalAndChangesTheStrokeOfAnother() {
        User me = user("Sol");
        FeedRoutes.Activity a = swim(me);
        MainActivity activity = signIn(me);
        edit(activity);

        // Split the first 100 after 50 m: the distance wheel offers the pool's lengths.
        view(activity, R.id.view_action_split).performClick();
        tapInterval(activity, 0);
        View wheel = view(activity, R.id.v_wheel);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        ((WheelPicker) wheel.findViewById(R.id.wp_distance)).setSelectedItemPosition(1);
        wheel.findViewById(R.id.btn_ok).performClick();
        idle();
        // Splitting one interval of 5 gives 6 rows.
        assertEquals(6, intervalRows(activity));

        // Row 5, the backstroke interval, gets the ba stroke action; type 1 is stored for it.
        laidOut(activity, R.id.recycler_edit_swim).getChildAt(5).findViewById(R.id.view_action_type_ba).performClick();
        idle();
        clickRight(activity);
        List<SwimRoutes.Interval> stored = SwimRoutes.of(backend).intervals(a.workoutId);
        waitUntil("the edit stored", () -> stored.size() == 6);
        assertEquals(50, stored.get(0).distance());
        assertEquals(50, stored.get(1).distance());
        // The rest goes to the second half: the first keeps 0, the second the original 15 s.
        assertEquals(0, stored.get(0).rest, 0.001);
        assertEquals(15, stored.get(1).rest, 0.001);
        assertEquals(1, stored.get(5).lengths.get(0).strokeType);
        assertEquals(450, a.distance, 0);
    }

    @Test
    public void anEditTheServerRefusesTellsWhyAndStaysInEditMode() {
        User me = user("Ray");
        FeedRoutes.Activity a = swim(me);
        MainActivity activity = signIn(me);
        edit(activity);
        view(activity, R.id.view_action_merge).performClick();
        tapInterval(activity, 1);

        // The workout is removed on the backend between the edit and the save, so the save is
        // refused.
        FeedRoutes.of(backend).removeActivity(a.workoutId);
        clickRight(activity);
        waitUntil("the refusal", () -> "This workout was deleted.".equals(ShadowToast.getTextOfLatestToast()));
        // Edit mode and the merged rows survive the refusal.
        assertEquals(View.VISIBLE, view(activity, R.id.recycler_edit_swim).getVisibility());
        assertEquals(4, intervalRows(activity));
    }

    /** Turns the duration wheel on show to minutes:seconds and confirms it. */
    private static void pickDuration(MainActivity activity, int minutes, int seconds) {
        View wheel = view(activity, R.id.v_wheel_duration);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        ((WheelPicker) wheel.findViewById(R.id.wp_hour)).setSelectedItemPosition(0);
        ((WheelPicker) wheel.findViewById(R.id.wp_minute)).setSelectedItemPosition(minutes);
        ((WheelPicker) wheel.findViewById(R.id.wp_second)).setSelectedItemPosition(seconds);
        ((WheelPicker) wheel.findViewById(R.id.wp_tenth)).setSelectedItemPosition(0);
        ((WheelPicker) wheel.findViewById(R.id.wp_hundredth)).setSelectedItemPosition(0);
        wheel.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    @Test
    public void retimingAnIntervalSpreadsTheTimeOverItsLengthsButNotFasterThanTheFastestSwim() {
        User me = user("Tia");
        FeedRoutes.Activity a = swim(me);
        MainActivity activity = signIn(me);
        edit(activity);

        // 100 m in 10 s is faster than anyone swims: the alert tells so and the interval keeps its time.
        view(activity, R.id.view_action_time).performClick();
        tapInterval(activity, 0);
        // 100 m in 10 s; the edit is rejected with an alert.
        pickDuration(activity, 0, 10);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.dismiss();

        view(activity, R.id.view_action_time).performClick();
        tapInterval(activity, 0);
        // 1:40 is 100 s, spread over four lengths as 25 s each; the next interval keeps 4 × 20 =
        // 80 s and the rest stays 15.
        pickDuration(activity, 1, 40);
        clickRight(activity);
        waitUntil("the edit stored", () -> backend.requests().contains("POST mobile/swim/editswim"));
        List<SwimRoutes.Interval> stored = SwimRoutes.of(backend).intervals(a.workoutId);
        waitUntil("the new times", () -> stored.get(0).time() == 100);
        for (SwimRoutes.Length l : stored.get(0).lengths) assertEquals(25, l.time, 0.001);
        assertEquals(80, stored.get(1).time(), 0.001);
        assertEquals(15, stored.get(0).rest, 0.001);
    }

    @Test
    public void discardingAnEditRestoresTheIntervalsAndSendsNothing() {
        User me = user("Dan");
        FeedRoutes.Activity a = swim(me);
        MainActivity activity = signIn(me);
        edit(activity);
        view(activity, R.id.view_action_merge).performClick();
        tapInterval(activity, 1);
        assertEquals(4, intervalRows(activity));

        int edits = java.util.Collections.frequency(backend.requests(), "POST mobile/swim/editswim");
        // Back in edit mode asks for confirmation, and the positive button discards the edit.
        activity.onBackPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(View.GONE, view(activity, R.id.recycler_edit_swim).getVisibility());
        assertEquals(5, laidOut(activity, R.id.recycler_chart).getAdapter().getItemCount());
        assertEquals(5, intervalRows(activity));
        // No edit request was sent and the backend still holds all 5 intervals.
        assertEquals(edits, java.util.Collections.frequency(backend.requests(), "POST mobile/swim/editswim"));
        assertEquals(5, SwimRoutes.of(backend).intervals(a.workoutId).size());
    }

    @Test
    public void anAddedIntervalNeedsADurationAndIsSavedWithTheSwim() {
        User me = user("Ada");
        FeedRoutes.Activity a = swim(me);
        MainActivity activity = signIn(me);
        edit(activity);
        view(activity, R.id.view_action_merge).performClick();
        tapInterval(activity, 1);
        // Back from the interval input finds the edit as it was left.
        view(activity, R.id.view_action_add).performClick();
        waitUntil("the interval input", () -> showing(activity, InputSwimDetailScreen.class));
        activity.onBackPressed();
        idle();
        assertTrue(showing(activity, SwimDetailScreen.class));
        // The merge made before opening the input is still there.
        assertEquals(4, intervalRows(activity));

        view(activity, R.id.view_action_add).performClick();
        waitUntil("the interval input", () -> showing(activity, InputSwimDetailScreen.class));
        clickRight(activity);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Saving without a duration is refused with this text.
        assertEquals("Duration Time must be greater than 0s", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.dismiss();

        view(activity, R.id.tv_stroke).performClick();
        View strokes = view(activity, R.id.v_wheel_stroke);
        ((WheelPicker) strokes.findViewById(R.id.wp_distance)).setSelectedItemPosition(3);
        strokes.findViewById(R.id.btn_ok).performClick();
        assertEquals("Freestyle", ((TextView) view(activity, R.id.tv_stroke)).getText().toString());
        view(activity, R.id.tv_duration).performClick();
        // 1:30 is stored as 90 s.
        pickDuration(activity, 1, 30);
        clickRight(activity);
        waitUntil("the swim detail again", () -> showing(activity, SwimDetailScreen.class));
        idle();
        // 4 merged rows + 1 added = 5.
        assertEquals(5, intervalRows(activity));

        clickRight(activity);
        List<SwimRoutes.Interval> stored = SwimRoutes.of(backend).intervals(a.workoutId);
        // The merged first interval with 8 lengths marks the stored edit; the added interval is
        // last, at index 4.
        waitUntil("the edit stored", () -> stored.get(0).lengths.size() == 8);
        assertEquals(5, stored.size());
        assertEquals(0, stored.get(4).lengths.get(0).strokeType);
        assertEquals(90, stored.get(4).time(), 0.001);
    }

    @Test
    public void deletingEveryIntervalDeletesTheSwimAndItLeavesTheFeed() {
        User me = user("Del");
        FeedRoutes.Activity a = swim(me);
        MainActivity activity = signIn(me);
        edit(activity);
        // Always deletes row 0, since the rows move up after each delete; five passes empty the
        // list.
        for (int i = 5; i > 0; i--) {
            laidOut(activity, R.id.recycler_edit_swim).getChildAt(0).findViewById(R.id.ln_delete_interval).performClick();
            idle();
        }
        assertEquals(0, intervalRows(activity));

        // Saving with no intervals deletes the workout and the app returns to the feed.
        clickRight(activity);
        waitUntil("the feed again", () -> showing(activity, FeedFragment.class));
        assertNull(FeedRoutes.of(backend).activity(a.workoutId));
        assertTrue(SwimRoutes.of(backend).intervals(a.workoutId).isEmpty());
        RecyclerView feed = laidOut(activity, R.id.rv_feed);
        // The refreshed feed no longer lists the swim.
        waitUntil("the feed without the swim", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 0);
    }

    @Test
    public void deletingASwimTheServerNoLongerHasTellsSoAndStays() {
        User me = user("Gus");
        FeedRoutes.Activity a = swim(me);
        MainActivity activity = signIn(me);
        edit(activity);
        for (int i = 5; i > 0; i--) {
            laidOut(activity, R.id.recycler_edit_swim).getChildAt(0).findViewById(R.id.ln_delete_interval).performClick();
            idle();
        }
        // Removed on the backend before the save, so the delete is refused and the detail screen
        // stays.
        FeedRoutes.of(backend).removeActivity(a.workoutId);
        clickRight(activity);
        waitUntil("the refusal", () -> "This workout was deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing(activity, SwimDetailScreen.class));
    }
}
