/*
 * Drives the app under Robolectric against a shared fake backend to check the settings menu and
 * each screen it opens, from profile, privacy and notification edits to update checks, support
 * links, account deletion, provider links, watch pairing, CSV export and the fitness sync. Each
 * test calls openSettings, which adds a fresh backend user, launches MainActivity signed in as
 * that user and waits on the menu. Tests then step through screens with open, back and view, and
 * check results by reading the backend's user record or its request log through count. The backend
 * is started once per class and shared, so any test that changes a route, the latest version or
 * the bad-word list puts it back in a finally block.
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

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priladex.swimapp.backend.Backend;
import com.priladex.swimapp.backend.SettingsRoutes;
import com.priladex.swimapp.backend.User;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screen.registration.LoginScreen;
import com.priladex.swimapp.fragmenttab.screennew.DevicesScreen;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.LabsScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsAboutScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsAccountScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsNotitificationScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsPrivacyScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsProfileScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsSupportScreen;
import com.priladex.swimapp.fragmenttab.screennew.SettingsIntegrationFragment;
import com.priladex.swimapp.fragmenttab.screennew.SuuntoFragment;
import com.priladex.swimapp.fragmenttab.screennew.integrations.GarminFragment;
import com.priladex.swimapp.fragmenttab.screennew.integrations.GoogleFitFragment;
import com.priladex.swimapp.fragmenttab.services.FitnessService;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.SessionsClient;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import android.content.ComponentName;
import com.priladex.swimapp.fragmenttab.screennew.integrations.StravaFragment;
import com.priladex.swimapp.fragmenttab.screennew.integrations.USMastersSwimmingFragment;
import com.priladex.swimapp.fragmenttab.screennew.integrations.WahooFragment;
import com.priladex.swimapp.fragmenttab.screennew.integrations.thirdpartyscreens.WahooPartyFragment;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import zendesk.support.SupportScreens;

/** Area N: the settings menu (reached from the feed's toolbar) and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs once for the class, so every test talks to the same backend and its users build up
     * across tests.
     */
    @BeforeClass
    public static void startBackend() {
        // Must run before any test, since openSettings and the helpers all read TestApp.backend.
        TestApp.init();
    }

    /**
     * Runs after every test so the next test's TestApp.launch starts from a closed app.
     */
    @After
    public void closeApp() {
        TestApp.finish();
    }

    /**
     * The backend record that openSettings made for the running test; tests read it to see what
     * the app saved and write it to seed what the app will load.
     */
    private User user;
    /**
     * The controller from TestApp.launch, kept so provider tests can pause and resume the
     * activity.
     */
    private ActivityController<MainActivity> app;

    /** Signs in a new account and opens the settings menu from the feed's toolbar. */
    private MainActivity openSettings() {
        String email = "settings" + backend.users().size() + "@example.com";
        user = backend.addUser(email, "set-1", "Sally", "Setter");
        // Stores the email and password, joined by a colon, under the "AS" key before launch, so
        // the app starts with this account's sign-in details.
        PrefsUtils.put((Application) RuntimeEnvironment.getApplication(), "AS", email + ":set-1");
        app = TestApp.launch();
        MainActivity activity = app.get();
        // The sign-in lands on the feed first; the settings menu can only be reached from that
        // feed's toolbar.
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
        view(activity, R.id.iv_toolbar_left).performClick();
        waitUntil("the settings menu", () -> showing(activity, SettingsScreen.class));
        // The sign-in's replies (its profile would replace what a test sets or saves after it) and its end, 690 ms on.
        settle();
        // Advances the main looper's clock by a full second, past the 690 ms mark noted above, so
        // delayed posts run now rather than in the middle of a test.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Taps a row on the current screen, waits for the given fragment class to become the shown
     * screen, then returns it cast to that class; the cast throws if a different screen is
     * showing.
     */
    private static <T extends Fragment> T open(MainActivity activity, int row, Class<T> screen) {
        view(activity, row).performClick();
        waitUntil(screen.getSimpleName(), () -> showing(activity, screen));
        return screen.cast(TestApp.screen(activity));
    }

    /**
     * Searches only the current screen's view tree, so an id that exists only on another screen
     * gives null.
     */
    private static <T extends View> T view(MainActivity activity, int id) {
        return TestApp.screen(activity).requireView().findViewById(id);
    }

    /**
     * Only for screens whose back step leads to the settings menu; tests leaving a provider screen
     * or a blocked screen call onBackPressed directly instead.
     */
    private static void back(MainActivity activity) {
        activity.onBackPressed();
        waitUntil("the settings menu", () -> showing(activity, SettingsScreen.class));
    }

    /**
     * Matches whole "METHOD path" entries in the backend's request log; tests take a count before
     * an action and compare after it, because earlier tests and the sign-in have already added
     * entries.
     */
    private static long count(String request) {
        return backend.requests().stream().filter(request::equals).count();
    }

    /** Lets the replies on their way land. */
    private static void settle() {
        // A one-element array so the lambda can change the counter.
        int[] steps = {0};
        // Each check adds one, so the condition first holds on the 31st check; the wait is counted
        // in checks rather than time, and whatever waitUntil does between checks is what lets
        // pending replies land.
        waitUntil("the replies", () -> ++steps[0] > 30);
    }

    @Test
    public void settingsMenuOpensFromTheFeedAndBackReturns() {
        // Leaves through one screen and then the menu itself, checking both back steps.
        MainActivity activity = openSettings();
        open(activity, R.id.tv_about, SettingsAboutScreen.class);
        back(activity);
        // Called directly because this back step leaves the menu and back() would wait for the
        // menu again.
        activity.onBackPressed();
        waitUntil("the feed", () -> showing(activity, FeedFragment.class));
    }

    @Test
    public void editedProfileIsSavedOnLeaving() {
        MainActivity activity = openSettings();
        open(activity, R.id.tv_profile, SettingsProfileScreen.class);
        EditText firstName = view(activity, R.id.edt_first_name);
        // The fields start empty and fill only when the profile reply lands, so typing before this
        // wait could be overwritten.
        waitUntil("the profile", () -> "Sally".equals(firstName.getText().toString()));
        firstName.setText("Serena");
        back(activity);
        // The save happens on leaving, so it is awaited on the backend record after back()
        // returns.
        waitUntil("the save", () -> "Serena".equals(user.firstName));
        // The activity's own copy of the profile must follow the save as well.
        assertEquals("Serena", activity.userProfile.getFirstName());
    }

    @Test
    public void savedSexIsShownAndKeptWhenOnlyTheLastNameChanges() {
        MainActivity activity = openSettings();
        // Set on the backend after openSettings has settled, so the profile screen loads it when
        // it opens and the sign-in's profile does not replace it.
        user.gender = "F";
        open(activity, R.id.tv_profile, SettingsProfileScreen.class);
        EditText lastName = view(activity, R.id.edt_last_name);
        waitUntil("the profile", () -> "Setter".equals(lastName.getText().toString()));
        // The stored code is shown through the localized string, not as the raw "F".
        assertEquals(activity.getString(R.string.female), ((TextView) view(activity, R.id.tv_sex)).getText().toString());
        lastName.setText("Swift");
        back(activity);
        waitUntil("the save", () -> "Swift".equals(user.lastName));
        // A save that only changed the last name must still send the stored sex back unchanged.
        assertEquals("F", user.gender);
    }

    @Test
    public void sexPickedInTheProfileIsSaved() {
        MainActivity activity = openSettings();
        open(activity, R.id.tv_profile, SettingsProfileScreen.class);
        EditText firstName = view(activity, R.id.edt_first_name);
        waitUntil("the profile", () -> "Sally".equals(firstName.getText().toString()));
        view(activity, R.id.tv_sex).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        com.aigestudio.wheelpicker.WheelPicker wheel = picker.findViewById(R.id.wp_data);
        // Picks the wheel position by looking up the "Female" entry in its data rather than
        // relying on a fixed index.
        wheel.setSelectedItemPosition(wheel.getData().indexOf("Female"));
        picker.findViewById(R.id.btn_ok).performClick();
        // Taken after the picker closes and before leaving, so the wait below needs a save made by
        // leaving the screen.
        long saves = count("POST mobile/setting/saveProfileAndroid");
        back(activity);
        waitUntil("the save", () -> count("POST mobile/setting/saveProfileAndroid") > saves);
        settle();
        // Reads the form field from the latest save request rather than the user record, so the
        // check is on exactly what the app sent.
        assertEquals("F", backend.lastQuery("mobile/setting/saveProfileAndroid").get("gender"));
    }

    @Test
    public void profileWithAnEmptyFirstNameStaysUnsaved() {
        MainActivity activity = openSettings();
        open(activity, R.id.tv_profile, SettingsProfileScreen.class);
        EditText firstName = view(activity, R.id.edt_first_name);
        waitUntil("the profile", () -> "Sally".equals(firstName.getText().toString()));
        firstName.setText("");
        ((EditText) view(activity, R.id.edt_last_name)).setText("Other");
        // Called directly because leaving is expected to fail here, and back() would wait forever
        // for the menu.
        activity.onBackPressed();
        settle();
        // Still on the profile screen with a dialog up means the back step was refused.
        assertTrue(showing(activity, SettingsProfileScreen.class));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first-name label turning the red color marks the field in error.
        assertEquals(activity.getColor(R.color.red_redesign), ((TextView) view(activity, R.id.tv_first_name)).getCurrentTextColor());
        // The last name was also changed, yet the backend keeps the old one, so nothing at all was
        // saved.
        assertEquals("Setter", user.lastName);
    }

    @Test
    public void chosenPhotoIsCroppedAndUploaded() throws IOException {
        MainActivity activity = openSettings();
        open(activity, R.id.tv_profile, SettingsProfileScreen.class);
        waitUntil("the profile", () -> "Sally".equals(((EditText) view(activity, R.id.edt_first_name)).getText().toString()));
        // A real 40 by 40 PNG in the cache dir gives the cropper a file it can decode.
        File photo = new File(activity.getCacheDir(), "settings-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reports external storage as mounted, so any storage-state check the photo flow makes
        // sees storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        view(activity, R.id.tv_select_photo).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.txtChooseFromPhotos).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the pick with the file's Uri, which makes the app start the crop step next.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Builds the real cropper with the app's crop intent and creates it, so it sets its own
        // result code and data.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        // Hands the cropper's result back to the app, standing in for the system returning from
        // that activity.
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil("the upload", () -> user.avatar != null);
        // Backend and app must end with the same avatar URL, so the app read back what was
        // uploaded.
        waitUntil("the new avatar", () -> user.avatarUrl.equals(activity.userProfile.getAvatarUrl()));
    }

    /** Waits until the privacy screen shows the loaded settings (a new account's swims are public). */
    private static void waitForPrivacy(MainActivity activity) {
        String shown = activity.getString(R.string.privacy_public);
        // Waits on the swim-status text because it is empty or different until the settings reply
        // lands.
        waitUntil("the settings", () -> shown.equals(((TextView) view(activity, R.id.tvSwimStatus)).getText().toString()));
    }

    @Test
    public void privacyChangeIsSavedAndReadBack() {
        MainActivity activity = openSettings();
        open(activity, R.id.tv_privacy, SettingsPrivacyScreen.class);
        waitForPrivacy(activity);
        // One click flips the switch and marks the screen changed, so leaving triggers a save.
        view(activity, R.id.swHideLocation).performClick();
        back(activity);
        // Checked at once after back(), so the save must have reached the backend by the time the
        // menu shows; values are stored as strings.
        assertEquals("true", user.privacy.get("hidelocation"));
        // The untouched field is sent with its loaded value rather than dropped.
        assertEquals("2", user.privacy.get("privateProfile"));

        // Opening the screen again reloads from the backend, so a checked switch proves the saved
        // value is read back.
        open(activity, R.id.tv_privacy, SettingsPrivacyScreen.class);
        CompoundButton hide = view(activity, R.id.swHideLocation);
        waitUntil("the saved setting", hide::isChecked);
    }

    @Test
    public void unchangedPrivacyLeavesWithoutSaving() {
        MainActivity activity = openSettings();
        // Counted before the screen opens, so only saves from this visit would raise the number.
        long saves = count("POST mobile/setting/editprivacy");
        open(activity, R.id.tv_privacy, SettingsPrivacyScreen.class);
        waitForPrivacy(activity);
        back(activity);
        // Gives a late save time to arrive before counting, so a missing request means none was
        // sent.
        settle();
        assertEquals(saves, count("POST mobile/setting/editprivacy"));
    }

    @Test
    public void privateProfileTakesTwoConfirmations() {
        MainActivity activity = openSettings();
        open(activity, R.id.tv_privacy, SettingsPrivacyScreen.class);
        waitForPrivacy(activity);
        // Turning the profile private raises a confirmation before anything changes.
        view(activity, R.id.swPrivateProfile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // With the profile private, the global-visibility switch is disabled.
        assertFalse(view(activity, R.id.swGlobally).isEnabled());
        back(activity);
        // All three fields change as a group once both confirmations are accepted.
        assertEquals("0", user.privacy.get("privateProfile"));
        assertEquals("1", user.privacy.get("newswim"));
        assertEquals("false", user.privacy.get("globally"));
    }

    @Test
    public void notificationChangeIsSavedOnBack() {
        MainActivity activity = openSettings();
        open(activity, R.id.tv_notifications, SettingsNotitificationScreen.class);
        CompoundButton comments = view(activity, R.id.sw_push_comment);
        // Pushes for comments start on for a new account, so this check also marks that the loaded
        // settings are in place.
        waitUntil("the settings", comments::isChecked);
        comments.performClick();
        ((CompoundButton) view(activity, R.id.sw_email_leader_board)).performClick();
        back(activity);
        // Switches are saved as "true"/"false" strings, while the leaderboard email switch saves
        // the word "None" when turned off.
        assertEquals("false", user.privacy.get("pushcomment"));
        assertEquals("None", user.privacy.get("leaderboardChanges"));
        // A switch left untouched keeps its stored value in the same save.
        assertEquals("true", user.privacy.get("pushlike"));
    }

    @Test
    public void aboutShowsTheVersionAndANewerOneOpensTheStore() throws InterruptedException {
        MainActivity activity = openSettings();
        SettingsAboutScreen about = open(activity, R.id.tv_about, SettingsAboutScreen.class);
        // The version label is checked as text against the fixed "5.4.2", which the backend also
        // reports as latest, so the first check finds no update.
        assertEquals("5.4.2", ((TextView) view(activity, R.id.tv_app_version)).getText().toString());
        long checks = count("GET mobile/version/swimcomapp");
        view(activity, R.id.tv_check_update).performClick();
        waitUntil("the check", () -> count("GET mobile/version/swimcomapp") > checks);
        settle();
        // getNextStartedActivity being null means nothing was launched, so no store page opened.
        assertNull("the installed version is the newest", shadowOf(activity).getNextStartedActivity());

        // The answer waits until the swimmer has left the screen; the store still opens.
        Backend.Handler check = backend.handler("GET", "mobile/version/swimcomapp");
        CountDownLatch left = new CountDownLatch(1);
        // Blocks the reply until the latch opens or five seconds pass; after a timeout the route
        // returns null instead of delegating.
        backend.route("GET", "mobile/version/swimcomapp", ex -> left.await(5, TimeUnit.SECONDS) ? check.handle(ex) : null);
        // Raising the latest version above the installed one makes the held reply report an
        // update.
        SettingsRoutes.of(backend).setLatestVersion("ANDROID", "5.4.3");
        try {
            // The request goes out now but its reply is held by the latch.
            view(activity, R.id.tv_check_update).performClick();
            back(activity);
            // The about screen is detached once getActivity is null, so the reply below lands
            // after the screen has gone.
            waitUntil("the about screen closed", () -> about.getActivity() == null);
            // Frees the held reply only after the screen has gone.
            left.countDown();
            // peek is used here so the launched intent is still there for the check below.
            waitUntil("the store", () -> shadowOf(activity).peekNextStartedActivity() != null);
        } finally {
            // Restored in finally so later tests in the class see the normal route and version
            // even if this one fails.
            backend.route("GET", "mobile/version/swimcomapp", check);
            SettingsRoutes.of(backend).setLatestVersion("ANDROID", "5.4.2");
        }
        assertEquals(Uri.parse("market://details?id=com.priladex.swimapp"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void updateCheckWithNoPublishedVersionShowsTheServersMessage() {
        MainActivity activity = openSettings();
        open(activity, R.id.tv_about, SettingsAboutScreen.class);
        // A null latest version makes the backend answer with its own message rather than a
        // version.
        SettingsRoutes.of(backend).setLatestVersion("ANDROID", null);
        try {
            view(activity, R.id.tv_check_update).performClick();
            waitUntil("the message", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Restored in finally because the backend's versions are shared with later tests.
            SettingsRoutes.of(backend).setLatestVersion("ANDROID", "5.4.2");
        }
        assertEquals("No version is published for this platform.", ShadowToast.getTextOfLatestToast());
        // Without a version to compare, the app opens no store page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void supportOpensTheDeskScreensAndRatingOpensTheStore() {
        MainActivity activity = openSettings();
        open(activity, R.id.tv_support, SettingsSupportScreen.class);
        // Each tap records the support screen it opens, and the settle between taps lets one open
        // before the next.
        view(activity, R.id.btn_knowledge_base).performClick();
        settle();
        view(activity, R.id.btn_contact_us).performClick();
        settle();
        view(activity, R.id.btn_my_tickets).performClick();
        List<String> shown = SupportScreens.getShown();
        // Only the last three entries are checked, since the recorded list may already hold
        // screens from earlier tests.
        assertEquals(List.of("HelpCenterActivity", "RequestActivity", "RequestListActivity"), shown.subList(shown.size() - 3, shown.size()));
        assertEquals(360001186911L, SupportScreens.getLastTicketFormId());
        // The first custom field carries the app version with a "version_" prefix.
        assertEquals("version_5.4.2", SupportScreens.getLastCustomFields().get(0).getValue());
        assertEquals(6, SupportScreens.getLastCustomFields().size());
        settle();
        view(activity, R.id.btn_rate_the_app).performClick();
        assertEquals(Uri.parse("market://details?id=com.priladex.swimapp"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void deletedAccountIsGoneAndTheAppSignsOut() {
        MainActivity activity = openSettings();
        SettingsAccountScreen account = open(activity, R.id.tv_account, SettingsAccountScreen.class);
        ((ViewGroup) account.requireView()).getChildAt(2).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the sign-in screen", () -> showing(activity, LoginScreen.class));
        // The deleted record itself must leave the backend's user list, not only the session.
        assertFalse(backend.users().contains(user));
    }

    @Test
    public void accountAndLabsSwitchesReachTheServer() {
        MainActivity activity = openSettings();
        SettingsAccountScreen account = open(activity, R.id.tv_account, SettingsAccountScreen.class);
        ((ViewGroup) account.requireView()).getChildAt(1).performClick();
        waitUntil("the feed setting", () -> "false".equals(user.privacy.get("showblog")));
        back(activity);
        LabsScreen labs = open(activity, R.id.tv_3rd_party, LabsScreen.class);
        ((ViewGroup) labs.requireView()).getChildAt(1).performClick();
        waitUntil("the beta setting", () -> "true".equals(user.privacy.get("isBetaAlgorithms")));
        back(activity);
        // Both screens are opened fresh, so the checked states below come from reloading saved
        // values.
        account = open(activity, R.id.tv_account, SettingsAccountScreen.class);
        assertFalse(((CompoundButton) ((ViewGroup) account.requireView()).getChildAt(1)).isChecked());
        back(activity);
        labs = open(activity, R.id.tv_3rd_party, LabsScreen.class);
        assertTrue(((CompoundButton) ((ViewGroup) labs.requireView()).getChildAt(1)).isChecked());
    }

    /** Opens the integrations list, then the given provider's screen from its row. */
    private static <T extends Fragment> T openProvider(MainActivity activity, int row, Class<T> screen) {
        open(activity, R.id.tv_integrations, SettingsIntegrationFragment.class);
        // Lets the list's replies land before a provider row is tapped.
        settle();
        return open(activity, row, screen);
    }

    /** Does what the browser does with a provider's sign-in page: asks the vendor's site (the backend replacement) for it. */
    private static void browse(Uri page) throws IOException {
        // substring(1) drops the page path's leading slash before it is joined to the backend's
        // base URL, and the encoded query is passed on unchanged, so /x/y?a=b becomes the base URL
        // followed by x/y?a=b.
        try (java.io.InputStream in = new URL(backend.baseUrl() + page.getPath().substring(1) + "?" + page.getEncodedQuery()).openStream()) {
            // Reading the whole body makes the request run to its end before the test goes on.
            in.readAllBytes();
        }
    }

    private static String connectText(MainActivity activity) {
        return ((Button) view(activity, R.id.btn_connect)).getText().toString();
    }

    private String encodedId() {
        // The user id is written in decimal, encoded as UTF-8 and then in Base64, so id 7 gives
        // "7" and then "Nw==", which is what the sign-in pages must carry as userid.
        return Base64.getEncoder().encodeToString(String.valueOf(user.id).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void integrationsListMarksTheLinkedServices() {
        MainActivity activity = openSettings();
        // Added to the backend record before the list opens, so the list marks it as linked when
        // it loads.
        user.integrations.add("garmin");
        open(activity, R.id.tv_integrations, SettingsIntegrationFragment.class);
        // The wait is on an unlinked service's marker being gone, which shows the linked list has
        // been applied; the linked one is then expected visible.
        waitUntil("the linked services", () -> view(activity, R.id.iv_strava).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(activity, R.id.iv_garmin).getVisibility());
        open(activity, R.id.v_strava, StravaFragment.class);
        // Called directly because back from a provider returns to the list, not the settings menu.
        activity.onBackPressed();
        waitUntil("the list", () -> showing(activity, SettingsIntegrationFragment.class));
    }

    @Test
    public void stravaConnectsAndDisconnectsThroughItsSignInPage() throws IOException {
        MainActivity activity = openSettings();
        openProvider(activity, R.id.v_strava, StravaFragment.class);
        assertEquals("Connect to Strava", connectText(activity));
        view(activity, R.id.btn_connect).performClick();
        // Connecting hands the sign-in page to another app as a started activity, whose Uri the
        // test reads.
        Uri page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("www.aquafit.example", page.getHost());
        assertEquals(encodedId(), page.getQueryParameter("userid"));
        // This flag asks the page to return to the app once done.
        assertEquals("true", page.getQueryParameter("redirecttoapp"));
        browse(page);
        // Pausing and resuming stands in for coming back from the browser, which is when the
        // screen shows the new link state.
        app.pause().resume();
        waitUntil("the linked account", () -> "Disconnect from Strava".equals(connectText(activity)));

        // Lets the link replies land before tapping again, so the tap acts on the linked state.
        settle();
        view(activity, R.id.btn_connect).performClick();
        page = shadowOf(activity).getNextStartedActivity().getData();
        // Disconnecting goes through the same kind of page, this time with a disconnect flag.
        assertEquals("true", page.getQueryParameter("disconnecttoapp"));
        browse(page);
        app.pause().resume();
        waitUntil("the unlinked account", () -> "Connect to Strava".equals(connectText(activity)));
    }

    @Test
    public void suuntoConnectsThroughItsSignInPage() throws IOException {
        MainActivity activity = openSettings();
        openProvider(activity, R.id.v_suunto, SuuntoFragment.class);
        view(activity, R.id.btn_connect).performClick();
        Uri page = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("/suunto/oauth2/authorize", page.getPath());
        assertEquals(encodedId(), page.getQueryParameter("userid"));
        browse(page);
        app.pause().resume();
        waitUntil("the linked account", () -> "Disconnect from Suunto".equals(connectText(activity)));
        // The backend record shows the link, not only the button text.
        assertTrue(user.integrations.contains("suunto"));
    }

    @Test
    public void garminConnectsInItsWebPageAndDisconnects() throws IOException {
        MainActivity activity = openSettings();
        openProvider(activity, R.id.v_garmin, GarminFragment.class);
        TextView lastSync = view(activity, R.id.tv_connect_message);
        // The sync message is hidden until the provider's status loads.
        waitUntil("the last sync", () -> lastSync.getVisibility() == View.VISIBLE);
        assertEquals("Last synced: Never", lastSync.getText().toString());
        view(activity, R.id.btn_connect).performClick();
        // This provider's sign-in loads in a WebView on the same screen instead of a started
        // activity.
        WebView web = view(activity, R.id.web_view);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/garmin/oauth2/connectgarmin", page.getPath());
        assertEquals(encodedId(), page.getQueryParameter("userid"));
        browse(page);
        // The page-finished callback is called by hand with the URL that ends sign-in, since the
        // WebView shadow does not load pages itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.aquafit.example/garmin_connect/authenticated");
        waitUntil("the linked account", () -> "Disconnect from Garmin".equals(connectText(activity)));

        settle();
        // Disconnecting here is a plain button call with no web page involved.
        view(activity, R.id.btn_connect).performClick();
        waitUntil("the unlinked account", () -> "Connect to Garmin".equals(connectText(activity)));
        assertFalse(user.integrations.contains("garmin"));
    }

    @Test
    public void wahooConnectsInItsWebPageWhichBlocksTheDeclinePages() throws IOException {
        MainActivity activity = openSettings();
        openProvider(activity, R.id.v_wahoo, WahooFragment.class);
        view(activity, R.id.btn_connect).performClick();
        waitUntil("the sign-in page", () -> showing(activity, WahooPartyFragment.class));
        // The sign-in page sits in a separate fragment whose WebView has no id used here, so it is
        // found by walking the view tree.
        WebView web = findWebView((ViewGroup) TestApp.screen(activity).requireView());
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("www.app-host.example", page.getHost());
        assertEquals(encodedId(), page.getQueryParameter("userid"));
        browse(page);
        // Loading the page through browse is enough to link the account on the backend.
        assertTrue(user.integrations.contains("wahoo"));
        // true means the client blocks this page from loading in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.app-host.example/wahoo/donotagree"));
        // false lets the provider's own login page load normally.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.wahoo.example/login"));
        activity.onBackPressed();
        // Called directly and waited on by the sign-in fragment going away, since back does not
        // lead to the settings menu here.
        waitUntil("the way back", () -> !showing(activity, WahooPartyFragment.class));
        // "Disconnect from Wahoo" opens the same page, where a linked swimmer is unlinked.
        browse(page);
        assertFalse(user.integrations.contains("wahoo"));
    }

    private static WebView findWebView(ViewGroup group) {
        // Searches depth first in child order and returns the first WebView found, or null when
        // the tree has none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) return (WebView) child;
            if (child instanceof ViewGroup && findWebView((ViewGroup) child) != null) return findWebView((ViewGroup) child);
        }
        return null;
    }

    @Test
    public void usmsDisconnects() {
        MainActivity activity = openSettings();
        // Linked on the backend first, so the screen opens in the disconnect state.
        user.integrations.add("usms");
        openProvider(activity, R.id.v_us_masters_swimming, USMastersSwimmingFragment.class);
        waitUntil("the linked account", () -> "Disconnect from USMS".equals(connectText(activity)));
        view(activity, R.id.btn_connect).performClick();
        waitUntil("the unlinked account", () -> "Connect to USMS".equals(connectText(activity)));
        assertFalse(user.integrations.contains("usms"));
        // The loading overlay must be gone once the disconnect finishes.
        assertFalse(activity.isOverlayVisible());
        settle();
        view(activity, R.id.btn_connect).performClick();
        // Connecting this provider starts an outside page by host rather than a page on the
        // backend.
        assertEquals("www.usms.org", shadowOf(activity).getNextStartedActivity().getData().getHost());
    }

    private static TextView devicesText(MainActivity activity, int child) {
        // The devices screen's views are reached by position in its root layout: 1 is the status
        // text, 2 the code field, 3 the pair button and 4 the unpair button.
        return (TextView) ((ViewGroup) TestApp.screen(activity).requireView()).getChildAt(child);
    }

    @Test
    public void watchPairsWithTheCodeItShowsAndUnpairs() {
        MainActivity activity = openSettings();
        // The devices screen opens from the settings menu's right toolbar icon.
        view(activity, R.id.iv_toolbar_right).performClick();
        waitUntil("the devices", () -> showing(activity, DevicesScreen.class));
        waitUntil("the status", () -> "No watch is paired.".equals(devicesText(activity, 1).getText().toString()));
        // Makes the backend's watch show a pairing code and returns it, which the test types in as
        // a swimmer would.
        String code = SettingsRoutes.of(backend).watchShowsCode("Galaxy Watch");

        ((EditText) devicesText(activity, 2)).setText("000000".equals(code) ? "000001" : "000000");
        devicesText(activity, 3).performClick();
        waitUntil("the refusal", () -> "The code is not valid.".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) devicesText(activity, 2)).setText(code);
        // Lets the refusal's handling finish before the right code is sent.
        settle();
        devicesText(activity, 3).performClick();
        waitUntil("the pairing", () -> "Your watch is paired.".equals(devicesText(activity, 1).getText().toString()));
        devicesText(activity, 4).performClick();
        waitUntil("the unpairing", () -> "No watch is paired.".equals(devicesText(activity, 1).getText().toString()));
        activity.onBackPressed();
        // After unpairing, back returns to the settings menu.
        waitUntil("the settings menu", () -> showing(activity, SettingsScreen.class));
    }

    @Test
    public void workoutsExportAsACsvFile() throws IOException {
        MainActivity activity = openSettings();
        // The title holds a comma and double quotes so the export must quote and escape it; the
        // time is in milliseconds.
        SettingsRoutes.of(backend).addSwim(user, 1_700_000_000_000L, "Morning laps, \"long\"", 1500f, 1800f);
        SettingsAccountScreen account = open(activity, R.id.tv_account, SettingsAccountScreen.class);
        ((ViewGroup) account.requireView()).getChildAt(3).performClick();
        // The export ends by starting an activity with the file's Uri, so peek waits for that
        // without taking it.
        waitUntil("the download", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Uri file = shadowOf(activity).getNextStartedActivity().getData();
        try (java.io.InputStream in = new URL(file.toString()).openStream()) {
            String[] lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n");
            // Two lines means a header and the one swim.
            assertEquals(2, lines.length);
            // The title is wrapped in quotes with inner quotes doubled, so Morning laps, "long"
            // becomes "Morning laps, ""long""", and the two floats are written with one decimal
            // place.
            assertEquals("Sally Setter,1700000000000,\"Morning laps, \"\"long\"\"\",1500.0,1800.0", lines[1]);
        }
    }

    /** Opens Google Fit from the integrations list, with the fitness service bound as Android would bind it. */
    private static void openGoogleFit(MainActivity activity) {
        Application context = (Application) RuntimeEnvironment.getApplication();
        // A created service supplies a real binder, which the shadow returns whenever the app
        // binds to this service.
        FitnessService service = Robolectric.buildService(FitnessService.class).create().get();
        // Registers that binder for the service's intent, so the fragment's bindService connects
        // without a running system.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(new Intent(context, FitnessService.class),
                new ComponentName(context, FitnessService.class), service.onBind(null));
        openProvider(activity, R.id.v_google_fit, GoogleFitFragment.class);
        ((ViewGroup) TestApp.screen(activity).requireView()).getChildAt(2).performClick();
        settle();
    }

    @Test
    public void googleFitSignInSavesTheGoogleAccount() {
        MainActivity activity = openSettings();
        // With no signed-in Google account, connecting starts Google sign-in rather than the
        // consent step.
        GoogleSignIn.setLastSignedInAccount(null);
        openGoogleFit(activity);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // An empty OK result is enough for the app to save the link on the backend.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        waitUntil("the saved account", () -> user.integrations.contains("googlefit"));
    }

    @Test
    public void googleFitGetsTheSwimsOnceAccessIsGranted() {
        MainActivity activity = openSettings();
        // A test account is already signed in, so connecting goes straight to asking for fitness
        // access.
        GoogleSignIn.setLastSignedInAccount(Auth.testAccount());
        // The swim is dated one day back, 86,400,000 ms, and the last value 1200f is its length in
        // seconds.
        SettingsRoutes.of(backend).addSwim(user, System.currentTimeMillis() - 86_400_000L, "Evening swim", 1000f, 1200f);
        // Counted first because the recorded inserts are kept across tests; the new session is the
        // entry at this index.
        int before = SessionsClient.getInsertedRequests().size();
        openGoogleFit(activity);
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent());
        waitUntil("the session", () -> SessionsClient.getInsertedRequests().size() > before);
        SessionInsertRequest inserted = SessionsClient.getInsertedRequests().get(before);
        assertEquals("Evening swim", inserted.getSession().getName());
        // The session length is 1,200,000 ms, which is the swim's 1200 seconds times 1000.
        assertEquals(1_200_000L, inserted.getSession().getEndTime(java.util.concurrent.TimeUnit.MILLISECONDS)
                - inserted.getSession().getStartTime(java.util.concurrent.TimeUnit.MILLISECONDS));
    }

    @Test
    public void googleFitShowsDisconnectedOnceDisconnectIsTapped() {
        MainActivity activity = openSettings();
        GoogleSignIn.setLastSignedInAccount(Auth.testAccount());
        openGoogleFit(activity);
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent());
        ViewGroup screen = (ViewGroup) TestApp.screen(activity).requireView();
        // The same child 2 button is held so its text can be checked before and after the tap.
        Button button = (Button) screen.getChildAt(2);
        waitUntil("the connection", () -> "Disconnect from Google Fit".equals(button.getText().toString()));
        button.performClick();
        settle();
        assertEquals("Connect to Google Fit", button.getText().toString());
        // Child 1 returns to the text shown before connecting.
        assertEquals("Sync your swims to Google Fit.", ((TextView) screen.getChildAt(1)).getText().toString());
    }

    @Test
    public void nameWithABadWordShowsWhyAndStaysUnsaved() {
        // The bad-word list is set before the account is made so the name check on save uses it.
        backend.setBadWords(List.of("crudword"));
        try {
            MainActivity activity = openSettings();
            open(activity, R.id.tv_profile, SettingsProfileScreen.class);
            EditText firstName = view(activity, R.id.edt_first_name);
            waitUntil("the profile", () -> "Sally".equals(firstName.getText().toString()));
            firstName.setText("Crudword");
            // Called directly because leaving is refused here and back() would wait for the menu.
            activity.onBackPressed();
            settle();
            assertTrue(showing(activity, SettingsProfileScreen.class));
            // The error label appears, explaining why the name was refused.
            assertEquals(View.VISIBLE, view(activity, R.id.tv_error).getVisibility());
            assertEquals("Sally", user.firstName);
        } finally {
            // Cleared in finally because the list lives on the shared backend.
            backend.setBadWords(List.of());
        }
    }

    @Test
    public void decliningThePrivateProfileKeepsItPublic() {
        MainActivity activity = openSettings();
        open(activity, R.id.tv_privacy, SettingsPrivacyScreen.class);
        waitForPrivacy(activity);
        view(activity, R.id.swPrivateProfile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(((CompoundButton) view(activity, R.id.swPrivateProfile)).isChecked());
        // The global switch stays on and enabled in its checked state, since the profile stays
        // public.
        assertTrue(((CompoundButton) view(activity, R.id.swGlobally)).isChecked());
        long saves = count("POST mobile/setting/editprivacy");
        back(activity);
        settle();
        // Equal counts show the declined change left nothing to save.
        assertEquals(saves, count("POST mobile/setting/editprivacy"));
    }

    @Test
    public void ratingWithoutAStoreAppOpensTheStoresWebPage() {
        MainActivity activity = openSettings();
        open(activity, R.id.tv_support, SettingsSupportScreen.class);
        // With activity checking on, starting an intent that no activity can handle throws, so the
        // store's own app link cannot open here.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.priladex.swimapp"));
        ComponentName browser = new ComponentName("browser.example", "browser.example.Browser");
        // A made-up browser is registered so only https view intents have an activity to open
        // them.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        android.content.IntentFilter pages = new android.content.IntentFilter(Intent.ACTION_VIEW);
        pages.addDataScheme("https");
        pages.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, pages);
        view(activity, R.id.btn_rate_the_app).performClick();
        // The fallback page launched must match the store's web address built above.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
