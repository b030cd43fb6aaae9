/* Stand-in for a sign-in service (Google Sign-In) that cannot run here, since Play services are absent: it hands the app a signed-in test account. */
package com.google.android.gms.auth.api;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Google Sign-In with no Google behind it: GoogleApiClient connects at once (see
 * TestAccountSignInClient), and every sign-in that comes back with a result intent signs in the
 * test account g-test-2002 (Gary Goby, gary.goby@example.com, no photo).
 */
public final class Auth {
    /** The id, given name, family name and email of the account every sign-in returns. */
    public static final String TEST_ACCOUNT_ID = "g-test-2002";
    public static final String TEST_ACCOUNT_GIVEN_NAME = "Gary";
    public static final String TEST_ACCOUNT_FAMILY_NAME = "Goby";
    public static final String TEST_ACCOUNT_EMAIL = "gary.goby@example.com";

    /** The extra under which Google's sign-in activity returns the account (and the status on failure). */
    private static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private static final String EXTRA_STATUS = "googleSignInStatus";

    private static final Api.ClientKey<TestAccountSignInClient> CLIENT_KEY = new Api.ClientKey<>();

    /** The sign-in API; GoogleApiClient builds a TestAccountSignInClient for it. */
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API",
            new Api.AbstractClientBuilder<TestAccountSignInClient, GoogleSignInOptions>() {
                @Override
                public TestAccountSignInClient buildClient(Context context, Looper looper, ClientSettings settings,
                        GoogleSignInOptions options, ConnectionCallbacks connectionCallbacks,
                        OnConnectionFailedListener failedListener) {
                    // The options, settings and failure listener are ignored, so a connection
                    // failure is never reported.
                    return new TestAccountSignInClient(looper, connectionCallbacks);
                }
            }, CLIENT_KEY);

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        /** The account picker's intent; throws, as Google's does, if the client lacks GOOGLE_SIGN_IN_API. */
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return client.getClient(CLIENT_KEY).getSignInIntent();
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            // Reports success at once without clearing GoogleSignIn's last signed-in account,
            // which Google's sign-out clears.
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
        }

        /**
         * No account picker runs here, so any result intent is taken as the test account's sign-in,
         * unless it carries an account (used instead) or a failure status, as Google's activity would
         * put them. No intent (the picker was closed) is a cancelled sign-in.
         */
        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null)
                return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED));
            GoogleSignInAccount account = data.getParcelableExtra(EXTRA_ACCOUNT);
            if (account != null)
                return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
            Status status = data.getParcelableExtra(EXTRA_STATUS);
            if (status != null && !status.isSuccess())
                return new GoogleSignInResult(null, status);
            GoogleSignInAccount signedIn = testAccount();
            // Recorded so that GoogleSignIn.getLastSignedInAccount returns this sign-in
            // afterwards.
            GoogleSignIn.setLastSignedInAccount(signedIn);
            return new GoogleSignInResult(signedIn, Status.RESULT_SUCCESS);
        }
    };

    /** The test account, built by GoogleSignInAccount's own factory; it expires an hour from now. */
    public static GoogleSignInAccount testAccount() {
        return GoogleSignInAccount.zaa(
                TEST_ACCOUNT_ID,
                null, // id token: none was requested
                TEST_ACCOUNT_EMAIL,
                TEST_ACCOUNT_GIVEN_NAME + " " + TEST_ACCOUNT_FAMILY_NAME, // display name
                TEST_ACCOUNT_GIVEN_NAME,
                TEST_ACCOUNT_FAMILY_NAME,
                null, // photo URL
                System.currentTimeMillis() / 1000 + 3600, // expiration time, in seconds
                TEST_ACCOUNT_ID, // obfuscated identifier
                new HashSet<>(Arrays.asList(new Scope(Scopes.PROFILE), new Scope(Scopes.EMAIL))));
    }

    private Auth() {
    }
}
