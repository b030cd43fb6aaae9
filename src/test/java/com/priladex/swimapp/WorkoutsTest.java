/*
 * Exercises the workouts tab end to end under Robolectric. Each test makes a fresh account with a
 * saved sign-in, seeds workouts through the shared WorkoutRoutes store and launches MainActivity
 * through TestApp. It then navigates by clicks and asserts on views, toasts, dialogs, started
 * intents, the backend's recorded queries or the store's own objects. The helpers build on each
 * other: account before any launch, workoutsTab for the tab, openWorkout for a details screen and
 * choose for its toolbar menu. Paired watches are unpaired in finally blocks because that state
 * outlives a test.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.text;
import static com.priladex.swimapp.TestApp.view;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.priladex.swimapp.fragmenttab.screennew.WorkoutListFilterFragment;
import com.priladex.swimapp.fragmenttab.screennew.WorkoutListScreen;
import com.priladex.swimapp.fragmenttab.screennew.WorkoutOnboardingScreen;
import com.priladex.swimapp.shared.utils.AppStorage;

import java.io.File;
import java.util.Map;

import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import watch.WatchLink;
import android.view.View;
import android.widget.TextView;

import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.backend.FeedRoutes;
import com.priladex.swimapp.backend.WorkoutRoutes;
import com.priladex.swimapp.backend.WorkoutRoutes.Interval;
import com.priladex.swimapp.backend.WorkoutRoutes.Workout;
import com.priladex.swimapp.backend.WorkoutRoutes.WorkoutSet;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.WorkoutDetailsScreen;
import com.priladex.swimapp.fragmenttab.screennew.WorkoutsFragment;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** Area E: the workout library (tiles, list and filters, preferences, detail and its actions, send to watch). */
@RunWith(RobolectricTestRunner.class)
public class WorkoutsTest {
    /**
     * Numbers each account and the workouts made after it, so titles and emails stay unique across
     * the tests of the class, which share one backend.
     */
    private static final AtomicInteger accounts = new AtomicInteger();
    private static final WorkoutRoutes store = WorkoutRoutes.of(backend);
    /**
     * The account made by account(); tests read its id to look up likes and swims.
     */
    private User user;

    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    @After
    public void closeApp() {
        TestApp.finish();
    }

    /** A new account, signed in by the saved sign-in when the app starts. */
    private User account() {
        // incrementAndGet gives the first account number 1; workout() later reads the same number
        // with get().
        String email = "wk" + accounts.incrementAndGet() + "@example.com";
        user = backend.addUser(email, "wk-pw", "Walt", "Workout");
        // Must come before launch, since the sign-in is read when the app starts.
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", email + ":wk-pw");
        return user;
    }

    private static MainActivity workoutsTab() {
        MainActivity activity = TestApp.launch().get();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        // Clicks the bar's workout slot only after the feed has shown, since the feed is the
        // screen on show after sign-in.
        activity.findViewById(R.id.ln_workout_).performClick();
        waitUntil("the workouts tab", () -> showing(activity, WorkoutsFragment.class));
        return activity;
    }

    private static Workout workout(String title, int ownerId, int stroke) {
        // The suffix is the latest account number, so a workout made right after the seventh
        // account is titled, for instance, "Log Me 7".
        Workout w = new Workout(title + " " + accounts.get(), ownerId);
        // One main set with a single interval; the log test expects 400 as its distance, four
        // repeats of 100.
        w.main.add(new WorkoutSet("Main Set", new Interval(stroke, 4, 100, 100, 20)));
        return w;
    }

