/* Stand-in for a sign-in service (Google Sign-In) that cannot run here, since Play services are absent: it lets the app's code run. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** An intent nothing here answers, so the sign-in activity never returns an account. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** Nothing was granted, so revoking succeeds at once. */
    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
