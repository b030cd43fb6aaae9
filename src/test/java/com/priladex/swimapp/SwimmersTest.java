/*
 * Drives the app's swimmer screens end to end under Robolectric: a shared fake backend is seeded
 * with users, activities, follows and clubs, a user signs in, and the test clicks through
 * profiles, menus, lists and Discover tabs. It then checks both what the screens show and what the
 * backend stored. The backend is started once for the class and the app is closed after each test,
 * so stored data piles up across tests. Tests therefore use a shared counter to make names unique
 * and compare list sizes against a count taken beforehand. Screen changes happen asynchronously,
 * so every step waits with waitUntil before looking at views.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.b3;
import com.priladex.swimapp.backend.ClubRoutes;
import com.priladex.swimapp.backend.FeedRoutes;
import com.priladex.swimapp.backend.SwimmerRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment;
import com.priladex.swimapp.fragmenttab.screennew.DiscoverClubFragment;
import com.priladex.swimapp.fragmenttab.screennew.DiscoverFragment;
import com.priladex.swimapp.fragmenttab.screennew.DiscoverPoolFragment;
import com.priladex.swimapp.fragmenttab.screennew.DiscoverSwimmersFragment;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.FollowersFragment;
import com.priladex.swimapp.fragmenttab.screennew.FollowingListFragment;
import com.priladex.swimapp.fragmenttab.screennew.NotificationsFragment;
import com.priladex.swimapp.fragmenttab.screennew.RelationshipsFragment;
import com.priladex.swimapp.fragmenttab.screennew.ReportScreen;
import com.priladex.swimapp.fragmenttab.screennew.SearchClubFilterScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsScreen;
import com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment;
import com.priladex.swimapp.fragmenttab.screennew.SwimmersFilterScreen;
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
import org.robolectric.shadows.ShadowToast;

/** Area M: discovering and following swimmers, profiles, blocking and reporting, followers, notifications, push. */
@RunWith(RobolectricTestRunner.class)
public class SwimmersTest {
    /**
     * Counter shared by every test in the class; because the backend keeps its data between tests,
     * it keeps logins, last names and club names from clashing.
     */
    private static final AtomicInteger N = new AtomicInteger();

    @BeforeClass
    public static void startBackend() {
        // Runs once per class, so all tests below see one backend and whatever earlier tests
        // stored in it.
        TestApp.init();
    }

    @After
    public void closeApp() {
        // Runs after each test so the next test signs in to a fresh app while the backend data
        // stays.
        TestApp.finish();
    }

    /**
     * Rebuilt on each call from the shared backend; tests use it both to seed activities and
     * follows and to check follows the app stored.
     */
    private static FeedRoutes feed() {
        return FeedRoutes.of(backend);
    }

    /** A swimmer whose last name (e.g. "Kelp3") no other test uses. */
    private static User user(String first, String last) {
        // Each call takes the next counter value for the login name and the password, so two calls
        // with the same first name still get distinct logins; for example, a third call gives the
        // password "pw3".
        int n = N.incrementAndGet();
        return backend.addUser(first.toLowerCase() + n + ".swimmers@example.com", "pw" + n, first, last);
    }

