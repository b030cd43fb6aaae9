package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.priladex.swimapp.backend.PoolRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.PoolProfileScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsProfileScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsScreen;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Area J: pools, the pool map search and the place picker, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

    private User user;

    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    @After
    public void closeApp() {
        TestApp.finish();
    }

    private MainActivity signIn() {
        String email = "pools" + backend.users().size() + "@example.com";
        user = backend.addUser(email, "pool-1", "Polly", "Pool");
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
        waitUntil(next.getSimpleName(), () -> next.isInstance(TestApp.screen(activity)));
    }

    /** Opens the home pool's profile from the settings profile, where the home pool is named. */
    private MainActivity openHomePool(PoolRoutes.StoredPool pool) {
        MainActivity activity = signIn();
        user.poolId = pool.id;
        click(activity, R.id.iv_toolbar_left, SettingsScreen.class);
        click(activity, R.id.tv_profile, SettingsProfileScreen.class);
        TextView location = view(activity, R.id.tv_location);
        waitUntil("the home pool", () -> location.getText().toString().contains(pool.name));
        click(activity, R.id.tv_location, PoolProfileScreen.class);
        TextView name = view(activity, R.id.tv_name);
        waitUntil("the pool", () -> pool.name.equals(name.getText().toString()));
        return activity;
    }

    @Test
    public void poolProfileShowsTheHomePoolAndLikeIsSaved() {
        PoolRoutes.StoredPool pool = PoolRoutes.addPool("Barton Springs", 30.264, -97.771);
        pool.address = "2201 Barton Springs Rd";
        pool.city = "Austin";
        MainActivity activity = openHomePool(pool);
        assertEquals(activity.getString(R.string.default_pool), ((TextView) view(activity, R.id.tv_default_pool)).getText().toString());
        assertTrue(((TextView) view(activity, R.id.tv_location)).getText().toString().contains("2201 Barton Springs Rd"));
        TextView like = view(activity, R.id.tv_like);
        like.performClick();
        waitUntil("the like", () -> pool.likes.contains(user.id));
        waitUntil("the liked colour", () -> like.getCurrentTextColor() == activity.getColor(R.color.rosy_pink));
        like.performClick();
        waitUntil("the unlike", () -> !pool.likes.contains(user.id));
        activity.onBackPressed();
        // The settings profile hands its place to the pool profile, so Back goes to the settings menu.
        waitUntil("the settings menu", () -> showing(activity, SettingsScreen.class));
    }
}
