/*
 * Drives MainActivity's bottom bar under Robolectric against the shared test backend. Each test
 * signs in through the saved sign-in, waits for the feed, then clicks bar slots and checks either
 * which label carries the selected colour or which browser intent was started. The backend address
 * is set once per class in startBackend. closeApp tears the activity down after every test, so
 * each test launches its own activity.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.priladex.swimapp.backend.PromotionRoutes;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.ChallengesFragment2;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.ProgressScreen;
import com.priladex.swimapp.fragmenttab.screennew.WorkoutsFragment;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Area O: the bottom bar marks the tab on show and its last slot opens the web shop (or the current promotion). */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    @After
    public void closeApp() {
        TestApp.finish();
    }

    /**
     * Adds the same account in every test. It saves that account's sign-in under the "AS" key
     * before launch, as email and password joined by a colon, and returns only once the feed is on
     * show.
     */
    private static MainActivity signedIn() {
        backend.addUser("tab.user@example.com", "tabs-1", "Tia", "Tab");
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", "tab.user@example.com:tabs-1");
        MainActivity activity = TestApp.launch().get();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        return activity;
    }

    @Test
    public void feedIsTheSelectedTabOfTheBar() {
        MainActivity activity = signedIn();
        // Colours are compared as resolved ints, because getCurrentTextColor returns the colour
        // value and not its resource id.
        int selected = activity.getColor(R.color.c_select_nav);
        assertEquals(selected, ((TextView) activity.findViewById(R.id.tv_feed)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.c_unselect_nav), ((TextView) activity.findViewById(R.id.tv_progress)).getCurrentTextColor());
    }

    @Test
    public void shopSlotOpensTheShopLinkFromTheServer() {
        MainActivity activity = signedIn();
        // This slot is the bar's last one, which opens the shop. Its link comes from a server
        // reply, so the intent only appears after a wait.
        activity.findViewById(R.id.ln_settings).performClick();

        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // after the wait still returns it.
        waitUntil("the shop link", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.swim.example/", browser.getDataString());
    }

    @Test
    public void shopSlotOpensTheCurrentPromotionsLink() {
        // The promotion carries separate links for all, men and women; the slot is expected to
        // open the first of them.
        PromotionRoutes.of(backend).start("Summer sale", "https://promo.swim.example/all",
                "https://promo.swim.example/men", "https://promo.swim.example/women", "");
        try {
            MainActivity activity = signedIn();
            // Waiting for the activity's promotion field keeps the click from running before the
            // promotion has arrived, when the plain shop link of the previous test would be
            // opened.
            waitUntil("the promotion", () -> activity.shopPromotion != null);
            activity.findViewById(R.id.ln_settings).performClick();
            assertEquals("https://promo.swim.example/all", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            // The backend is shared by the whole class, so the promotion is ended even when an
            // assertion fails, keeping it out of the other tests.
            PromotionRoutes.of(backend).end();
        }
    }

    @Test
    public void workoutChallengeAndProgressTabsOpenAndStayAfterTheLoginRoundEnds() {
        MainActivity activity = signedIn();
        activity.findViewById(R.id.ln_workout_).performClick();
        waitUntil("the workouts tab", () -> showing(activity, WorkoutsFragment.class));
        // One more second of looper clock lets anything still scheduled from the sign-in round
        // run. The assertion after it shows the workouts tab was not replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(showing(activity, WorkoutsFragment.class));
        assertEquals(activity.getColor(R.color.c_select_nav), ((TextView) activity.findViewById(R.id.tv_workout)).getCurrentTextColor());
        // TestApp.view searches only the screen on show, so these toolbar icons are the workouts
        // screen's own.
        assertEquals(View.VISIBLE, TestApp.view(activity, R.id.iv_toolbar_action).getVisibility());
        assertEquals(View.VISIBLE, TestApp.view(activity, R.id.iv_toolbar_right).getVisibility());

        activity.findViewById(R.id.ln_challenge).performClick();
        waitUntil("the challenges tab", () -> showing(activity, ChallengesFragment2.class));
        assertEquals(activity.getColor(R.color.c_select_nav), ((TextView) activity.findViewById(R.id.tv_challenge)).getCurrentTextColor());

        activity.findViewById(R.id.ln_progress).performClick();
        waitUntil("the progress tab", () -> showing(activity, ProgressScreen.class));
        assertEquals(activity.getColor(R.color.c_select_nav), ((TextView) activity.findViewById(R.id.tv_progress)).getCurrentTextColor());
    }
}
