/*
 * Checks what the app does at launch, depending on the credentials saved under the "AS"
 * preference. With none saved it goes through StartupScreen to the intro. With the right ones it
 * signs in automatically, and with wrong ones it tries them and falls back to the intro. A push
 * opened during startup is held until sign-in. Credentials are written before TestApp.launch, so
 * the first start already reads them.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.onesignal.b3;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screen.registration.StartupScreen;
import com.priladex.swimapp.fragmenttab.screennew.NewSplashScreen;
import com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    @After
    public void closeApp() {
        TestApp.finish();
    }

    /**
     * Writes the pair in the e-mail:password format a manual login stores.
     */
    private static void saveCredentials(String emailAndPassword) {
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", emailAndPassword);
    }

    @Test
    public void showsStartupScreenThenTheIntroWithoutSavedCredentials() {
        MainActivity activity = TestApp.launch().get();
        // The launch returns with the startup screen already showing; the move to the intro comes
        // later, hence the wait.
        assertTrue(showing(activity, StartupScreen.class));

        waitUntil("the intro", () -> showing(activity, NewSplashScreen.class));
        // The version check was requested on the way to the intro.
        assertTrue(backend.requests().contains("GET ajax/versionnew/getversion"));
        assertFalse(activity.isLoggedIn());
    }

    @Test
    public void signsInWithSavedCredentialsAndLogsTheNextSession() {
        backend.addUser("saved@example.com", "secret1", "Sam", "Saved");
        saveCredentials("saved@example.com:secret1");
        ActivityController<MainActivity> controller = TestApp.launch();
        MainActivity activity = controller.get();

        waitUntil("sign-in", activity::isLoggedIn);
        // The profile load is confirmed through the logged getinfo request before the e-mail is
        // read from it.
        waitUntil("the profile", () -> backend.requests().contains("GET mobile/user/getinfo"));
        assertEquals("saved@example.com", activity.userProfile.getEmail());

        // Back after more than ten minutes in the background: a new session is logged.
        controller.pause().stop();
        // Advancing the main looper's clock by 11 minutes while the activity is stopped puts the
        // absence past the ten-minute mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        controller.start().resume();
        waitUntil("the session log", () -> !backend.loggedSessions().isEmpty());
        // Takes the most recent logged session, because the list may also hold an entry from the
        // first sign-in.
        Map<String, Object> session = backend.loggedSessions().get(backend.loggedSessions().size() - 1);
        assertEquals("saved@example.com", session.get("email"));
        assertEquals("Sam", session.get("firstName"));
    }

    @Test
    public void aPushOpenedWhileStartingUpOpensOnceSignedIn() throws Exception {
        backend.addUser("early@example.com", "early-1", "Eve", "Early");
        User fan = backend.addUser("fay.fan@example.com", "fan-2", "Fay", "Fan");
        saveCredentials("early@example.com:early-1");
        MainActivity activity = TestApp.launch().get();
        assertTrue(showing(activity, StartupScreen.class));
        // Opened while StartupScreen is still on show, before automatic sign-in has finished.
        b3.openNotification(new JSONObject().put("notificationEventType", "USER_FOLLOWING").put("userid", fan.id));

        waitUntil("the follower's profile", () -> showing(activity, SwimmerProfileFragment.class));
    }

    @Test
    public void wrongSavedCredentialsLeadToTheIntro() {
        backend.addUser("wrong@example.com", "right-one", "Wes", "Wrong");
        saveCredentials("wrong@example.com:not-this");
        MainActivity activity = TestApp.launch().get();

        waitUntil("the intro", () -> showing(activity, NewSplashScreen.class));
        // The saved pair did reach the login endpoint; its rejection leaves the app signed out on
        // the intro.
        assertTrue(backend.requests().contains("POST mobile/user/loginbasic"));
        assertFalse(activity.isLoggedIn());
    }
}
