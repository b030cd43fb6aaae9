/*
 * Exercises the pool features end to end under Robolectric: pool profiles reached from the
 * settings profile, the place picker on the onboarding profile step, the pool search with its map
 * and place search, and the Discover pools tab with its map clusters. Tests enter through signIn,
 * which stores credentials so the launch lands on the feed, or through signUpToProfile, which
 * walks a new Facebook account to the profile step. Both set the user field that later asserts
 * read. Pools are added to PoolRoutes before launch, and the simulated device position and direct
 * edits of the backend's User decide what each screen fetches next. Checks go against the
 * backend's logged queries, User fields and the rows the lists bind.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;
import java.util.ArrayList;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.gms.common.GoogleApiAvailability;
import com.priladex.swimapp.backend.PoolRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screen.registration.LoginScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingLocationScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingNotificationsScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingProfileScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingWelcomeScreen;
import com.priladex.swimapp.fragmenttab.screennew.NewSplashScreen;
import com.priladex.swimapp.fragmenttab.screennew.AtThisLocationScreen;
import com.priladex.swimapp.fragmenttab.screennew.DiscoverFragment;
import com.priladex.swimapp.fragmenttab.screennew.DiscoverPoolFragment;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.PoolProfileScreen;
import com.priladex.swimapp.fragmenttab.screennew.SearchPoolLocationFragment;
import com.priladex.swimapp.fragmenttab.screennew.SearchPoolsFragment;
import com.priladex.swimapp.fragmenttab.screennew.SettingsProfileScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsScreen;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area J: pools, the pool map search and the place picker, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PoolsTest.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class PoolsTest {

    /** The device has Play services (Robolectric's device has none, so the app's check would refuse). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        /**
         * Replaces the availability check with one that always reports ConnectionResult.SUCCESS.
         * The class-level Config also lists com.google.android.gms.common as instrumented; without
         * that, Robolectric would not apply this shadow to that library class.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Account of the current test, set by signIn or signUpToProfile. The asserts read its fields
     * directly, because the backend changes this same object when the app saves.
     */
    private User user;

    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    @After
    public void closeApp() {
        TestApp.finish();
        // Clears the Facebook test account so a later sign-up does not reuse this one.
        com.facebook.login.LoginManager.setTestAccountForTests(null);
    }

    private MainActivity signIn() {
        // The email is numbered by the backend's user count, so repeated calls across the class
        // make distinct accounts.
        String email = "pools" + backend.users().size() + "@example.com";
        user = backend.addUser(email, "pool-1", "Polly", "Pool");
        // Stores email and password under the preference key AS before launch, so the app starts
        // signed in and goes straight to the feed.
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", email + ":pool-1");
        MainActivity activity = TestApp.launch().get();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        return activity;
    }

    private static <T extends View> T view(MainActivity activity, int id) {
        return TestApp.screen(activity).requireView().findViewById(id);
    }

    private static void click(MainActivity activity, int id, Class<?> next) {
        view(activity, id).performClick();
        // Waits until the screen on show is an instance of next, using the class's simple name as
        // the wait's description.
        waitUntil(next.getSimpleName(), () -> next.isInstance(TestApp.screen(activity)));
    }

    /** Opens the home pool's profile from the settings profile, where the home pool is named. */
    private MainActivity openHomePool(PoolRoutes.StoredPool pool) {
        MainActivity activity = signIn();
        // poolId is set on the backend's record after sign-in but before the settings profile
        // opens, so that screen's fetch already names the pool.
        user.poolId = pool.id;
        click(activity, R.id.iv_toolbar_left, SettingsScreen.class);
        click(activity, R.id.tv_profile, SettingsProfileScreen.class);
        TextView location = view(activity, R.id.tv_location);
        waitUntil("the home pool", () -> location.getText().toString().contains(pool.name));
        // The home-pool line on the settings profile is the way into the pool profile.
        click(activity, R.id.tv_location, PoolProfileScreen.class);
        TextView name = view(activity, R.id.tv_name);
        waitUntil("the pool", () -> pool.name.equals(name.getText().toString()));
        return activity;
    }

    @Test
    public void poolProfileShowsTheHomePoolAndLikeIsSaved() {
        PoolRoutes.StoredPool pool = PoolRoutes.addPool("Barton Springs", 30.264, -97.771);
        // Address and city are set so the pool profile's location line can be checked for the
        // street address.
        pool.address = "2201 Barton Springs Rd";
        pool.city = "Austin";
        MainActivity activity = openHomePool(pool);
        // Because this is the user's home pool, the badge shows the default_pool text rather than
        // the make-default offer.
        assertEquals(activity.getString(R.string.default_pool), ((TextView) view(activity, R.id.tv_default_pool)).getText().toString());
        assertTrue(((TextView) view(activity, R.id.tv_location)).getText().toString().contains("2201 Barton Springs Rd"));
        TextView like = view(activity, R.id.tv_like);
        like.performClick();
        // Each tap toggles the like on the server: the first adds the user's id to pool.likes and
        // turns the label rosy pink, and the second removes the id again.
        waitUntil("the like", () -> pool.likes.contains(user.id));
        waitUntil("the liked colour", () -> like.getCurrentTextColor() == activity.getColor(R.color.rosy_pink));
        like.performClick();
        waitUntil("the unlike", () -> !pool.likes.contains(user.id));
        activity.onBackPressed();
        // The settings profile hands its place to the pool profile, so Back goes to the settings menu.
        waitUntil("the settings menu", () -> showing(activity, SettingsScreen.class));
    }

    @Test
    public void aPoolNoLongerHomeIsMadeTheHomePoolAgain() {
        PoolRoutes.StoredPool pool = PoolRoutes.addPool("Deep Eddy", 30.277, -97.773);
        MainActivity activity = signIn();
        user.poolId = pool.id;
        click(activity, R.id.iv_toolbar_left, SettingsScreen.class);
        click(activity, R.id.tv_profile, SettingsProfileScreen.class);
        TextView location = view(activity, R.id.tv_location);
        waitUntil("the home pool", () -> location.getText().toString().contains(pool.name));
        // Meanwhile the home pool was cleared elsewhere: the pool profile offers to make it the default.
        user.poolId = null;
        click(activity, R.id.tv_location, PoolProfileScreen.class);
        TextView makeDefault = view(activity, R.id.tv_default_pool);
        TextView name = view(activity, R.id.tv_name);
        waitUntil("the pool", () -> pool.name.equals(name.getText().toString()));
        // The pool profile, fetched after poolId was cleared, offers make_default and hides
        // view_default_pool.
        assertEquals(activity.getString(R.string.make_default), makeDefault.getText().toString());
        assertEquals(View.GONE, view(activity, R.id.view_default_pool).getVisibility());
        makeDefault.performClick();
        // Compares through Integer.valueOf because user.poolId is an object that can be null, as
        // set above.
        waitUntil("the home pool on the server", () -> Integer.valueOf(pool.id).equals(user.poolId));
        // Once saved, the same label switches to the default_pool text.
        assertEquals(activity.getString(R.string.default_pool), makeDefault.getText().toString());
    }

    @Test
    public void anUnknownPoolShowsTheServersMessage() {
        PoolRoutes.StoredPool pool = PoolRoutes.addPool("Gone Pool", 1, 1);
        MainActivity activity = signIn();
        user.poolId = pool.id;
        click(activity, R.id.iv_toolbar_left, SettingsScreen.class);
        click(activity, R.id.tv_profile, SettingsProfileScreen.class);
        TextView location = view(activity, R.id.tv_location);
        waitUntil("the home pool", () -> location.getText().toString().contains(pool.name));
        // The pool is deleted after the settings profile has shown it, so the tap opens a profile
        // for an id the server no longer knows.
        PoolRoutes.removePool(pool.id);
        click(activity, R.id.tv_location, PoolProfileScreen.class);
        waitUntil("the message", () -> "This pool was not found.".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the server's not-found text in a toast, the profile body ln_pool_profile stays
        // hidden.
        assertEquals(View.GONE, view(activity, R.id.ln_pool_profile).getVisibility());
    }

    /** Signs up with Facebook (a new account) and walks the tour to its profile step. */
    private MainActivity signUpToProfile() {
        return signUpToProfile(null);
    }

    /** As above; the new account's home pool is pool (none if null). */
    private MainActivity signUpToProfile(PoolRoutes.StoredPool pool) {
        // Numbered like signIn but with the pia prefix, so each Facebook sign-up presents an email
        // not yet stored.
        int account = backend.users().size();
        String email = "pia" + account + "@example.com";
        com.facebook.login.LoginManager.setTestAccountForTests(
                new com.facebook.login.LoginManager.TestAccount("fb-pia-" + account, "Pia", "Picker", email));
        MainActivity activity = TestApp.launch().get();
        waitUntil("the intro", () -> showing(activity, NewSplashScreen.class));
        click(activity, R.id.tv_already_member, LoginScreen.class);
        click(activity, R.id.btn_facebook, OnboardingWelcomeScreen.class);
        // The home pool can be set only once the Facebook login has created the account, and it is
        // set before the profile step loads so that step shows it.
        if (pool != null) backend.findUser(email).poolId = pool.id;
        click(activity, R.id.tv_continue, OnboardingLocationScreen.class);
        // Location is granted before the enable tap, so the step moves on without a permission
        // request.
        org.robolectric.Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        click(activity, R.id.tv_enable, OnboardingNotificationsScreen.class);
        click(activity, R.id.tv_enable, OnboardingProfileScreen.class);
        // Points user at the new account for the asserts that follow.
        user = backend.findUser(email);
        waitUntil("the profile", () -> ((TextView) view(activity, R.id.edt_first_name)).length() > 0);
        return activity;
    }

    /** Types into the place picker and taps its first suggestion. */
    private static void pickPlace(Dialog picker, String query) {
        ((AutoCompleteTextView) picker.findViewById(R.id.attxt_dropdown)).setText(query);
        RecyclerView suggestions = picker.findViewById(R.id.lvSearchPools);
        // Waits for both a non-zero count and a laid-out first row, since the adapter can report
        // items before any row exists to click.
        waitUntil("the suggestions", () -> suggestions.getAdapter().getItemCount() > 0
                && suggestions.findViewHolderForAdapterPosition(0) != null);
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void aPickedPlaceIsSavedAsTheLocationAndKeptAsRecent() {
        MainActivity activity = signUpToProfile();
        view(activity, R.id.ln_location).performClick();
        waitUntil("the place picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first suggestion for Lond is expected to be London; picking it saves London on the
        // user, shows it on the step and closes the picker.
        pickPlace(picker, "Lond");
        waitUntil("the saved location", () -> "London".equals(user.location));
        assertEquals("London", ((TextView) view(activity, R.id.tv_location)).getText().toString());
        assertTrue(!picker.isShowing());

        // The pick is kept as a recent search, shown when the picker opens again.
        view(activity, R.id.ln_location).performClick();
        // The recent list is read from the first picker's dialog, so this depends on that same
        // dialog being shown again; with the query cleared, it must hold the one earlier pick.
        RecyclerView recent = picker.findViewById(R.id.lvPoolRecent);
        ((AutoCompleteTextView) picker.findViewById(R.id.attxt_dropdown)).setText("");
        waitUntil("the recent list", () -> recent.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aPickedCountryIsSavedWithItsFullName() {
        // Registers France as a place the picker can suggest, with the full name in its name
        // fields.
        Places.addPlace(new Place("stub-france", "France", "France", new LatLng(46.6, 2.2), null, null));
        MainActivity activity = signUpToProfile();
        view(activity, R.id.ln_location).performClick();
        waitUntil("the place picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pickPlace(ShadowDialog.getLatestDialog(), "France");
        // The wait accepts any value starting with Franc so it ends once something is saved; the
        // assert then requires the full name exactly.
        waitUntil("the saved location", () -> user.location != null && user.location.startsWith("Franc"));
        assertEquals("France", user.location);
        assertEquals("France", ((TextView) view(activity, R.id.tv_location)).getText().toString());
    }

    /**
     * The pool search opens from the profile step's pool sheet and asks for the pools the swimmer
     * swims at; Back returns.
     */
    @Test
    public void thePoolSearchOpensFromThePoolSheetAndBackReturns() {
        PoolRoutes.StoredPool pool = PoolRoutes.addPool("Big Stacy", 30.241, -97.750);
        // Makes Big Stacy the new account's pool during sign-up, and the next wait confirms the
        // profile step shows it.
        MainActivity activity = signUpToProfile(pool);
        TextView poolField = view(activity, R.id.tv_pool);
        waitUntil("the home pool", () -> pool.name.equals(poolField.getText().toString()));
        view(activity, R.id.ln_pool).performClick();
        // With a home pool set, the pool row opens a bottom sheet whose change action leads to the
        // search.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_change).performClick();
        waitUntil("the pool search", () -> showing(activity, SearchPoolsFragment.class));
        // The search's request, read from the backend's last logged query for the searchPool
        // route, must carry this user's id and order by recentplaceswumat.
        waitUntil("the recent pools asked for", () -> backend.lastQuery("mobile/facility/searchPool") != null
                && String.valueOf(user.id).equals(backend.lastQuery("mobile/facility/searchPool").get("userId")));
        assertEquals("recentplaceswumat", backend.lastQuery("mobile/facility/searchPool").get("orderBy"));
        activity.onBackPressed();
        waitUntil("the profile step", () -> showing(activity, OnboardingProfileScreen.class));
    }

    /** Puts the device at lat/lng (what the location provider reports from now on). */
    private static void deviceAt(MainActivity activity, double lat, double lng) {
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lng);
        at.setTime(System.currentTimeMillis());
        // The fix, stamped with the current time, is pushed through the shadow LocationManager to
        // the app.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
    }

    /** Signs up with home as the home pool, puts the device at lat/lng and opens the pool search on its Pools tab. */
    private MainActivity openPoolSearch(PoolRoutes.StoredPool home, double lat, double lng) {
        MainActivity activity = signUpToProfile(home);
        TextView poolField = view(activity, R.id.tv_pool);
        waitUntil("the home pool", () -> home.name.equals(poolField.getText().toString()));
        // The device is placed after the home pool appears and before the search opens, so the
        // search's first query uses this position.
        deviceAt(activity, lat, lng);
        view(activity, R.id.ln_pool).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_change).performClick();
        waitUntil("the pool search", () -> showing(activity, SearchPoolsFragment.class));
        // Selects the search's Pools tab.
        view(activity, R.id.tv_pools).performClick();
        return activity;
    }

    /** The names the list's rows show, each row bound as the list binds it (the panel shows only the first rows). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds every position into a fresh view holder from the adapter instead of reading
            // laid-out children, so rows not laid out are still counted; each name comes from the
            // row's txtPoolName.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.txtPoolName)).getText().toString());
        }
        return names;
    }

    @Test
    public void theMapSearchListsThePoolsAroundTheDeviceNearestFirst() {
        PoolRoutes.StoredPool home = PoolRoutes.addPool("Lakeside Home", 41.0, -73.0);
        PoolRoutes.StoredPool annex = PoolRoutes.addPool("Lakeside Annex", 41.02, -73.0);
        PoolRoutes.addPool("Faraway Baths", 44.0, -73.0);
        // The device at 41.021 is 0.001 degrees from the annex and 0.021 from home, while Faraway
        // Baths is 3 degrees off and must not be listed. So the list has two rows, with the annex
        // first.
        MainActivity activity = openPoolSearch(home, 41.021, -73.0);
        RecyclerView list = view(activity, R.id.lvSearchPools);
        waitUntil("the pools around", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The query's latitude is the device's own, as text.
        assertEquals("41.021", backend.lastQuery("mobile/facility/searchPool").get("latitude"));
        assertEquals(List.of(annex.name, home.name), names(list));
    }

    @Test
    public void aPoolFoundByNameIsTheSearchsResult() {
        PoolRoutes.StoredPool home = PoolRoutes.addPool("Quarry Home", 35.0, -90.0);
        PoolRoutes.StoredPool river = PoolRoutes.addPool("Riverbend Natatorium", 36.0, -91.0);
        // Riverbend lies a degree away from the device, so it is not among the pools around and
        // can only be reached through the place search.
        MainActivity activity = openPoolSearch(home, 35.0, -90.0);
        RecyclerView results = findByPlaceName(activity, "Riverb", river);
        // The typed prefix goes to the suggest route as keyword. Picking the suggestion puts the
        // full name in the search field and makes the next searchPool query ask by the pool's id,
        // listing only that pool.
        assertEquals("Riverb", backend.lastQuery("mobile/pools/suggest").get("keyword"));
        assertEquals(river.name, ((TextView) view(activity, R.id.edt_search_text)).getText().toString());
        assertEquals(List.of(river.name), names(results));
        assertEquals(String.valueOf(river.id), backend.lastQuery("mobile/facility/searchPool").get("id"));
    }

    /** Types into the pool search's place search, taps its suggestion and waits for the pool search to list pool. */
    private static RecyclerView findByPlaceName(MainActivity activity, String typed, PoolRoutes.StoredPool pool) {
        RecyclerView list = view(activity, R.id.lvSearchPools);
        // Before searching, exactly one pool must be around the device; in both callers that is
        // the home pool at the device's spot.
        waitUntil("the pools around", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        view(activity, R.id.edt_search_text).performClick();
        waitUntil("the place search", () -> showing(activity, SearchPoolLocationFragment.class));
        ((TextView) view(activity, R.id.autoCompleteTextView)).setText(typed);
        RecyclerView suggestions = view(activity, R.id.suggestionsRecyclerView);
        // The place search must offer exactly one suggestion for the typed text, and tapping it
        // returns to the pool search.
        waitUntil("the suggestion", () -> suggestions.getChildCount() == 1);
        suggestions.getChildAt(0).performClick();
        waitUntil("the search again", () -> showing(activity, SearchPoolsFragment.class));
        // The list is looked up again after returning, the Pools tab is reselected, and the wait
        // compares the bound names with the pool's name alone.
        RecyclerView results = view(activity, R.id.lvSearchPools);
        view(activity, R.id.tv_pools).performClick();
        waitUntil("the pool found", () -> results.getAdapter() != null && List.of(pool.name).equals(names(results)));
        return results;
    }

    @Test
    public void aPoolFoundByPlaceNameThenTappedIsTheTourProfileStepsPool() {
        PoolRoutes.StoredPool home = PoolRoutes.addPool("Willow Home", 38.0, -95.0);
        PoolRoutes.StoredPool cedar = PoolRoutes.addPool("Cedar River Aquatics", 39.0, -96.0);
        MainActivity activity = openPoolSearch(home, 38.0, -95.0);
        RecyclerView results = findByPlaceName(activity, "Cedar Riv", cedar);
        // Tapping the single result row closes the search and sets the pool on the tour's profile
        // step.
        waitUntil("its row", () -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        waitUntil("the profile step with the pool", () -> showing(activity, OnboardingProfileScreen.class)
                && cedar.name.equals(((TextView) view(activity, R.id.tv_pool)).getText().toString()));
    }


    /** Opens the Discover screen from the settings menu's search button and picks its Pools tab. */
    private static DiscoverPoolFragment openDiscoverPools(MainActivity activity) {
        click(activity, R.id.iv_toolbar_left, SettingsScreen.class);
        // The settings menu's second right toolbar button opens Discover, and tab index 1 is its
        // Pools tab.
        click(activity, R.id.iv_toolbar_second_right, DiscoverFragment.class);
        ((TabLayout) view(activity, R.id.tabLayout)).getTabAt(1).select();
        // A one-slot array lets the lambda hand the fragment out. The wait scans Discover's child
        // fragments and takes only a resumed DiscoverPoolFragment, so one that is attached but not
        // yet resumed does not end the wait.
        DiscoverPoolFragment[] tab = {null};
        waitUntil("the pools tab", () -> {
            for (Fragment f : TestApp.screen(activity).getChildFragmentManager().getFragments()) {
                if (f instanceof DiscoverPoolFragment && f.isResumed()) tab[0] = (DiscoverPoolFragment) f;
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    @Test
    public void theDiscoverPoolsTabListsThePoolsAroundTheDevice() {
        PoolRoutes.StoredPool center = PoolRoutes.addPool("Mesa Aquatic Center", 33.0, -100.0);
        PoolRoutes.StoredPool plunge = PoolRoutes.addPool("Mesa Plunge", 33.05, -100.0);
        MainActivity activity = signIn();
        // The device at 33.04 is 0.01 degrees from Mesa Plunge and 0.04 from the center, so Plunge
        // must be listed first.
        deviceAt(activity, 33.04, -100.0);
        RecyclerView list = openDiscoverPools(activity).requireView().findViewById(R.id.lvSearchPools);
        waitUntil("the pools around", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(List.of(plunge.name, center.name), names(list));
        // Back from Discover returns to the settings menu it was opened from.
        activity.onBackPressed();
        waitUntil("the settings menu", () -> showing(activity, SettingsScreen.class));
    }

    @Test
    public void thePoolsAtOneSpotAreListedFromTheirClusterAndOpenTheirProfile() {
        List<PoolRoutes.StoredPool> complex = new ArrayList<>();
        // Five pools share one coordinate, so on the map they fall on a single marker.
        for (int i = 0; i < 5; i++) complex.add(PoolRoutes.addPool("Complex Pool " + i, 20.0, -150.0));
        MainActivity activity = signIn();
        deviceAt(activity, 20.0, -150.0);
        DiscoverPoolFragment tab = openDiscoverPools(activity);
        RecyclerView list = tab.requireView().findViewById(R.id.lvSearchPools);
        waitUntil("the pools around", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Finds the map fragment by its tag map and keeps the GoogleMap handed to the callback.
        GoogleMap[] map = {null};
        ((SupportMapFragment) tab.getChildFragmentManager().findFragmentByTag("map")).getMapAsync(m -> map[0] = m);
        waitUntil("the map", () -> map[0] != null && !map[0].getMarkers().isEmpty());

        // A tap on the pools' cluster zooms in two levels, and from zoom 15 lists them (three, and a link to the rest).
        TextView more = null;
        // Taps the first marker up to six times until tv_more_result is shown. After each tap, the
        // counter ends the wait only on its 21st check, which gives the map a fixed pause to zoom
        // and redraw its markers.
        for (int taps = 0; taps < 6 && more == null; taps++) {
            map[0].clickMarker(map[0].getMarkers().get(0));
            TextView link = tab.requireView().findViewById(R.id.tv_more_result);
            if (link != null && link.isShown()) more = link;
            int[] steps = {0};
            waitUntil("the map to settle", () -> ++steps[0] > 20);
        }
        // Five pools minus the three listed leaves 2, so the link must read the plural string for
        // a quantity of 2.
        assertEquals(activity.getResources().getQuantityString(R.plurals.search_pool_club_more_result, 2, 2), more.getText().toString());
        more.performClick();
        // The link opens the screen listing all five pools at this spot.
        waitUntil("the pools at this location", () -> showing(activity, AtThisLocationScreen.class));
        RecyclerView atThisLocation = view(activity, R.id.recycler_items);
        assertEquals(5, atThisLocation.getAdapter().getItemCount());
        waitUntil("the rows", () -> atThisLocation.findViewHolderForAdapterPosition(1) != null);
        // The second row's name is read before its lnPoolItem is tapped, and the pool profile must
        // then show that same name.
        String picked = ((TextView) atThisLocation.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtPoolName)).getText().toString();
        atThisLocation.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lnPoolItem).performClick();
        waitUntil("the pool's profile", () -> showing(activity, PoolProfileScreen.class)
                && picked.equals(((TextView) view(activity, R.id.tv_name)).getText().toString()));
    }
}
