/*
 * Signs a user in through the Facebook SDK and turns the Graph API "/me" reply into a UserProfile
 * for the caller's callback. The constructor registers the SDK callbacks once on a
 * CallbackManager, login() starts the read-permission flow on the active MainActivity, and the
 * host activity must pass its onActivityResult here so the manager can dispatch the result. On
 * success an async Graph request fetches the profile fields, handleGraphResponse fills the
 * profile, and the SDK session is then logged out. The loggingIn flag blocks a second login()
 * while one is pending.
 */
package app.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import app.callback.ReadinessCheck;
import app.data.model.UserProfile;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookConnection {
    /**
     * Receives the SDK results only through onActivityResult below; if the host does not forward
     * them, none of the registered callbacks run.
     */
    private final CallbackManager loginManager;
    /**
     * Set by each accepted login() call and kept afterwards, so a later error or profile goes to
     * the most recent caller.
     */
    private FacebookLoginCallback<UserProfile> callback;
    private ReadinessCheck listener;
    private boolean loggingIn;

    public FacebookConnection() {
        loginManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(loginManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult)
                {
                    // With no active activity the result is dropped: no Graph request is made and
                    // the callback is never told.
                    MainActivity m = MainActivity.getActiveInstance();
                    if(m == null)
                        return;

                    m.showProgress();
                    Bundle parameters = new Bundle();
                    // The photo is not taken from the returned picture field; handleGraphResponse
                    // builds its URL from the id instead.
                    parameters.putString("fields", "id, name, first_name, last_name, picture.type(large), email,gender");
                    new GraphRequest(loginResult.getAccessToken(),
                        "/me",
                            parameters,
                            null,
                            response -> handleGraphResponse(response)
                    ).executeAsync();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error)
                {
                    error.printStackTrace();

                    // Reports a fixed message rather than the SDK text; loggingIn is not reset
                    // here but by onActivityResult after dispatch.
                    if(callback != null)
                        callback.onFailure("Login failed!");
                }
            });
    }

    private void handleGraphResponse(GraphResponse response) {
        MainActivity m = MainActivity.getActiveInstance();
        if(m == null)
            return;

        // A Graph error clears the flag, shows the SDK message if there is one, and returns before
        // the callback and before logout().
        if(response.getError() != null) {
            loggingIn = false;
            String msg = response.getError().getErrorMessage();
            if (!TextUtils.isEmpty(msg))
                m.showMessage(msg);
            return;
        }

        UserProfile profile = new UserProfile();
        JSONObject jsonObject = response.getJSONObject();

        try {
            if (jsonObject != null) {
                String firstName = jsonObject.has("first_name") ? jsonObject.getString("first_name") : "";
                String lastName = jsonObject.has("last_name") ? jsonObject.getString("last_name") : "";
                String fullName = jsonObject.has("name") ? jsonObject.getString("name") : "";

                // Only when both name parts are missing is the full name split at the first space,
                // e.g. "Ana Maria Lopez" gives first "Ana" and last "Maria Lopez"; with no space
                // the whole name becomes the first name and the last name ends up empty.
                if(TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(fullName))
                {
                    int space = fullName.indexOf(" ");
                    firstName = space >= 0 ? fullName.substring(0, space) : fullName;
                    lastName = fullName.replaceFirst(firstName, "").trim();
                }
                profile.setFirstName(firstName);
                profile.setLastName(lastName);
                profile.setEmail(jsonObject.has("email") ? jsonObject.getString("email") : "");
                profile.setSocialType("FACEBOOK");
                // getString throws when "id" is absent; the catch below then leaves the social id
                // empty, so the callback is skipped.
                profile.setSocialId(jsonObject.getString("id"));
                //set picture url
                profile.setPhotoName("https://graph.facebook.com/" + jsonObject.getString("id") + "/picture?width=200&height=200");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A profile without a social id counts as failure and only clears the flag; on success the
        // flag stays set until onActivityResult clears it.
        if (callback != null && !TextUtils.isEmpty(profile.getSocialId()))
            callback.onSuccess(profile);
        else
            loggingIn = false;

        // Runs on both the success and the missing-id paths, ending the SDK session once the
        // profile has been read.
        logout();
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    /**
     * Ignored when no activity is active or a login is already in progress.
     */
    public void login(FacebookLoginCallback<UserProfile> loginCallback) {
        MainActivity m = MainActivity.getActiveInstance();
        if(m == null)
            return;

        if(!isLoggingIn()) {
            setLoggingIn(true);
            callback = loginCallback;
            LoginManager.getInstance().logInWithReadPermissions(m,
                    Arrays.asList(
                            "public_profile", "email", "user_friends"
                    ));
        }
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginManager.onActivityResult(requestCode, resultCode, data);
        // Cleared after the manager has dispatched the result, so a login can start again even if
        // no callback fired, as with onCancel.
        loggingIn = false;

        if (listener != null)
            listener.isReady();
    }

    public void setListener(ReadinessCheck listener) {
        this.listener = listener;
    }

    public void setLoggingIn(boolean loggingIn) {
        this.loggingIn = loggingIn;
    }

    /**
     * Implemented by callers of login(); onFailure carries a display message.
     */
    public interface FacebookLoginCallback<T> {
        void onSuccess(T t);

        void onFailure(String error);
    }
}
