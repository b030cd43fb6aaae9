/*
 * Signs a user in with Google through a GoogleApiClient that asks for the email address and is
 * built against MainActivity.getInstance(), which acts as its connection listener and auto-manage
 * owner. signIn() launches the sign-in intent with request code 0, and the host must forward
 * onActivityResult so the result becomes a UserProfile with social type "GOOGLE", passed to the
 * activity's login manager. Connection failures are stored and resolved through startResolution
 * while a sign-in is pending. The resolving and signingIn flags keep a resolution from being
 * started or replaced while another is running.
 */
package app.auth;

import com.priladex.swimapp.shared.utils.DebugLog;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import app.callback.ReadinessCheck;
import app.data.model.UserProfile;

public class GoogleConnection {

    public GoogleApiClient apiClient;
    public boolean reconnectEnabled = false;
    private String tag = "GoogleConnection";
    private ConnectionResult resolution;
    private boolean resolving, signingIn;
    private ReadinessCheck listener;
    private GoogleSignInOptions signInOptions;

    public GoogleConnection() {
        // Any failure while building leaves apiClient null; each method that uses the client
        // checks for null first.
        try{
            // On older releases no client is built, so sign-in calls do nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail().build();

                apiClient = new GoogleApiClient
                        .Builder(getActivity())
                        .addConnectionCallbacks(getActivity())
                        .addOnConnectionFailedListener(getActivity())
                        .enableAutoManage(MainActivity.getInstance(), MainActivity.getInstance())
                        .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                        .build();
            }
        }
        catch(Exception e)
        {}
    }

    private void handleSignInResult(GoogleSignInResult result) {
        try {
            // A failed or null result is dropped without telling anyone.
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                UserProfile userProfile = new UserProfile();
                // A null account still yields a profile that carries only the social type.
                if (acct != null) {
                    userProfile.setEmail(acct.getEmail());
                    userProfile.setSocialId(acct.getId());
                    userProfile.setFirstName(acct.getGivenName());
                    userProfile.setLastName(acct.getFamilyName());

                    Uri image = acct.getPhotoUrl();
                    if (image != null)
                        userProfile.setPhotoName(image.toString());
                }

                userProfile.setSocialType("GOOGLE");
                // The activity's signUpMode decides whether the profile creates an account or logs
                // into one.
                if (getActivity().signUpMode)
                    getActivity().getLoginManager().register(userProfile);
                else
                    getActivity().getLoginManager().login(userProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSignOutResult(Status status) {
        DebugLog.log(tag, "logout");
    }

    /**
     * Only a stored failure that offers a resolution is acted on; if the intent cannot be sent the
     * flag is cleared and the client simply reconnects.
     */
    private void startResolution() {
        if (resolution != null && resolution.hasResolution()) {
            try {
                resolving = true;
                // Uses request code 0, the same as sign-in, so its result also passes through the
                // sign-in branch of onActivityResult.
                resolution.startResolutionForResult(getActivity(), 0);
            } catch (IntentSender.SendIntentException e) {
                resolving = false;
                if (apiClient != null)
                    apiClient.connect();
            }
        }
    }

    public MainActivity getActivity() {
        return MainActivity.getInstance();
    }

    /**
     * Does nothing while the client is connecting; otherwise the sign-in screen opens and, on the
     * first attempt, any stored failure is resolved too.
     */
    public void signIn() {
        if (apiClient != null && !apiClient.isConnecting()) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
            MainActivity.getInstance().startActivityForResult(signInIntent, 0);
            DebugLog.log(tag, "login");

            if (!signingIn) //skip if already attempting
            {
                signingIn = true;
                startResolution();
            }
        }
    }

    public void signOut() {
        if (apiClient != null && apiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(
                    status -> onSignOutResult(status));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 covers both the sign-in screen and a resolution screen.
        if (requestCode == 0) //Sign In
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));

        // A result other than OK ends the attempt so that the next signIn() can start a resolution
        // again.
        if (resultCode != Activity.RESULT_OK) //Check for errors
            signingIn = false;

        // Every result ends any resolution, reconnects the client unless it is already connecting,
        // and then notifies the listener.
        resolving = false;
        if (apiClient != null && !apiClient.isConnecting())
            apiClient.connect();

        if (listener != null)
            listener.isReady();
    }

    public void onConnected(Bundle bundle) {
        // A successful connection ends the pending sign-in, so later failures are stored but not
        // resolved at once.
        signingIn = false;
    }

    public void onConnectionFailed(ConnectionResult result) {
        // Failures arriving while a resolution runs are ignored, so the stored one is not replaced
        // mid-flight.
        if (!resolving) {
            resolution = result;

            if (signingIn)
                startResolution();
        }
    }

    public void connect() {
        if (apiClient != null)
            apiClient.connect();
    }

    public void disconnect() {
        if (apiClient != null && apiClient.isConnected())
            apiClient.disconnect();
    }

    public void onConnectionSuspended(int cause) {
    }

    public void setListener(ReadinessCheck listener) {
        this.listener = listener;
    }
}
