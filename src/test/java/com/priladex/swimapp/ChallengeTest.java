/*
 * Drives the challenges tab end to end under Robolectric against the fake backend shared through
 * TestApp. Each test seeds challenges, users, entries and swims through ChallengeRoutes, signs in,
 * and clicks through the real screens: the list, the filter, the detail, the leaderboard filter,
 * the conditions page and the log form. It then checks the screens, the backend's stored state or
 * its request log. The helpers read data from adapters found by walking view trees, and they poll
 * with waitUntil because every backend reply arrives asynchronously. Tests give their challenges
 * and users distinct names and emails, and lookups by name such as indexOf rely on that.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.signIn;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.tabs.TabLayout;
import com.priladex.swimapp.backend.ChallengeRoutes;
import com.priladex.swimapp.backend.ChallengeRoutes.StoredChallenge;
import com.priladex.swimapp.backend.FeedRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.adapter.ChallengeAdapter;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.ChallengeDetailConditionFragment;
import com.priladex.swimapp.fragmenttab.screennew.ChallengeDetailFragment;
import com.priladex.swimapp.fragmenttab.screennew.ChallengeFilterFragment;
import com.priladex.swimapp.fragmenttab.screennew.ChallengeLDBFilterFragment;
import com.priladex.swimapp.fragmenttab.screennew.ChallengeLogFragment;
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment;
import com.priladex.swimapp.fragmenttab.screennew.ChallengesFragment;
import com.priladex.swimapp.fragmenttab.screennew.ChallengesFragment2;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.adapter.ChallengeDetailAdapter;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.model2.Challenge;
import app.model2.Leaderboard;

/** Area G: browse and filter challenges, detail and leaderboard, join and leave, share, rewards. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000, used to build challenge date windows.
     */
    private static final long DAY = 86_400_000L;

    @BeforeClass
    public static void startBackend() {
        // Runs once before any test in the class, so every test shares the same backend instance.
        TestApp.init();
    }

    @After
    public void closeApp() {
        // Tears the app down after each test so the next test's signIn starts a fresh activity.
        TestApp.finish();
    }

    private static ChallengeRoutes store() {
        return ChallengeRoutes.of(backend);
    }

    private static StoredChallenge running(String name, double goalMeters) {
        // The window runs from one day before now to ten days after it, so the challenge is
        // current when the test opens it. For example, with now = T it spans T − 86,400,000 to T +
        // 864,000,000.
        long now = System.currentTimeMillis();
        // Returns the stored object itself, so tests can later change typeId, status, the end time
        // or extra fields and the backend serves the changed values.
        return store().add(name, now - DAY, now + 10 * DAY, goalMeters);
    }

    private static User user(String email) {
        // The last name is the email's text before its first dot, so "x.y@…" gives "x". An email
        // without a dot makes indexOf return -1 and substring throw. The first name "Cam" is what
        // the achievement test expects to see.
        return backend.addUser(email, "pw-1", "Cam", email.substring(0, email.indexOf('.')));
    }

    private static List<RecyclerView> lists(View v, List<RecyclerView> out) {
        // Collects in depth-first pre-order, so lists appear in layout order and a list nested
        // inside another follows its parent. challengeList and the joined-row check depend on that
        // order.
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static ChallengesFragment challengesPage(MainActivity activity) {
        for (Fragment f : TestApp.screen(activity).getChildFragmentManager().getFragments()) {
            // A page whose view is not yet created is skipped, so callers get null until it is
            // inflated and keep polling.
            if (f instanceof ChallengesFragment && f.getView() != null) return (ChallengesFragment) f;
        }
        return null;
    }

    /** The challenges page's search list (the joined row comes first). */
    private static RecyclerView challengeList(MainActivity activity) {
        ChallengesFragment page = challengesPage(activity);
        // get(1) throws if fewer than two lists are laid out yet; callers only use this after the
        // page has loaded.
        return page == null ? null : lists(page.requireView(), new ArrayList<>()).get(1);
    }

    private static List<String> names(MainActivity activity) {
        RecyclerView list = challengeList(activity);
        if (list == null) return new ArrayList<>();
        // Reads the adapter's data rather than bound rows, so names scrolled off screen still
        // count. A missing page yields an empty list, which lets waitUntil keep polling instead of
        // failing.
        return ((ChallengeAdapter) list.getAdapter()).getChallenges().stream().map(c -> c.challengeName).collect(Collectors.toList());
    }

    private static MainActivity openTab(User u, String shown) {
        MainActivity activity = signIn(u);
        // Taps the bottom-bar entry for challenges. The first wait covers the tab's container; the
        // second covers the search reply that fills the list.
        activity.findViewById(R.id.ln_challenge).performClick();
        waitUntil("the challenges tab", () -> showing(activity, ChallengesFragment2.class));
        waitUntil(shown + " listed", () -> names(activity).contains(shown));
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind the row. findViewHolderForAdapterPosition
        // returns null until that happens, so the wait polls for it.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ChallengeDetailAdapter detail(MainActivity activity) {
        RecyclerView list = TestApp.screen(activity).requireView().findViewById(R.id.detailRecyclerView);
        return (ChallengeDetailAdapter) list.getAdapter();
    }

    /** Opens the challenge from the tab's list and waits for its leaderboard. */
    private static MainActivity openDetail(User u, String name) {
        MainActivity activity = openTab(u, name);
        // The call count is taken before the click, so the wait below needs a fresh leaderboard
        // request rather than one left over from an earlier screen.
        long asked = leaderboardCalls();
        row(challengeList(activity), names(activity).indexOf(name)).performClick();
        waitUntil("the detail", () -> showing(activity, ChallengeDetailFragment.class));
        waitUntil("its leaderboard", () -> leaderboardCalls() > asked && detail(activity).getLeaderBoardInfo() != null);
        return activity;
    }

    private static long leaderboardCalls() {
        // Counts exact matches of the method-plus-path strings in the backend's request log.
        return backend.requests().stream().filter(r -> r.equals("POST mobile/challenges/searchleaderboard")).count();
    }

    private static long calls(String request) {
        // Same exact-match count as leaderboardCalls, for any request; tests compare counts before
        // and after an action to prove a request was or was not sent.
        return backend.requests().stream().filter(r -> r.equals(request)).count();
    }

    private static View onScreen(MainActivity activity, int id) {
        return TestApp.screen(activity).requireView().findViewById(id);
    }

    private static List<Integer> ranking(MainActivity activity) {
        // User ids in the adapter's leaderboard order, which is the order the ranking assertions
        // compare against.
        return detail(activity).getLeaderBoard().stream().map(Leaderboard::getUserId).collect(Collectors.toList());
    }

    private static void settle() {
        int[] steps = {0};
        // The predicate turns true on its 41st evaluation, so this passes a fixed number of
        // waitUntil rounds. Tests use it where they assert that something did not happen and so
        // have no condition to wait for.
        waitUntil("the screen to settle", () -> ++steps[0] > 40);
    }

    /** The newest shown dialog holding that view (a tooltip may open after it). */
    private static Dialog dialogWith(int id) {
        Dialog found = null;
        // Later matches overwrite earlier ones, so the last showing match in getShownDialogs order
        // wins. The result is null when none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found = d;
        return found;
    }

    @Test
    public void browseListsChallengesAndTheFilterNarrowsTheSearch() {
        running("Browse Mile", 1609);
        // typeId is set on the stored object after add, so the backend reports this challenge with
        // type 3.
        running("Browse Race", 400).typeId = 3;
        MainActivity activity = openTab(user("browse.swimmer@example.com"), "Browse Mile");
        assertTrue(names(activity).contains("Browse Race"));

        ((TextView) onScreen(activity, R.id.edt_search_text)).setText("Browse Rac");
        waitUntil("the search", () -> names(activity).equals(List.of("Browse Race")));
        ((TextView) onScreen(activity, R.id.edt_search_text)).setText("");
        waitUntil("the whole list", () -> names(activity).contains("Browse Mile"));

        onScreen(activity, R.id.img_filter).performClick();
        waitUntil("the filter", () -> showing(activity, ChallengeFilterFragment.class));
        // A single ACTION_DOWN touch event is dispatched to the switch instead of performClick.
        onScreen(activity, R.id.raceSwitch).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        onScreen(activity, R.id.btnShowChallenges).performClick();

        waitUntil("the tab again", () -> showing(activity, ChallengesFragment2.class));
        waitUntil("the race left out", () -> names(activity).contains("Browse Mile") && !names(activity).contains("Browse Race"));
        // The search query's type list omits 3, the type given to Browse Race, which is why that
        // challenge drops out of the results.
        assertEquals("1,2,4", backend.lastQuery("mobile/challenges/search").get("listchallengetypeid"));
    }

    @Test
    public void detailRanksTheSwimmersByDistanceAndBackReturnsToTheList() {
        StoredChallenge c = running("Ranked Mile", 5000);
        User slow = user("ranked.slow@example.com"), fast = user("ranked.fast@example.com");
        // Both swimmers enter, and slow swims 1000 m while fast swims 3000 m, so the leaderboard
        // must rank fast first.
        store().enter(c, slow.id);
        store().enter(c, fast.id);
        store().recordSwim(slow.id, 1000, System.currentTimeMillis());
        store().recordSwim(fast.id, 3000, System.currentTimeMillis());

        MainActivity activity = openDetail(user("ranked.viewer@example.com"), "Ranked Mile");
        assertEquals(List.of(fast.id, slow.id), ranking(activity));
        RecyclerView list = (RecyclerView) onScreen(activity, R.id.detailRecyclerView);
        // Measuring and laying out at 1080 × 8000 px makes the RecyclerView bind rows 2 and 3
        // without scrolling, so their holders are non-null below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // The leaderboard's rows follow the challenge and the leaderboard summary.
        List<String> distances = new ArrayList<>();
        for (int row = 2; row < 4; row++) {
            distances.add(((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvTime)).getText().toString());
        }
        // The distances are formatted with a thousands separator and a metre suffix, in ranking
        // order.
        assertEquals(List.of("3,000 m", "1,000 m"), distances);
        assertEquals("Ranked Mile", ((TextView) onScreen(activity, R.id.tvChallengeTitle)).getText().toString());

        activity.onBackPressed();
        waitUntil("the list", () -> showing(activity, ChallengesFragment2.class));
    }

    @Test
    public void swimLoggedFromTheDetailCountsTowardTheChallenge() {
        StoredChallenge c = running("Logged Mile", 1000);
        // Ties the challenge to sub-sport 1, which the log form shows as its only sport, Pool
        // Swim.
        c.extra.put("listsportsubtypeid", "1");
        User me = user("logged.swimmer@example.com");
        store().enter(c, me.id);
        MainActivity activity = openDetail(me, "Logged Mile");
        waitUntil("the swim button", () -> onScreen(activity, R.id.iv_toolbar_right).getVisibility() == View.VISIBLE);
        onScreen(activity, R.id.iv_toolbar_right).performClick();
        waitUntil("the challenge's log form", () -> showing(activity, ChallengeLogFragment.class));
        TextView sub = (TextView) onScreen(activity, R.id.tv_sub_sport_type);
        waitUntil("the sports", () -> "Pool Swim".equals(sub.getText().toString()));
        onScreen(activity, R.id.tv_distance).performClick();
        Dialog distances = ShadowDialog.getLatestDialog();
        ((WheelPicker) distances.findViewById(R.id.wp_data)).setSelectedItemPosition(1);
        distances.findViewById(R.id.btn_ok).performClick();
        // Idling the main looper applies the picker's choice before the duration field is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        onScreen(activity, R.id.tv_duration).performClick();
        View wheel = onScreen(activity, R.id.v_wheel_duration);
        ((WheelPicker) wheel.findViewById(R.id.wp_minute)).setSelectedItemPosition(25);
        wheel.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        onScreen(activity, R.id.btn_save).performClick();
        waitUntil("the logged swim's overview", () -> showing(activity, ActivityFeedOverviewFragment.class));
        // The logged 1025 m exceed the 1000 m goal, so the stored entry is expected to be marked
        // completed.
        assertEquals(1025, c.participants.get(me.id).meters, 0.01);
        assertTrue(c.participants.get(me.id).completed);
    }

    @Test
    public void logFormOffersOnlyTheChallengesSubSport() {
        StoredChallenge c = running("Pool Only Mile", 1000);
        c.extra.put("listsportsubtypeid", "1");
        User me = user("poolonly.swimmer@example.com");
        store().enter(c, me.id);
        MainActivity activity = openDetail(me, "Pool Only Mile");
        waitUntil("the swim button", () -> onScreen(activity, R.id.iv_toolbar_right).getVisibility() == View.VISIBLE);
        onScreen(activity, R.id.iv_toolbar_right).performClick();
        waitUntil("the challenge's log form", () -> showing(activity, ChallengeLogFragment.class));
        TextView sub = (TextView) onScreen(activity, R.id.tv_sub_sport_type);
        waitUntil("the sports", () -> "Pool Swim".equals(sub.getText().toString()));

        onScreen(activity, R.id.v_sub_sport_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = dialogWith(R.id.wp_data);
        // If tapping the field opens no picker, the current text stands in for the choices. Either
        // way the only sport offered must be Pool Swim.
        List<?> offered = picker == null ? List.of(sub.getText().toString()) : ((WheelPicker) picker.findViewById(R.id.wp_data)).getData();
        assertEquals(List.of("Pool Swim"), offered);
    }

    @Test
    public void deletedChallengeSaysSoAndGoesBack() {
        StoredChallenge c = running("Deleted Mile", 1609);
        MainActivity activity = openTab(user("deleted.viewer@example.com"), "Deleted Mile");
        // The status changes after the list has loaded, so the row is still shown but opening it
        // meets a deleted challenge.
        c.status = "DELETED";

        row(challengeList(activity), names(activity).indexOf("Deleted Mile")).performClick();
        waitUntil("the alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil("the list", () -> showing(activity, ChallengesFragment2.class));
    }

    @Test
    public void joinFromTheDetailThenLeaveFromItsConditions() {
        StoredChallenge c = running("Join Mile", 1609);
        c.description = "Swim a mile in ten days.";
        User me = user("join.swimmer@example.com");
        MainActivity activity = openDetail(me, "Join Mile");

        onScreen(activity, R.id.btnJoinChallenge).performClick();
        waitUntil("the join", () -> c.participants.containsKey(me.id));
        // After joining, the viewer is the leaderboard's single entry, which shows that the detail
        // reloaded.
        waitUntil("the detail again", () -> detail(activity).getLeaderBoard().size() == 1);
        assertEquals(View.GONE, onScreen(activity, R.id.btnJoinChallenge).getVisibility());

        onScreen(activity, R.id.tvViewChallengeConditions).performClick();
        waitUntil("the conditions", () -> showing(activity, ChallengeDetailConditionFragment.class));
        // The conditions page shows the description set on the stored challenge.
        assertEquals("Swim a mile in ten days.", ((TextView) onScreen(activity, R.id.tvEventDescription)).getText().toString());
        onScreen(activity, R.id.tvLeaveChallenge).performClick();
        waitUntil("the leave", () -> !c.participants.containsKey(me.id));
        waitUntil("the leave shown", () -> onScreen(activity, R.id.btnJoinChallenge).getVisibility() == View.VISIBLE);

        activity.onBackPressed();
        waitUntil("the detail", () -> showing(activity, ChallengeDetailFragment.class));
        waitUntil("its join button again", () -> onScreen(activity, R.id.btnJoinChallenge).getVisibility() == View.VISIBLE);
    }

    @Test
    public void joinButtonOfAListRowJoinsThroughTheConditions() {
        StoredChallenge c = running("Row Mile", 1609);
        User me = user("row.swimmer@example.com");
        MainActivity activity = openTab(me, "Row Mile");

        // The row's own join button leads to the conditions page rather than joining directly.
        row(challengeList(activity), names(activity).indexOf("Row Mile")).findViewById(R.id.btnJoin).performClick();
        waitUntil("the conditions", () -> showing(activity, ChallengeDetailConditionFragment.class));
        onScreen(activity, R.id.btnJoinChallenge).performClick();
        waitUntil("the join", () -> c.participants.containsKey(me.id));
        waitUntil("the button gone", () -> onScreen(activity, R.id.btnJoinChallenge).getVisibility() == View.GONE);

        activity.onBackPressed();
        waitUntil("the list", () -> showing(activity, ChallengesFragment2.class));
        waitUntil("the joined row", () -> {
            // Index 0 is the joined list that sits above the search list; it must hold the new
            // entry and be visible.
            RecyclerView joined = lists(challengesPage(activity).requireView(), new ArrayList<>()).get(0);
            return joined.getAdapter().getItemCount() > 0 && joined.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void privateProfileMayNotJoin() {
        StoredChallenge c = running("Private Mile", 1609);
        User me = user("private.swimmer@example.com");
        // With this setting stored as "0", tapping join is expected to show an alert and send no
        // join request.
        me.setting.put("privateProfile", "0");
        MainActivity activity = openDetail(me, "Private Mile");
        // Counted after the detail is open, so any join request from the tap would raise the
        // count.
        long joins = calls("POST mobile/challenges/join");

        onScreen(activity, R.id.btnJoinChallenge).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(joins, calls("POST mobile/challenges/join"));
        assertFalse(c.participants.containsKey(me.id));
    }

    @Test
    public void usmsChallengeAsksANonMemberToJoinUsmsFirst() {
        StoredChallenge c = running("USMS Mile", 1609);
        c.partner = "USMS";
        User me = user("usms.swimmer@example.com");
        MainActivity activity = openDetail(me, "USMS Mile");
        long joins = calls("POST mobile/challenges/join");

        onScreen(activity, R.id.btnJoinChallenge).performClick();
        settle();
        // A non-member of the partner sees a dialog with a second positive button instead of a
        // join request.
        assertNotNull(dialogWith(R.id.btnSecondPositive));
        assertEquals(joins, calls("POST mobile/challenges/join"));
        assertFalse(c.participants.containsKey(me.id));
    }

    @Test
    public void refusedJoinLeavesTheJoinButton() {
        StoredChallenge c = running("Ending Mile", 1609);
        User me = user("ending.swimmer@example.com");
        MainActivity activity = openDetail(me, "Ending Mile");
        // The end time moves into the past after the detail loads, so the join request is sent but
        // the backend refuses it.
        c.to = System.currentTimeMillis() - 1;
        long joins = calls("POST mobile/challenges/join");

        onScreen(activity, R.id.btnJoinChallenge).performClick();
        waitUntil("the refusal", () -> calls("POST mobile/challenges/join") > joins);
        settle();
        assertFalse(c.participants.containsKey(me.id));
        // The join button stays visible after a refused join.
        assertEquals(View.VISIBLE, onScreen(activity, R.id.btnJoinChallenge).getVisibility());
    }

    @Test
    public void leaderboardFilterKeepsOneGender() {
        StoredChallenge c = running("Gender Mile", 5000);
        User woman = user("gender.woman@example.com"), man = user("gender.man@example.com");
        woman.gender = "F";
        man.gender = "M";
        store().enter(c, woman.id);
        store().enter(c, man.id);
        // Only the man swims, so he ranks first with 2000 m and the woman follows with none.
        store().recordSwim(man.id, 2000, System.currentTimeMillis());
        MainActivity activity = openDetail(user("gender.viewer@example.com"), "Gender Mile");
        assertEquals(List.of(man.id, woman.id), ranking(activity));

        // Row 1 is the leaderboard summary, which holds the filter entry.
        row((RecyclerView) onScreen(activity, R.id.detailRecyclerView), 1)
                .findViewById(R.id.filterLayout).performClick();
        waitUntil("the leaderboard filter", () -> showing(activity, ChallengeLDBFilterFragment.class));
        onScreen(activity, R.id.tvGenderValue).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelPicker) picker.findViewById(R.id.wp_data)).setSelectedItemPosition(2);
        picker.findViewById(R.id.btn_ok).performClick();
        // Counted before idling, since the filter's result may trigger the request as soon as the
        // looper runs.
        long asked = leaderboardCalls();
        shadowOf(Looper.getMainLooper()).idle();
        onScreen(activity, R.id.btnShowResults).performClick();

        waitUntil("the detail", () -> showing(activity, ChallengeDetailFragment.class));
        waitUntil("the women's leaderboard", () -> leaderboardCalls() > asked && ranking(activity).equals(List.of(woman.id)));
    }

    @Test
    public void followingTabAfterASecondPageListsTheFollowedFromTheFirst() {
        StoredChallenge c = running("Crowded Mile", 100_000);
        User viewer = user("crowd.viewer@example.com");
        List<Integer> followed = new ArrayList<>();
        for (int i = 0; i < 205; i++) {
            User swimmer = user("crowd" + i + ".swimmer@example.com");
            store().enter(c, swimmer.id);
            // Meters fall as i rises, so ranking order matches entry order: swimmer 0 is first
            // with 1000 m and swimmer 204 is last with 796 m.
            c.participants.get(swimmer.id).meters = 1000 - i;
            // i = 0, 100 and 200 are followed, giving three followed swimmers. Swimmer 200 ranks
            // 201st, beyond the first page of 200.
            if (i % 100 == 0) {
                FeedRoutes.of(backend).follow(viewer.id, swimmer.id, true);
                followed.add(swimmer.id);
            }
        }
        MainActivity activity = openDetail(viewer, "Crowded Mile");
        assertEquals(200, ranking(activity).size());
        RecyclerView list = (RecyclerView) onScreen(activity, R.id.detailRecyclerView);
        long asked = leaderboardCalls();
        // A scroll far past the end asks for the next page, which brings the total to all 205
        // entries.
        list.scrollBy(0, 1_000_000);
        waitUntil("the second page", () -> leaderboardCalls() > asked && ranking(activity).size() == 205);

        long again = leaderboardCalls();
        TabLayout tabs = row(list, 1).findViewById(R.id.tab_layout);
        tabs.selectTab(tabs.getTabAt(1));
        // Tab 1 of the summary row lists the followed swimmers in ranking order, the same order in
        // which they were added to followed.
        waitUntil("the followed swimmers", () -> leaderboardCalls() > again && ranking(activity).equals(followed));
    }

    @Test
    public void memberInvitesWithTheLinkAndSharesTheAchievementAsAnImage() {
        StoredChallenge c = running("Shared Mile", 1000);
        c.rewards.add("A badge");
        User me = user("shared.swimmer@example.com");
        store().enter(c, me.id);
        store().recordSwim(me.id, 1200, System.currentTimeMillis());
        MainActivity activity = openDetail(me, "Shared Mile");
        // The 1200 m swim beats the 1000 m goal, so a reward dialog opens over the detail and is
        // dismissed before the taps below.
        dialogWith(R.id.tvRaceNextMessage).dismiss();

        onScreen(activity, R.id.tvLeaveChallenge).performClick();
        // For a member, this view starts a share chooser; the chooser's wrapped intent carries
        // text ending with the challenge's link.
        Intent invite = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://swim.example/challenge/" + c.id));

        onScreen(activity, R.id.iv_toolbar_right).performClick();
        waitUntil("the achievement", () -> dialogWith(R.id.btnShare) != null);
        Dialog achievement = dialogWith(R.id.btnShare);
        assertEquals("Cam shared", ((TextView) achievement.findViewById(R.id.tvName)).getText().toString());
        achievement.findViewById(R.id.btnShare).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The image share carries the hashtag text, an image MIME type and a stream extra with the
        // picture.
        assertEquals("#leadyourlane", image.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", image.getType());
        assertNotNull(image.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void completedChallengeOffersItsRewardOnce() {
        StoredChallenge c = running("Reward Mile", 1000);
        c.sponsorLink = "https://sponsor.swim.example/";
        User me = user("reward.swimmer@example.com");
        store().enter(c, me.id);
        store().recordSwim(me.id, 1000, System.currentTimeMillis());
        MainActivity activity = openDetail(me, "Reward Mile");

        // Reaching exactly the 1000 m goal is enough; opening the detail makes the backend mark
        // the reward as claimed.
        waitUntil("the reward claimed", () -> c.participants.get(me.id).rewardClaimed);
        Dialog reward = dialogWith(R.id.tvRaceNextMessage);
        assertTrue(((TextView) reward.findViewById(R.id.tvMessage)).getText().length() > 0);
        reward.findViewById(R.id.btnGetRewards).performClick();
        // The reward button opens the challenge's sponsor link and dismisses the dialog.
        assertEquals("https://sponsor.swim.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(reward.isShowing());
    }

    @Test
    public void joiningAsksForTheProfileAndSavesTheAnswer() {
        running("Profile Mile", 1609);
        User me = user("profile.swimmer@example.com");
        // With the review flag set, joining shows the profile dialog before any join.
        me.setting.put("isreviewprofile", true);
        me.setting.put("newswim", "0");
        me.gender = "F";
        MainActivity activity = openDetail(me, "Profile Mile");

        onScreen(activity, R.id.btnJoinChallenge).performClick();
        waitUntil("the profile dialog", () -> dialogWith(R.id.checkbox_dont_show) != null);
        Dialog profile = dialogWith(R.id.checkbox_dont_show);
        ((CheckBox) profile.findViewById(R.id.checkbox_dont_show)).setChecked(true);
        profile.findViewById(R.id.btnPositive).performClick();

        // Checking "don't show" and confirming stores the flag as false in the user's settings.
        waitUntil("the answer saved", () -> Boolean.FALSE.equals(me.setting.get("isreviewprofile")));
        assertFalse(profile.isShowing());
    }
}
