/*
 * Drives the app's hand-logging flows under Robolectric against the shared test backend. The flows
 * are the log form reached from the Progress tab, the edit and delete form reached from a feed
 * item, the manual swim log reached from the feed toolbar, and facility search and adding. Each
 * test signs in a new user, fills the form through its wheels and fields, and saves. It then
 * checks both the screen that follows and the activity as stored in the backend. Helpers open each
 * form and wait until its sports are loaded, set wheel positions and confirm them, lay out lists
 * so their rows can be found, and count exact request strings. Negative cases compare those counts
 * before and after to prove nothing was sent.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.idle;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.signIn;
import static com.priladex.swimapp.TestApp.text;
import static com.priladex.swimapp.TestApp.view;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.priladex.swimapp.backend.FeedRoutes;
import com.priladex.swimapp.backend.LogRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment;
import com.priladex.swimapp.fragmenttab.screennew.AddFacilityScreen;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.LogActivityFeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.LogScreen;
import com.priladex.swimapp.fragmenttab.screennew.ProgressScreen;
import com.priladex.swimapp.fragmenttab.screennew.SearchFacilityScreen;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area C: logging an activity by hand, editing or deleting it, the manual swim log, and picking or adding its facility. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PoolsTest.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class LogTest {
    /**
     * Class-wide counter that keeps user emails unique in the backend that every test shares.
     */
    private static final AtomicInteger N = new AtomicInteger();

    @BeforeClass
    public static void startBackend() {
        // The backend starts once for the class, and the app is finished after each test.
        TestApp.init();
    }

    @After
    public void closeApp() {
        TestApp.finish();
    }

    private static User user(String first) {
        int n = N.incrementAndGet();
        return backend.addUser(first.toLowerCase() + n + ".log@example.com", "pw" + n, first, "Swimmer");
    }

    private static int requests(String request) {
        // Counts exact matches of the recorded request string, which includes the method, as in
        // "POST mobile/place/addplace".
        return java.util.Collections.frequency(backend.requests(), request);
    }

    private static void click(MainActivity activity, int id) {
        view(activity, id).performClick();
        // Draining the main thread after the tap lets its result settle before the next step reads
        // the screen.
        idle();
    }

    /** Opens the log form from the Progress tab's toolbar and waits for the sports to come. */
    private static MainActivity openLog(User u) {
        MainActivity activity = signIn(u);
        activity.findViewById(R.id.ln_progress).performClick();
        waitUntil("the progress tab", () -> showing(activity, ProgressScreen.class));
        click(activity, R.id.iv_toolbar_left);
        waitUntil("the log form", () -> showing(activity, LogActivityFeedFragment.class));
        // The "Pool Swim" label is the form's default once the sports list is in, and the form is
        // used only after it shows.
        waitUntil("the sports", () -> "Pool Swim".equals(text(activity, R.id.tv_sub_sport_type)));
        return activity;
    }

    /** Picks an item of the wheel dialog on show and confirms it. */
    private static String pickInDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelPicker wheel = dialog.findViewById(R.id.wp_data);
        wheel.setSelectedItemPosition(position);
        // The item's label is read before confirming, so callers can compare it with what was
        // stored.
        String picked = String.valueOf(wheel.getData().get(position));
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        return picked;
    }

    /** Sets the duration wheel of the form to minutes:seconds and confirms it. */
    private static void pickDuration(MainActivity activity, int minutes, int seconds) {
        click(activity, R.id.tv_duration);
        View wheel = view(activity, R.id.v_wheel_duration);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        ((WheelPicker) wheel.findViewById(R.id.wp_minute)).setSelectedItemPosition(minutes);
        ((WheelPicker) wheel.findViewById(R.id.wp_second)).setSelectedItemPosition(seconds);
        wheel.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    @Test
    public void loggedSwimGoesToTheServerAndShowsInTheFeed() {
        User me = user("Lea");
        MainActivity activity = openLog(me);
        click(activity, R.id.tv_distance);
        // Strips thousands commas so the picked label parses as a number.
        String distance = pickInDialog(3).replace(",", "");
        pickDuration(activity, 20, 30);
        assertEquals("00:20:30.00", text(activity, R.id.tv_duration));
        click(activity, R.id.btn_save);
        waitUntil("the new activity's overview", () -> showing(activity, ActivityFeedOverviewFragment.class));

        List<FeedRoutes.Activity> mine = FeedRoutes.of(backend).activitiesOf(me.id);
        assertEquals(1, mine.size());
        FeedRoutes.Activity a = mine.get(0);
        assertEquals(Double.parseDouble(distance), a.distance, 0.01);
        // Twenty minutes thirty seconds are stored as 1,230 seconds.
        assertEquals(1230, a.duration, 0.01);
        assertEquals(1, a.subSportTypeId);
        // Sub-sport 1 is the default pool swim, and the manual-upload flag is set on anything
        // logged through this form.
        assertTrue(a.manualUpload);

        activity.onBackPressed();
        waitUntil("back on progress", () -> showing(activity, ProgressScreen.class));
        activity.findViewById(R.id.ln_feed).performClick();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        RecyclerView list = (RecyclerView) view(activity, R.id.rv_feed);
        // The feed lists only this user's activity, so exactly one row is expected.
        waitUntil("the logged swim in the feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void openWaterSwimKeepsTheTenthsOfItsKilometres() {
        User me = user("Ola");
        MainActivity activity = openLog(me);
        click(activity, R.id.v_sub_sport_type);
        // Item 1 of the sport wheel must be "Open Water Swim". Choosing it switches the distance
        // to the open-water wheel.
        assertEquals("Open Water Swim", pickInDialog(1));
        click(activity, R.id.tv_distance);
        View wheel = view(activity, R.id.v_open_water_wheel_distance);
        ((WheelPicker) wheel.findViewById(R.id.left_wheel_picker)).setSelectedItemPosition(1);
        ((WheelPicker) wheel.findViewById(R.id.center_wheel_picker)).setSelectedItemPosition(3);
        wheel.findViewById(R.id.btn_ok).performClick();
        idle();
        pickDuration(activity, 30, 0);
        click(activity, R.id.btn_save);
        waitUntil("the new activity's overview", () -> showing(activity, ActivityFeedOverviewFragment.class));

        FeedRoutes.Activity a = FeedRoutes.of(backend).activitiesOf(me.id).get(0);
        assertEquals(2, a.subSportTypeId);
        assertEquals(3, a.unitsId);
        // The tenths are kept rather than rounded to a whole number.
        assertEquals(1.3, a.distance, 0.001);
    }

    /**
     * Stores a finished manual activity of distance 1000 and duration 1200 directly in the
     * backend, for the edit and delete tests.
     */
    private static FeedRoutes.Activity swim(User owner, String title) {
        FeedRoutes.Activity a = FeedRoutes.of(backend).addActivity(owner);
        a.title = title;
        a.distance = 1000;
        a.duration = 1200;
        a.manualUpload = true;
        return a;
    }

    /** Opens the edit form of the user's only activity: the feed row, then the detail's settings button. */
    private static MainActivity openEdit(User u) {
        MainActivity activity = signIn(u);
        RecyclerView list = (RecyclerView) view(activity, R.id.rv_feed);
        waitUntil("the feed row", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Lays the feed out so its single row exists to be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(0).performClick();
        waitUntil("the activity detail", () -> showing(activity, ActivityFeedOverviewFragment.class));
        // The settings button is tapped only once the detail has its feed data.
        waitUntil("the detail's data", () -> ((ActivityFeedOverviewFragment) TestApp.screen(activity)).getFeed() != null);
        click(activity, R.id.iv_toolbar_second_right);
        waitUntil("the edit form", () -> showing(activity, LogActivityFeedFragment.class));
        waitUntil("the sports", () -> "Pool Swim".equals(text(activity, R.id.tv_sub_sport_type)));
        return activity;
    }

    @Test
    public void editedActivityKeepsItsStatsTakesTheNewTitleAndBackGoesToTheFeed() {
        User me = user("Eda");
        FeedRoutes.Activity a = swim(me, "Laps");
        MainActivity activity = openEdit(me);
        assertEquals("Laps", text(activity, R.id.edt_title));
        ((TextView) view(activity, R.id.edt_title)).setText("Evening laps");
        click(activity, R.id.btn_save);
        // Waits on the stored activity object itself, which shows the save reached the backend.
        waitUntil("the saved title", () -> "Evening laps".equals(a.title));
        assertEquals(1000, a.distance, 0.01);
        assertEquals(1200, a.duration, 0.01);
        // Editing updates the activity in place, so the user still has exactly one.
        assertEquals(1, FeedRoutes.of(backend).activitiesOf(me.id).size());
        waitUntil("the detail with the new title", () -> showing(activity, ActivityFeedOverviewFragment.class)
                && ((ActivityFeedOverviewFragment) TestApp.screen(activity)).getFeed() != null
                && "Evening laps".equals(((ActivityFeedOverviewFragment) TestApp.screen(activity)).getFeed().getName()));
        activity.onBackPressed();
        waitUntil("the feed again", () -> showing(activity, FeedFragment.class));
    }

    @Test
    public void deletedActivityLeavesTheStoreAndTheDetail() {
        User me = user("Dee");
        swim(me, "Gone soon");
        MainActivity activity = openEdit(me);
        // On the edit form, the right toolbar button asks to delete, and its confirm dialog is
        // accepted next.
        click(activity, R.id.iv_toolbar_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the activity removed", () -> FeedRoutes.of(backend).activitiesOf(me.id).isEmpty());
        waitUntil("the feed again", () -> showing(activity, FeedFragment.class));
    }

    /** The row of the list on show whose text (R.id.tv) is the given one, once it is there. */
    private static View row(MainActivity activity, int listId, String text) {
        // The one-element array lets the polling lambda hand back the row it finds.
        View[] found = {null};
        waitUntil("the row " + text, () -> {
            RecyclerView list = (RecyclerView) view(activity, listId);
            // Lays out again on every poll, because the list refills as results arrive.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(R.id.tv);
                // Matching ignores case, so "ADD IT NOW" matches however the row cases it. If
                // several rows match, the last one wins.
                if (tv != null && text.equalsIgnoreCase(tv.getText().toString())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void facilityFoundBySearchIsTheLoggedSwimsPool() {
        User me = user("Pia");
        // The user id in the name keeps this pool apart from pools added by other tests.
        LogRoutes.Pool pool = LogRoutes.of(backend).addPool("Quarry Lane Aquatics " + me.id, "Springfield", 25, 1);
        MainActivity activity = openLog(me);
        click(activity, R.id.tv_pool);
        waitUntil("the facility search", () -> showing(activity, SearchFacilityScreen.class));
        ((TextView) view(activity, R.id.edt_search)).setText("quarry lane aquatics " + me.id);
        row(activity, R.id.rv_content, pool.name).performClick();
        waitUntil("the log form again", () -> showing(activity, LogActivityFeedFragment.class));
        waitUntil("the pool on the form", () -> pool.name.equals(text(activity, R.id.tv_pool)));
        waitUntil("the sports", () -> "Pool Swim".equals(text(activity, R.id.tv_sub_sport_type)));
        click(activity, R.id.tv_distance);
        pickInDialog(3);
        pickDuration(activity, 10, 0);

        click(activity, R.id.btn_save);
        waitUntil("the new activity's overview", () -> showing(activity, ActivityFeedOverviewFragment.class));
        FeedRoutes.Activity a = FeedRoutes.of(backend).activitiesOf(me.id).get(0);
        assertEquals(pool.id, a.poolId);
        assertEquals(pool.name, a.placeName);
    }

    @Test
    public void newFacilityWithoutLocationIsNotSent() {
        User me = user("Ada");
        MainActivity activity = openLog(me);
        click(activity, R.id.tv_pool);
        waitUntil("the facility search", () -> showing(activity, SearchFacilityScreen.class));
        row(activity, R.id.rv_content, "ADD IT NOW").performClick();
        waitUntil("the add facility form", () -> showing(activity, AddFacilityScreen.class));
        ((TextView) view(activity, R.id.edt_facility_name)).setText("Harbour Baths");
        // Counted before the tap, so the check below proves no add request went out.
        int adds = requests("POST mobile/place/addplace");
        click(activity, R.id.btn_add);
        // With a name but no location, only the location error shows.
        assertEquals(View.VISIBLE, view(activity, R.id.tv_error_location).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.tv_error_facility_name).getVisibility());
        int[] steps = {0};
        // Gives any delayed request about 30 polls to show up before the count is compared.
        waitUntil("a moment", () -> ++steps[0] > 30);
        assertEquals(adds, requests("POST mobile/place/addplace"));
    }

    @Test
    public void addedFacilityIsTheLoggedSwimsPool() {
        User me = user("Ida");
        MainActivity activity = openLog(me);
        click(activity, R.id.tv_pool);
        waitUntil("the facility search", () -> showing(activity, SearchFacilityScreen.class));
        row(activity, R.id.rv_content, "ADD IT NOW").performClick();
        waitUntil("the add facility form", () -> showing(activity, AddFacilityScreen.class));
        String name = "Harbour Baths " + me.id;
        ((TextView) view(activity, R.id.edt_facility_name)).setText(name);
        click(activity, R.id.tv_location);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((AutoCompleteTextView) picker.findViewById(R.id.attxt_dropdown)).setText("Lond");
        RecyclerView suggestions = picker.findViewById(R.id.lvSearchPools);
        waitUntil("the suggestions", () -> suggestions.getAdapter().getItemCount() > 0
                && suggestions.findViewHolderForAdapterPosition(0) != null);
        // The wait makes sure the holder exists, because an adapter item counts before it is laid
        // out.
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("London", text(activity, R.id.tv_location));
        click(activity, R.id.btn_add);
        // Adding returns to the facility search, and back then returns to the log form with the
        // new facility set as its pool.
        waitUntil("the facility search again", () -> showing(activity, SearchFacilityScreen.class));
        activity.onBackPressed();
        waitUntil("the log form again", () -> showing(activity, LogActivityFeedFragment.class));
        assertEquals(name, text(activity, R.id.tv_pool));
        click(activity, R.id.tv_distance);
        pickInDialog(3);
        pickDuration(activity, 10, 0);
        click(activity, R.id.btn_save);
        waitUntil("the new activity's overview", () -> showing(activity, ActivityFeedOverviewFragment.class));
        // The stored pool is looked up by the poolId the saved activity points at, proving the two
        // are linked.
        LogRoutes.Pool added = LogRoutes.of(backend).pool(FeedRoutes.of(backend).activitiesOf(me.id).get(0).poolId);
        assertEquals(name, added.name);
        assertEquals("London", added.location);
    }

    @Test
    public void manualSwimLogOpensFromTheFeedAndSavesTheSwim() {
        User me = user("Ivo");
        LogRoutes.Pool pool = LogRoutes.of(backend).addPool("Mill Pond Pool " + me.id, "Springfield", 25, 2);
        MainActivity activity = signIn(me);
        click(activity, R.id.iv_toolbar_second_right);
        waitUntil("the manual swim log", () -> showing(activity, LogScreen.class));
        click(activity, R.id.tv_facility);
        waitUntil("the facility search", () -> showing(activity, SearchFacilityScreen.class));
        ((TextView) view(activity, R.id.edt_search)).setText("mill pond pool " + me.id);
        row(activity, R.id.rv_content, pool.name).performClick();
        waitUntil("the log again", () -> showing(activity, LogScreen.class));
        waitUntil("the pool on the log", () -> pool.name.equals(text(activity, R.id.tv_facility)));
        ((TextView) view(activity, R.id.edt_title)).setText("Morning mile");
        ((TextView) view(activity, R.id.edt_distance)).setText("500");
        click(activity, R.id.tv_duration);
        View wheel = view(activity, R.id.v_wheel_duration);
        ((WheelPicker) wheel.findViewById(R.id.wp_minute)).setSelectedItemPosition(10);
        wheel.findViewById(R.id.btn_ok).performClick();
        idle();
        click(activity, R.id.btn_publish);
        waitUntil("the new swim's overview", () -> showing(activity, ActivityFeedOverviewFragment.class));
        FeedRoutes.Activity a = FeedRoutes.of(backend).activitiesOf(me.id).get(0);
        assertEquals("Morning mile", a.title);
        assertEquals(500, a.distance, 0.01);
        assertEquals(600, a.duration, 0.01);
        assertEquals(pool.id, a.poolId);
    }

    @Test
    public void saveWithoutDistanceShowsTheErrorAndSendsNothing() {
        User me = user("Noa");
        MainActivity activity = openLog(me);
        pickDuration(activity, 15, 0);
        // Counted with a duration set and no distance, so the check below proves a blocked save
        // sends nothing.
        int uploads = requests("POST mobile/manualactivity/uploadactivityfeedsjson");
        click(activity, R.id.btn_save);
        assertEquals(View.VISIBLE, view(activity, R.id.tv_distance_error).getVisibility());
        assertTrue(showing(activity, LogActivityFeedFragment.class));
        assertEquals(uploads, requests("POST mobile/manualactivity/uploadactivityfeedsjson"));
        assertTrue(FeedRoutes.of(backend).activitiesOf(me.id).isEmpty());
    }

    @Test
    public void deletingAnActivityAlreadyGoneShowsTheServersMessage() {
        User me = user("Ola");
        FeedRoutes.Activity a = swim(me, "Twice deleted");
        MainActivity activity = openEdit(me);
        // Removing the activity on the backend while its form is open makes the delete request
        // fail.
        FeedRoutes.of(backend).removeActivity(a.workoutId);
        click(activity, R.id.iv_toolbar_right);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure message shows as a toast, and the form stays open.
        waitUntil("the server's answer", () -> "This activity can't be deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing(activity, LogActivityFeedFragment.class));
    }
}
