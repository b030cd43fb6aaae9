/*
 * Drives the app under Robolectric from a Facebook sign-up of a fresh account through the
 * onboarding screens, and checks what each step saves on the in-process backend. Every test starts
 * with signUpToProfile. It picks an email unique to the backend's current user count, launches
 * MainActivity and clicks through the intro, login, welcome, location and notifications screens
 * until the profile step has filled in the first name. The tests then act on the profile step and
 * wait for both the next screen and the backend's User record to change. The backend is started
 * once per class and kept between tests, while closeApp tears down the app and the Facebook test
 * account after each test.
 */
package com.priladex.swimapp;

import static com.priladex.swimapp.TestApp.backend;
import static com.priladex.swimapp.TestApp.showing;
import static com.priladex.swimapp.TestApp.text;
import static com.priladex.swimapp.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priladex.swimapp.backend.PoolRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screen.registration.LoginScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingCompleteScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingLocationScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingNotificationsScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingProfileScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingSkipScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.OnboardingWelcomeScreen;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.NewSplashScreen;
import com.priladex.swimapp.fragmenttab.screennew.SearchPoolsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.theartofdev.edmodo.cropper.CropImageActivity;

/** Area A, A9 to A12: the tour a new account takes after signing up. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @BeforeClass
    public static void startBackend() {
        // Starts the shared backend once for the whole class, so users made by earlier tests are
        // still stored; signUpToProfile relies on that count growing to keep each email distinct.
        TestApp.init();
    }

    /**
     * Email of the account made by the last signUpToProfile call; the tests use it to look the
     * User up on the backend.
     */
    private String email;

    @After
    public void closeApp() {
        TestApp.finish();
        // Clears the Facebook test account so the next test's Facebook tap does not sign in as
        // this one.
        com.facebook.login.LoginManager.setTestAccountForTests(null);
    }

    /** Signs up through the Facebook button (a new account) and walks the tour to its profile step. */
    private MainActivity signUpToProfile() {
        return signUpToProfile(true);
    }

    /** With locationGranted false, the location step asks for the permission and the user refuses. */
    private MainActivity signUpToProfile(boolean locationGranted) {
        int account = backend.users().size();
        email = "olive" + account + "@example.com";
        com.facebook.login.LoginManager.setTestAccountForTests(
                new com.facebook.login.LoginManager.TestAccount("fb-olive-" + account, "Olive", "Oliver", email));
        MainActivity activity = TestApp.launch().get();
        waitUntil("the intro", () -> showing(activity, NewSplashScreen.class));
        // The intro's already-a-member link leads to the login screen, whose Facebook button then
        // signs in with the test account set above.
        view(activity, R.id.tv_already_member).performClick();
        // Runs the main looper's pending tasks so the login screen is on show before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(activity, LoginScreen.class));
        view(activity, R.id.btn_facebook).performClick();
        waitUntil("the tour's welcome", () -> showing(activity, OnboardingWelcomeScreen.class));

        view(activity, R.id.tv_continue).performClick();
        waitUntil("the location step", () -> showing(activity, OnboardingLocationScreen.class));
        // Camera is granted on every path; only the location permissions depend on
        // locationGranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        if (locationGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        view(activity, R.id.tv_enable).performClick();
        // Without the location grant, the enable tap makes the activity request permissions. The
        // test checks the request code and answers with both entries denied (-1 is
        // PackageManager.PERMISSION_DENIED), and the tour must still reach the notifications step.
        if (!locationGranted) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertEquals(34, asked.requestCode);
            activity.onRequestPermissionsResult(34, asked.requestedPermissions, new int[] {-1, -1});
        }
        waitUntil("the notifications step", () -> showing(activity, OnboardingNotificationsScreen.class));
        // The id tv_enable now belongs to the notifications step, because view looks only in the
        // screen on show.
        view(activity, R.id.tv_enable).performClick();
        waitUntil("the profile step", () -> showing(activity, OnboardingProfileScreen.class));
        // Returns only once the first name from the Facebook account has reached the field, so
        // callers never act before the profile is filled in.
        waitUntil("the profile", () -> text(activity, R.id.edt_first_name).length() > 0);
        return activity;
    }

    /** The view with this id on the screen on show (screens under it hold the same ids). */
    private static <T extends android.view.View> T view(MainActivity activity, int id) {
        return TestApp.screen(activity).requireView().findViewById(id);
    }

    private static void pickBirthday(MainActivity activity) {
        // Opens the date picker and confirms whatever date it shows; idling the main looper lets
        // the choice reach the screen before the caller goes on.
        view(activity, R.id.tv_birthday).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewAccountTakesTheTourAndItsProfileIsSaved() {
        // Even with location refused, accepting notifications must store both push settings as the
        // string true in the user's privacy map.
        MainActivity activity = signUpToProfile(false);
        User user = backend.findUser(email);
        assertEquals("true", user.privacy.get("pushapp"));
        assertEquals("true", user.privacy.get("pushnewswims"));

        ((EditText) view(activity, R.id.edt_last_name)).setText("Finley");
        // The save is checked on the backend's User object itself, which the wait below polls
        // until the new last name arrives.
        pickBirthday(activity);
        view(activity, R.id.tv_next).performClick();
        waitUntil("the last step", () -> showing(activity, OnboardingCompleteScreen.class));
        waitUntil("the saved profile", () -> "Finley".equals(user.lastName));
        assertNotNull(user.birthdate);

        view(activity, R.id.tv_done).performClick();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        // After Done leads to the feed, the server must hold tour step 5, the value this test
        // takes as the tour's end.
        waitUntil("the tour's end on the server", () -> user.tourStep == 5);
    }

    @Test
    public void skippingTheProfileEndsTheTour() {
        MainActivity activity = signUpToProfile();
        // The toolbar's right action asks whether to skip the profile; confirming goes straight to
        // the last step with nothing typed.
        view(activity, R.id.tv_toolbar_right).performClick();
        waitUntil("the skip question", () -> showing(activity, OnboardingSkipScreen.class));
        view(activity, R.id.tv_positive).performClick();
        waitUntil("the last step", () -> showing(activity, OnboardingCompleteScreen.class));
        view(activity, R.id.tv_done).performClick();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
    }

    @Test
    public void aChosenPhotoIsCroppedAndUploadedAsTheAvatar() throws IOException {
        MainActivity activity = signUpToProfile();
        // Writes a real 400x300 PNG into the cache so the pick result points to a file the app can
        // decode.
        File photo = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        view(activity, R.id.img_photo).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.txtChooseFromPhotos).performClick();
        // The gallery pick the app started for a result is answered as if the user chose the PNG's
        // file URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The system runs the cropper the app asked for and hands its result back.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Building CropImageActivity from the app's own crop intent and calling create() yields
        // the result the app would receive; the test hands that result code and intent back
        // unchanged.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        User user = backend.findUser(email);
        // Waits until the backend holds image bytes and its avatar URL equals the one in the app's
        // profile, which shows the app took in the upload's response.
        waitUntil("the upload", () -> user.avatar != null && user.avatarUrl.equals(activity.userProfile.getAvatarUrl()));
        // The stored image is 200 pixels wide against the picked 400, so what was uploaded is the
        // crop step's output, not the picked file.
        assertEquals(200, android.graphics.BitmapFactory.decodeByteArray(user.avatar, 0, user.avatar.length).getWidth());
    }

    @Test
    public void aNewEmailSignsInAgainAndATakenOneIsRefused() {
        backend.addUser("taken@example.com", "pw-9", "Tara", "Taken");
        MainActivity activity = signUpToProfile();
        pickBirthday(activity);
        EditText emailField = view(activity, R.id.edt_email);

        emailField.setText("taken@example.com");
        view(activity, R.id.tv_next).performClick();
        waitUntil("the refusal", () -> text(activity, R.id.tv_error).contains("already registered"));
        // The refused change shows the server's message and leaves the profile step on show.
        assertTrue(showing(activity, OnboardingProfileScreen.class));

        // The User is looked up by the sign-up email before it changes, so the same record can be
        // checked after the new email is saved.
        User user = backend.findUser(email);
        emailField.setText("olive.new@example.com");
        view(activity, R.id.tv_next).performClick();
        waitUntil("the last step", () -> showing(activity, OnboardingCompleteScreen.class));
        // The change updates the existing record rather than making a new account, and the app
        // stays signed in.
        assertEquals("olive.new@example.com", user.email);
        assertTrue(activity.isLoggedIn());
    }

    @Test
    // The pool search lists the pools around only where Play services are present.
    @Config(shadows = PoolsTest.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void aPoolPickedInThePoolSearchIsTheHomePool() {
        // The pool sits exactly at the simulated device position, so it is the only pool the
        // search finds around.
        PoolRoutes.StoredPool pool = PoolRoutes.addPool("Tour Lido", 12.0, 45.0);
        MainActivity activity = signUpToProfile();
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(12.0);
        at.setLongitude(45.0);
        at.setTime(System.currentTimeMillis());
        // The position is simulated after sign-up and before the pool search opens and asks where
        // the device is.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
        // With no home pool on this account, the test expects the tap to open the search directly,
        // without the pool sheet that PoolsTest goes through.
        view(activity, R.id.ln_pool).performClick();
        waitUntil("the pool search", () -> showing(activity, SearchPoolsFragment.class));
        // Switches the search to its Pools tab, whose list must then hold exactly one row.
        view(activity, R.id.tv_pools).performClick();
        RecyclerView list = view(activity, R.id.lvSearchPools);
        waitUntil("the pool around", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        waitUntil("the profile step with the pool", () -> showing(activity, OnboardingProfileScreen.class)
                && pool.name.equals(text(activity, R.id.tv_pool)));
        // Picking the row both names the pool on the profile step and saves its id as the user's
        // pool on the backend.
        waitUntil("the saved home pool", () -> backend.findUser(email).poolId == pool.id);
    }

    @Test
    public void anEmptyNameStaysOnTheProfileStep() {
        MainActivity activity = signUpToProfile();
        pickBirthday(activity);
        // Counts the save requests already made, so the final assert can show that the empty name
        // sent no new one.
        int saves = java.util.Collections.frequency(backend.requests(), "POST mobile/setting/saveProfileAndroid");
        ((EditText) view(activity, R.id.edt_first_name)).setText("");
        view(activity, R.id.tv_next).performClick();
        // Runs the pending main-looper tasks so any reaction to Next has happened before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(text(activity, R.id.tv_error).isEmpty());
        assertTrue(showing(activity, OnboardingProfileScreen.class));
        assertEquals(saves, java.util.Collections.frequency(backend.requests(), "POST mobile/setting/saveProfileAndroid"));
    }
}
