/*
 * Drives the app's leaderboard screens end to end under Robolectric against a backend that all the
 * tests share. Each test seeds users, pools, clubs and swims directly into that backend, signs in,
 * and taps through the UI to a board. It then polls until the expected rows, leader and summary
 * values show. Helpers create the seed data, follow a tap to the next screen, lay out the list so
 * its rows exist, and read those rows as "rank name time". The backend starts once for the class
 * and the app is finished after every test, so a class-wide counter keeps names unique and request
 * counts are compared before and after.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.signIn;
import static com.priladex.swimapp.TestApp.text;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.onesignal.b3;

import com.priladex.swimapp.backend.ClubRoutes;
import com.priladex.swimapp.backend.FeedRoutes;
import com.priladex.swimapp.backend.PoolRoutes;
import com.priladex.swimapp.backend.SwimRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.ClubProfileScreen;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.LeaderboardFilterScreen;
import com.priladex.swimapp.fragmenttab.screennew.LeaderboardScreen;
import com.priladex.swimapp.fragmenttab.screennew.NotificationsFragment;
import com.priladex.swimapp.fragmenttab.screennew.PoolProfileScreen;
import com.priladex.swimapp.fragmenttab.screennew.SearchClubLocationFragment;
import com.priladex.swimapp.fragmenttab.screennew.SearchClubsFragment;
import com.priladex.swimapp.fragmenttab.screennew.SettingsProfileScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsScreen;
import com.priladex.swimapp.fragmenttab.screennew.SwimDetailScreen;
import com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Area K: pool, club, global and open-water leaderboards and their filter, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    /**
     * Class-wide counter that makes each user's email and each pool or club name unique, because
     * the backend and its data outlive single tests.
     */
    private static final AtomicInteger N = new AtomicInteger();

    /**
     * Runs once, so every test in the class talks to the same backend and sees what earlier tests
     * stored.
     */
    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    /**
     * Runs after every test, so each test signs in and builds its own screens from scratch.
     */
    @After
    public void closeApp() {
        TestApp.finish();
    }

    private static User user(String first, String last) {
        int n = N.incrementAndGet();
        return backend.addUser(first.toLowerCase() + n + ".boards@example.com", "pw" + n, first, last);
    }

    /** A pool swim of equal lengths (one interval) at a pool. */
    private static FeedRoutes.Activity swim(User u, PoolRoutes.StoredPool pool, int lengths, int length, double lengthTime) {
        // Builds a swim of one interval: `lengths` lengths of `length` metres, each taking
        // `lengthTime` seconds. For example, 8 lengths of 25 m at 20 s make 200 m, and any two
        // lengths in a row take 40 s.
        FeedRoutes.Activity a = FeedRoutes.of(backend).addActivity(u);
        // Linking the swim to the pool's id and name is what puts it on that pool's board.
        a.poolId = pool.id;
        a.placeName = pool.name;
        SwimRoutes.of(backend).addInterval(a, lengths, length, lengthTime, 0, 16, 0);
        return a;
    }

    /**
     * Searches only the current screen's view tree, not the whole activity, so a matching id in a
     * screen lower on the stack is never returned.
     */
    private static <T extends View> T view(MainActivity activity, int id) {
        return TestApp.screen(activity).requireView().findViewById(id);
    }

    /**
     * Taps the view, then waits until the current screen is an instance of `next`; the class's
     * simple name labels the wait if it times out.
     */
    private static void click(MainActivity activity, int id, Class<?> next) {
        view(activity, id).performClick();
        waitUntil(next.getSimpleName(), () -> next.isInstance(TestApp.screen(activity)));
    }

    /** The global board, from the swimmer's own profile (Settings > Profile > the profile button > Leaderboard). */
    private static void openGlobalBoard(MainActivity activity) {
        click(activity, R.id.iv_toolbar_left, SettingsScreen.class);
        click(activity, R.id.tv_profile, SettingsProfileScreen.class);
        // The profile button opens nothing until the profile is in.
        waitUntil("the profile", () -> !text(activity, R.id.edt_first_name).isEmpty());
        click(activity, R.id.btn_profile, SwimmerProfileFragment.class);
        click(activity, R.id.tvLeaderboard, LeaderboardScreen.class);
    }

    /** The board's rows on show (laid out), as "rank name time". */
    private static String rows(MainActivity activity) {
        // RecyclerView creates no child rows until it has been measured and laid out. The fixed
        // 1080×3000 pass makes the rows exist so getChildCount sees them.
        RecyclerView list = view(activity, R.id.recycler_leaderboard);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        // Showing the last row asks for the next page; the board takes no tab change meanwhile.
        waitUntil("the next page", () -> activity.findViewById(R.id.progress_overlay).getVisibility() != View.VISIBLE);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without a rank field are not ranked rows and are skipped. The first place
            // is shown above the list, so the result starts at rank 2.
            if (row.findViewById(R.id.tvRankIndex) == null) continue;
            out.append(((TextView) row.findViewById(R.id.tvRankIndex)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tvName)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tvTime)).getText()).append('\n');
        }
        return out.toString();
    }

    /** Opens a pool's profile from the swimmer's home pool in the settings profile, then its board. */
    private static MainActivity openPoolBoard(User me, PoolRoutes.StoredPool pool) {
        // Set before signing in, so the settings profile shows this pool as the home pool. That
        // pool line is the way into the pool's profile.
        me.poolId = pool.id;
        MainActivity activity = signIn(me);
        click(activity, R.id.iv_toolbar_left, SettingsScreen.class);
        click(activity, R.id.tv_profile, SettingsProfileScreen.class);
        TextView location = view(activity, R.id.tv_location);
        waitUntil("the home pool", () -> location.getText().toString().contains(pool.name));
        click(activity, R.id.tv_location, PoolProfileScreen.class);
        // Waits for the pool name on the profile, so the leaderboard tap happens on a loaded
        // profile.
        waitUntil("the pool", () -> pool.name.equals(text(activity, R.id.tv_name)));
        click(activity, R.id.tv_leaderboard, LeaderboardScreen.class);
        return activity;
    }

    /** The name shown in the first place, above the list. */
    private static String firstPlace(MainActivity activity) {
        View first = view(activity, R.id.ln_leaderboard_1st);
        // Returns an empty string when the first-place block is hidden, so callers can compare
        // with equals. The shown name has a line break between first and last name, as in
        // "Lea\nLane".
        return first.getVisibility() == View.VISIBLE ? ((TextView) first.findViewById(R.id.tvFirstPositionName)).getText().toString() : "";
    }

    private static PoolRoutes.StoredPool pool() {
        // Each call makes a new pool with a unique name, so swims from other tests never land on
        // this board.
        return PoolRoutes.addPool("Board Pool " + N.incrementAndGet(), 10, 10);
    }

    private static long requests(String path) {
        // Counts every recorded request whose path ends with the given one. The backend is shared,
        // so tests take a count beforehand and compare against it plus one.
        return backend.requests().stream().filter(r -> r.endsWith(path)).count();
    }

    /**
     * Taps the fastest tab once the board has its course list (where the tab finds its distance); a
     * board that is loading a page takes no tab change, so the tap is repeated until it is taken.
     */
    private static void fastestTab(MainActivity activity) {
        // Waits until the screen's arguments hold the board type, which marks the course list as
        // in.
        waitUntil("the course list", () -> TestApp.screen(activity).requireArguments().containsKey("KEY_LEADERBOARD_TYPE"));
        waitUntil("the fastest tab", () -> {
            // A tap only counts once the stored filter JSON carries leaderboardTypeCurrent "0".
            // While the board is loading it ignores taps, so each poll taps again until the value
            // sticks.
            if (!String.valueOf(TestApp.screen(activity).requireArguments().getString("KEY_FILTER_RESULT_LEADERBOARD"))
                    .contains("\"leaderboardTypeCurrent\":\"0\"")) view(activity, R.id.tv_fastest).performClick();
            return String.valueOf(TestApp.screen(activity).requireArguments().getString("KEY_FILTER_RESULT_LEADERBOARD"))
                    .contains("\"leaderboardTypeCurrent\":\"0\"");
        });
    }

    /** Picks an item of the wheel dialog on show and confirms it. */
    private static void pick(int position) {
        // The wheel dialog is the latest one Robolectric has recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.wp_data)).setSelectedItemPosition(position);
        dialog.findViewById(R.id.btn_ok).performClick();
        // Draining the main looper lets the screen apply the choice before the caller reads its
        // labels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPoolProfileOpensItsDistanceAndFastestBoards() {
        PoolRoutes.StoredPool pool = pool();
        User me = user("Lea", "Lane"), fast = user("Fin", "Fast"), slow = user("Sid", "Slow");
        // Lea swims 200 m (8 × 25 m) and Fin and Sid swim 100 m each. Fin's laps take 15 s and
        // Sid's 30 s, against Lea's 20 s.
        swim(me, pool, 8, 25, 20);
        FeedRoutes.Activity fastSwim = swim(fast, pool, 4, 25, 15);
        swim(slow, pool, 4, 25, 30);
        MainActivity activity = openPoolBoard(me, pool);
        // Lea's 200 m puts her first, above the list. Fin and Sid tie on 100 m, and the list shows
        // them as ranks 2 and 3.
        waitUntil("the distance board", () -> "2 Fin Fast 100 m\n3 Sid Slow 100 m\n".equals(rows(activity)));
        assertEquals("Lea\nLane", firstPlace(activity));
        assertEquals("3", text(activity, R.id.tv_swimmers_value));
        // Three swimmers are counted, and the signed-in swimmer's place is 1st.
        assertEquals("1st", text(activity, R.id.tv_position_value));

        // The fastest 50 m: each swimmer's quickest two lengths in a row.
        fastestTab(activity);
        // Two lengths in a row take Fin 30 s, Lea 40 s and Sid 60 s, so Fin leads and the list
        // shows Lea at 0:40.00 and Sid at 1:00.00.
        waitUntil("the fastest board", () -> "2 Lea Lane 0:40.00\n3 Sid Slow 1:00.00\n".equals(rows(activity)));
        assertEquals("Fin\nFast", firstPlace(activity));
        // The total shows the signed-in swimmer's own time, Lea's 0:40.00, not the leader's.
        assertEquals("0:40.00", text(activity, R.id.tv_total_value));
        // The leader's time opens that swim.
        view(activity, R.id.ln_leaderboard_1st).findViewById(R.id.tvTime).performClick();
        waitUntil("the swim", () -> showing(activity, SwimDetailScreen.class));
        // The swim detail must open the leader's actual swim, matched by the workout id in its
        // arguments.
        assertEquals(fastSwim.workoutId, TestApp.screen(activity).requireArguments().getLong("KEY_WORKOUT_ID"));
        // Two back presses retrace the stack: first to the board, still on the fastest tab, then
        // to the pool's profile.
        activity.onBackPressed();
        waitUntil("the fastest board again", () -> showing(activity, LeaderboardScreen.class) && "Fin\nFast".equals(firstPlace(activity)));
        activity.onBackPressed();
        waitUntil("the pool", () -> showing(activity, PoolProfileScreen.class));
    }

    @Test
    public void theSwimmersOwnProfileOpensTheGlobalBoardAtTheirPlace() {
        User me = user("Gil", "Globe");
        FeedRoutes.Activity a = FeedRoutes.of(backend).addActivity(me);
        // A distance this large puts the swimmer at the top of the global board whatever other
        // tests have stored.
        a.distance = 9_000_000;
        MainActivity activity = signIn(me);
        // Counted before opening the board, so the check below proves that opening the board sends
        // exactly one global-summary request.
        long summaries = requests("mobile/leaderboard/getleaderboardglobalsummary");
        openGlobalBoard(activity);
        waitUntil("the global board", () -> "Gil\nGlobe".equals(firstPlace(activity)));
        assertEquals("1st", text(activity, R.id.tv_position_value));
        // The 9,000,000 m total appears with thousands separators.
        assertEquals("9,000,000 m", text(activity, R.id.tv_total_value));
        assertEquals(summaries + 1, requests("mobile/leaderboard/getleaderboardglobalsummary"));
        activity.onBackPressed();
        waitUntil("the profile", () -> showing(activity, SwimmerProfileFragment.class));
    }

    @Test
    public void aLeaderboardNotificationAndItsPushOpenThePoolsFastestBoard() throws Exception {
        PoolRoutes.StoredPool pool = pool();
        User me = user("Nat", "Nimble"), rival = user("Rex", "Rival");
        // Nat's 4 × 25 m at 18 s make 50 m in 36 s and 100 m in 72 s. Rex takes 40 s and 80 s, so
        // Nat leads both boards.
        swim(me, pool, 4, 25, 18);
        swim(rival, pool, 4, 25, 20);
        MainActivity activity = signIn(me);
        click(activity, R.id.iv_toolbar_right, NotificationsFragment.class);
        RecyclerView list = view(activity, R.id.recycler_view);
        // One notification for each board the swimmer leads: the 50 m and the 100 m.
        waitUntil("two notifications", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Lays out the notification list so its rows exist before their text is searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        TextView hundred = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_contents);
            if (t.getText().toString().contains("You are 1st in the 100m at " + pool.name)) hundred = t;
        }
        // If no row mentions the 100 m at this pool, `hundred` stays null and this tap throws.
        hundred.performClick();
        // On the 100 m board, Rex's 4 × 20 s shows as 1:20.00 in second place.
        waitUntil("the 100 m board", () -> showing(activity, LeaderboardScreen.class) && "2 Rex Rival 1:20.00\n".equals(rows(activity)));
        assertEquals("Nat\nNimble", firstPlace(activity));
        activity.onBackPressed();
        waitUntil("the notifications", () -> showing(activity, NotificationsFragment.class));

        // A push payload that names this pool's id, opened while the app is running. The wait
        // below expects it to land on the 50 m board.
        b3.openNotification(new JSONObject().put("notificationEventType", "LEADERBOAR")
                .put("leaderboardtype", 2).put("placeId", pool.id).put("coursetype", 1));
        // Rex's two lengths at 20 s give 0:40.00 in second place.
        waitUntil("the 50 m board", () -> showing(activity, LeaderboardScreen.class) && "2 Rex Rival 0:40.00\n".equals(rows(activity)));
        // A row opens its swimmer's profile.
        RecyclerView board = view(activity, R.id.recycler_leaderboard);
        // Tapping the child at index 1 of the laid-out board must open Rex's profile, as the wait
        // below checks by his full name.
        board.getChildAt(1).performClick();
        waitUntil("the rival's profile", () -> showing(activity, SwimmerProfileFragment.class) && rival.fullName().equals(text(activity, R.id.tvName)));
    }

    @Test
    public void theFilterTurnsTheGlobalBoardToOpenWater() {
        User me = user("Ola", "Open");
        FeedRoutes.Activity a = FeedRoutes.of(backend).addActivity(me);
        // Sub-sport 2 is the open-water sport that the filter picks later. The swimmer therefore
        // has no place on the default global board, and the position reads "-".
        a.subSportTypeId = 2;
        a.distance = 8_000_000;
        // Ranked over 1 km, 9,600,000 s across 8,000 km gives 1,200 s per km, which shows as
        // 20:00.00 on the fastest tab.
        a.duration = 9_600_000;
        MainActivity activity = signIn(me);
        long boards = requests("mobile/openwater/searchleaderboard");
        openGlobalBoard(activity);
        waitUntil("the global board", () -> "-".equals(text(activity, R.id.tv_position_value)));

        click(activity, R.id.v_filter, LeaderboardFilterScreen.class);
        view(activity, R.id.ln_sub_sport_type).performClick();
        // Item 1 of the sub-sport wheel reads "Open Water Swims".
        pick(1);
        assertEquals("Open Water Swims", text(activity, R.id.tv_sub_sport_type));
        view(activity, R.id.tv_show_results).performClick();
        // The first time, a notice says the filters apply to every board.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil("the open-water board", () -> showing(activity, LeaderboardScreen.class) && "Ola\nOpen".equals(firstPlace(activity)));
        assertEquals("8,000,000 m", text(activity, R.id.tv_total_value));
        // Applying the filter sends exactly one open-water board request.
        assertEquals(boards + 1, requests("mobile/openwater/searchleaderboard"));

        // Its fastest board ranks open-water records: this swim's pace over 1 km.
        fastestTab(activity);
        waitUntil("the record", () -> "20:00.00".equals(text(activity, R.id.tv_total_value)));
    }

    @Test
    public void theFilterNarrowsAPoolBoardToOneSexAndShowsItsNoticeOnce() {
        PoolRoutes.StoredPool pool = pool();
        User me = user("Mae", "Mere"), her = user("Ivy", "Inlet"), him = user("Hal", "Harbour");
        // Genders are set on the stored users before sign-in, so the gender filter can split them.
        me.gender = "F";
        her.gender = "F";
        him.gender = "M";
        swim(me, pool, 4, 25, 20);
        swim(her, pool, 2, 25, 20);
        // Distances come to 100 m for Mae, 50 m for Ivy and 150 m for Hal, so Hal leads the
        // unfiltered board.
        swim(him, pool, 6, 25, 20);
        MainActivity activity = openPoolBoard(me, pool);
        waitUntil("the board", () -> "Hal\nHarbour".equals(firstPlace(activity)));

        click(activity, R.id.v_filter, LeaderboardFilterScreen.class);
        // A filter opened from a pool's board hides the pool row.
        assertEquals(View.GONE, view(activity, R.id.ln_pool).getVisibility());
        view(activity, R.id.ln_gender).performClick();
        // Item 2 of the gender wheel is the one later shown as "Female".
        pick(2);
        view(activity, R.id.tv_show_results).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil("the women's board", () -> showing(activity, LeaderboardScreen.class) && "Mae\nMere".equals(firstPlace(activity)));
        // With Hal filtered out, Mae's 100 m leads and Ivy's 50 m is the only listed row.
        assertEquals("2 Ivy Inlet 50 m\n", rows(activity));
        // One filter is active, so the count reads 1.
        assertEquals("1", text(activity, R.id.tv_filter_count));

        // The filter keeps its choice, and the notice is not shown again.
        click(activity, R.id.v_filter, LeaderboardFilterScreen.class);
        assertEquals("Female", text(activity, R.id.tv_gender_value));
        // The hidden header is the notice. No dialog needs dismissing here, unlike on the first
        // show.
        assertEquals(View.GONE, view(activity, R.id.v_header).getVisibility());
        view(activity, R.id.tv_show_results).performClick();
        waitUntil("the board again", () -> showing(activity, LeaderboardScreen.class) && "Mae\nMere".equals(firstPlace(activity)));
    }

    @Test
    public void theFilterPicksAnotherDistanceForTheFastestBoard() {
        PoolRoutes.StoredPool pool = pool();
        User me = user("Dee", "Distance"), rival = user("Ron", "Relay");
        // Dee's 8 × 20 s give 40 s over 50 m and 80 s over 100 m. Ron's 4 × 15 s give 30 s and 60
        // s, so Ron leads both.
        swim(me, pool, 8, 25, 20);
        swim(rival, pool, 4, 25, 15);
        MainActivity activity = openPoolBoard(me, pool);
        waitUntil("the distance board", () -> "Dee\nDistance".equals(firstPlace(activity)));
        fastestTab(activity);
        waitUntil("the fastest 50 m", () -> "2 Dee Distance 0:40.00\n".equals(rows(activity)));

        click(activity, R.id.v_filter, LeaderboardFilterScreen.class);
        // The filter opens on the board's current course and distance, 25m and 50m, and the course
        // only fills in once loaded.
        waitUntil("the course", () -> "25m".equals(text(activity, R.id.tv_course_value)));
        assertEquals("50m", text(activity, R.id.tv_distance_value));
        view(activity, R.id.ln_distance).performClick();
        // Item 1 of the distance wheel is the one shown as "100m".
        pick(1);
        assertEquals("100m", text(activity, R.id.tv_distance_value));
        view(activity, R.id.tv_show_results).performClick();
        // Over 100 m, Dee's time is 1:20.00 behind Ron's 60 s.
        waitUntil("the fastest 100 m", () -> showing(activity, LeaderboardScreen.class) && "2 Dee Distance 1:20.00\n".equals(rows(activity)));
        assertEquals("1", text(activity, R.id.tv_filter_count));
    }

    @Test
    public void aClubsProfileOpensItsBoardOfItsMembersSwims() {
        PoolRoutes.StoredPool pool = pool();
        User me = user("Cal", "Club"), mate = user("Max", "Mate"), outsider = user("Otto", "Out");
        ClubRoutes clubs = ClubRoutes.of(backend);
        ClubRoutes.Club club = clubs.addClub("Board Club " + N.incrementAndGet(), 10, 10);
        clubs.setMember(club, me, ClubRoutes.MEMBER, "ACTIVE");
        clubs.setMember(club, mate, ClubRoutes.MEMBER, "ACTIVE");
        swim(me, pool, 4, 25, 20);
        // Max swims 200 m and Cal 100 m, while Otto's 300 m and 10-second laps would lead any
        // board that counted him.
        swim(mate, pool, 8, 25, 15);
        swim(outsider, pool, 12, 25, 10);
        MainActivity activity = signIn(me);
        // Opens the club's profile directly, pushed onto the current stack, rather than reaching
        // it by search.
        activity.pushFragment(ClubProfileScreen.newInstanceForClub(club.id, false));
        waitUntil("the club", () -> showing(activity, ClubProfileScreen.class) && club.name.equals(text(activity, R.id.tv_name)));
        click(activity, R.id.tv_leaderboard, LeaderboardScreen.class);
        // Only the members' swims count: the outsider's longer, faster swim is not on the board.
        waitUntil("the club's board", () -> "Max\nMate".equals(firstPlace(activity)) && "2 Cal Club 100 m\n".equals(rows(activity)));
        // Only the two active members count, which puts Cal 2nd.
        assertEquals("2", text(activity, R.id.tv_swimmers_value));
        assertEquals("2nd", text(activity, R.id.tv_position_value));
        fastestTab(activity);
        // Max's 30 s over two lengths leads Cal's 40 s, and Otto's 20 s is absent.
        waitUntil("the club's fastest 50 m", () -> "Max\nMate".equals(firstPlace(activity)) && "2 Cal Club 0:40.00\n".equals(rows(activity)));
        activity.onBackPressed();
        waitUntil("the club", () -> showing(activity, ClubProfileScreen.class));
    }

    @Test
    // The club search lists its clubs only where Play services are present.
    @Config(shadows = PoolsTest.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void aClubPickedInTheFilterTurnsTheGlobalBoardToTheClubs() {
        PoolRoutes.StoredPool pool = pool();
        User me = user("Kit", "Keel"), mate = user("Kai", "Kayak"), outsider = user("Ole", "Outer");
        ClubRoutes clubs = ClubRoutes.of(backend);
        ClubRoutes.Club club = clubs.addClub("Filter Club " + N.incrementAndGet(), 10, 10);
        clubs.setMember(club, me, ClubRoutes.MEMBER, "ACTIVE");
        clubs.setMember(club, mate, ClubRoutes.MEMBER, "ACTIVE");
        swim(me, pool, 4, 25, 20);
        swim(mate, pool, 8, 25, 15);
        // Otto's 9,500,000 m, with no club, lead the unfiltered global board.
        FeedRoutes.of(backend).addActivity(outsider).distance = 9_500_000;
        MainActivity activity = signIn(me);
        openGlobalBoard(activity);
        waitUntil("the global board", () -> "Ole\nOuter".equals(firstPlace(activity)));

        click(activity, R.id.v_filter, LeaderboardFilterScreen.class);
        click(activity, R.id.ln_club, SearchClubsFragment.class);
        // Club search goes through a place search: typing the club's name offers a place
        // suggestion, and picking it lists that place's clubs.
        click(activity, R.id.edt_search_text, SearchClubLocationFragment.class);
        ((TextView) view(activity, R.id.autoCompleteTextView)).setText(club.name);
        RecyclerView suggestions = view(activity, R.id.suggestionsRecyclerView);
        waitUntil("the place's suggestion", () -> suggestions.getChildCount() > 0);
        suggestions.getChildAt(0).performClick();
        waitUntil("the club's row", () -> showing(activity, SearchClubsFragment.class)
                && ((RecyclerView) view(activity, R.id.lvSearchPools)).getChildCount() > 0);
        ((RecyclerView) view(activity, R.id.lvSearchPools)).getChildAt(0).performClick();
        waitUntil("the filter naming the club", () -> showing(activity, LeaderboardFilterScreen.class)
                && club.name.equals(text(activity, R.id.tv_club_value)));
        view(activity, R.id.tv_show_results).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The club filter keeps only members, putting Kai's 200 m ahead of Kit's 100 m.
        waitUntil("the club's board", () -> showing(activity, LeaderboardScreen.class)
                && "Kai\nKayak".equals(firstPlace(activity)) && "2 Kit Keel 100 m\n".equals(rows(activity)));
    }

    @Test
    public void aPoolWithoutSwimsSaysSo() {
        // A fresh pool with no swims on it, opened by a swimmer who has no swims either.
        MainActivity activity = openPoolBoard(user("Emy", "Empty"), pool());
        TextView empty = view(activity, R.id.tv_noresults);
        waitUntil("the empty text", () -> empty.getVisibility() == View.VISIBLE);
        // The empty text is the pool-specific no-results message, and the swimmer count reads 0.
        assertEquals(activity.getString(R.string.message_no_item_leaderboard_pool), empty.getText().toString());
        assertEquals("0", text(activity, R.id.tv_swimmers_value));
    }
}
