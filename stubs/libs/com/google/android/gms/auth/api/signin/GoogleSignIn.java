/* Stand-in for a sign-in service (Google Sign-In) that cannot run here, since Play services are absent: it hands the app the test account of Auth (see there). */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Google Sign-In over the test account of {@link com.google.android.gms.auth.api.Auth}: a sign-in
 * that comes back with a result intent signs it in (and it stays the last signed-in account until its
 * access is revoked); a permission request is granted, as the consent screen's "Allow" would.
 */
public final class GoogleSignIn {
    private static GoogleSignInAccount lastSignedIn;
    private static boolean granted;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // The options are ignored, and every call builds a new client.
        return new GoogleSignInClient();
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    /** Records a sign-in on this device (the app's own Google sign-in does too); null signs out and revokes. */
    public static synchronized void setLastSignedInAccount(GoogleSignInAccount account) {
        lastSignedIn = account;
        if (account == null) granted = false;
    }

    public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
        return GoogleSignInAccount.createDefault();
    }

    public static synchronized boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        // Ignores both arguments: true only after requestPermissions while an account is signed
        // in, whereas Google's checks the account's granted scopes against the extension's.
        return lastSignedIn != null && granted;
    }

    /** Opens the consent screen for a result under requestCode; the access asked for is granted. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
            GoogleSignInOptionsExtension extension) {
        synchronized (GoogleSignIn.class) {
            granted = true;
        }
        activity.startActivityForResult(new Intent("com.google.android.gms.auth.GRANT_PERMISSIONS"), requestCode);
    }

    /** No intent (the picker was closed) fails with SIGN_IN_REQUIRED; any result intent signs in the test account. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        // The intent's extras are never read, so any result intent, even one carrying an error,
        // gives the test account.
        GoogleSignInAccount account = com.google.android.gms.auth.api.Auth.testAccount();
        setLastSignedInAccount(account);
        return Tasks.forResult(account);
    }
}
