/* Stand-in for a sign-in service (Google Sign-In) that cannot run here, since Play services are absent: it lets the app's code run. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** The account picker's intent; its result intent signs in the test account (GoogleSignIn). */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** Signs the account out and takes back what it granted. */
    public Task<Void> revokeAccess() {
        // Only clears the local record; no server is contacted, unlike Google's.
        GoogleSignIn.setLastSignedInAccount(null);
        return Tasks.forResult(null);
    }
}