    /** Clicks the view, then lets the main looper run (ButterKnife takes one click per frame). */
    private static void tap(MainActivity activity, int id) {
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView workoutList(MainActivity activity) {
        return view(activity, R.id.v_list).findViewById(R.id.rv_data);
    }

    private static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only rows laid out as children are read, so titles scrolled out of view are missing from
        // the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_wk_of_week_title)).getText().toString());
        }
        return titles;
    }

    /** Searches the workouts tab's list for the title and opens the workout's details. */
    private static MainActivity openWorkout(Workout w) {
        MainActivity activity = workoutsTab();
        ((EditText) view(activity, R.id.edt_search_text)).setText(w.title);
        tap(activity, R.id.img_search);
        RecyclerView list = workoutList(activity);
        // Waiting for exactly one row with the title relies on titles being unique, which the
        // account suffix provides; that single row is then opened.
        waitUntil("the workout in the list", () -> rowTitles(list).equals(List.of(w.title)));
        list.getChildAt(0).performClick();
        waitUntil("the workout's details", () -> showing(activity, WorkoutDetailsScreen.class));
        return activity;
    }

    private static PopupMenu menu() {
        // Each toolbar tap builds a popup, and this returns the most recent one.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static PopupMenu menu(MainActivity activity) {
        tap(activity, R.id.iv_toolbar_right);
        return menu();
    }

    private static void choose(MainActivity activity, int item) {
        tap(activity, R.id.iv_toolbar_right);
        PopupMenu menu = menu();
        // Calls the menu's listener directly instead of clicking a row. findItem returns null when
        // the item is absent, as for another owner's share and delete.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void tilesShowTheWorkoutOfTheWeekAndOpenIt() {
        account();
        Workout featured = workout("Week Star", 0, 2);
        // Each like comes from a negative id, and the count is 500 plus the account number: the
        // first account gives 501, the fifth 505. A featured workout made later in the class
        // therefore carries more likes than any made earlier.
        for (int i = 1; i <= 500 + accounts.get(); i++) featured.likes.put(-i, 0L);
        store.add(featured);
        MainActivity activity = workoutsTab();
        waitUntil("the workout of the week", () -> text(activity, R.id.tv_wk_of_week_title).equals(featured.title));
        // The stroke tile's count must start with a nonzero digit and be followed by the word
        // Workouts.
        assertTrue(text(activity, R.id.tv_breast_count).matches("[1-9][0-9]* Workouts"));

        tap(activity, R.id.iv_like);
        // Likes are kept by user id, so the like tapped on the tile appears under this account's
        // id.
        waitUntil("the like saved", () -> featured.likes.containsKey(user.id));
        tap(activity, R.id.v_wk_of_week);
        waitUntil("the workout's details", () -> showing(activity, WorkoutDetailsScreen.class));
        // The details menu reads Unfavorite, showing that the details screen knows of the like
        // made from the tile.
        assertEquals("Unfavorite", menu(activity).getMenu().findItem(R.id.favorite).getTitle().toString());
    }

    @Test
    public void aStrokeTileOpensTheListOfThatStroke() {
        account();
        MainActivity activity = workoutsTab();
        // This tile opens the backstroke list, whose search sends stroke type 1.
        tap(activity, R.id.iv_back);
        waitUntil("the backstroke list", () -> showing(activity, WorkoutListScreen.class));
        assertEquals("Backstroke Workouts", text(activity, R.id.tv_toolbar_title));
        // The wait reads the stroke type the backend recorded for its latest search request.
        waitUntil("the search", () -> "1".equals(backend.lastQuery("mobile/workoutcomposer/searchoptimize").get("liststroketype")));
        // Back from the list returns to the tab, not out of the app.
        activity.onBackPressed();
        waitUntil("the workouts tab", () -> showing(activity, WorkoutsFragment.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void detailShowsTheWorkoutAndBackReturnsToTheList() {
        account();
        Workout w = workout("Detail Drill", user.id, 0);
        w.description = "Long and steady";
        w.equipment.add("Pull buoy");
        store.add(w);
        MainActivity activity = openWorkout(w);
        RecyclerView rows = (RecyclerView) view(activity, R.id.rv_data);
        // Idling binds any rows still queued before their texts are collected.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(rows);
        assertTrue(shown, shown.contains("Long and steady") && shown.contains("Main Set"));

        activity.onBackPressed();
        waitUntil("the workouts tab", () -> showing(activity, WorkoutsFragment.class));
    }

    private static String texts(View v) {
        // Collects texts depth first, each followed by a bar. Buttons and edit fields count too,
        // being TextViews, while other leaf views add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void favouriteIsSavedAndUndoneWhenTheServerRefuses() {
        account();
        // The store returns the workout it added, so the test can read its id and likes.
        Workout w = store.add(workout("Fave Fly", 0, 3));
        MainActivity activity = openWorkout(w);
        choose(activity, R.id.favorite);
        waitUntil("the like saved", () -> w.likes.containsKey(user.id));
        assertEquals("Unfavorite", menu().getMenu().findItem(R.id.favorite).getTitle().toString());

        // With the workout gone from the store, the second toggle is refused. The wait expects the
        // title to return to Unfavorite once the app undoes its change.
        store.remove(w.id);
        choose(activity, R.id.favorite);
        waitUntil("the refusal undone", () -> menu().getMenu().findItem(R.id.favorite).getTitle().toString().equals("Unfavorite"));
        // The like from the first toggle is still on the workout object.
        assertTrue(w.likes.containsKey(user.id));
    }

    @Test
    public void logAsSwimRecordsTheSwimAndOpensIt() {
        account();
        Workout w = store.add(workout("Log Me", 0, 0));
        MainActivity activity = openWorkout(w);
        choose(activity, R.id.log);
        waitUntil("the swim's page", () -> showing(activity, ActivityFeedOverviewFragment.class));
        List<WorkoutRoutes.Swim> swims = store.swims(user.id);
        // One swim of 400, the sum of four repeats of 100, under the workout's title.
        assertEquals(1, swims.size());
        assertEquals(w.title, swims.get(0).title);
        assertEquals(400f, swims.get(0).distance, 0.01);
        // The page is opened with the swim's id, not the workout's, and the feed holds an activity
        // of that id with the same title.
        assertEquals(swims.get(0).id, TestApp.screen(activity).requireArguments().getLong("KEY_WORKOUT_ID"));
        assertEquals(w.title, FeedRoutes.of(backend).activity(swims.get(0).id).title);
    }

    @Test
    public void shareSendsTheWorkoutLinkAndOnlyTheOwnerMayShareOrDelete() {
        account();
        Workout mine = store.add(workout("Share Mine", user.id, 0));
        MainActivity activity = openWorkout(mine);
        choose(activity, R.id.share);
        // Sharing starts a chooser, which wraps the send intent in its EXTRA_INTENT extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://swim.example/workout/" + mine.id, send.getStringExtra(Intent.EXTRA_TEXT));
        // Closes the first activity so openWorkout can launch a new one; the saved sign-in still
        // signs the same account in.
        TestApp.finish();

        Workout theirs = store.add(workout("Share Theirs", 0, 0));
        activity = openWorkout(theirs);
        // A workout owned by id 0 is not this account's, so its menu lacks share and delete.
        tap(activity, R.id.iv_toolbar_right);
        assertNull(menu().getMenu().findItem(R.id.share));
        assertNull(menu().getMenu().findItem(R.id.delete));
    }

    @Test
    public void deleteAfterConfirmingRemovesTheWorkoutAndReturns() {
        account();
        Workout w = store.add(workout("Delete Me", user.id, 0));
        MainActivity activity = openWorkout(w);
        choose(activity, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the workouts tab", () -> showing(activity, WorkoutsFragment.class));
        assertNull(store.workout(w.id));
    }

    @Test
    public void deleteOfAWorkoutGoneMeanwhileShowsTheServersMessage() {
        account();
        Workout w = store.add(workout("Gone Already", user.id, 0));
        MainActivity activity = openWorkout(w);
        // Removed after the details opened, so the details are on show when the delete request is
        // refused with the server's message.
        store.remove(w.id);
        choose(activity, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the message", () -> "This workout no longer exists.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused delete leaves the details on show.
        assertTrue(showing(activity, WorkoutDetailsScreen.class));
    }

    @Test
    public void sendToWatchSelectsTheWorkoutAndFavouritesIt() {
        account();
        Workout w = store.add(workout("Watch Set", 0, 0));
        // Each pairing gets a unique id from the account number. The finally block unpairs it,
        // since WatchLink keeps paired watches beyond the test.
        WatchLink.Watch watch = WatchLink.pair("watch-" + accounts.get(), "Wrist Watch");
        try {
            MainActivity activity = openWorkout(w);
            tap(activity, R.id.btn_send);
            AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
            // The send button shows a chooser of paired devices, and the watch is picked there by
            // name.
            pick(chooser, "Wrist Watch");
            waitUntil("the watch's answer", () -> "This workout was sent and added to your favorites.".equals(ShadowToast.getTextOfLatestToast()));
            // The watch records the workout id it received, and the send also adds a like under
            // this account.
            assertEquals(w.id, watch.workoutId);
            assertTrue(w.likes.containsKey(user.id));
        } finally {
            WatchLink.unpair(watch.id);
        }
    }

    private static void pick(AlertDialog chooser, String device) {
        ListView list = chooser.getListView();
        // Every row whose item text equals the name is clicked with a freshly made row view; with
        // no match, nothing is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (device.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    @Test
    public void sendToAWatchWithAnotherPoolAsksAndForcesThePool() {
        account();
        Workout w = workout("Pool Clash", 0, 0);
        // A 50 m workout against a 25 yd pool on the watch is the clash that brings up the pool
        // question.
        w.courseLength = 50;
        w.unitId = WorkoutRoutes.METERS;
        store.add(w);
        WatchLink.Watch watch = WatchLink.pair("watch-" + accounts.get(), "Pool Watch");
        watch.poolLength = 25;
        watch.poolUnitId = WorkoutRoutes.YARDS;
        try {
            MainActivity activity = openWorkout(w);
            tap(activity, R.id.btn_send);
            AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
            pick(chooser, "Pool Watch");
            // The question is a new dialog, told apart from the chooser by identity.
            waitUntil("the pool question", () -> ShadowDialog.getLatestDialog() != chooser && ShadowDialog.getLatestDialog().isShowing());
            // -1 on the watch means nothing was sent yet: the question comes before any send.
            assertEquals(-1, watch.workoutId);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil("the forced send", () -> watch.workoutId == w.id);
            // Confirming forces the workout's pool onto the watch, so its length becomes 50.
            assertEquals(50, watch.poolLength);
        } finally {
            WatchLink.unpair(watch.id);
        }
    }

    @Test
    public void sendWithNoWatchPairedSaysSo() {
        account();
        Workout w = store.add(workout("No Watch", 0, 0));
        MainActivity activity = openWorkout(w);
        tap(activity, R.id.btn_send);
        // No wait is needed: with no watch paired, the message shows as soon as the tap's queued
        // work has run.
        assertEquals("You're not having a compatible device connection set up.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchAndStrokeFilterNarrowTheList() {
        account();
        // Both workouts share a title but have different strokes, 2 and 0, so the title search
        // alone returns both.
        Workout breast = store.add(workout("Filter Fish", 0, 2));
        Workout free = store.add(workout("Filter Fish", 0, 0));
        MainActivity activity = workoutsTab();
        ((EditText) view(activity, R.id.edt_search_text)).setText(breast.title);
        tap(activity, R.id.img_search);
        waitUntil("both workouts", () -> rowTitles(workoutList(activity)).size() == 2);

        tap(activity, R.id.img_filter);
        waitUntil("the filter", () -> showing(activity, WorkoutListFilterFragment.class));
        tap(activity, R.id.btn_breast);
        // Choosing breaststroke in the filter and applying it must send stroke type 2 together
        // with the title still in the search.
        tap(activity, R.id.btn_result);
        waitUntil("the workouts tab", () -> showing(activity, WorkoutsFragment.class));
        waitUntil("the breaststroke workout alone", () -> rowTitles(workoutList(activity)).equals(List.of(breast.title)));
        assertEquals("2", backend.lastQuery("mobile/workoutcomposer/searchoptimize").get("liststroketype"));
        assertEquals(breast.title, backend.lastQuery("mobile/workoutcomposer/searchoptimize").get("title"));
    }

    @Test
    public void usmsAuthorsNeedAMembership() {
        account();
        MainActivity activity = workoutsTab();
        tap(activity, R.id.img_filter);
        waitUntil("the filter", () -> showing(activity, WorkoutListFilterFragment.class));
        // For this new account the switch opens a dialog and stays off.
        tap(activity, R.id.sw_author_usms);
        waitUntil("the USMS dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((CompoundButton) view(activity, R.id.sw_author_usms)).isChecked());
    }

    private static void tapWorkoutsPage(MainActivity activity) {
        TabLayout tabs = (TabLayout) view(activity, R.id.tabLayout);
        View tab = tabs.getTabAt(0).view;
        // Raw down and up events at point (1,1) of the first tab's view let the tab handle a tap
        // through its touch path, as a finger would.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void preferencesOnTheFirstVisitAreSavedAndSearched() {
        account();
        MainActivity activity = workoutsTab();
        tapWorkoutsPage(activity);
        // With no saved filter, opening the workouts page shows the first-visit preferences
        // screen.
        waitUntil("the workout preferences", () -> showing(activity, WorkoutOnboardingScreen.class));
        // Tapping one stroke leaves it out: the saved filter lists the other strokes as included
        // and that stroke as excluded, with course length 25.
        tap(activity, R.id.v_butterfly);
        tap(activity, R.id.btn_result);
        waitUntil("the preferences saved", () -> user.workoutFilter != null);
        waitUntil("the workouts tab", () -> showing(activity, WorkoutsFragment.class));
        assertEquals("0,1,2,3,7", user.workoutFilter.get("liststroketype"));
        assertEquals("4", user.workoutFilter.get("liststroketypeExcluded"));
        assertEquals(25, user.workoutFilter.get("courselengthbyunit"));
        // The wait checks that a latest search request exists and that it uses the saved strokes.
        waitUntil("the list searched", () -> backend.lastQuery("mobile/workoutcomposer/searchoptimize") != null
                && "0,1,2,3,7".equals(backend.lastQuery("mobile/workoutcomposer/searchoptimize").get("liststroketype")));
    }

    @Test
    public void savedPreferencesSkipTheFirstVisitScreen() {
        // A saved filter for the account means the page tap stays on the tab instead of showing
        // the first-visit screen.
        account().workoutFilter = Map.of("searchType", "SEARCH_PARAMETER_WORKOUT", "liststroketype", "0");
        MainActivity activity = workoutsTab();
        tapWorkoutsPage(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(activity, WorkoutsFragment.class));
    }

    @Test
    public void pdfExportWritesTheWorkoutAndOpensIt() throws Exception {
        account();
        Workout w = workout("Paper Plan", 0, 1);
        w.description = "Read at poolapp.example first";
        store.add(w);
        MainActivity activity = openWorkout(w);
        choose(activity, R.id.pdf);
        // Export starts a chooser whose wrapped intent views a PDF.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // Reads the written file back from app storage by the workout's title and checks its first
        // page for the title and the set line.
        File pdf = AppStorage.resolveFileInDir(activity, null, "", w.title + ".pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        String page = new PdfTextExtractor(reader).getTextFromPage(1);
        // Stroke 1, passed to workout() above, is printed as Backstroke in the set line.
        assertTrue(page, page.contains(w.title) && page.contains("4 x 100 Backstroke @ 1:40"));
    }
    @Test
    public void loggingAWorkoutGoneMeanwhileShowsTheServersMessage() {
        account();
        Workout w = store.add(workout("Log Gone", 0, 0));
        MainActivity activity = openWorkout(w);
        // Removed before logging, so the log request is refused: the server's message shows, the
        // details stay and no swim is stored.
        store.remove(w.id);
        choose(activity, R.id.log);
        waitUntil("the message", () -> "This workout no longer exists.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing(activity, WorkoutDetailsScreen.class));
        assertTrue(store.swims(user.id).isEmpty());
    }

    @Test
    public void aWatchThatNeverAnswersTimesOut() {
        account();
        Workout w = store.add(workout("Lost Message", 0, 0));
        // The workout is already liked by this account before the send.
        w.likes.put(user.id, 0L);
        WatchLink.Watch watch = WatchLink.pair("watch-" + accounts.get(), "Silent Watch");
        MainActivity activity = openWorkout(w);
        tap(activity, R.id.btn_send);
        // Unpairing after the chooser was built but before the pick sends to a watch that can no
        // longer answer. The wait then runs up to 1000 looper steps for the failure message.
        WatchLink.unpair(watch.id);
        pick((AlertDialog) ShadowDialog.getLatestDialog(), "Silent Watch");
        waitUntil("the timeout", () -> "Failed to send this workout.".equals(ShadowToast.getTextOfLatestToast()));
        // The watch never received the workout, so its id stays -1.
        assertEquals(-1, watch.workoutId);
    }
}
