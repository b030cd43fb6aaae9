/*
 * Tests the group challenge screens under Robolectric against the shared fake backend. Each test
 * builds group challenges whose owner is already entered, signs in, and opens either the group
 * list or the first listed challenge's detail from the challenges tab. From there it drives
 * creation with a badge image, editing, deletion, joining, invitations and the participant tabs,
 * then checks the stored challenge, the pending invitations or the request log. Refusals are
 * provoked by changing stored state after a screen has loaded, and they are confirmed by request
 * counts, a settle pause and unchanged screens.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.signIn;
import static com.priladex.swimapp.TestApp.view;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priladex.swimapp.backend.ChallengeRoutes;
import com.priladex.swimapp.backend.ChallengeRoutes.StoredChallenge;
import com.priladex.swimapp.backend.GroupChallengeRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.AddDistanceChallengeFragment;
import com.priladex.swimapp.fragmenttab.screennew.ChallengeDetailFragment;
import com.priladex.swimapp.fragmenttab.screennew.ChallengeTypeFragment;
import com.priladex.swimapp.fragmenttab.screennew.ChallengesFragment;
import com.priladex.swimapp.fragmenttab.screennew.ChallengesFragment2;
import com.priladex.swimapp.fragmenttab.screennew.EditDistanceChallengeFragment;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.GroupChallengeListFragment;
import com.priladex.swimapp.fragmenttab.screennew.InviteSwimmersGroupChallenge;
import com.priladex.swimapp.fragmenttab.screennew.OwnedChallengeDetailFragment;
import com.priladex.swimapp.fragmenttab.screennew.SwimmerListFragment;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Area H: group challenges — create, edit and delete your own, list and join, invite, participants. */
@RunWith(RobolectricTestRunner.class)
public class GroupChallengeTest {
    /**
     * Milliseconds in one day, used for the running window in group().
     */
    private static final long DAY = 86_400_000L;

    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    @After
    public void closeApp() {
        TestApp.finish();
    }

    private static ChallengeRoutes store() {
        return ChallengeRoutes.of(backend);
    }

    private static User user(String email) {
        // The last name is the email's text before its first dot; emails without a dot make
        // substring throw.
        return backend.addUser(email, "pw-1", "Gil", email.substring(0, email.indexOf('.')));
    }

    /** A running group challenge of owner's, with owner in it. */
    private static StoredChallenge group(String name, User owner) {
        long now = System.currentTimeMillis();
        // The window spans one day back to ten days ahead with a 5000 m goal, so the challenge is
        // running when opened.
        StoredChallenge c = store().add(name, now - DAY, now + 10 * DAY, 5000);
        c.kind = "group";
        c.ownerId = owner.id;
        // The owner is entered at once, so the owner is the first accepted participant, as the
        // participants test expects.
        store().enter(c, owner.id);
        return c;
    }

    private static View withText(View v, String text) {
        // contentEquals compares characters, so a styled CharSequence matches plain text. The
        // search is depth-first and returns the first match, or null when none matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static long calls(String request) {
        return backend.requests().stream().filter(r -> r.equals(request)).count();
    }

    private static void settle() {
        int[] steps = {0};
        // The predicate turns true on its 41st evaluation. Tests use this pause before asserting
        // that nothing changed.
        waitUntil("the screen to settle", () -> ++steps[0] > 40);
    }

    /** Signs in and opens the group challenges from the challenges tab. */
    private static MainActivity openGroupList(User u) {
        MainActivity activity = signIn(u);
        activity.findViewById(R.id.ln_challenge).performClick();
        waitUntil("the challenges tab", () -> showing(activity, ChallengesFragment2.class));
        // The group list entry sits on the ChallengesFragment page, so the test waits for that
        // page before searching its views for the label.
        waitUntil("its list page", () -> page(activity) != null);
        withText(page(activity).requireView(), activity.getString(R.string.group_challenge_list)).performClick();
        waitUntil("the group challenges", () -> showing(activity, GroupChallengeListFragment.class));
        return activity;
    }

    private static ChallengesFragment page(MainActivity activity) {
        for (Fragment f : TestApp.screen(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof ChallengesFragment && f.getView() != null) return (ChallengesFragment) f;
        }
        return null;
    }

    private static RecyclerView groupList(MainActivity activity) {
        return (RecyclerView) view(activity, R.id.rv_challenge_list);
    }

