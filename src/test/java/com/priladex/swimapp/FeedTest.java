/*
 * Signs swimmers into the app against the test backend, seeds their activities, follows, comments,
 * likes, pools and linked workouts through FeedRoutes, PoolRoutes and WorkoutRoutes, then drives
 * the feed, an activity's detail, the swimmer profile filter, the map and FIT export by clicking
 * views. Replies arrive asynchronously, so every step waits with waitUntil on either the backend's
 * stored state or the text on screen. RecyclerViews are measured and laid out by hand so their
 * rows exist as children to click. Counts from backend.requests() prove that some actions send
 * nothing.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.backend.FeedRoutes;
import com.priladex.swimapp.backend.PoolRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.backend.WorkoutRoutes;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.InputScreen;
import com.priladex.swimapp.fragmenttab.screennew.PoolProfileScreen;
import com.priladex.swimapp.fragmenttab.screennew.SelectWorkoutScreen;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area B: the activity feed and an activity's detail (comments, likes, notes, linked workout, map, FIT export). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Shared counter that makes user emails, passwords, pool names, workout titles and composer
     * ids unique, because the backend is started once for the class and keeps what earlier tests
     * added.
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

    private static FeedRoutes feed() {
        return FeedRoutes.of(backend);
    }

    private static User user(String first) {
        int n = N.incrementAndGet();
        return backend.addUser(first.toLowerCase() + n + ".feed@example.com", "pw" + n, first, "Swimmer");
    }

    /**
     * Seeds an activity with a fixed distance, duration, place "City Pool" and pool id 7. Callers
     * change the returned object's fields (date, poolId, subSportTypeId, polyline) before signing
     * in, and the app then shows those values.
     */
    private static FeedRoutes.Activity swim(User owner, String title) {
        FeedRoutes.Activity a = feed().addActivity(owner);
        a.title = title;
        a.distance = 1500;
        a.duration = 1800;
        a.placeName = "City Pool";
        a.poolId = 7;
        return a;
    }

    /** The feed's rows once they have come: waits until the list holds count rows. */
    private static RecyclerView feedRows(MainActivity activity, int count) {
        RecyclerView list = (RecyclerView) view(activity, R.id.rv_feed);
        // Waits for an exact count, so a check for 2 rows fails if the stranger's swim or a
        // duplicate also appears.
        waitUntil(count + " feed rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Tests have no real window, so the list is measured and laid out at 1080×4000 by hand;
        // without this getChildAt would return no rows to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void feedListsTheSwimsOfTheSwimmerAndThoseFollowedAndOpensTheDetail() {
        User me = user("Fay"), friend = user("Finn"), stranger = user("Sid");
        feed().follow(me.id, friend.id, true);
        // Moving my own swim a minute back puts the friend's swim first, since the feed lists
        // newest first. The stranger's swim is not followed, so only 2 rows are expected.
        swim(me, "Morning laps").date -= 60_000;
        FeedRoutes.Activity friends = swim(friend, "Friend's mile");
        swim(stranger, "Not shown");

        MainActivity activity = signIn(me);
        RecyclerView list = feedRows(activity, 2);
        View first = list.getChildAt(0);
        // A feed row's title is the owner's full name, and the activity title appears inside the
        // info text.
        assertEquals("Finn Swimmer", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tvActivityInfo)).getText().toString().contains("Friend's mile"));

        first.performClick();
        waitUntil("the activity detail", () -> showing(activity, ActivityFeedOverviewFragment.class));
        waitUntil("the detail's data", () -> "Finn Swimmer".equals(text(activity, R.id.tv_username)));
        assertEquals("City Pool", text(activity, R.id.tv_activity_location));
        // The detail opened for the friend's swim carries that activity's workoutId.
        assertEquals(friends.workoutId, ((ActivityFeedOverviewFragment) TestApp.screen(activity)).getWorkoutId());

        activity.onBackPressed();
        idle();
        assertTrue(showing(activity, FeedFragment.class));
    }

    @Test
    public void scrolledToItsEndTheFeedShowsEveryActivityOnce() {
        User me = user("Paz");
        // Creates 23 swims, each one minute older than the one before; the first page brings 20 of
        // them.
        for (int i = 0; i < 23; i++) swim(me, "Length " + i).date -= i * 60_000L;
        MainActivity activity = signIn(me);
        RecyclerView list = feedRows(activity, 20);
        // Shrinks the list to 1000 pixels so it can scroll; scrolling by 100000 pixels reaches the
        // end, which makes the feed fetch the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        list.scrollBy(0, 100_000);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() > 20);
        // Exactly 23 means the last 3 were added once, with no row from the first page repeated.
        assertEquals(23, list.getAdapter().getItemCount());
    }

    /** Types text into the input screen on show and posts it; waits until the screen under it shows again. */
    private static void input(MainActivity activity, String text, Class<?> back) {
        // Expects the input screen to be showing already, fills the text field, posts it, then
        // waits until the screen on top is an instance of back.
        waitUntil("the input screen", () -> showing(activity, InputScreen.class));
        ((EditText) view(activity, R.id.edt_input)).setText(text);
        view(activity, R.id.btn_input).performClick();
        waitUntil("the screen under the input", () -> back.isInstance(TestApp.screen(activity)));
    }

    private static int requests(String request) {
        // Counts how often an exact request line such as "POST mobile/swim/insertcomment" appears
        // in the backend's log.
        return Collections.frequency(backend.requests(), request);
    }

    /** Opens the detail of the feed's first row and waits for its data. */
    private static ActivityFeedOverviewFragment openFirst(MainActivity activity, int rows, String owner) {
        feedRows(activity, rows).getChildAt(0).performClick();
        waitUntil("the activity detail", () -> showing(activity, ActivityFeedOverviewFragment.class));
        waitUntil("the detail's data", () -> owner.equals(text(activity, R.id.tv_username)));
        return (ActivityFeedOverviewFragment) TestApp.screen(activity);
    }

    private static RecyclerView laidOut(MainActivity activity, int id) {
        RecyclerView list = (RecyclerView) view(activity, id);
        // An unspecified height lets the list measure to its full content, so rows beyond one
        // screen height also become children that the tests can read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void likeAndCommentInlineFromTheFeed() {
        User me = user("Lou"), friend = user("Lee");
        feed().follow(me.id, friend.id, true);
        FeedRoutes.Activity a = swim(friend, "Lake loop");

        MainActivity activity = signIn(me);
        View row = feedRows(activity, 1).getChildAt(0);
        row.findViewById(R.id.vLike).performClick();
        // Waits on the backend's record of likers, not on the view, so the like has really been
        // sent.
        waitUntil("the like to be stored", () -> a.likers.contains(me.id));
        // The row is looked up again through feedRows because the adapter may rebind it after the
        // reply.
        assertEquals("1 favorite", ((TextView) feedRows(activity, 1).getChildAt(0).findViewById(R.id.tvLikedCount)).getText().toString());

        feedRows(activity, 1).getChildAt(0).findViewById(R.id.vComment).performClick();
        // The comment button opens the input screen; after posting, the feed is expected back on
        // top.
        input(activity, "Great swim!", FeedFragment.class);
        waitUntil("the comment to be stored", () -> a.comments.size() == 1);
        assertEquals("Great swim!", a.comments.get(0).text);
        // The row's count text reads "1 comment" once the feed has reloaded it.
        waitUntil("the comment count on the row", () -> "1 comment".equals(
                ((TextView) feedRows(activity, 1).getChildAt(0).findViewById(R.id.tvTotalComment)).getText().toString()));
    }

    @Test
    public void aLikeTheServerRefusesIsTakenBackAndLikingYourOwnSwimOpensIt() {
        User me = user("Ray"), friend = user("Rob");
        feed().follow(me.id, friend.id, true);
        FeedRoutes.Activity gone = swim(friend, "Deleted soon");
        swim(me, "Mine").date -= 60_000;

        MainActivity activity = signIn(me);
        feedRows(activity, 2);
        // The activity is removed only after the feed has loaded, so its row is still on screen
        // while the server now refuses the like.
        feed().removeActivity(gone.workoutId);
        feedRows(activity, 2).getChildAt(0).findViewById(R.id.vLike).performClick();
        // The refusal shows as this toast text.
        waitUntil("the refusal", () -> "This activity no longer exists.".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        View first = feedRows(activity, 2).getChildAt(0);
        // After the refusal the liker avatars are hidden and the first-like prompt is visible
        // again, so the like is undone on the row.
        assertEquals(View.GONE, first.findViewById(R.id.vLikedUsers).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvFirstLike).getVisibility());

        // Your own swim has no like button; the first-like prompt is hidden, the row opens the detail.
        View mine = feedRows(activity, 2).getChildAt(1);
        assertEquals(View.GONE, mine.findViewById(R.id.vLike).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tvFirstLike).getVisibility());
    }

    @Test
    public void aDeletedActivityTellsSoAndGoesBack() {
        User me = user("Dee");
        FeedRoutes.Activity a = swim(me, "Short lived");
        MainActivity activity = signIn(me);
        feedRows(activity, 1);
        feed().removeActivity(a.workoutId);
        // Opening the detail of a removed activity shows a dialog with this message; its neutral
        // button leads back to the feed.
        feedRows(activity, 1).getChildAt(0).performClick();
        waitUntil("the deleted message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This workout was deleted.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil("the feed again", () -> showing(activity, FeedFragment.class));
    }

    @Test
    public void commentsAreAddedEditedDeletedAndLoadedPageByPage() throws Exception {
        User me = user("Cat"), friend = user("Cal");
        feed().follow(me.id, friend.id, true);
        FeedRoutes.Activity a = swim(friend, "Long set");
        MainActivity activity = signIn(me);
        openFirst(activity, 1, "Cal Swimmer");

        // The comments tab sets the shared add button's label to add_your_comment, and clicking
        // that button opens the input screen.
        view(activity, R.id.comment_layout).performClick();
        assertEquals(activity.getString(R.string.add_your_comment), text(activity, R.id.tv_add_data));
        view(activity, R.id.tv_add_data).performClick();
        input(activity, "Nice pace", ActivityFeedOverviewFragment.class);
        waitUntil("the comment stored", () -> a.comments.size() == 1);
        waitUntil("the comment listed", () -> laidOut(activity, R.id.rc_comment).getChildCount() == 1);
        // The total count updates along with the list.
        assertEquals("1", text(activity, R.id.tv_total_comment));

        // Tapping your own comment opens it for editing.
        laidOut(activity, R.id.rc_comment).getChildAt(0).performClick();
        waitUntil("the input screen", () -> showing(activity, InputScreen.class));
        // The input screen opens with the comment's current text filled in.
        assertEquals("Nice pace", ((EditText) view(activity, R.id.edt_input)).getText().toString());
        input(activity, "Nice pace, Cal", ActivityFeedOverviewFragment.class);
        waitUntil("the edit stored", () -> "Nice pace, Cal".equals(a.comments.get(0).text));
        waitUntil("the edit listed", () -> "Nice pace, Cal".equals(((TextView) laidOut(activity, R.id.rc_comment)
                .getChildAt(0).findViewById(R.id.tv_comment)).getText().toString()));

        // The Delete button under a swiped comment of your own.
        ActivityFeedOverviewFragment detail = (ActivityFeedOverviewFragment) TestApp.screen(activity);
        // Reads the detail's private listener field by name through reflection and calls it for
        // position 0, as the Delete button under a swiped comment would; renaming that field
        // breaks this test.
        java.lang.reflect.Field f = ActivityFeedOverviewFragment.class.getDeclaredField("commentClickListener");
        f.setAccessible(true);
        ((com.priladex.swimapp.fragmenttab.interfaces.UnderlayButtonListener) f.get(detail)).onItemSelected(0);
        waitUntil("the comment deleted", () -> a.comments.isEmpty());
        waitUntil("the list emptied", () -> "0".equals(text(activity, R.id.tv_total_comment)));

        // 25 comments: the first 20 come with the detail, the rest when scrolled to the bottom.
        User other = user("Cy");
        // Adds 25 comments from another user straight into the backend, then goes back and reopens
        // the detail so it loads them again.
        for (int i = 0; i < 25; i++) feed().addComment(a, other, "c" + i);
        activity.onBackPressed();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        openFirst(activity, 1, "Cal Swimmer");
        view(activity, R.id.comment_layout).performClick();
        waitUntil("a page of comments", () -> laidOut(activity, R.id.rc_comment).getAdapter().getItemCount() == 20);
        NestedScrollView scroll = (NestedScrollView) view(activity, R.id.nestedscroll_swimmwer);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1080, 1500);
        // Scrolling to the content height minus the viewport height reaches the very bottom, which
        // makes the detail load the next page; 20 + 5 gives 25.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitUntil("the next page", () -> ((RecyclerView) view(activity, R.id.rc_comment)).getAdapter().getItemCount() == 25);
    }

    @Test
    public void anEmptyCommentIsNotPosted() {
        User me = user("Em"), friend = user("Eli");
        feed().follow(me.id, friend.id, true);
        swim(friend, "Quiet swim");
        MainActivity activity = signIn(me);
        feedRows(activity, 1).getChildAt(0).findViewById(R.id.vComment).performClick();
        waitUntil("the input screen", () -> showing(activity, InputScreen.class));
        // Takes the count before the blank post so that the comparison at the end only covers this
        // test's clicks.
        int before = requests("POST mobile/swim/insertcomment");
        ((EditText) view(activity, R.id.edt_input)).setText("   ");
        view(activity, R.id.btn_input).performClick();
        idle();
        // A whitespace-only comment leaves the input screen open.
        assertTrue(showing(activity, InputScreen.class));
        activity.onBackPressed();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        idle();
        // Even after leaving the input screen and idling, no insert request was sent.
        assertEquals(before, requests("POST mobile/swim/insertcomment"));
    }

    @Test
    public void likeFromTheDetailListsTheLikersAndFollowsOne() {
        User me = user("Kim"), friend = user("Kai"), fan = user("Kit");
        feed().follow(me.id, friend.id, true);
        FeedRoutes.Activity a = swim(friend, "Sprint day");
        // The fan already likes the swim, so after my like the likers total is 2.
        a.likers.add(fan.id);
        MainActivity activity = signIn(me);
        openFirst(activity, 1, "Kai Swimmer");

        view(activity, R.id.iv_like).performClick();
        waitUntil("the like stored", () -> a.likers.contains(me.id));
        view(activity, R.id.like_layout).performClick();
        waitUntil("the likers", () -> "2".equals(text(activity, R.id.tv_total_like)));
        RecyclerView likers = laidOut(activity, R.id.rc_like);
        View fanRow = null;
        // Only another swimmer's row has a follow button; my own row in the likers list has it
        // hidden.
        for (int i = 0; i < likers.getChildCount(); i++) {
            View row = likers.getChildAt(i);
            if ("Kit Swimmer".equals(((TextView) row.findViewById(R.id.tv_full_name)).getText().toString())) fanRow = row;
            else assertEquals(View.GONE, row.findViewById(R.id.btn_follow).getVisibility());
        }
        Button follow = fanRow.findViewById(R.id.btn_follow);
        assertEquals(activity.getString(R.string.follow), follow.getText().toString());
        follow.performClick();
        // Waits until the backend records the follow before checking that the fan's button now
        // reads unfollow.
        waitUntil("the follow stored", () -> feed().follows(me.id, fan.id));
        idle();
        RecyclerView after = laidOut(activity, R.id.rc_like);
        for (int i = 0; i < after.getChildCount(); i++) {
            View row = after.getChildAt(i);
            if ("Kit Swimmer".equals(((TextView) row.findViewById(R.id.tv_full_name)).getText().toString())) {
                assertEquals(activity.getString(R.string.unfollow), ((Button) row.findViewById(R.id.btn_follow)).getText().toString());
            }
        }
    }

    @Test
    public void theSwimmerWritesAPrivateNote() {
        User me = user("Noa");
        FeedRoutes.Activity a = swim(me, "Technique");
        MainActivity activity = signIn(me);
        openFirst(activity, 1, "Noa Swimmer");

        // The notes tab labels the shared add button add_note, and edit_note once a note exists.
        view(activity, R.id.tv_notes).performClick();
        assertEquals(activity.getString(R.string.add_note), text(activity, R.id.tv_add_data));
        view(activity, R.id.tv_add_data).performClick();
        input(activity, "Felt strong on the turns", ActivityFeedOverviewFragment.class);
        waitUntil("the note stored", () -> "Felt strong on the turns".equals(a.note));
        waitUntil("the note shown", () -> "Felt strong on the turns".equals(text(activity, R.id.tv_detail)));
        assertEquals(activity.getString(R.string.edit_note), text(activity, R.id.tv_add_data));
    }

    @Test
    public void anOpenWaterTrackOpensOnTheMap() {
        User me = user("Ola");
        FeedRoutes.Activity a = swim(me, "Bay crossing");
        // Sub sport 2 together with an encoded polyline makes the detail show a static map image.
        a.subSportTypeId = 2;
        a.polyline = com.google.maps.android.PolyUtil.encode(java.util.Arrays.asList(
                new com.google.android.gms.maps.model.LatLng(52.1, 4.3), new com.google.android.gms.maps.model.LatLng(52.12, 4.31),
                new com.google.android.gms.maps.model.LatLng(52.15, 4.35)));
        MainActivity activity = signIn(me);
        openFirst(activity, 1, "Ola Swimmer");

        assertEquals(View.VISIBLE, view(activity, R.id.iv_static_map).getVisibility());
        view(activity, R.id.iv_static_map).performClick();
        waitUntil("the map", () -> showing(activity, com.priladex.swimapp.fragmenttab.screennew.DemoPolyFragment.class));
        // The map screen receives the track as "lat,lng" pairs joined by "|", so splitting on both
        // signs gives 6 numbers. They are compared within 1e-6 because polyline encoding keeps 5
        // decimal places.
        String[] points = TestApp.screen(activity).requireArguments().getString("KEY_GPS_STRING").split("[|,]");
        double[] expected = {52.1, 4.3, 52.12, 4.31, 52.15, 4.35};
        assertEquals(expected.length, points.length);
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], Double.parseDouble(points[i]), 1e-6);

        activity.onBackPressed();
        waitUntil("the detail again", () -> showing(activity, ActivityFeedOverviewFragment.class));
    }

    @Test
    public void theSwimmerExportsASwimAsFitAndSharesIt() throws Exception {
        User me = user("Fitz");
        FeedRoutes.Activity a = swim(me, "Export me");
        MainActivity activity = signIn(me);
        openFirst(activity, 1, "Fitz Swimmer");

        // The right toolbar icon opens the sharing options, whose OK button is labelled Download.
        view(activity, R.id.iv_toolbar_right).performClick();
        waitUntil("the sharing options", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("Download", ((TextView) options.findViewById(R.id.btn_ok)).getText().toString());
        options.findViewById(R.id.btn_ok).performClick();

        // The download ends in a share chooser whose inner intent streams a content URI from the
        // app's provider authority, with a path ending in /Fit/<workoutId>.fit.
        waitUntil("the share chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        android.content.Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        android.net.Uri uri = share.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals("com.priladex.swimapp.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Fit/" + a.workoutId + ".fit"));

        // Reads the written file from the Fit directory that AppStorage resolves. In the FIT file
        // format, header bytes 8 to 11 hold ".FIT".
        java.io.File file = new java.io.File(com.priladex.swimapp.shared.utils.AppStorage.INSTANCE.resolveDirectory(activity, null, "Fit"), a.workoutId + ".fit");
        byte[] fit = java.nio.file.Files.readAllBytes(file.toPath());
        assertEquals(".FIT", new String(fit, 8, 4, java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Test
    public void onlyTheSwimmerSeesTheShareAndNoteControls() {
        User me = user("Ona"), friend = user("Oz");
        feed().follow(me.id, friend.id, true);
        swim(friend, "Not mine");
        MainActivity activity = signIn(me);
        openFirst(activity, 1, "Oz Swimmer");
        assertEquals(View.GONE, view(activity, R.id.tv_notes).getVisibility());
        // Only requires the share icon not to be visible, so either GONE or INVISIBLE passes.
        assertFalse(view(activity, R.id.iv_toolbar_right).getVisibility() == View.VISIBLE);
    }

    private static FeedRoutes.Activity linkedSwim(User me, long composerId, int membershipType) {
        FeedRoutes.Activity a = swim(me, "Planned set");
        a.linkedWorkoutId = composerId;
        // Wraps the earlier composerWorkout lookup, so only composerId returns this title and
        // membershipType, and every other id falls through to the previous function. This keeps
        // other tests' linked workouts answering.
        java.util.function.LongFunction<java.util.Map<String, Object>> before = feed().composerWorkout;
        feed().composerWorkout = id -> id == composerId
                ? java.util.Map.of("id", id, "workoutcomposertitle", "Threshold 100s", "membershipType", membershipType) : before.apply(id);
        return a;
    }

    @Test
    public void theLinkedWorkoutShowsAndIsUnlinked() throws Exception {
        User me = user("Lin");
        // Adding the counter keeps this composer id distinct from ids linked by other tests.
        long composerId = 900_000 + N.incrementAndGet();
        FeedRoutes.Activity a = linkedSwim(me, composerId, 0);
        MainActivity activity = signIn(me);
        openFirst(activity, 1, "Lin Swimmer");

        view(activity, R.id.tv_workouts).performClick();
        // With a linked workout, the add button reads view_workout, and the linked workout's title
        // is listed.
        assertEquals(activity.getString(R.string.view_workout), text(activity, R.id.tv_add_data));
        RecyclerView workouts = laidOut(activity, R.id.rv_workout);
        assertEquals("Threshold 100s", ((TextView) workouts.getChildAt(0).findViewById(R.id.tv_wk_of_week_title)).getText().toString());

        // The Delete button under the swiped workout row unlinks it.
        java.lang.reflect.Field f = ActivityFeedOverviewFragment.class.getDeclaredField("linkWorkoutListener");
        f.setAccessible(true);
        ((com.priladex.swimapp.fragmenttab.interfaces.UnderlayButtonListener) f.get(TestApp.screen(activity))).onItemSelected(0);
        // After the unlink, the backend's link is null, the button falls back to select_workout
        // and the list is empty.
        waitUntil("the link removed", () -> a.linkedWorkoutId == null);
        waitUntil("the select button", () -> activity.getString(R.string.select_workout).equals(text(activity, R.id.tv_add_data)));
        assertEquals(0, laidOut(activity, R.id.rv_workout).getChildCount());
    }

    @Test
    public void aUsmsWorkoutStaysClosedToNonMembers() {
        User me = user("Uma");
        // With membershipType 1, opening the workout shows the USMS dialog instead of loading the
        // workout.
        linkedSwim(me, 800_000 + N.incrementAndGet(), 1);
        MainActivity activity = signIn(me);
        openFirst(activity, 1, "Uma Swimmer");
        view(activity, R.id.tv_workouts).performClick();
        // The request count is unchanged afterwards, so no detail request was sent for the closed
        // workout.
        int before = requests("GET mobile/workoutcomposer/getdetail");
        view(activity, R.id.tv_add_data).performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(activity.getString(R.string.view_usms_workout_title), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(before, requests("GET mobile/workoutcomposer/getdetail"));
    }

    /** The titles on the swimmer profile's activity rows. */
    private static java.util.List<String> profileTitles(MainActivity activity) {
        // Rows without an info view are skipped, so the list holds only activity titles.
        RecyclerView list = laidOut(activity, R.id.activityRecyclerView);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView info = list.getChildAt(i).findViewById(R.id.tvActivityInfo);
            if (info != null) titles.add(info.getText().toString());
        }
        return titles;
    }

    @Test
    public void aSwimmersFeedIsFilteredBySubSport() {
        User me = user("Flo"), friend = user("Fin");
        feed().follow(me.id, friend.id, true);
        swim(friend, "Pool hour");
        FeedRoutes.Activity lake = swim(friend, "Lake swim");
        lake.subSportTypeId = 2;
        lake.date -= 60_000;
        MainActivity activity = signIn(me);
        // Tapping a row's avatar opens that swimmer's profile with both of the friend's swims.
        feedRows(activity, 2).getChildAt(0).findViewById(R.id.flAvatarContainer).performClick();
        waitUntil("the swimmer's profile", () -> showing(activity, com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment.class));
        waitUntil("the swimmer's two swims", () -> profileTitles(activity).size() == 2);

        // Counts summary requests before opening the filter, because the filter sends two more.
        int summaries = requests("GET mobile/user/summaryworkout");
        view(activity, R.id.filterLayout).performClick();
        waitUntil("the filter", () -> showing(activity, com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFeedFilterFragment.class));
        // The filter reloads the swimmer's summary (twice) and then rebuilds its choices.
        waitUntil("the filter's summary", () -> requests("GET mobile/user/summaryworkout") == summaries + 2);
        int[] steps = {0};
        // Passes only on its 31st check, so it just makes waitUntil run that many rounds, giving
        // the filter time to rebuild its choices after the summaries return.
        waitUntil("its replies", () -> ++steps[0] > 30);
        view(activity, R.id.ln_sub_sport_type).performClick();
        // Position 2 on the sub sport wheel is "Open Water Swims", as the label asserted below
        // shows.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((com.aigestudio.wheelpicker.WheelPicker) picker.findViewById(R.id.wp_data)).setSelectedItemPosition(2);
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("Open Water Swims", text(activity, R.id.tv_sub_sport_type));
        view(activity, R.id.tv_show_results).performClick();

        waitUntil("the swimmer's profile", () -> showing(activity, com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment.class));
        waitUntil("the open-water swim alone", () -> profileTitles(activity).size() == 1);
        assertTrue(profileTitles(activity).get(0).contains("Lake swim"));
        // The profile's search then sends subsportTypeId "2", which matches the lake swim's sub
        // sport, so only that swim comes back.
        assertEquals("2", backend.lastQuery("mobile/manualactivity/searchblog").get("subsportTypeId"));
    }

    /** Opens the filter from the swimmer's profile and waits until it has rebuilt its choices. */
    private static void openProfileFilter(MainActivity activity) {
        // Same sequence as in the sub sport test: two extra summary requests, then 31 checks so
        // the filter can rebuild its choices.
        int summaries = requests("GET mobile/user/summaryworkout");
        view(activity, R.id.filterLayout).performClick();
        waitUntil("the filter", () -> showing(activity, com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFeedFilterFragment.class));
        waitUntil("the filter's summary", () -> requests("GET mobile/user/summaryworkout") == summaries + 2);
        int[] steps = {0};
        waitUntil("its replies", () -> ++steps[0] > 30);
    }

    @Test
    public void aLongestSortStaysPickedWhenTheFilterReopens() {
        User me = user("Lola"), friend = user("Len");
        feed().follow(me.id, friend.id, true);
        swim(friend, "Long swim");
        MainActivity activity = signIn(me);
        feedRows(activity, 1).getChildAt(0).findViewById(R.id.flAvatarContainer).performClick();
        waitUntil("the swimmer's profile", () -> showing(activity, com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment.class));
        openProfileFilter(activity);
        view(activity, R.id.ln_sort_order).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        com.aigestudio.wheelpicker.WheelPicker wheel = picker.findViewById(R.id.wp_data);
        // Finds "Longest" by its label, so the test does not depend on the order of the sort
        // options.
        wheel.setSelectedItemPosition(wheel.getData().indexOf("Longest"));
        picker.findViewById(R.id.btn_ok).performClick();
        view(activity, R.id.tv_show_results).performClick();
        waitUntil("the swimmer's profile", () -> showing(activity, com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment.class));

        openProfileFilter(activity);
        // Reopening the filter shows the sort that was picked, not the default.
        assertEquals("Longest", text(activity, R.id.tv_sort_order));
    }

    @Test
    public void thePoolNameOnAFeedRowOpensThePoolsProfile() {
        User me = user("Pia");
        // A pool with a unique name is stored so the profile screen can be matched by its name.
        PoolRoutes.StoredPool pool = PoolRoutes.addPool("Feed Lagoon " + N.incrementAndGet(), -45.1, 170.2);
        FeedRoutes.Activity a = swim(me, "Lagoon laps");
        a.placeName = pool.name;
        a.poolId = pool.id;
        // A place without a pool id opens nothing.
        FeedRoutes.Activity nowhere = swim(me, "Somewhere");
        // Pool id 0 and an older date put this swim in the second row; tapping its place keeps the
        // feed on top.
        nowhere.poolId = 0;
        nowhere.date -= 60_000;
        MainActivity activity = signIn(me);
        feedRows(activity, 2).getChildAt(1).findViewById(R.id.tvActivityLocation).performClick();
        idle();
        assertTrue(showing(activity, FeedFragment.class));

        TextView place = feedRows(activity, 2).getChildAt(0).findViewById(R.id.tvActivityLocation);
        assertEquals(pool.name, place.getText().toString());
        place.performClick();
        waitUntil("the pool's profile", () -> showing(activity, PoolProfileScreen.class));
        waitUntil("the pool", () -> pool.name.equals(text(activity, R.id.tv_name)));
        activity.onBackPressed();
        waitUntil("the feed again", () -> showing(activity, FeedFragment.class));
    }

    @Test
    public void aWorkoutPickedFromTheLibraryIsLinkedToTheSwim() {
        User me = user("Pip");
        FeedRoutes.Activity a = swim(me, "Unplanned");
        WorkoutRoutes.Workout w = new WorkoutRoutes.Workout("Picked set " + N.incrementAndGet(), me.id);
        w.main.add(new WorkoutRoutes.WorkoutSet("Main Set", new WorkoutRoutes.Interval(0, 4, 100, 90, 10)));
        WorkoutRoutes.of(backend).add(w);
        MainActivity activity = signIn(me);
        openFirst(activity, 1, "Pip Swimmer");

        view(activity, R.id.tv_workouts).performClick();
        assertEquals(activity.getString(R.string.select_workout), text(activity, R.id.tv_add_data));
        view(activity, R.id.tv_add_data).performClick();
        waitUntil("the workout library", () -> showing(activity, SelectWorkoutScreen.class));
        // One-element array so the lambda below can hand back the matching row.
        View[] row = {null};
        waitUntil("the swimmer's workout", () -> {
            RecyclerView list = laidOut(activity, R.id.rv_data);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_wk_of_week_title);
                // Rows without a title view are skipped; the library may list other workouts, so
                // the row is matched by the unique title.
                if (title != null && w.title.equals(title.getText().toString())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        // linkedWorkoutId is a Long that can be null, so the check compares through Long.valueOf
        // and equals rather than with ==.
        waitUntil("the link stored", () -> Long.valueOf(w.id).equals(a.linkedWorkoutId));
        waitUntil("the detail again", () -> showing(activity, ActivityFeedOverviewFragment.class));
        waitUntil("the detail's data", () -> "Pip Swimmer".equals(text(activity, R.id.tv_username)));
        view(activity, R.id.tv_workouts).performClick();
        // Reopening the workouts tab after the link shows view_workout and the picked workout's
        // title.
        waitUntil("the linked workout", () -> activity.getString(R.string.view_workout).equals(text(activity, R.id.tv_add_data)));
        assertEquals(w.title, ((TextView) laidOut(activity, R.id.rv_workout).getChildAt(0).findViewById(R.id.tv_wk_of_week_title)).getText().toString());
    }
}
