package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.backend.FeedRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Area B: the activity feed and an activity's detail (comments, likes, notes, linked workout, map, FIT export). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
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

    private static FeedRoutes.Activity swim(User owner, String title) {
        FeedRoutes.Activity a = feed().addActivity(owner);
        a.title = title;
        a.distance = 1500;
        a.duration = 1800;
        a.placeName = "City Pool";
        a.poolId = 7;
        return a;
    }

    private static MainActivity signIn(User u) {
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", u.email + ":" + u.password);
        MainActivity activity = TestApp.launch().get();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        return activity;
    }

    private static View view(MainActivity activity, int id) {
        return TestApp.screen(activity).requireView().findViewById(id);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The feed's rows once they have come: waits until the list holds count rows. */
    private static RecyclerView feedRows(MainActivity activity, int count) {
        RecyclerView list = (RecyclerView) view(activity, R.id.rv_feed);
        waitUntil(count + " feed rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedListsTheSwimsOfTheSwimmerAndThoseFollowedAndOpensTheDetail() {
        User me = user("Fay"), friend = user("Finn"), stranger = user("Sid");
        feed().follow(me.id, friend.id, true);
        swim(me, "Morning laps").date -= 60_000;
        FeedRoutes.Activity friends = swim(friend, "Friend's mile");
        swim(stranger, "Not shown");

        MainActivity activity = signIn(me);
        RecyclerView list = feedRows(activity, 2);
        View first = list.getChildAt(0);
        assertEquals("Finn Swimmer", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tvActivityInfo)).getText().toString().contains("Friend's mile"));

        first.performClick();
        waitUntil("the activity detail", () -> showing(activity, ActivityFeedOverviewFragment.class));
        waitUntil("the detail's data", () -> "Finn Swimmer".equals(text(activity, R.id.tv_username)));
        assertEquals("City Pool", text(activity, R.id.tv_activity_location));
        assertEquals(friends.workoutId, ((ActivityFeedOverviewFragment) TestApp.screen(activity)).getWorkoutId());

        activity.onBackPressed();
        idle();
        assertTrue(showing(activity, FeedFragment.class));
    }
}