    private static View row(RecyclerView list, int position) {
        // Unlike a scrolling lookup, this only waits for the holder, so it suits rows already
        // within the laid-out area.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the challenge (the list's first row) and waits for its detail. */
    private static MainActivity openOwned(User u) {
        MainActivity activity = openGroupList(u);
        // The first row is opened; tests that use this helper set up exactly one visible group
        // challenge for the user.
        waitUntil("the list", () -> groupList(activity).getAdapter().getItemCount() > 0);
        row(groupList(activity), 0).performClick();
        waitUntil("the detail", () -> showing(activity, OwnedChallengeDetailFragment.class));
        // A non-empty title shows that the challenge's data has arrived, not just the fragment.
        waitUntil("its title", () -> view(activity, R.id.tvChallengeTitle) != null
                && ((TextView) view(activity, R.id.tvChallengeTitle)).getText().length() > 0);
        return activity;
    }

    private static void pickDate(MainActivity activity, int id) {
        // Idling first lets pending layout and listeners settle before the tap. The positive
        // button accepts whatever date the picker opens on.
        shadowOf(Looper.getMainLooper()).idle();
        view(activity, id).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pickDistance(MainActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        view(activity, R.id.v_distance).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelPicker) picker.findViewById(R.id.wp_data)).setSelectedItemPosition(position);
        picker.findViewById(R.id.btn_ok).performClick();
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only MemberProfile items are counted; items of other types in the adapter are
            // skipped.
            if (item instanceof app.data.model.MemberProfile) out.add(((app.data.model.MemberProfile) item).getFullName());
        }
        return out;
    }

    @Test
    public void createsADistanceChallengeWithItsBadge() throws IOException {
        User me = user("create.owner@example.com");
        MainActivity activity = openGroupList(me);
        // A new owner has no group challenges, so the empty-list prompt shows and doubles as the
        // way to create one.
        waitUntil("the empty list", () -> view(activity, R.id.tv_no_challenge).getVisibility() == View.VISIBLE);
        view(activity, R.id.tv_no_challenge).performClick();
        waitUntil("the challenge types", () -> showing(activity, ChallengeTypeFragment.class));
        withText(TestApp.screen(activity).requireView(), activity.getString(R.string.add_distance_challenge)).performClick();
        waitUntil("the form", () -> showing(activity, AddDistanceChallengeFragment.class));

        // An empty form is not sent: the fields are marked.
        long saves = calls("POST mobile/challenges/addeditchallengegroup");
        view(activity, R.id.btn_save).performClick();
        // The error view appears and the request count stays the same, so nothing was sent.
        assertEquals(View.VISIBLE, view(activity, R.id.tv_error).getVisibility());
        assertEquals(saves, calls("POST mobile/challenges/addeditchallengegroup"));

        ((TextView) view(activity, R.id.edt_title)).setText("Lake Mile");
        pickDistance(activity, 3);
        pickDate(activity, R.id.v_start_date);
        pickDate(activity, R.id.v_end_date);

        File photo = new File(activity.getCacheDir(), "badge.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera permission is granted ahead of time so the image source sheet opens without a
        // permission prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        view(activity, R.id.v_challenge_badge).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.txtChooseFromPhotos).performClick();
        // The gallery pick is answered with the file written above; the app then starts the
        // cropper with that image.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The cropper is built and created on the crop intent, and its result code and intent are
        // fed back to the main activity as the crop result.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil("the badge upload", () -> calls("POST mobile/image/addeditchallengeimage") > 0);
        // The save button takes one tap a second; the upload's reply lands meanwhile.
        int[] steps = {0};
        waitUntil("a second", () -> ++steps[0] > 100);

        view(activity, R.id.btn_save).performClick();
        waitUntil("the challenge's detail", () -> showing(activity, ChallengeDetailFragment.class));
        StoredChallenge c = store().all().stream().filter(s -> s.name.equals("Lake Mile")).findFirst().get();
        assertTrue(c.isGroup());
        assertEquals(Integer.valueOf(me.id), c.ownerId);
        // The goal comes from wheel position 3 picked above.
        assertEquals(100, c.goalMeters, 0.01);
        assertTrue(c.participants.containsKey(me.id));
        // The stored logo URL names the owner's id, which ties the uploaded badge to this creator.
        assertTrue(String.valueOf(c.extra.get("logoUrl")).contains("challengeimage/challenge_" + me.id));
        waitUntil("its title", () -> view(activity, R.id.tvChallengeTitle) != null
                && "Lake Mile".contentEquals(((TextView) view(activity, R.id.tvChallengeTitle)).getText()));
    }

    @Test
    public void ownerEditsThenDeletesTheChallenge() {
        User me = user("edit.owner@example.com");
        StoredChallenge c = group("Edit Mile", me);
        MainActivity activity = openOwned(me);

        // For the owner, the toolbar's right icon on the detail opens the edit form.
        view(activity, R.id.iv_toolbar_right).performClick();
        waitUntil("the edit form", () -> showing(activity, EditDistanceChallengeFragment.class));
        assertEquals("Edit Mile", ((TextView) view(activity, R.id.edt_title)).getText().toString());
        ((TextView) view(activity, R.id.edt_title)).setText("Edited Mile");
        view(activity, R.id.btn_save).performClick();
        waitUntil("the new name", () -> c.name.equals("Edited Mile"));
        waitUntil("the detail again", () -> showing(activity, OwnedChallengeDetailFragment.class));
        waitUntil("the new name on the detail", () -> view(activity, R.id.tvChallengeTitle) != null
                && "Edited Mile".contentEquals(((TextView) view(activity, R.id.tvChallengeTitle)).getText()));

        view(activity, R.id.iv_toolbar_right).performClick();
        waitUntil("the edit form", () -> showing(activity, EditDistanceChallengeFragment.class));
        // On the edit form the same toolbar icon asks to delete; the positive button confirms.
        view(activity, R.id.iv_toolbar_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the deletion", () -> "DELETED".equals(c.status));
        waitUntil("the challenges tab", () -> showing(activity, ChallengesFragment2.class));
    }

    @Test
    public void invitedSwimmerJoinsFromTheList() {
        User owner = user("list.owner@example.com"), me = user("list.swimmer@example.com");
        StoredChallenge c = group("Listed Mile", owner);
        // The swimmer is invited to only one of the owner's two challenges, so the list must show
        // exactly one row.
        group("Unlisted Mile", owner);
        GroupChallengeRoutes.of(backend).invite(c, me.id);
        MainActivity activity = openGroupList(me);
        waitUntil("the invitation listed", () -> groupList(activity).getAdapter().getItemCount() == 1);
        View join = row(groupList(activity), 0).findViewById(R.id.btn_join);
        assertEquals(View.VISIBLE, join.getVisibility());

        join.performClick();
        waitUntil("the join", () -> c.participants.containsKey(me.id));
        waitUntil("the row of a member", () -> groupList(activity).getAdapter().getItemCount() == 1
                && row(groupList(activity), 0).findViewById(R.id.btn_join).getVisibility() == View.GONE);
        activity.onBackPressed();
        waitUntil("the challenges tab", () -> showing(activity, ChallengesFragment2.class));
    }

    @Test
    public void memberInvitesASwimmerFoundBySearch() {
        User owner = user("invite.owner@example.com");
        // Created directly so the full name is known; the lower-case search below must still match
        // it.
        User friend = backend.addUser("invite.friend@example.com", "pw-1", "Zelda", "Invitee");
        StoredChallenge c = group("Invite Mile", owner);
        MainActivity activity = openOwned(owner);

        view(activity, R.id.iv_toolbar_second_right).performClick();
        waitUntil("the invite screen", () -> showing(activity, InviteSwimmersGroupChallenge.class));
        RecyclerView list = (RecyclerView) view(activity, R.id.rv_swimmer_list);
        waitUntil("the swimmers", () -> list.getAdapter().getItemCount() > 1);
        ((TextView) view(activity, R.id.edt_search_text)).setText("zelda inv");
        waitUntil("the match", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.btnAdd).performClick();

        waitUntil("the invitation", () -> GroupChallengeRoutes.of(backend).pending(c).contains(friend.id));
        // The add button's text changes to the invited string once the invitation is stored as
        // pending.
        waitUntil("the row marked", () -> activity.getString(R.string.invited)
                .contentEquals(((TextView) row(list, 0).findViewById(R.id.btnAdd)).getText()));
        activity.onBackPressed();
        waitUntil("the detail", () -> showing(activity, OwnedChallengeDetailFragment.class));
    }

    @Test
    public void refusedInvitationLeavesTheSwimmerToAdd() {
        User owner = user("refused.owner@example.com");
        User friend = backend.addUser("refused.friend@example.com", "pw-1", "Yuri", "Refused");
        StoredChallenge c = group("Refused Mile", owner);
        MainActivity activity = openOwned(owner);
        view(activity, R.id.iv_toolbar_second_right).performClick();
        waitUntil("the invite screen", () -> showing(activity, InviteSwimmersGroupChallenge.class));
        RecyclerView list = (RecyclerView) view(activity, R.id.rv_swimmer_list);
        ((TextView) view(activity, R.id.edt_search_text)).setText("yuri ref");
        waitUntil("the match", () -> list.getAdapter().getItemCount() == 1);
        // The friend is entered after the search shows them, so the invite request is sent for
        // someone already in and the backend refuses it.
        store().enter(c, friend.id);
        long invites = calls("POST mobile/challenges/invite");

        View add = row(list, 0).findViewById(R.id.btnAdd);
        CharSequence before = ((TextView) add).getText();
        add.performClick();
        waitUntil("the refusal", () -> calls("POST mobile/challenges/invite") > invites);
        settle();
        // The button keeps its earlier text and no pending invitation is stored.
        assertEquals(before.toString(), ((TextView) row(list, 0).findViewById(R.id.btnAdd)).getText().toString());
        assertFalse(GroupChallengeRoutes.of(backend).pending(c).contains(friend.id));
    }

    @Test
    public void participantsShowTheJoinedAndTheInvited() {
        User owner = user("crew.owner@example.com"), mate = user("crew.mate@example.com"), guest = user("crew.guest@example.com");
        StoredChallenge c = group("Crew Mile", owner);
        // The mate is entered and the guest only invited, so the two tabs should list two accepted
        // swimmers and one pending.
        store().enter(c, mate.id);
        GroupChallengeRoutes.of(backend).invite(c, guest.id);
        MainActivity activity = openOwned(owner);

        RecyclerView detail = (RecyclerView) view(activity, R.id.detailRecyclerView);
        row(detail, 0).findViewById(R.id.joinedUserAvatarLayout).performClick();
        waitUntil("the swimmer list", () -> showing(activity, SwimmerListFragment.class));
        // The swimmer list holds two child fragments, one per tab, and the lists are looked up
        // only once both exist.
        waitUntil("both tabs", () -> TestApp.screen(activity).getChildFragmentManager().getFragments().size() == 2);
        List<Fragment> tabs = TestApp.screen(activity).getChildFragmentManager().getFragments();
        waitUntil("the accepted and the pending", () -> names(swimmers(tabs, "ChallengeFollowersFragment")).size() == 2
                && names(swimmers(tabs, "PendingSwimmersFragment")).size() == 1);
        // Accepted swimmers are listed in entry order, owner first.
        assertEquals(List.of(owner.fullName(), mate.fullName()), names(swimmers(tabs, "ChallengeFollowersFragment")));
        assertEquals(List.of(guest.fullName()), names(swimmers(tabs, "PendingSwimmersFragment")));

        activity.onBackPressed();
        waitUntil("the detail", () -> showing(activity, OwnedChallengeDetailFragment.class));
    }

    @Test
    public void theSystemRebuildingTheSwimmerListStartsTheAppAgain() {
        User owner = user("rebuilt.owner@example.com");
        group("Rebuilt Mile", owner);
        MainActivity activity = openOwned(owner);
        row((RecyclerView) view(activity, R.id.detailRecyclerView), 0).findViewById(R.id.joinedUserAvatarLayout).performClick();
        waitUntil("both tabs", () -> showing(activity, SwimmerListFragment.class)
                && TestApp.screen(activity).getChildFragmentManager().getFragments().size() == 2);

        // After recreation the test expects the app to start over at the feed; it reads the new
        // activity from getInstance because the old reference is replaced.
        activity.recreate();
        waitUntil("the feed again", () -> showing(MainActivity.getInstance(), FeedFragment.class));
    }

    private static ListView swimmers(List<Fragment> tabs, String page) {
        // Tabs are matched by simple class name; a missing tab fails with that name as its
        // message.
        for (Fragment f : tabs) if (f.getClass().getSimpleName().equals(page)) return f.requireView().findViewById(R.id.lvSwimmersNearYou);
        throw new AssertionError(page);
    }

    @Test
    public void onlyTheOwnerMayEditAndOnlyMembersInvite() {
        User owner = user("roles.owner@example.com"), guest = user("roles.guest@example.com");
        StoredChallenge c = group("Roles Mile", owner);
        GroupChallengeRoutes.of(backend).invite(c, guest.id);
        // The guest is invited but not entered, and openOwned shows the detail for that first
        // listed row.
        MainActivity activity = openOwned(guest);
        settle();
        // Neither the edit icon nor the invite icon is visible to a swimmer who is neither owner
        // nor member.
        assertTrue(view(activity, R.id.iv_toolbar_right).getVisibility() != View.VISIBLE);
        assertTrue(view(activity, R.id.iv_toolbar_second_right).getVisibility() != View.VISIBLE);
    }

    @Test
    public void refusedEditKeepsTheForm() {
        User me = user("gone.owner@example.com");
        StoredChallenge c = group("Gone Mile", me);
        MainActivity activity = openOwned(me);
        view(activity, R.id.iv_toolbar_right).performClick();
        waitUntil("the edit form", () -> showing(activity, EditDistanceChallengeFragment.class));
        // The challenge is marked deleted after the form opens, so the save request is sent and
        // then refused.
        c.status = "DELETED";
        long saves = calls("POST mobile/challenges/addeditchallengegroup");

        ((TextView) view(activity, R.id.edt_title)).setText("Ghost Mile");
        view(activity, R.id.btn_save).performClick();
        waitUntil("the refusal", () -> calls("POST mobile/challenges/addeditchallengegroup") > saves);
        settle();
        assertTrue(showing(activity, EditDistanceChallengeFragment.class));
        // The refused save leaves the stored name unchanged and the edit form on screen.
        assertEquals("Gone Mile", c.name);
    }
}
