/*
 * Drives the app under Robolectric against the shared fake backend through the what's new dialog,
 * the intro, email and social log in, a push opened before log in, password reset, sign up and
 * session expiry. Each test launches MainActivity through TestApp and works its views by id. A
 * step that only switches screens on the main thread is settled by idling the main looper; a step
 * that waits on the backend is polled with waitUntil. Checks read the backend's request log and
 * last query parameters as well as the screen. Request counts are taken before an action and
 * compared after it, so requests left by earlier launches do not change the outcome.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.onesignal.b3;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screen.registration.LoginScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.SignUp;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.NewSplashScreen;
import com.priladex.swimapp.fragmenttab.screennew.SwimmerProfileFragment;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api2.ApiClient;

/** Area A: what's new, the intro, log in (and a push opened before it), reset password, sign up and session expiry. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before any test of this class, so whatever it sets up is shared by every test
        // below.
        TestApp.init();
    }

    @After
    public void closeApp() {
        // Runs after every test so the next one launches a fresh activity; the what's new test
        // also calls it midway to stand for a restart.
        TestApp.finish();
    }

    /**
     * Polls instead of idling because the launch also talks to the backend (it asks getversion, as
     * the what's new test counts), so the intro may appear only after an answer comes back.
     */
    private static MainActivity launchToIntro() {
        MainActivity activity = TestApp.launch().get();
        waitUntil("the intro", () -> showing(activity, NewSplashScreen.class));
        return activity;
    }

    /**
     * Going from the intro to log in is a screen switch on the main thread, so idling the looper
     * is enough; the assertion fails here rather than on a missing view later.
     */
    private static MainActivity openLogin() {
        MainActivity activity = launchToIntro();
        activity.findViewById(R.id.tv_already_member).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(activity, LoginScreen.class));
        return activity;
    }

    /**
     * Sets the text directly, with no key events or focus change; signUp moves focus itself where
     * the app reacts to it.
     */
    private static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counts every loginbasic POST in the whole log, so callers use it as a before and after pair
     * instead of an absolute number.
     */
    private static int loginRequests() {
        return Collections.frequency(backend.requests(), "POST mobile/user/loginbasic");
    }

    @Test
    public void whatsNewShowsOnceAfterAnUpdate() {
        try {
            // The finally block clears the 5.4.2 notes even when an assertion fails, so later
            // launches get the no new version info answer and no dialog covers the intro.
            showWhatsNewOnce();
        } finally {
            backend.setWhatsNew("5.4.2", null);
        }
    }

    private void showWhatsNewOnce() {
        backend.setWhatsNew("5.4.2", Collections.singletonList(new String[]{"Faster sign in"}));
        MainActivity activity = TestApp.launch().get();
        waitUntil("the what's new dialog", () -> ShadowDialog.getLatestDialog() != null);
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.tvVersionName);
        // The dialog prefixes the version name sent to setWhatsNew with "Version ".
        assertEquals("Version 5.4.2", version.getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.btnGotIt).performClick();
        waitUntil("the intro", () -> showing(activity, NewSplashScreen.class));
        // Taken after the first launch has asked getversion, so the relaunch must not add to it.
        int asked = Collections.frequency(backend.requests(), "GET ajax/versionnew/getversion");
        TestApp.finish();

        // Without the reset, getLatestDialog would still return the dismissed dialog and the null
        // check below could not pass.
        ShadowDialog.reset();
        launchToIntro();
        // Both checks together show the app remembers that the notes were shown: it neither asks
        // for them again nor opens the dialog.
        assertEquals(asked, Collections.frequency(backend.requests(), "GET ajax/versionnew/getversion"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void introOpensSignUpAndLogInAndBackReturns() {
        MainActivity activity = launchToIntro();
        activity.findViewById(R.id.btn_sign_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(activity, SignUp.class));

        // Back from sign up must return to the intro, and the intro must still lead on to log in.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(activity, NewSplashScreen.class));

        activity.findViewById(R.id.tv_already_member).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(activity, LoginScreen.class));
    }

    @Test
    public void logsInWithEmailAndPasswordAndKeepsTheCredentials() {
        backend.addUser("lena@example.com", "lane-1", "Lena", "Lane");
        MainActivity activity = openLogin();
        type(activity, R.id.edt_email, "lena@example.com");
        type(activity, R.id.edt_password, "lane-1");
        activity.findViewById(R.id.tv_login).performClick();

        waitUntil("sign-in", activity::isLoggedIn);
        // Pins the exact stored value, email and password joined by a colon, under the "AS" key.
        assertEquals("lena@example.com:lane-1",
                PrefsUtils.getString((Application) RuntimeEnvironment.getApplication(), "AS"));
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
    }

    @Test
    public void aPushOpenedWhileSignedOutOpensItsScreenOnceSignedIn() throws Exception {
        backend.addUser("paula@example.com", "push-1", "Paula", "Push");
        User fan = backend.addUser("fred.fan@example.com", "fan-1", "Fred", "Fan");
        MainActivity activity = launchToIntro();
        // The payload names a USER_FOLLOWING event and the follower's id; signed out, the app must
        // show log in instead of the profile.
        b3.openNotification(new JSONObject().put("notificationEventType", "USER_FOLLOWING").put("userid", fan.id));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(activity, LoginScreen.class));

        type(activity, R.id.edt_email, "paula@example.com");
        type(activity, R.id.edt_password, "push-1");
        activity.findViewById(R.id.tv_login).performClick();
        // After log in, the pending push opens the follower's profile without a further tap.
        waitUntil("the follower's profile", () -> showing(activity, SwimmerProfileFragment.class));
        // The stored push ends empty, so it will not be opened a second time.
        assertEquals("", SwimUtils.getSharedPref("FREPS_KEY_PN", "KEY_PN", "", activity.getApplication()));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndSixFailuresOfferAReset() {
        backend.addUser("rita@example.com", "right-pw", "Rita", "Reed");
        MainActivity activity = openLogin();
        type(activity, R.id.edt_email, "rita@example.com");
        type(activity, R.id.edt_password, "wrong-pw");

        // Each attempt waits for one more loginbasic POST (for example 0 before, 1 after on the
        // first click) and for the overlay to hide, so the answer has been handled before the next
        // click.
        for (int attempt = 1; attempt <= 6; attempt++) {
            int before = loginRequests();
            activity.findViewById(R.id.tv_login).performClick();
            waitUntil("the answer", () -> loginRequests() > before && !activity.isOverlayVisible());
            if (attempt == 1) {
                // Only the first failure is checked for the inline error; the other five are there
                // to reach the count that offers a reset.
                assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error).getVisibility());
            }
        }
        assertFalse(activity.isLoggedIn());
        // After the sixth failure, the latest dialog must be the reset offer.
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reset.isShowing());

        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the reset request", () -> backend.requests().contains("GET mobile/user/forgotpassword"));
        // The toast carries the backend's own success message for forgotpassword.
        waitUntil("the answer", () -> "We sent you an email to reset your password.".equals(ShadowToast.getTextOfLatestToast()));
        // The reset uses the email still typed in the log in form.
        assertEquals("rita@example.com", backend.lastQuery("mobile/user/forgotpassword").get("email"));
    }

    @Test
    public void forgotPasswordNeedsAWellFormedEmail() {
        MainActivity activity = openLogin();
        int resets = Collections.frequency(backend.requests(), "GET mobile/user/forgotpassword");
        type(activity, R.id.edt_email, "not-an-email");
        activity.findViewById(R.id.tv_forgot_password).performClick();
        // A malformed email is rejected on the device: the error shows and the count of
        // forgotpassword requests stays as it was.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error_email).getVisibility());
        assertEquals(resets, Collections.frequency(backend.requests(), "GET mobile/user/forgotpassword"));

        backend.addUser("forgetful@example.com", "pw-1", "Fern", "Forget");
        type(activity, R.id.edt_email, "forgetful@example.com");
        activity.findViewById(R.id.tv_forgot_password).performClick();
        // A well formed, registered email sends the request and an alert answers it.
        waitUntil("the reset alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("forgetful@example.com", backend.lastQuery("mobile/user/forgotpassword").get("email"));
    }

    /** From the intro, fills in the sign-up form (accepting the terms and the offered birthdate), submits it and waits for sign-in. */
    private static void signUp(MainActivity activity, String firstName, String lastName, String email) {
        activity.findViewById(R.id.btn_sign_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.edt_first_name, firstName);
        type(activity, R.id.edt_last_name, lastName);
        type(activity, R.id.edt_email, email);
        // Moving focus from the email field to the password field is what the wait below expects
        // to send checkemailexists for this email.
        activity.findViewById(R.id.edt_email).requestFocus();
        activity.findViewById(R.id.edt_password).requestFocus();
        type(activity, R.id.edt_password, "first-swim");
        waitUntil("the e-mail check", () -> backend.lastQuery("mobile/user/checkemailexists") != null
                && email.equals(backend.lastQuery("mobile/user/checkemailexists").get("email")));
        // Accepts the terms, then opens the birthdate picker and confirms the date it offers.
        activity.findViewById(R.id.sw_term).performClick();
        activity.findViewById(R.id.tv_birthdate_value).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker close and the chosen date settle before the form is submitted.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_sign_up).performClick();
        waitUntil("sign-up", activity::isLoggedIn);
    }

    @Test
    public void signsUpWithEmail() {
        MainActivity activity = launchToIntro();
        signUp(activity, "Nina", "New", "nina.new@example.com");
        assertEquals("New", backend.findUser("nina.new@example.com").lastName);
        assertEquals("nina.new@example.com", backend.lastQuery("mobile/user/sign-up").get("email"));
        // The backend reads the password from the form body, so it must be absent from the query
        // yet stored for the user.
        assertNull("the password stays out of the URL", backend.lastQuery("mobile/user/sign-up").get("password"));
        assertEquals("first-swim", backend.findUser("nina.new@example.com").password);
    }

    @Test
    public void signingUpInTheWestSendsTheDevicesLocation() {
        MainActivity activity = launchToIntro();
        // Permissions are granted before the fix is simulated, so the app may read the location
        // when it signs up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location newYork = new Location(LocationManager.GPS_PROVIDER);
        newYork.setLatitude(40.7128);
        newYork.setLongitude(-74.006);
        newYork.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(newYork);

        signUp(activity, "Wes", "West", "wes.west@example.com");
        assertEquals("wes.west@example.com", backend.lastQuery("mobile/user/sign-up").get("email"));
        // The sign-up query carries the simulated coordinates in the same text as set above.
        assertEquals("40.7128", backend.lastQuery("mobile/user/sign-up").get("latitude"));
        assertEquals("-74.006", backend.lastQuery("mobile/user/sign-up").get("longitude"));
    }

    @Test
    public void facebookSignInRegistersTheAccountThenLogsIn() {
        MainActivity activity = openLogin();
        activity.findViewById(R.id.btn_facebook).performClick();

        waitUntil("sign-in", activity::isLoggedIn);
        // This test sets neither the social id nor Fiona's details. The backend answers
        // loginwithsocialsite with 9_2_f for an unknown social id, and then sign-up-social creates
        // the account, which the checks below expect.
        assertEquals("FACEBOOK", backend.lastQuery("mobile/user/loginwithsocialsite").get("socialType"));
        assertEquals("fb-test-1001", backend.lastQuery("mobile/user/sign-up-social").get("socialId"));
        assertEquals("Fiona", backend.findUser("fiona.fish@example.com").firstName);
    }

    @Test
    public void googleSignInReachesTheBackend() {
        MainActivity activity = openLogin();
        // The click is made only once the client reports connected.
        waitUntil("the Google client", () -> activity.googleHelper.apiClient.isConnected());
        activity.findViewById(R.id.btn_google).performClick();
        // Answers the sign-in activity the click started with RESULT_OK and an empty intent; the
        // socialId checked below is not set in this test.
        android.content.Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, android.app.Activity.RESULT_OK, new android.content.Intent());

        waitUntil("sign-in", activity::isLoggedIn);
        assertEquals("g-test-2002", backend.lastQuery("mobile/user/loginwithsocialsite").get("socialId"));
    }

    @Test
    public void anExpiredSessionLeadsBackToLogIn() {
        backend.addUser("sam.session@example.com", "pw-2", "Sam", "Session");
        MainActivity activity = openLogin();
        type(activity, R.id.edt_email, "sam.session@example.com");
        type(activity, R.id.edt_password, "pw-2");
        activity.findViewById(R.id.tv_login).performClick();
        waitUntil("sign-in", activity::isLoggedIn);

        // Swaps the token for another Basic value that the test expects the backend to match to no
        // user, so getinfo's requireUser answers 401.
        ApiClient.setAuthToken("Basic bm8tb25lOm5vdGhpbmc=");
        // The callback does nothing; the wait below relies on the app's own handling of the 401 to
        // sign out and show log in.
        activity.getSwimApplication().swimApi.getUserInfo().enqueue(new retrofit2.Callback<String>() {
            @Override public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) { }
            @Override public void onFailure(retrofit2.Call<String> call, Throwable t) { }
        });
        waitUntil("the log-in screen", () -> !activity.isLoggedIn() && showing(activity, LoginScreen.class));
    }
}
