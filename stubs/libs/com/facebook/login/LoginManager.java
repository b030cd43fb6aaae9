/* Stand-in for a sign-in service (Facebook) that cannot run here: it hands the app a signed-in test account. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Facebook cannot be reached here, so every log-in signs in the test account (by default
 * fb-test-1001, Fiona Fish, fiona.fish@example.com) without showing any screen. Only the callback
 * registered last is kept, as the app registers one per FacebookConnection.
 */
public class LoginManager {
    private static LoginManager instance;
    private static volatile TestAccount testAccount = TestAccount.DEFAULT;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    /** The account that log-ins sign in and that GraphRequest's "me" describes. */
    public static TestAccount testAccount() {
        return testAccount;
    }

    /** For tests only: signs later log-ins in as another account; null restores TestAccount.DEFAULT. */
    public static void setTestAccountForTests(TestAccount account) {
        testAccount = account != null ? account : TestAccount.DEFAULT;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The CallbackManager is ignored and only the latest callback is kept; Facebook registers
        // the callback with the CallbackManager.
        this.callback = callback;
    }

    /**
     * The registered callback gets onSuccess with an access token of
     * the test account, posted on the main looper. No activity is started, so no activity result
     * follows.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The requested permissions are ignored.
        FacebookCallback<LoginResult> target = callback;
        if (target == null)
            return;
        TestAccount account = testAccount;
        LoginResult result = new LoginResult(new AccessToken("test-token-" + account.id, account.id));
        new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(result));
    }

    /** The test account keeps no session here, so there is nothing to end. */
    public void logOut() {
    }

    /** A Facebook test account: what log-in signs in and the profile "me" answers with. */
    public static final class TestAccount {
        public static final TestAccount DEFAULT =
                new TestAccount("fb-test-1001", "Fiona", "Fish", "fiona.fish@example.com");

        public final String id;
        public final String firstName;
        public final String lastName;
        public final String email;

        public TestAccount(String id, String firstName, String lastName, String email) {
            this.id = id;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
        }

        /** The full name, as Graph's "name" field gives it. */
        public String name() {
            return firstName + " " + lastName;
        }
    }
}