    /**
     * Reads the full-name text of a swimmer row; used for both profile lists and Discover results.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvFullName)).getText().toString();
    }

    private static SwimmerProfileFragment openProfile(MainActivity activity, User swimmer) {
        // Pushes the profile directly rather than navigating to it; the null second argument is
        // passed the same way everywhere in this class.
        activity.showFragment(SwimmerProfileFragment.newInstance(swimmer.id, null), null);
        // Checks the displayed name as well as the screen class, because after a back press an
        // earlier profile of the same class may still be showing.
        waitUntil("the profile", () -> showing(activity, SwimmerProfileFragment.class)
                && swimmer.fullName().equals(text(activity, R.id.tvName)));
        // Safe to cast only because the wait above has just confirmed the current screen is a
        // SwimmerProfileFragment.
        return (SwimmerProfileFragment) TestApp.screen(activity);
    }

    @Test
    public void aProfileShowsTheSwimmersTotalsAndActivitiesAndFollowsFromThere() {
        // Two activities plus one follower give known totals: 2 activities, 1600 + 400 = 2000
        // distance, 1 follower (Ola) and 0 followings.
        User me = user("Pia", "Pike"), swimmer = user("Sal", "Shore");
        FeedRoutes.Activity a = feed().addActivity(swimmer);
        a.title = "Harbour mile";
        a.distance = 1600;
        a.duration = 1920;
        FeedRoutes.Activity b = feed().addActivity(swimmer);
        b.title = "Sprint set";
        b.distance = 400;
        b.duration = 480;
        feed().follow(user("Ola", "Otter").id, swimmer.id, true);

        MainActivity activity = signIn(me);
        openProfile(activity, swimmer);
        // Waits on the activity count first; once the totals have loaded, the distance and
        // counters are read directly without further waits.
        waitUntil("the totals", () -> "2".equals(text(activity, R.id.tvTotalActivities)));
        assertEquals("2000", text(activity, R.id.tvTotalDistance));
        assertEquals("1", text(activity, R.id.tv_followers));
        assertEquals("0", text(activity, R.id.tv_followings));
        RecyclerView list = (RecyclerView) view(activity, R.id.activityRecyclerView);
        // At least two rows rather than exactly two, so any extra rows the adapter adds do not
        // fail the test.
        waitUntil("the swimmer's activities", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

        // The follow is checked in the backend, not on screen, so it proves the click reached the
        // server.
        view(activity, R.id.tvFollow).performClick();
        waitUntil("the follow to be stored", () -> feed().follows(me.id, swimmer.id));
        // The profile was pushed on top of the feed shown after sign-in, so one back press must
        // return to the feed.
        activity.onBackPressed();
        waitUntil("the feed again", () -> showing(activity, FeedFragment.class));
    }

    @Test
    public void anUnknownSwimmersProfileSaysSo() {
        MainActivity activity = signIn(user("Uma", "Urchin"));
        // Asks for a profile by an id the test expects no user to have; the screen still opens,
        // and the failure shows up as a dialog.
        activity.showFragment(SwimmerProfileFragment.newInstance(999_999, null), null);
        waitUntil("the profile", () -> showing(activity, SwimmerProfileFragment.class));
        waitUntil("the dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Reads the standard android message view of the latest dialog to compare its exact
        // wording.
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Oops! Something went wrong. This user is unavailable now.", message.getText().toString());
    }

    @Test
    public void blockAndUnblockASwimmerFromTheProfileMenu() {
        User me = user("Bea", "Bay"), swimmer = user("Bo", "Brook");
        // Mutual follows are set up so the block can be seen removing the follow in both
        // directions.
        feed().follow(me.id, swimmer.id, true);
        feed().follow(swimmer.id, me.id, true);
        MainActivity activity = signIn(me);
        openProfile(activity, swimmer);
        SwimmerRoutes swimmers = SwimmerRoutes.of(backend);

        view(activity, R.id.iv_toolbar_right).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Block this swimmer", menu.getMenu().findItem(R.id.block).getTitle().toString());
        // Fires the menu's click listener directly with the block item, as the popup's items are
        // not clicked through the view tree.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.block));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The block only happens after the confirmation dialog's positive button; without this
        // click nothing would be stored.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the block to be stored", () -> swimmers.blocks(me.id, swimmer.id));
        waitUntil("the message", () -> "Block this user successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feed().follows(me.id, swimmer.id));
        assertFalse(feed().follows(swimmer.id, me.id));

        // The reloaded profile offers to unblock.
        waitUntil("the reloaded profile", () -> "0".equals(text(activity, R.id.tv_followers)));
        // The same menu item id now carries the unblock title; unblocking needs no confirmation
        // dialog here, unlike blocking.
        view(activity, R.id.iv_toolbar_right).performClick();
        menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Unblock this swimmer", menu.getMenu().findItem(R.id.block).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.block));
        waitUntil("the unblock to be stored", () -> !swimmers.blocks(me.id, swimmer.id));
    }

    @Test
    public void reportASwimmerWithAReasonAndNotWithout() {
        User me = user("Rae", "Rill"), swimmer = user("Ron", "Rapids");
        MainActivity activity = signIn(me);
        openProfile(activity, swimmer);
        SwimmerRoutes swimmers = SwimmerRoutes.of(backend);
        // Reports from earlier tests stay in the shared backend, so the test compares against this
        // count rather than against zero.
        int before = swimmers.reports.size();

        view(activity, R.id.iv_toolbar_right).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report));
        waitUntil("the report screen", () -> showing(activity, ReportScreen.class));
        ViewGroupFinder found = new ViewGroupFinder(TestApp.screen(activity).requireView());
        // Sending with an empty reason must set an error on the field and store nothing, which the
        // next two assertions check.
        found.button.performClick();
        assertEquals("Please enter a reason", found.input.getError().toString());
        assertEquals(before, swimmers.reports.size());

        found.input.setText("Spam in comments");
        found.button.performClick();
        waitUntil("the report to be stored", () -> swimmers.reports.size() == before + 1);
        // Takes the newest report, which the wait above guarantees is the one just sent.
        SwimmerRoutes.Report r = swimmers.reports.get(swimmers.reports.size() - 1);
        assertEquals(swimmer.id, r.toUserId);
        assertEquals("Spam in comments", r.reason);
        // After a successful report the app returns to the profile it came from.
        waitUntil("the profile again", () -> showing(activity, SwimmerProfileFragment.class));
    }

    /** The report screen's reason field and send button (it builds its views in code). */
    private static final class ViewGroupFinder {
        EditText input;
        android.widget.Button button;

