/*
 * Drives the app end to end under Robolectric through the workout composer, the set editor and the
 * interval editor, then checks each outcome on screen and in the shared test backend. Every test
 * first calls account() to get a fresh numbered user, then navigates with helpers such as
 * composer() or editor(). Views are tapped through tap(), which idles the main looper so posted
 * screen changes land before the next step. The backend and the counter are static and shared by
 * every test in the class, so results are told apart by owner id and by titles suffixed with the
 * current account number. Stored records are found by scanning fixed id ranges with
 * workouts.workout or sets.set.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.idle;
import static com.priladex.swimapp.TestApp.text;
import static com.priladex.swimapp.TestApp.view;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.backend.ComposerRoutes;
import com.priladex.swimapp.backend.FeedRoutes;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.customviews.CustomWheelPicker;
import com.priladex.swimapp.backend.WorkoutRoutes;
import com.priladex.swimapp.backend.WorkoutRoutes.Interval;
import com.priladex.swimapp.backend.WorkoutRoutes.Workout;
import com.priladex.swimapp.backend.WorkoutRoutes.WorkoutSet;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.IntervalAddScreen;
import com.priladex.swimapp.fragmenttab.screennew.SelectWorkoutScreen;
import com.priladex.swimapp.fragmenttab.screennew.SetAddScreen;
import com.priladex.swimapp.fragmenttab.screennew.SetsFilterScreen;
import com.priladex.swimapp.fragmenttab.screennew.WorkoutAddScreen;
import com.priladex.swimapp.fragmenttab.screennew.WorkoutDetailsScreen;
import com.priladex.swimapp.fragmenttab.screennew.WorkoutListScreen;
import com.priladex.swimapp.fragmenttab.screennew.WorkoutsFragment;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Area F: the workout composer (workouts from the set library, the set and interval editors). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ComposerTest {
    /**
     * Counter shared by all tests. Each account() call takes the next value, and accounts.get()
     * later in the same test returns that value again, which keeps its titles unique.
     */
    private static final AtomicInteger accounts = new AtomicInteger();
    /**
     * Route views over the shared backend, used to seed workouts and sets directly and to read
     * back what the screens saved.
     */
    private static final WorkoutRoutes workouts = WorkoutRoutes.of(backend);
    private static final ComposerRoutes sets = ComposerRoutes.of(backend);
    /**
     * The current test's account, set by account(). saved(), ownSet() and the ownership checks
     * compare against its id.
     */
    private User user;

    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    @After
    public void closeApp() {
        // Runs after every test, including failed ones, since JUnit calls @After methods either
        // way.
        TestApp.finish();
    }

    private User account() {
        // The counter makes every email distinct, so repeated addUser calls on the shared backend
        // never clash.
        String email = "composer" + accounts.incrementAndGet() + "@example.com";
        user = backend.addUser(email, "cp-pw", "Cora", "Composer");
        // Stores the email and the same second argument given to addUser under the "AS"
        // preference, where the app launched afterwards reads them. account() must therefore run
        // before composer() or editor().
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", email + ":cp-pw");
        return user;
    }

    private static void tap(View v) {
        // performClick runs the listener at once, but work it posts, such as fragment transactions
        // and adapter updates, waits on the main looper. idle() drains that work before the caller
        // inspects views.
        v.performClick();
        idle();
    }

    /** The backstroke list's "+" opens the composer. */
    private static MainActivity composer() {
        // Walks from the launch screen to the feed, then the workouts tab, whose iv_back leads to
        // the backstroke list, whose toolbar "+" opens WorkoutAddScreen. Each step waits for its
        // screen before the next id is looked up, because the ids belong to the screen on show.
        MainActivity activity = TestApp.launch().get();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        activity.findViewById(R.id.ln_workout_).performClick();
        waitUntil("the workouts tab", () -> showing(activity, WorkoutsFragment.class));
        tap(view(activity, R.id.iv_back));
        waitUntil("the backstroke list", () -> showing(activity, WorkoutListScreen.class));
        tap(view(activity, R.id.iv_toolbar_right));
        waitUntil("the composer", () -> showing(activity, WorkoutAddScreen.class));
        return activity;
    }

    /** The row of the composer's list showing the set's title, or null. */
    private static View row(MainActivity activity, String title) {
        // Only children already laid out are searched, so a row scrolled off the list reads as
        // null. The tall screen set in @Config gives the list room for more rows at once.
        RecyclerView list = (RecyclerView) view(activity, R.id.rv_data);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_wk_of_week_title);
            // Rows without a title view, such as headers, are skipped by the null check, and the
            // title must match exactly.
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Opens the offered set's row and selects it. */
    private static void select(MainActivity activity, String title) {
        // The row can exist before its select button is bound, so both are awaited. row() is
        // called twice because either call may return null while the list rebinds.
        waitUntil(title + " offered", () -> row(activity, title) != null && row(activity, title).findViewById(R.id.btn_select) != null);
        // The select button exists but stays hidden until the row's content is tapped open. That
        // is why the next wait checks isShown() before the button is tapped.
        tap(row(activity, title).findViewById(R.id.v_content));
        waitUntil(title + " opened", () -> row(activity, title).findViewById(R.id.btn_select).isShown());
        tap(row(activity, title).findViewById(R.id.btn_select));
    }

    private Workout saved(String title) {
        // Scans ids 5001 through 15000 one by one. Owner and title must both match, so workouts
        // from other tests on the shared backend are ignored. Null means nothing matched in that
        // range.
        for (long id = 5001; id < 5001 + 10000; id++) {
            Workout w = workouts.workout(id);
            if (w != null && w.ownerId == user.id && w.title.equals(title)) return w;
        }
        return null;
    }

    /**
     * Composes a workout from one library set per section, then checks the stored sections, the
     * total distance and that the new workout appears in the backstroke list.
     */
    @Test
    public void aNewWorkoutFromLibrarySetsIsSavedAndShowsInTheLibrary() {
        account();
        MainActivity activity = composer();
        assertEquals("New workout", text(activity, R.id.tv_toolbar_title));
        select(activity, "Easy Warm Up");
        select(activity, "Back and Breast");
        select(activity, "Easy Cool Down");
        // accounts.get() still returns this test's number, so the title is unique across the
        // class.
        String title = "Composed " + accounts.get();
        ((EditText) view(activity, R.id.edt_title)).setText(title);
        tap(view(activity, R.id.btn_save));
        waitUntil("the workout's details", () -> showing(activity, WorkoutDetailsScreen.class));
        Workout w = saved(title);
        assertNotNull(w);
        assertEquals("Easy Warm Up", w.warmup.get(0).title);
        assertEquals("Back and Breast", w.main.get(0).title);
        assertEquals("Easy Cool Down", w.coolDown.get(0).title);
        // w.distance() totals the three chosen library sets, and the expected 1600 comes from
        // those sets' seeded data.
        assertEquals(1600f, w.distance(), 0.01);

        activity.onBackPressed();
        waitUntil("the backstroke list", () -> showing(activity, WorkoutListScreen.class));
        // Looks rv_data up inside v_list, so the list screen's own RecyclerView is found rather
        // than another view with the same id.
        RecyclerView list = view(activity, R.id.v_list).findViewById(R.id.rv_data);
        waitUntil("the new workout in the list", () -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return false;
            // The new workout is expected last, so the list scrolls there and is then measured and
            // laid out at its current size. This binds the rows at the end before the children are
            // read, and the lambda repeats it on every poll.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++) {
                // Every row here is cast and read without a null check, so each child must carry
                // tv_wk_of_week_title.
                if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_wk_of_week_title)).getText().toString())) return true;
            }
            return false;
        });
    }

    /** The first view with the id shown in the screen on show. */
    private static View shown(View v, int id) {
        // Searches depth first in child order. A view is returned itself if it has the id and is
        // shown, otherwise its first matching descendant is. Hidden matches are passed over, so
        // when several rows carry the same id, the first visible one wins, which the callers take
        // to be the warm-up's.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView intervals(MainActivity activity) {
        return (RecyclerView) view(activity, R.id.rv_interval);
    }

    private static String intervalRow(MainActivity activity, int i) {
        // Index i counts laid-out children, not adapter positions.
        View row = intervals(activity).getChildAt(i);
        // Joins the interval and rest labels with one space, so "6 x 100y" and "@ 1:00" read back
        // as "6 x 100y @ 1:00".
        return ((TextView) row.findViewById(R.id.tv_interval)).getText() + " " + ((TextView) row.findViewById(R.id.tv_rest)).getText();
    }

    /**
     * Builds a set in the set editor with one new interval, edits that interval, saves the set and
     * checks the stored library set.
     */
    @Test
    public void aSetBuiltFromNewAndEditedIntervalsIsSavedAndBecomesTheWarmUp() {
        account();
        MainActivity activity = composer();
        waitUntil("the warm-up's build button", () -> shown(view(activity, R.id.rv_data), R.id.btn_add_set) != null);
        tap(shown(view(activity, R.id.rv_data), R.id.btn_add_set));
        waitUntil("the set editor", () -> showing(activity, SetAddScreen.class));
        assertEquals("New set", text(activity, R.id.tv_toolbar_title));
        String title = "My Warm Up " + accounts.get();
        ((EditText) view(activity, R.id.edt_title)).setText(title);

        tap(view(activity, R.id.btn_add_interval));
        waitUntil("the interval editor", () -> showing(activity, IntervalAddScreen.class));
        assertEquals("New interval", text(activity, R.id.tv_toolbar_title));
        ((EditText) view(activity, R.id.edt_repeat)).setText("6");
        tap(view(activity, R.id.btn_free));
        // Toggling sw_rest switches the rest label to "Send-off", and the row then shows the time
        // after "@". In the delete test the switch is left alone and the row reads "3 x 100y 1:00
        // rest".
        tap(view(activity, R.id.sw_rest));
        assertEquals("Send-off", text(activity, R.id.tv_rest));
        tap(view(activity, R.id.btn_save));
        waitUntil("the set editor", () -> showing(activity, SetAddScreen.class));
        waitUntil("the interval's row", () -> intervals(activity).getChildCount() == 1);
        assertEquals("6 x 100y @ 1:00", intervalRow(activity, 0));

        // Tapping the row's rl_item reopens the same interval, as the "Edit interval" title shows.
        // The row must stay at index 0 with its new repeat rather than a second row appearing.
        tap(intervals(activity).getChildAt(0).findViewById(R.id.rl_item));
        waitUntil("the interval editor", () -> showing(activity, IntervalAddScreen.class));
        assertEquals("Edit interval", text(activity, R.id.tv_toolbar_title));
        ((EditText) view(activity, R.id.edt_repeat)).setText("8");
        tap(view(activity, R.id.btn_save));
        waitUntil("the set editor", () -> showing(activity, SetAddScreen.class));
        waitUntil("the edited row", () -> intervalRow(activity, 0).equals("8 x 100y @ 1:00"));

        tap(view(activity, R.id.btn_save));
        waitUntil("the composer", () -> showing(activity, WorkoutAddScreen.class));
        waitUntil("the set as the warm-up", () -> row(activity, title) != null);
        // Scans set ids 7001 through 17000 and keeps the first one owned by this user. A fresh
        // account owns only the set just saved, so no title match is needed.
        ComposerRoutes.LibrarySet set = null;
        for (int id = 7001; id < 7001 + 10000 && set == null; id++) {
            ComposerRoutes.LibrarySet s = sets.set(id);
            if (s != null && s.ownerId == user.id) set = s;
        }
        assertNotNull(set);
        assertEquals(title, set.set.title);
        assertEquals(ComposerRoutes.WARM_UP, set.typeId);
        Interval i = set.set.intervals.get(0);
        assertEquals(8, i.repeat);
        // The stroke type id is expected to be 0 after btn_free was tapped.
        assertEquals(0, i.strokeTypeId);
        // The stored duration of 60 is what the row displayed as "1:00", seconds shown as minutes
        // and seconds.
        assertEquals(60f, i.duration, 0.01);
        assertEquals("Length", i.type);
    }

    /** A workout of the user's own: warm-up, main set and cool-down in a 25-yard pool. */
    private Workout ownWorkout(String title) {
        // Stored through workouts.add without the UI. The editing tests later poll fields on the
        // returned object, so they rely on the backend saving edits into that same instance.
        Workout w = new Workout(title + " " + accounts.get(), user.id);
        w.warmup.add(new WorkoutSet("Own Warm Up", new Interval(0, 2, 50, 50, 10)));
        w.main.add(new WorkoutSet("Own Main", new Interval(1, 2, 100, 100, 20)));
        w.coolDown.add(new WorkoutSet("Own Cool Down", new Interval(0, 2, 50, 60, 0)));
        return workouts.add(w);
    }

    /** Finds the workout by its title in the workouts tab's list, opens it and its editor. */
    private static MainActivity editor(Workout w) {
        // The workouts tab's search narrows the list to this title, which the account number makes
        // unique, so exactly one row is expected and opened.
        MainActivity activity = TestApp.launch().get();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        activity.findViewById(R.id.ln_workout_).performClick();
        waitUntil("the workouts tab", () -> showing(activity, WorkoutsFragment.class));
        ((EditText) view(activity, R.id.edt_search_text)).setText(w.title);
        tap(view(activity, R.id.img_search));
        RecyclerView list = view(activity, R.id.v_list).findViewById(R.id.rv_data);
        waitUntil("the workout in the list", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        waitUntil("the workout's details", () -> showing(activity, WorkoutDetailsScreen.class));
        tap(view(activity, R.id.iv_toolbar_right));
        // The toolbar button shows a PopupMenu. Its settings item is looked up in the menu and
        // clicked by calling the listener that ShadowPopupMenu recorded, since no menu row is
        // touched on screen.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.settings));
        waitUntil("the composer", () -> showing(activity, WorkoutAddScreen.class));
        return activity;
    }

    /**
     * Edits only the title of an own workout and checks the backend object changed in place, still
     * with a single main set.
     */
    @Test
    public void editingAnOwnWorkoutSavesItInPlace() {
        account();
        Workout w = ownWorkout("Edit Me");
        MainActivity activity = editor(w);
        assertEquals("Edit workout", text(activity, R.id.tv_toolbar_title));
        assertEquals(w.title, text(activity, R.id.edt_title));
        // Waiting for the sets to load before saving makes sure the save carries them. The final
        // asserts check that the main set was neither dropped nor duplicated.
        waitUntil("the workout's sets", () -> row(activity, "Own Main") != null);
        ((EditText) view(activity, R.id.edt_title)).setText("Edited " + accounts.get());
        tap(view(activity, R.id.btn_save));
        // Polls the seeded object itself, since the save is expected to update it rather than add
        // another workout.
        waitUntil("the workout saved", () -> w.title.equals("Edited " + accounts.get()));
        waitUntil("the workout's details", () -> showing(activity, WorkoutDetailsScreen.class));
        assertEquals("Own Main", w.main.get(0).title);
        assertEquals(1, w.main.size());
    }

    /** Taps the list dialog's row with the text. */
    private static void choose(String item) {
        // Reads the latest dialog's list after idling, so its rows are bound. The row is hit with
        // a down and an up event at its centre, 50 ms apart, rather than performClick, so a
        // listener that reacts to touches on the list gets the tap.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row matches if its joined texts contain the item anywhere. The first such row
            // wins, and an AssertionError names any item not offered.
            if (texts(row).contains(item)) {
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private static String texts(View v) {
        // A TextView, including an EditText, is a leaf and yields its text plus "|". Groups join
        // their children depth first, so a row with "Own Main" then "400m" reads "Own Main|400m|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Switches an own 25-yard workout to a 50-meter course and checks that the lengths scale, both
     * in storage and on screen.
     */
    @Test
    public void anotherCourseScalesTheSetsToTheSameLengths() {
        account();
        Workout w = ownWorkout("Scale Me");
        MainActivity activity = editor(w);
        waitUntil("the workout's sets", () -> row(activity, "Own Main") != null);
        tap(view(activity, R.id.tv_course));
        choose("50 Meters");
        // Both the course label and the main set's row must update. Searching for "|400m|" means
        // 400m has to be a whole label following another one, so a label such as 1400m would not
        // match.
        waitUntil("the scaled sets", () -> text(activity, R.id.tv_course).equals("50 Meters") && texts(row(activity, "Own Main")).contains("|400m|"));
        tap(view(activity, R.id.btn_save));
        waitUntil("the workout saved", () -> w.unitId == WorkoutRoutes.METERS);
        // Once saved in meters, the test expects a course length of 50, a stored main interval
        // distance of 200 and a workout total of 800, while the row showed 400m.
        assertEquals(50f, w.courseLength, 0.01);
        assertEquals(200f, w.main.get(0).intervals.get(0).distance, 0.01);
        assertEquals(800f, w.distance(), 0.01);
    }

    /** Builds a warm-up set of one new (rest) interval in the set editor and saves it. */
    private static void newWarmUpSet(MainActivity activity, String title) {
        // The interval editor is saved untouched, so the set gets one interval with the editor's
        // defaults.
        waitUntil("the warm-up's build button", () -> shown(view(activity, R.id.rv_data), R.id.btn_add_set) != null);
        tap(shown(view(activity, R.id.rv_data), R.id.btn_add_set));
        waitUntil("the set editor", () -> showing(activity, SetAddScreen.class));
        ((EditText) view(activity, R.id.edt_title)).setText(title);
        tap(view(activity, R.id.btn_add_interval));
        waitUntil("the interval editor", () -> showing(activity, IntervalAddScreen.class));
        tap(view(activity, R.id.btn_save));
        waitUntil("the set editor", () -> showing(activity, SetAddScreen.class));
        tap(view(activity, R.id.btn_save));
        waitUntil("the composer", () -> showing(activity, WorkoutAddScreen.class));
        waitUntil("the set as the warm-up", () -> row(activity, title) != null);
    }

    private ComposerRoutes.LibrarySet ownSet(String title) {
        // Same scan as in the warm-up test, but also matching the title. Null means no such set is
        // stored, which the discard tests rely on.
        for (int id = 7001; id < 7001 + 10000; id++) {
            ComposerRoutes.LibrarySet s = sets.set(id);
            if (s != null && s.ownerId == user.id && s.set.title.equals(title)) return s;
        }
        return null;
    }

    /**
     * Builds and saves a set in a new workout's composer, then discards the workout. It checks
     * that the built set is removed from the backend and that no workout was stored for the user.
     */
    @Test
    public void discardingTheWorkoutDeletesTheSetsBuiltForIt() {
        account();
        MainActivity activity = composer();
        String title = "Draft Set " + accounts.get();
        newWarmUpSet(activity, title);
        assertNotNull(ownSet(title));

        // tv_toolbar_left opens a confirmation, whose positive button is then clicked directly on
        // the latest AlertDialog.
        tap(view(activity, R.id.tv_toolbar_left));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the backstroke list", () -> showing(activity, WorkoutListScreen.class));
        // The deletion may finish after the list is on show, so it is polled rather than asserted
        // once.
        waitUntil("the draft set deleted", () -> ownSet(title) == null);
        // Every id in the workout range must be empty or owned by someone else. Each id is fetched
        // twice, once for the null check.
        for (long id = 5001; id < 5001 + 10000; id++) assertTrue(workouts.workout(id) == null || workouts.workout(id).ownerId != user.id);
    }

    /**
     * Checks that a send-off time of 0:00 is refused with an alert and that the interval editor
     * stays open.
     */
    @Test
    public void aSendOffOfNoTimeIsRefused() {
        account();
        MainActivity activity = composer();
        waitUntil("the warm-up's build button", () -> shown(view(activity, R.id.rv_data), R.id.btn_add_set) != null);
        tap(shown(view(activity, R.id.rv_data), R.id.btn_add_set));
        waitUntil("the set editor", () -> showing(activity, SetAddScreen.class));
        tap(view(activity, R.id.btn_add_interval));
        waitUntil("the interval editor", () -> showing(activity, IntervalAddScreen.class));
        tap(view(activity, R.id.sw_rest));
        tap(view(activity, R.id.tv_rest_time));
        // Both wheels are set to the position of "0" in their own data, then OK writes ":00" into
        // the label.
        for (int id : new int[] {R.id.wp_minute, R.id.wp_second}) {
            CustomWheelPicker wheel = (CustomWheelPicker) view(activity, id);
            wheel.setSelectedItemPosition(wheel.getData().indexOf("0"));
        }
        tap(view(activity, R.id.btn_ok));
        assertEquals(":00", text(activity, R.id.tv_rest_time));
        tap(view(activity, R.id.btn_save));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read from the AlertDialog's standard android.R.id.message view.
        assertEquals("Send-off Time must be greater than 0s", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(showing(activity, IntervalAddScreen.class));
    }

    /**
     * Checks that leaving the set editor after adding an interval asks for confirmation, then
     * keeps neither the row nor a stored set.
     */
    @Test
    public void closingTheSetEditorWithChangesAsksAndDiscardsThem() {
        account();
        MainActivity activity = composer();
        waitUntil("the warm-up's build button", () -> shown(view(activity, R.id.rv_data), R.id.btn_add_set) != null);
        tap(shown(view(activity, R.id.rv_data), R.id.btn_add_set));
        waitUntil("the set editor", () -> showing(activity, SetAddScreen.class));
        String title = "Never Saved " + accounts.get();
        ((EditText) view(activity, R.id.edt_title)).setText(title);
        tap(view(activity, R.id.btn_add_interval));
        waitUntil("the interval editor", () -> showing(activity, IntervalAddScreen.class));
        tap(view(activity, R.id.btn_save));
        waitUntil("the set editor", () -> showing(activity, SetAddScreen.class));

        tap(view(activity, R.id.tv_toolbar_left));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the composer", () -> showing(activity, WorkoutAddScreen.class));
        // An extra idle lets the composer rebind its list before the negative checks, which would
        // otherwise pass against a list not yet refreshed.
        idle();
        assertTrue(row(activity, title) == null);
        assertTrue(ownSet(title) == null);
    }

    /**
     * Opens the composer from a swim's detail and checks that the saved workout becomes the swim's
     * linked workout.
     */
    @Test
    public void aWorkoutComposedFromASwimIsLinkedWithIt() {
        account();
        FeedRoutes.Activity swim = FeedRoutes.of(backend).addActivity(user);
        // These fields are set after addActivity returns, so the feed must read this same object
        // from the backend.
        swim.title = "Planned laps";
        swim.distance = 1600;
        swim.duration = 1800;
        MainActivity activity = TestApp.launch().get();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        RecyclerView feed = (RecyclerView) view(activity, R.id.rv_feed);
        waitUntil("the swim in the feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 1);
        // The feed is measured and laid out at 1080 by 4000 pixels, so its single row exists as a
        // child before it is tapped.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 4000);
        tap(feed.getChildAt(0));
        // The detail screen counts as ready only once it shows the seeded user's full name.
        waitUntil("the swim's detail", () -> showing(activity, ActivityFeedOverviewFragment.class) && "Cora Composer".equals(text(activity, R.id.tv_username)));
        tap(view(activity, R.id.tv_workouts));
        tap(view(activity, R.id.tv_add_data));
        waitUntil("the workout selector", () -> showing(activity, SelectWorkoutScreen.class));
        tap(view(activity, R.id.iv_toolbar_right));
        waitUntil("the composer", () -> showing(activity, WorkoutAddScreen.class));
        select(activity, "Easy Warm Up");
        select(activity, "Freestyle 100s");
        select(activity, "Easy Cool Down");
        String title = "For my swim " + accounts.get();
        ((EditText) view(activity, R.id.edt_title)).setText(title);
        tap(view(activity, R.id.btn_save));
        // Boxing the saved id and calling equals keeps the check false, rather than throwing,
        // while the swim's link is still unset. saved() rescans the id range on every poll.
        waitUntil("the workout linked with the swim", () -> saved(title) != null && Long.valueOf(saved(title).id).equals(swim.linkedWorkoutId));
        waitUntil("the workout's details", () -> showing(activity, WorkoutDetailsScreen.class));
    }

    /** Opens the set filter from the section's header. */
    private static void sectionFilter(MainActivity activity, String section) {
        // Taps the filter icon of every header row whose text matches, then waits for
        // SetsFilterScreen. Only laid-out rows are searched.
        RecyclerView list = (RecyclerView) view(activity, R.id.rv_data);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.tv_set);
            if (header != null && section.equals(header.getText().toString())) tap(list.getChildAt(i).findViewById(R.id.v_filter));
        }
        waitUntil("the set filter", () -> showing(activity, SetsFilterScreen.class));
    }

    /**
     * Checks that raising the filter's minimum distance to 700 leaves only the longer main set
     * among those offered.
     */
    @Test
    public void theSetSearchIsNarrowedByTheFilter() {
        account();
        MainActivity activity = composer();
        select(activity, "Easy Warm Up");
        waitUntil("the main sets offered", () -> row(activity, "Back and Breast") != null && row(activity, "Freestyle 100s") != null);
        sectionFilter(activity, "Main set");
        ((CrystalRangeSeekbar) view(activity, R.id.sb_distance_range)).setMinStartValue(700).apply();
        tap(view(activity, R.id.btn_result));
        waitUntil("the composer", () -> showing(activity, WorkoutAddScreen.class));
        waitUntil("only the longer main set offered", () -> row(activity, "Freestyle 100s") != null && row(activity, "Back and Breast") == null);
    }

    /**
     * Checks that turning off both author switches empties the offered sets without sending
     * another search request.
     */
    @Test
    public void aFilterWithNoAuthorOffersNoSetsWithoutAsking() {
        account();
        MainActivity activity = composer();
        waitUntil("the warm-ups offered", () -> row(activity, "Easy Warm Up") != null);
        sectionFilter(activity, "Warm Up");
        ((androidx.appcompat.widget.SwitchCompat) view(activity, R.id.sw_author_swim)).setChecked(false);
        ((androidx.appcompat.widget.SwitchCompat) view(activity, R.id.sw_author_me)).setChecked(false);
        // Counts the search requests logged so far, so the later equality proves the tap sent
        // none.
        int searches = java.util.Collections.frequency(backend.requests(), "GET mobile/setcomposer/searchoptimize");
        tap(view(activity, R.id.btn_result));
        waitUntil("the composer", () -> showing(activity, WorkoutAddScreen.class));
        waitUntil("no sets offered", () -> row(activity, "Easy Warm Up") == null);
        assertEquals(searches, java.util.Collections.frequency(backend.requests(), "GET mobile/setcomposer/searchoptimize"));
    }

    /**
     * Seeds 25 main sets for the user and checks that scrolling to the bottom of the composer
     * loads those not offered on the first page.
     */
    @Test
    public void scrollingToTheEndOfTheOfferedSetsBringsTheNextPage() {
        account();
        // Each seeded set is a MAIN library set owned by this user with one interval, titled "Mine
        // 1" through "Mine 25".
        for (int i = 1; i <= 25; i++) sets.add(new ComposerRoutes.LibrarySet(ComposerRoutes.MAIN, user.id, new WorkoutSet("Mine " + i, new Interval(0, 6, 100, 90, 10))));
        MainActivity activity = composer();
        select(activity, "Easy Warm Up");
        waitUntil("the first page", () -> row(activity, "Mine 18") != null);
        // "Mine 18" present while "Mine 19" is absent marks the page edge this test relies on.
        assertTrue(row(activity, "Mine 19") == null);
        androidx.core.widget.NestedScrollView sv = (androidx.core.widget.NestedScrollView) view(activity, R.id.sv);
        // Scrolling the NestedScrollView by its content's full height reaches the bottom, where
        // the next page is expected to be requested.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        idle();
        waitUntil("the next page", () -> row(activity, "Mine 25") != null);
    }

    /** The composer's row showing the text (a header, the add label), or null. */
    private static View labelled(MainActivity activity, String text) {
        RecyclerView list = (RecyclerView) view(activity, R.id.rv_data);
        // The leading "|" lets the first label match whole too. For "Main set 2" the search is
        // "|Main set 2|", which does not match "|Main set 20|".
        for (int i = 0; i < list.getChildCount(); i++) if (("|" + texts(list.getChildAt(i))).contains("|" + text + "|")) return list.getChildAt(i);
        return null;
    }

    /**
     * Adds a second main set slot, swipes its header left and deletes it, then expects the add
     * label back.
     */
    @Test
    public void anotherMainSetSlotIsSwipedAwayFromItsHeader() {
        account();
        MainActivity activity = composer();
        select(activity, "Easy Warm Up");
        select(activity, "Freestyle 100s");
        select(activity, "Easy Cool Down");
        waitUntil("the add label", () -> labelled(activity, activity.getString(R.string.workout_add_main_set)) != null);
        tap(labelled(activity, activity.getString(R.string.workout_add_main_set)));
        waitUntil("the second main set's header", () -> labelled(activity, "Main set 2") != null);
        RecyclerView list = (RecyclerView) view(activity, R.id.rv_data);
        // A leftward drag of 400 pixels is expected to reveal the header's tv_delete. The header
        // is looked up again afterwards, because the swipe may rebind rows.
        swipe(list, labelled(activity, "Main set 2"), -400);
        tap(labelled(activity, "Main set 2").findViewById(R.id.tv_delete));
        waitUntil("the slot gone", () -> labelled(activity, "Main set 2") == null && labelled(activity, activity.getString(R.string.workout_add_main_set)) != null);
    }

    /** Drags the row sideways by dx across the list, as a finger does. */
    private static void swipe(RecyclerView list, View row, float dx) {
        // The gesture starts at the row's centre in list coordinates, which getLeft and getTop
        // give because the row is a direct child of the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dx/10 each, 10 ms apart. For dx = -400 the finger passes x-40, x-80 and on
        // to x-400 by t+100, then lifts there at t+110.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Advances the main looper 50 times by 20 ms, a second in all, so settling and animations
        // after the release finish before the caller checks.
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Opens the set editor from the warm-up's build button and adds intervals of the given repeats. */
    private static void setOfIntervals(MainActivity activity, String title, String... repeats) {
        waitUntil("the warm-up's build button", () -> shown(view(activity, R.id.rv_data), R.id.btn_add_set) != null);
        tap(shown(view(activity, R.id.rv_data), R.id.btn_add_set));
        waitUntil("the set editor", () -> showing(activity, SetAddScreen.class));
        ((EditText) view(activity, R.id.edt_title)).setText(title);
        // Each repeat adds one interval through its own editor round trip, in order, so the rows
        // follow the order of the arguments.
        for (String repeat : repeats) {
            tap(view(activity, R.id.btn_add_interval));
            waitUntil("the interval editor", () -> showing(activity, IntervalAddScreen.class));
            ((EditText) view(activity, R.id.edt_repeat)).setText(repeat);
            tap(view(activity, R.id.btn_save));
            waitUntil("the set editor", () -> showing(activity, SetAddScreen.class));
        }
        // Returns only once the list shows one row per repeat given.
        waitUntil("the intervals' rows", () -> intervals(activity).getChildCount() == repeats.length);
    }

    /** Saves the set on show in the set editor and waits for the composer. */
    private static void saveSet(MainActivity activity, String title) {
        tap(view(activity, R.id.btn_save));
        // Saving returns to the composer, where the set should be offered as the warm-up under its
        // title.
        waitUntil("the composer", () -> showing(activity, WorkoutAddScreen.class));
        waitUntil("the set as the warm-up", () -> row(activity, title) != null);
    }

    /**
     * Swipes the first of two intervals left, deletes it from behind and checks that the stored
     * set keeps only the second.
     */
    @Test
    public void anIntervalSwipedAsideIsDeleted() {
        account();
        MainActivity activity = composer();
        String title = "Swiped " + accounts.get();
        setOfIntervals(activity, title, "2", "3");
        swipe(intervals(activity), intervals(activity).getChildAt(0), -400);
        // A negative translation of rl_item shows the row slid left, uncovering view_behind_right,
        // which is tapped next.
        assertTrue(intervals(activity).getChildAt(0).findViewById(R.id.rl_item).getTranslationX() < 0);
        tap(intervals(activity).getChildAt(0).findViewById(R.id.view_behind_right));
        waitUntil("one interval left", () -> intervals(activity).getChildCount() == 1);
        // The remaining row is the one with repeat 3, now at index 0. Without the send-off switch,
        // its rest reads "1:00 rest".
        assertEquals("3 x 100y 1:00 rest", intervalRow(activity, 0));
        saveSet(activity, title);
        assertEquals(1, ownSet(title).set.intervals.size());
        assertEquals(3, ownSet(title).set.intervals.get(0).repeat);
    }

    /**
     * Swipes both intervals right to group them, enters a group repeat of 4 and checks that the
     * stored intervals share a group.
     */
    @Test
    public void twoIntervalsSwipedTheOtherWayRepeatTogether() {
        account();
        MainActivity activity = composer();
        String title = "Grouped " + accounts.get();
        setOfIntervals(activity, title, "2", "3");
        swipe(intervals(activity), intervals(activity).getChildAt(0), 400);
        swipe(intervals(activity), intervals(activity).getChildAt(1), 400);
        // The second rightward swipe is expected to have opened the dialog asking for the group's
        // repeat count.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_text)).setText("4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The first row's tv_group shows the group repeat as "4 x ".
        assertEquals("4 x ", ((TextView) intervals(activity).getChildAt(0).findViewById(R.id.tv_group)).getText().toString());
        saveSet(activity, title);
        java.util.List<Interval> saved = ownSet(title).set.intervals;
        // Both intervals must carry the same positive group id, and the second one must also store
        // the group repeat of 4.
        assertTrue(saved.get(0).groupId > 0);
        assertEquals(saved.get(0).groupId, saved.get(1).groupId);
        assertEquals(4, saved.get(1).groupRepeat);
    }
}
