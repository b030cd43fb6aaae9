/*
 * Exercises the club screens against the in-process backend. Each test seeds clubs and users
 * through ClubRoutes and FeedRoutes, signs in a new swimmer, and reaches a club profile through
 * the club search and its location search. From there it drives joining, requesting, claiming,
 * flagging, editing, deleting and member management. Results are checked on screen and in the
 * backend's club records, toasts and request log. A static counter gives every sign-in its own
 * email, and the signed-in user is kept in the field me for the assertions.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.text;
import static com.priladex.swimapp.TestApp.view;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.backend.ClubRoutes;
import com.priladex.swimapp.backend.FeedRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.aigestudio.wheelpicker.WheelPicker;
import com.priladex.swimapp.fragmenttab.screennew.ClubMembersScreen;
import com.priladex.swimapp.fragmenttab.screennew.ClubProfileScreen;
import com.priladex.swimapp.fragmenttab.screennew.ClubSwimsFragment;
import com.priladex.swimapp.fragmenttab.screennew.CreateEditClubFragment;
import com.priladex.swimapp.fragmenttab.screennew.DiscoverFragment;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.SearchClubLocationFragment;
import com.priladex.swimapp.fragmenttab.screennew.SearchClubsFragment;
import com.priladex.swimapp.fragmenttab.screennew.SettingsScreen;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area I: finding clubs, their profile, joining and leaving, claiming, flagging, editing and members. */
@RunWith(RobolectricTestRunner.class)
// The test device has Play services (the map search checks for it before it sets up); the same
// shadow class as PoolsTest's, as the two classes share one sandbox.
@Config(shadows = PoolsTest.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class ClubsTest {

    /**
     * Built once when the class loads; every test adds and reads clubs through this one instance.
     */
    private static final ClubRoutes clubs = ClubRoutes.of(backend);
    /**
     * Counts sign-ins across the class so each gets its own email: the third sign-in uses
     * club.swimmer3.
     */
    private static int users;

    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    @After
    public void closeApp() {
        TestApp.finish();
    }

    /**
     * The current test's signed-in swimmer; signedIn sets it, so read it only after that call.
     */
    private User me;

    /**
     * Signs in without any login screen, by storing the credential before the app launches and
     * then waiting for the feed.
     */
    private MainActivity signedIn() {
        String email = "club.swimmer" + (++users) + "@example.com";
        me = backend.addUser(email, "clubs-1", "Cora", "Club");
        // The value is the email, a colon and the password, stored under the preference key AS;
        // the launched app must then open on the feed.
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", email + ":clubs-1");
        MainActivity activity = TestApp.launch().get();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        return activity;
    }

    private static RecyclerView list(MainActivity activity, int id) {
        return (RecyclerView) view(activity, id);
    }

    private static ClubRoutes.Club club(String name) {
        // Every club gets the same coordinates and address, so searches tell them apart only by
        // name.
        ClubRoutes.Club c = clubs.addClub(name, 37.77, -122.42);
        c.address = "1 Pool Way";
        c.city = "San Francisco";
        c.state = "CA";
        return c;
    }

    /** Opens the club search as the pools search's Clubs tab does, types a name, picks the suggestion and opens the result. */
    private static void openFromSearch(MainActivity activity, String name) {
        openFromSearch(activity, name, name);
    }

    private static void openFromSearch(MainActivity activity, String typed, String name) {
        SearchClubsFragment search = new SearchClubsFragment();
        search.setArguments(new Bundle());
        activity.pushFragment(search);
        waitUntil("the club search", () -> showing(activity, SearchClubsFragment.class));
        // Tapping the search field opens a separate location search; picking a suggestion returns
        // to the club results.
        view(activity, R.id.edt_search_text).performClick();
        waitUntil("the location search", () -> showing(activity, SearchClubLocationFragment.class));
        ((TextView) view(activity, R.id.autoCompleteTextView)).setText(typed);
        waitUntil("a suggestion", () -> list(activity, R.id.suggestionsRecyclerView).getChildCount() > 0);
        // The first suggestion is taken, so the typed text must single out the wanted club.
        list(activity, R.id.suggestionsRecyclerView).getChildAt(0).performClick();
        waitUntil("the results", () -> showing(activity, SearchClubsFragment.class) && list(activity, R.id.lvSearchPools).getChildCount() > 0);
        list(activity, R.id.lvSearchPools).getChildAt(0).performClick();
        // The wait also checks the profile's name, so a profile still showing from another club
        // does not pass.
        waitUntil("the club profile", () -> showing(activity, ClubProfileScreen.class) && name.equals(text(activity, R.id.tv_name)));
    }

    @Test
    public void findAClubByNameAndOpenItsProfile() {
        ClubRoutes.Club dolphins = club("Harbor Dolphins");
        club("Harbor Seals");
        MainActivity activity = signedIn();
        openFromSearch(activity, "Harbor Dolph", "Harbor Dolphins");

        // The profile request carries the chosen club's id, read from the last search query.
        assertEquals(String.valueOf(dolphins.id), backend.lastQuery("mobile/club/search").get("id"));
        activity.onBackPressed();
        waitUntil("the search again with its result", () -> showing(activity, SearchClubsFragment.class)
                && list(activity, R.id.lvSearchPools).getChildCount() > 0);
        RecyclerView results = list(activity, R.id.lvSearchPools);
        // "Harbor Dolph" leaves only one of the two Harbor clubs in the results after Back.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Harbor Dolphins", ((TextView) results.getChildAt(0).findViewById(R.id.txtPoolName)).getText().toString());
    }

    @Test
    public void profileShowsTheClubAndSharesItsLink() {
        ClubRoutes.Club club = club("Share Sharks");
        User owner = backend.addUser("shark.owner@example.com", "x", "Sam", "Shark");
        clubs.setMember(club, owner, ClubRoutes.OWNER, "ACTIVE");
        MainActivity activity = signedIn();
        openFromSearch(activity, "Share Sharks");

        // With one active owner the swimmer count is 1, and the signed-in swimmer, not a member,
        // sees Join.
        assertEquals("1", text(activity, R.id.tv_swimmers_value));
        assertEquals(activity.getString(R.string.join), text(activity, R.id.tv_join));
        view(activity, R.id.iv_toolbar_right).performClick();
        // The share icon starts a chooser wrapping an ACTION_SEND intent whose text ends with
        // "club-" and the club id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("club-" + club.id));
    }

    @Test
    public void profileTotalsTheActiveMembersSwimsAndListsThem() {
        ClubRoutes.Club club = club("Counting Carp");
        User owner = backend.addUser("carp.owner@example.com", "x", "Olga", "Owner");
        User waiting = backend.addUser("carp.waiting@example.com", "x", "Wes", "Waiting");
        clubs.setMember(club, owner, ClubRoutes.OWNER, "ACTIVE");
        // The waiting member's swims are left out of the totals below.
        clubs.setMember(club, waiting, ClubRoutes.MEMBER, "WAITING");
        FeedRoutes feed = FeedRoutes.of(backend);
        feed.addActivity(owner).distance = 1000;
        feed.addActivity(owner).distance = 500;
        feed.addActivity(waiting).distance = 800;
        MainActivity activity = signedIn();
        // Added after sign-in; the signed-in swimmer is no member, so this swim must not count
        // either.
        feed.addActivity(me).distance = 300;
        openFromSearch(activity, "Counting Carp");

        assertEquals("2", text(activity, R.id.tv_swims_value));
        // Only the owner's 1000 m and 500 m count, giving 2 swims and "1,500 M"; the 800 m and 300
        // m swims are excluded.
        assertEquals("1,500 M", text(activity, R.id.tv_distance_value));

        view(activity, R.id.ln_swims).performClick();
        waitUntil("the club's swims", () -> showing(activity, ClubSwimsFragment.class));
        // The swims screen's first child holds the content, and its second child lists one
        // TextView per swim, starting with the swimmer's name.
        ViewGroup content = (ViewGroup) ((ViewGroup) TestApp.screen(activity).requireView()).getChildAt(0);
        LinearLayout rows = (LinearLayout) content.getChildAt(1);
        waitUntil("two swims listed", () -> rows.getChildCount() == 2);
        for (int i = 0; i < 2; i++) assertTrue(((TextView) rows.getChildAt(i)).getText().toString().startsWith("Olga Owner - "));
    }

    private static ClubRoutes.Club ownedClub(String name) {
        ClubRoutes.Club club = club(name);
        // The owner's email comes from the club name, so "Open Otters" gives open.otters before
        // the owner suffix; the signed-in swimmer is therefore never this owner.
        User owner = backend.addUser(name.replace(' ', '.').toLowerCase() + ".owner@example.com", "x", "Olga", "Owner");
        clubs.setMember(club, owner, ClubRoutes.OWNER, "ACTIVE");
        return club;
    }

    /** Clicks a button of the dialog on show and waits until it has gone. */
    private static void clickInDialog(int buttonId) {
        // Fails at once if the newest dialog is not showing; the wait afterwards proves the button
        // closed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        waitUntil("the dialog to close", () -> !dialog.isShowing());
    }

    @Test
    public void joinAnOpenClubThenLeaveIt() {
        ClubRoutes.Club club = ownedClub("Open Otters");
        MainActivity activity = signedIn();
        openFromSearch(activity, "Open Otters");

        // Joining an open club makes the swimmer active straight away; tv_edit becoming visible
        // marks the change.
        view(activity, R.id.tv_join).performClick();
        waitUntil("membership", () -> view(activity, R.id.tv_edit).getVisibility() == View.VISIBLE);
        assertEquals("ACTIVE", club.member(me).status);
        assertEquals(activity.getString(R.string.leave), text(activity, R.id.tv_edit));
        // The swimmer count goes from the owner's 1 to 2.
        assertEquals("2", text(activity, R.id.tv_swimmers_value));

        // For a plain member, tv_edit reads Leave, and tapping it removes the membership.
        view(activity, R.id.tv_edit).performClick();
        waitUntil("leaving", () -> view(activity, R.id.tv_join).getVisibility() == View.VISIBLE);
        assertNull(club.member(me));
        assertEquals(activity.getString(R.string.join), text(activity, R.id.tv_join));
    }

    @Test
    public void askToJoinAClubThatApprovesThenWithdrawTheRequest() {
        ClubRoutes.Club club = ownedClub("Asking Angelfish");
        // With this membership value, Join sends a request and the swimmer waits for approval.
        club.membership = "REQUEST_TO_JOIN";
        MainActivity activity = signedIn();
        openFromSearch(activity, "Asking Angelfish");

        view(activity, R.id.tv_join).performClick();
        waitUntil("the request sent", () -> activity.getString(R.string.pending).equals(text(activity, R.id.tv_join)));
        assertEquals("WAITING", club.member(me).status);
        // Sending the request opens a dialog, which is closed with its positive button.
        clickInDialog(R.id.btnPositive);

        view(activity, R.id.tv_join_club).performClick();
        // Tapping tv_join_club then asks about the request; its negative button withdraws it and
        // removes the membership.
        clickInDialog(R.id.btnNegative);
        waitUntil("the request withdrawn", () -> activity.getString(R.string.join).equals(text(activity, R.id.tv_join)));
        assertNull(club.member(me));
    }

    @Test
    public void anOwnerWithMembersCannotLeave() {
        ClubRoutes.Club club = ownedClub("Staying Sturgeons");
        MainActivity activity = signedIn();
        // The signed-in swimmer is made an owner as well.
        clubs.setMember(club, me, ClubRoutes.OWNER, "ACTIVE");
        // The first member in the map's iteration order is demoted to plain member.
        club.members.values().iterator().next().roleId = ClubRoutes.MEMBER;
        openFromSearch(activity, "Staying Sturgeons");
        long leaves = backend.requests().stream().filter("POST mobile/club/leaveclub"::equals).count();

        // Leaving only shows an alert: the swimmer stays owner and no leave request reaches the
        // backend.
        view(activity, R.id.tv_join_club).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        assertEquals(ClubRoutes.OWNER, club.member(me).roleId);
        assertEquals(leaves, backend.requests().stream().filter("POST mobile/club/leaveclub"::equals).count());
    }

    @Test
    public void claimAnUnclaimedClubAndEditIt() {
        ClubRoutes.Club club = club("Lonely Lampreys");
        MainActivity activity = signedIn();
        openFromSearch(activity, "Lonely Lampreys");
        // A club without an owner offers Claim club instead of Join.
        assertEquals(activity.getString(R.string.claim_club), text(activity, R.id.tv_join));

        view(activity, R.id.tv_join).performClick();
        // Join opens the claim panel; confirming it makes the swimmer owner and opens the editor.
        assertEquals(View.VISIBLE, view(activity, R.id.ln_claim_club).getVisibility());
        view(activity, R.id.tv_claim_club_ok).performClick();
        waitUntil("the club editor", () -> showing(activity, CreateEditClubFragment.class));
        assertEquals(ClubRoutes.OWNER, club.member(me).roleId);
    }

    @Test
    public void claimingAClubThatGotAnOwnerMeanwhileShowsTheServersWord() {
        ClubRoutes.Club club = club("Taken Tarpons");
        MainActivity activity = signedIn();
        openFromSearch(activity, "Taken Tarpons");
        User first = backend.addUser("first.tarpon@example.com", "x", "Fay", "First");
        // The owner is added after the profile loaded, so the screen still offers claiming but the
        // backend refuses it.
        clubs.setMember(club, first, ClubRoutes.OWNER, "ACTIVE");

        view(activity, R.id.tv_join).performClick();
        view(activity, R.id.tv_claim_club_ok).performClick();
        // The server's message appears as a toast; the swimmer stays on the profile without a
        // membership.
        waitUntil("the answer", () -> "This club already has an owner.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing(activity, ClubProfileScreen.class));
        assertNull(club.member(me));
    }

    @Test
    public void flagAClubWithAReasonAndAComment() {
        ClubRoutes.Club club = ownedClub("Flagged Flounders");
        MainActivity activity = signedIn();
        openFromSearch(activity, "Flagged Flounders");

        view(activity, R.id.tv_flag_club).performClick();
        assertEquals(View.VISIBLE, view(activity, R.id.ln_flag_club).getVisibility());
        RecyclerView reasons = list(activity, R.id.rc_flag_club);
        // The panel lists four reasons, each a checkbox row.
        waitUntil("the reasons", () -> reasons.getChildCount() == 4);
        // Send stays disabled until a reason is checked.
        assertFalse("nothing checked, nothing to send", view(activity, R.id.tv_flag_club_send).isEnabled());
        ((CheckBox) reasons.getChildAt(1)).performClick();
        ((EditText) view(activity, R.id.edt_flag_club_ms)).setText("It moved to the lake");
        // Checking the second reason enables Send; the comment is optional text sent with it.
        assertTrue(view(activity, R.id.tv_flag_club_send).isEnabled());

        view(activity, R.id.tv_flag_club_send).performClick();
        waitUntil("the thanks", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, club.flags.size());
        // Each flag is stored as an array whose index 1 is the reason and index 2 the comment; the
        // second row sends reason "2".
        assertEquals("2", club.flags.get(0)[1]);
        assertEquals("It moved to the lake", club.flags.get(0)[2]);
        assertEquals(View.GONE, view(activity, R.id.ln_flag_club).getVisibility());
    }

    @Test
    public void anOwnerRenamesTheClub() {
        ClubRoutes.Club club = club("Old Name Orcas");
        MainActivity activity = signedIn();
        clubs.setMember(club, me, ClubRoutes.OWNER, "ACTIVE");
        openFromSearch(activity, "Old Name Orcas");

        view(activity, R.id.tv_edit).performClick();
        waitUntil("the club editor", () -> showing(activity, CreateEditClubFragment.class));
        // In the editor's root layout, child 1 is the name field, child 3 the practice field and
        // child 4 the save control.
        LinearLayout form = (LinearLayout) TestApp.screen(activity).requireView();
        ((EditText) form.getChildAt(1)).setText("   ");
        // A name of only spaces counts as empty, so saving keeps the editor open and sends
        // nothing.
        form.getChildAt(4).performClick();
        assertTrue("an empty name stays in the editor", showing(activity, CreateEditClubFragment.class));
        ((EditText) form.getChildAt(1)).setText("New Name Orcas");
        ((EditText) form.getChildAt(3)).setText("Tue 6am");
        form.getChildAt(4).performClick();

        waitUntil("the profile again", () -> showing(activity, ClubProfileScreen.class));
        // Both fields are stored on the backend, and the profile shows the new name.
        assertEquals("New Name Orcas", club.name);
        assertEquals("Tue 6am", club.practice);
        assertEquals("New Name Orcas", text(activity, R.id.tv_name));
    }

    @Test
    public void createAClubPastTheClubOfItsNameThenItsPlaceToItsProfile() {
        // A club named River Rays already exists, so creating one with that name meets the
        // conflict dialog.
        ownedClub("River Rays");
        MainActivity activity = signedIn();
        // Feed > settings > search (Discover) > Clubs, whose toolbar offers "Create a club".
        view(activity, R.id.iv_toolbar_left).performClick();
        waitUntil("the settings menu", () -> showing(activity, SettingsScreen.class));
        view(activity, R.id.iv_toolbar_second_right).performClick();
        waitUntil("discover", () -> showing(activity, DiscoverFragment.class));
        // Discover hides the right toolbar text until its Clubs tab, index 2, is selected.
        assertEquals(View.GONE, view(activity, R.id.tv_toolbar_right).getVisibility());
        ((DiscoverFragment) TestApp.screen(activity)).tabLayout.getTabAt(2).view.performClick();
        assertEquals(activity.getString(R.string.create_club), text(activity, R.id.tv_toolbar_right));
        view(activity, R.id.tv_toolbar_right).performClick();
        waitUntil("the new club's form", () -> showing(activity, CreateEditClubFragment.class));
        LinearLayout form = (LinearLayout) TestApp.screen(activity).requireView();
        // The form's first child is its title, which reads create_club when making a new club.
        assertEquals(activity.getString(R.string.create_club), ((TextView) form.getChildAt(0)).getText().toString());
        ((EditText) form.getChildAt(1)).setText("River Rays");
        form.getChildAt(4).performClick();

        // The club of that name is offered to join instead; the swimmer keeps creating.
        waitUntil("the clubs of that name", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_keep_create_club) != null);
        Dialog conflict = ShadowDialog.getLatestDialog();
        RecyclerView offered = conflict.findViewById(R.id.conflict_club_recycler_view);
        // The conflict list holds two items; the existing club is at position 1.
        waitUntil("the offered club", () -> offered.getAdapter().getItemCount() == 2);
        offered.scrollToPosition(1);
        waitUntil("its row", () -> offered.findViewHolderForAdapterPosition(1) != null);
        assertEquals("River Rays", ((TextView) offered.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtPoolName)).getText().toString());
        // Carrying on with creation opens the place picker dialog.
        conflict.findViewById(R.id.btn_keep_create_club).performClick();

        // Then the club's place.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.AutoCompleteTextView) picker.findViewById(R.id.attxt_dropdown)).setText("San Fran");
        // Typing into the picker's field fills this list with places.
        RecyclerView places = picker.findViewById(R.id.lvSearchPools);
        waitUntil("the places", () -> places.getAdapter().getItemCount() > 0 && places.findViewHolderForAdapterPosition(0) != null);
        // The first place found for "San Fran" sets the club's location, whose latitude is checked
        // as 37.7749 below.
        places.findViewHolderForAdapterPosition(0).itemView.performClick();

        waitUntil("the new club's profile", () -> showing(activity, ClubProfileScreen.class) && "River Rays".equals(text(activity, R.id.tv_name)));
        // The new club's id comes from the last clubdetail query, since the test holds no record
        // of the club itself.
        ClubRoutes.Club created = clubs.club(Integer.parseInt(backend.lastQuery("mobile/club/clubdetail").get("clubId")));
        assertEquals(1, created.members.size());
        assertEquals(ClubRoutes.OWNER, created.member(me).roleId);
        assertEquals("ACTIVE", created.member(me).status);
        assertEquals(37.7749, created.lat, 1e-6);
        // A welcome dialog shows once the club is created; its negative button closes it.
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        assertEquals(activity.getString(R.string.title_your_club_created), ((TextView) welcome.findViewById(R.id.tvTitle)).getText().toString());
        clickInDialog(R.id.btnNegative);
        // Back from the new profile lands on Discover, so the form is no longer on the stack.
        activity.onBackPressed();
        waitUntil("Discover, the form gone", () -> showing(activity, DiscoverFragment.class));
    }

    @Test
    public void anEditTheServerRefusesShowsItsWordAndKeepsTheForm() {
        ClubRoutes.Club club = ownedClub("Demoted Dory");
        MainActivity activity = signedIn();
        // The swimmer starts as admin so that the editor opens.
        clubs.setMember(club, me, ClubRoutes.ADMIN, "ACTIVE");
        openFromSearch(activity, "Demoted Dory");
        view(activity, R.id.tv_edit).performClick();
        waitUntil("the club editor", () -> showing(activity, CreateEditClubFragment.class));
        // Meanwhile the owner makes the swimmer a plain member.
        club.member(me).roleId = ClubRoutes.MEMBER;

        LinearLayout form = (LinearLayout) TestApp.screen(activity).requireView();
        ((EditText) form.getChildAt(1)).setText("Renamed Dory");
        form.getChildAt(4).performClick();
        // The server's refusal appears as a toast; the form stays open and the stored name is
        // unchanged.
        waitUntil("the refusal", () -> "Only the owner or an admin can edit this club.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing(activity, CreateEditClubFragment.class));
        assertEquals("Demoted Dory", club.name);
    }

    @Test
    public void anOwnerDeletesTheClub() {
        ClubRoutes.Club club = club("Doomed Dace");
        MainActivity activity = signedIn();
        clubs.setMember(club, me, ClubRoutes.OWNER, "ACTIVE");
        openFromSearch(activity, "Doomed Dace");

        // The confirmation's positive button deletes the club; the app returns to the search and
        // the backend no longer has the club.
        view(activity, R.id.tv_delete_club).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the search again", () -> showing(activity, SearchClubsFragment.class));
        assertNull(clubs.club(club.id));
    }

    @Test
    public void onlyTheOwnerSeesDelete() {
        ClubRoutes.Club club = ownedClub("Admin Anchovies");
        MainActivity activity = signedIn();
        clubs.setMember(club, me, ClubRoutes.ADMIN, "ACTIVE");
        openFromSearch(activity, "Admin Anchovies");

        // An admin sees Edit, but Delete stays hidden.
        assertEquals(activity.getString(R.string.text_edit), text(activity, R.id.tv_edit));
        assertEquals(View.GONE, view(activity, R.id.tv_delete_club).getVisibility());
    }

    /** The members list's row of the swimmer with this name. */
    private static View memberRow(MainActivity activity, String fullName) {
        // Only bound rows are searched, so a member not yet drawn is not found.
        RecyclerView rows = list(activity, R.id.approvedMembersRecyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tvUsername);
            if (name != null && fullName.contentEquals(name.getText())) return rows.getChildAt(i);
        }
        return null;
    }

    private static void pickOption(int position) {
        // Selects a wheel position in the newest picker dialog and confirms it with OK.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelPicker) picker.findViewById(R.id.wp_data)).setSelectedItemPosition(position);
        picker.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void anOwnerMakesAMemberAdminThenRemovesThem() {
        ClubRoutes.Club club = club("Managed Mackerels");
        User mia = backend.addUser("mia.mackerel@example.com", "x", "Mia", "Mackerel");
        MainActivity activity = signedIn();
        clubs.setMember(club, me, ClubRoutes.OWNER, "ACTIVE");
        clubs.setMember(club, mia, ClubRoutes.MEMBER, "ACTIVE");
        openFromSearch(activity, "Managed Mackerels");

        view(activity, R.id.tv_members).performClick();
        waitUntil("the members", () -> showing(activity, ClubMembersScreen.class) && memberRow(activity, "Mia Mackerel") != null);
        // The swimmer's own row has no options button.
        assertEquals(View.GONE, memberRow(activity, "Cora Club").findViewById(R.id.moreOptionsImage).getVisibility());
        // Profile loads are counted before the change so the wait below can see the screen reload
        // the club.
        long details = backend.requests().stream().filter("GET mobile/club/clubdetail"::equals).count();
        memberRow(activity, "Mia Mackerel").findViewById(R.id.moreOptionsImage).performClick();
        // For a plain member, option 0 makes them admin.
        pickOption(0);
        waitUntil("the new role", () -> club.member(mia).roleId == ClubRoutes.ADMIN);
        // The screen reloads the club after the change: Back once it has come.
        waitUntil("the club again", () -> backend.requests().stream().filter("GET mobile/club/clubdetail"::equals).count() > details
                && activity.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);

        activity.onBackPressed();
        waitUntil("the profile", () -> showing(activity, ClubProfileScreen.class));
        view(activity, R.id.tv_members).performClick();
        waitUntil("the members again", () -> showing(activity, ClubMembersScreen.class) && memberRow(activity, "Mia Mackerel") != null);
        memberRow(activity, "Mia Mackerel").findViewById(R.id.moreOptionsImage).performClick();
        // For the now-admin member, option 0 leads to a confirmation whose positive button removes
        // them.
        pickOption(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the removal", () -> club.member(mia) == null);
    }

    @Test
    public void aMemberInvitesASwimmerFoundByName() {
        ClubRoutes.Club club = ownedClub("Inviting Ide");
        User finn = backend.addUser("finn.fathom@example.com", "x", "Finn", "Fathom");
        MainActivity activity = signedIn();
        clubs.setMember(club, me, ClubRoutes.MEMBER, "ACTIVE");
        openFromSearch(activity, "Inviting Ide");
        view(activity, R.id.tv_members).performClick();
        waitUntil("the members", () -> showing(activity, ClubMembersScreen.class));

        // The follow lists come first (the screen draws them when both have come), then the name search.
        RecyclerView found = list(activity, R.id.rvSearchSwimmers);
        waitUntil("the follow lists", () -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        EditText name = (EditText) view(activity, R.id.edtSwimmerName);
        // Focus goes to the field before typing; the list must then narrow to the one matching
        // swimmer.
        name.requestFocus();
        name.setText("Fathom");
        waitUntil("the swimmer found", () -> found.getChildCount() == 1
                && found.getChildAt(0).findViewById(R.id.tvUsername) != null
                && "Finn Fathom".contentEquals(((TextView) found.getChildAt(0).findViewById(R.id.tvUsername)).getText()));
        // Adding the swimmer reveals the invite button.
        found.getChildAt(0).findViewById(R.id.btnAdd).performClick();
        assertEquals(View.VISIBLE, view(activity, R.id.btnInvite).getVisibility());

        view(activity, R.id.btnInvite).performClick();
        waitUntil("the invitation", () -> club.member(finn) != null);
        // The invitation stores the swimmer as INVITED, and the banner replaces the invite button.
        assertEquals("INVITED", club.member(finn).status);
        waitUntil("the banner", () -> view(activity, R.id.vInvitesSent).getVisibility() == View.VISIBLE);
        assertEquals("Invite sent", text(activity, R.id.tvInvitesSent));
        assertEquals(View.GONE, view(activity, R.id.btnInvite).getVisibility());
    }

    @Test
    public void anOwnerApprovesAPendingRequest() {
        ClubRoutes.Club club = club("Picky Pike");
        club.membership = "REQUEST_TO_JOIN";
        User pat = backend.addUser("pat.pike@example.com", "x", "Pat", "Pike");
        MainActivity activity = signedIn();
        clubs.setMember(club, me, ClubRoutes.OWNER, "ACTIVE");
        clubs.setMember(club, pat, ClubRoutes.MEMBER, "WAITING");
        openFromSearch(activity, "Picky Pike");
        // An owner of a club with a waiting request sees the requests button on the profile.
        assertEquals(View.VISIBLE, view(activity, R.id.btn_request_members).getVisibility());

        view(activity, R.id.tv_members).performClick();
        // The members screen shows two tabs here; tab 1 holds the pending requests.
        waitUntil("the member tabs", () -> showing(activity, ClubMembersScreen.class)
                && ((com.google.android.material.tabs.TabLayout) view(activity, R.id.tabLayout)).getTabCount() == 2);
        ((com.google.android.material.tabs.TabLayout) view(activity, R.id.tabLayout)).getTabAt(1).select();
        waitUntil("the request", () -> findText(TestApp.screen(activity).requireView(), "Pat Pike") != null);
        // The row is found through its visible name, and child 1 of that row is the control that
        // approves.
        View row = (View) findText(TestApp.screen(activity).requireView(), "Pat Pike").getParent();
        ((android.view.ViewGroup) row).getChildAt(1).performClick();
        waitUntil("the approval", () -> "ACTIVE".equals(club.member(pat).status));
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given string; hidden
     * views, such as rows of an unselected tab, are skipped.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