        /**
         * Walks the whole view tree once at construction, so it must be built after the report
         * screen's view exists.
         */
        ViewGroupFinder(View root) {
            find(root);
        }

        /**
         * Depth-first search over the tree; if several EditTexts or Buttons exist, the last one
         * visited wins.
         */
        private void find(View v) {
            if (v instanceof EditText) input = (EditText) v;
            else if (v instanceof android.widget.Button) button = (android.widget.Button) v;
            if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i));
            }
        }
    }

    @Test
    public void followersAndFollowingsOfASwimmerFromTheProfileCounters() {
        // The fan follows the swimmer and the swimmer follows the idol, so each counter list on
        // the profile has exactly one row.
        User me = user("Ida", "Inlet"), swimmer = user("Ike", "Isle"), fan = user("Fia", "Fan"), idol = user("Ivo", "Idol");
        feed().follow(fan.id, swimmer.id, true);
        feed().follow(swimmer.id, idol.id, true);
        MainActivity activity = signIn(me);
        openProfile(activity, swimmer);
        // Waiting for the follower count makes sure the profile has loaded before its counter
        // views are clicked.
        waitUntil("the counters", () -> "1".equals(text(activity, R.id.tv_followers)));

        view(activity, R.id.v_followers).performClick();
        waitUntil("the followers", () -> showing(activity, RelationshipsFragment.class));
        // The relationships screen hosts its lists as child fragments, so the page is looked up
        // among them.
        Fragment followers = child(activity, FollowersFragment.class);
        waitUntil("one follower", () -> rows(followers) != null && rows(followers).getCount() == 1);
        ListView list = listOf(followers);
        // Builds the row through the adapter with no recycled view instead of reading on-screen
        // children, so the test does not depend on layout.
        View fanRow = rows(followers).getView(0, null, list);
        assertEquals("Fia Fan", name(fanRow));

        // Following from the list is stored.
        fanRow.findViewById(R.id.btn_follow).performClick();
        waitUntil("the follow to be stored", () -> feed().follows(me.id, fan.id));

        // Back returns from the relationships screen to the swimmer's profile.
        activity.onBackPressed();
        waitUntil("the profile again", () -> showing(activity, SwimmerProfileFragment.class)
                && swimmer.fullName().equals(text(activity, R.id.tvName)));
        view(activity, R.id.v_followings).performClick();
        waitUntil("the followings", () -> showing(activity, RelationshipsFragment.class));
        // Switching to the followings list happens by opening the screen from the followings
        // counter, not by changing tabs.
        Fragment followings = child(activity, FollowingListFragment.class);
        waitUntil("one following", () -> rows(followings) != null && rows(followings).getCount() == 1);
        assertEquals("Ivo Idol", name(rows(followings).getView(0, null, listOf(followings))));
    }

    @Test
    public void aSwimmerWithoutFollowersSaysSo() {
        User me = user("Eve", "Estuary");
        MainActivity activity = signIn(me);
        // Opens the relationships screen for the signed-in user; the id is cast to long for this
        // factory, and the name is passed as shown text.
        activity.showFragment(RelationshipsFragment.Companion.newInstance((long) me.id, "Eve Estuary"), null);
        waitUntil("the followers", () -> showing(activity, RelationshipsFragment.class));
        Fragment followers = child(activity, FollowersFragment.class);
        waitUntil("the empty text", () -> {
            // Null-checks the page's view because the child fragment may not have created it yet
            // while the wait is polling.
            TextView empty = followers.getView() == null ? null : followers.getView().findViewById(R.id.txtNoResult);
            return empty != null && empty.getVisibility() == View.VISIBLE
                    && "You currently have no followers.".equals(empty.getText().toString());
        });
    }

    /**
     * Polls the current screen's child fragments until one of the given type has a view, then
     * returns it.
     */
    private static Fragment child(MainActivity activity, Class<? extends Fragment> type) {
        Fragment parent = TestApp.screen(activity);
        // One-element array so the lambda, which may only capture effectively final locals, can
        // hand the match back out.
        Fragment[] found = new Fragment[1];
        waitUntil(type.getSimpleName(), () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                // Skips matches whose view is not yet created; the last ready match in the list is
                // the one kept.
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static ListView listOf(Fragment page) {
        // Both the followers and followings pages and the Discover swimmers page use this same
        // list id.
        return page.requireView().findViewById(R.id.lvSwimmersNearYou);
    }

    /** The swimmer rows of a list page (its footer left out). */
    private static android.widget.ListAdapter rows(Fragment page) {
        // A list with a footer wraps its adapter in a HeaderViewListAdapter; unwrapping gives a
        // count of swimmer rows only, so a count of 1 means one swimmer.
        android.widget.ListAdapter a = listOf(page).getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void theBellListsNotificationsAndARowOpensItsScreen() {
        User me = user("Nia", "Nook"), fan = user("Ned", "Nautilus");
        // The like on this activity and the follow below are expected to give exactly two
        // notifications.
        FeedRoutes.Activity a = feed().addActivity(me);
        a.title = "Lake swim";
        a.distance = 1000;
        a.duration = 1200;
        a.likers.add(fan.id);
        SwimmerRoutes.of(backend).follow(fan, me, true);

        MainActivity activity = signIn(me);
        // From the feed, the right toolbar button opens notifications.
        view(activity, R.id.iv_toolbar_right).performClick();
        waitUntil("the notifications", () -> showing(activity, NotificationsFragment.class));
        RecyclerView list = (RecyclerView) view(activity, R.id.recycler_view);
        waitUntil("two notifications", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates child views only during layout, so the test measures and lays it
        // out at a fixed size before reading rows by child index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // The follow notification is expected first and the like second; the assertions depend on
        // this order.
        TextView first = list.getChildAt(0).findViewById(R.id.tv_contents);
        assertTrue(first.getText().toString().contains("Ned Nautilus started following you."));
        TextView second = list.getChildAt(1).findViewById(R.id.tv_contents);
        assertTrue(second.getText().toString().contains("liked your swim"));

        // Clicking the like notification's text must open that activity's overview, checked below
        // by its workout id.
        second.performClick();
        waitUntil("the liked activity", () -> showing(activity, ActivityFeedOverviewFragment.class));
        assertEquals(a.workoutId, ((ActivityFeedOverviewFragment) TestApp.screen(activity)).getWorkoutId());
        // Two back presses unwind first to notifications and then to the feed, in the order they
        // were opened.
        activity.onBackPressed();
        waitUntil("the notifications again", () -> showing(activity, NotificationsFragment.class));
        activity.onBackPressed();
        waitUntil("the feed again", () -> showing(activity, FeedFragment.class));
    }

    @Test
    public void noNotificationsSaysSo() {
        MainActivity activity = signIn(user("Oda", "Oxbow"));
        view(activity, R.id.iv_toolbar_right).performClick();
        waitUntil("the notifications", () -> showing(activity, NotificationsFragment.class));
        // With no likes or follows for this fresh user, only the empty-state view is expected to
        // become visible.
        waitUntil("the empty text", () -> view(activity, R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anOpenedPushOpensTheFollowersProfile() throws Exception {
        User me = user("Pam", "Pool"), fan = user("Pat", "Puddle");
        MainActivity activity = signIn(me);
        // The payload carries the follow event type and the follower's id under the keys the test
        // expects the app to read; the test then waits for that follower's profile.
        b3.openNotification(new JSONObject().put("notificationEventType", "USER_FOLLOWING").put("userid", fan.id));
        waitUntil("the follower's profile", () -> showing(activity, SwimmerProfileFragment.class)
                && fan.fullName().equals(text(activity, R.id.tvName)));
        activity.onBackPressed();
        waitUntil("the feed again", () -> showing(activity, FeedFragment.class));
    }

    /** Opens Discover from the settings menu's search button and finds swimmers by a name (three letters or more). */
    private static Fragment discover(MainActivity activity, String name, int count) {
        // Discover is reached in two steps: the left toolbar button opens the settings menu, whose
        // second-right button opens Discover.
        view(activity, R.id.iv_toolbar_left).performClick();
        waitUntil("the settings menu", () -> showing(activity, SettingsScreen.class));
        view(activity, R.id.iv_toolbar_second_right).performClick();
        waitUntil("discover", () -> showing(activity, DiscoverFragment.class));
        // Waits for the swimmers tab's page to have a view before typing, so the search field
        // exists.
        Fragment swimmers = child(activity, DiscoverSwimmersFragment.class);
        ((EditText) view(activity, R.id.edt_search_text)).setText(name);
        // Typing alone is expected to trigger the search; the wait ends only when the unwrapped
        // adapter holds exactly count rows.
        waitUntil(count + " swimmers", () -> rows(swimmers) != null && rows(swimmers).getCount() == count);
        return swimmers;
    }

    /** The row of the swimmer on a list page. */
    private static View rowOf(Fragment page, User swimmer) {
        // Builds every row view through the adapter and matches on the full name; if no row
        // matches, the AssertionError fails the calling test.
        for (int i = 0; i < rows(page).getCount(); i++) {
            View row = rows(page).getView(i, null, listOf(page));
            if (swimmer.fullName().equals(name(row))) return row;
        }
        throw new AssertionError(swimmer.fullName() + " not listed");
    }

    @Test
    // The pools and clubs tabs set up their result lists only where Play services are present.
    @Config(shadows = PoolsTest.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void discoverFindsSwimmersByNameFollowsOneAndOpensThePoolAndClubTabs() {
        // Both swimmers share one fresh last name, so the search returns exactly these two even
        // though earlier tests left other users in the backend.
        String last = "Kelp" + N.incrementAndGet();
        User me = user("Dia", "Dune"), ava = user("Ava", last), abe = user("Abe", last);
        MainActivity activity = signIn(me);
        Fragment swimmers = discover(activity, last, 2);
        // Following one row must store only that follow; the next assertion checks that the other
        // swimmer stays unfollowed.
        rowOf(swimmers, abe).findViewById(R.id.btn_follow).performClick();
        waitUntil("the follow to be stored", () -> feed().follows(me.id, abe.id));
        assertFalse(feed().follows(me.id, ava.id));

        // The pools and clubs tabs bind; leaving the pools tab searches the pools around again.
        DiscoverFragment discover = (DiscoverFragment) TestApp.screen(activity);
        // Tab index 1 is the pools tab, as the search hint assertion that follows confirms.
        discover.tabLayout.getTabAt(1).view.performClick();
        assertEquals(activity.getString(R.string.discover_pools_hint), discover.edtSearchBar.getHint().toString());
        assertTrue(child(activity, DiscoverPoolFragment.class).requireView().findViewById(R.id.lvSearchPools) != null);
        // Counts pool search requests before leaving the pools tab; leaving it must send at least
        // one more.
        int searches = java.util.Collections.frequency(backend.requests(), "GET mobile/facility/searchPool");
        discover.tabLayout.getTabAt(2).view.performClick();
        // Index 2 is the clubs tab; its search hint is checked once the extra pool search has been
        // seen.
        waitUntil("the pools searched again", () -> java.util.Collections.frequency(backend.requests(), "GET mobile/facility/searchPool") > searches);
        assertEquals(activity.getString(R.string.discover_clubs_hint), discover.edtSearchBar.getHint().toString());
        // The clubs tab finds a club by name.
        String club = "Discover Dolphins " + N.incrementAndGet();
        ClubRoutes.of(backend).addClub(club, 37.77, -122.42);
        // The club's name carries a fresh counter value, so a search for it matches only this one
        // club.
        discover.edtSearchBar.setText(club);
        view(activity, R.id.img_search).performClick();
        RecyclerView clubs = ((DiscoverClubFragment) child(activity, DiscoverClubFragment.class)).lvSearchPools;
        waitUntil("the club found", () -> clubs.getChildCount() == 1
                && club.equals(((TextView) clubs.getChildAt(0).findViewById(R.id.txtPoolName)).getText().toString()));
        // Back closes Discover and shows the settings menu it was opened from.
        activity.onBackPressed();
        waitUntil("the settings menu again", () -> showing(activity, SettingsScreen.class));
    }

    @Test
    @Config(shadows = PoolsTest.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void discoversClubsTabFiltersToMyClubs() {
        User me = user("Mo", "Moor");
        ClubRoutes clubs = ClubRoutes.of(backend);
        // One club has the user as an active member and one does not, so the filter is expected to
        // leave exactly one result.
        ClubRoutes.Club mine = clubs.addClub("My Tab Club " + N.incrementAndGet(), 37.77, -122.42);
        clubs.setMember(mine, me, ClubRoutes.MEMBER, "ACTIVE");
        clubs.addClub("Other Tab Club " + N.incrementAndGet(), 37.77, -122.42);
        MainActivity activity = signIn(me);
        view(activity, R.id.iv_toolbar_left).performClick();
        waitUntil("the settings menu", () -> showing(activity, SettingsScreen.class));
        view(activity, R.id.iv_toolbar_second_right).performClick();
        waitUntil("discover", () -> showing(activity, DiscoverFragment.class));
        ((DiscoverFragment) TestApp.screen(activity)).tabLayout.getTabAt(2).view.performClick();
        // Only waits for the clubs page to exist; its result is not needed before the filter
        // button is clicked.
        child(activity, DiscoverClubFragment.class);
        view(activity, R.id.img_filter).performClick();
        waitUntil("the club filter", () -> showing(activity, SearchClubFilterScreen.class));
        // Selects the "my clubs" option and applies it; the filter screen then closes back to
        // Discover.
        view(activity, R.id.ln_myclub).performClick();
        view(activity, R.id.tv_show_results).performClick();
        waitUntil("discover again", () -> showing(activity, DiscoverFragment.class));
        // Looked up again after the filter, because the page found earlier may no longer be the
        // one on screen.
        RecyclerView list = ((DiscoverClubFragment) child(activity, DiscoverClubFragment.class)).lvSearchPools;
        // String.valueOf makes the check pass whether the query holds the flag as a string or a
        // boolean, and fail as "null" when the parameter is missing.
        waitUntil("only my club", () -> "true".equals(String.valueOf(backend.lastQuery("mobile/club/search").get("onlymyclubs")))
                && list.getChildCount() == 1
                && mine.name.equals(((TextView) list.getChildAt(0).findViewById(R.id.txtPoolName)).getText().toString()));
    }

    @Test
    public void discoverFiltersToTheSwimmersIFollow() {
        // A fresh shared last name makes the unfiltered search return exactly the two swimmers
        // added here.
        String last = "Reef" + N.incrementAndGet();
        User me = user("Fae", "Fjord"), followed = user("Gus", last), other = user("Hal", last);
        feed().follow(me.id, followed.id, true);
        MainActivity activity = signIn(me);
        discover(activity, last, 2);
        view(activity, R.id.img_filter).performClick();
        waitUntil("the filter", () -> showing(activity, SwimmersFilterScreen.class));
        // Selects the followed-swimmers option, so of the two results only the followed swimmer
        // should remain.
        view(activity, R.id.ln_follow).performClick();
        view(activity, R.id.tv_show_results).performClick();
        waitUntil("discover again", () -> showing(activity, DiscoverFragment.class));
        // The swimmers page is looked up again after returning from the filter screen before its
        // rows are read.
        Fragment swimmers = child(activity, DiscoverSwimmersFragment.class);
        waitUntil("only the swimmer I follow", () -> rows(swimmers) != null && rows(swimmers).getCount() == 1
                && followed.fullName().equals(name(rows(swimmers).getView(0, null, listOf(swimmers)))));
    }
}
