/*
 * Signs a user in or registers them against the app's web API, then pushes the result into the
 * single MainActivity instance. A public login or register call stores the profile, listener and
 * flags in fields, picks either the email/password request or the social-partner request, and
 * enqueues it with one of two shared Retrofit callbacks. Those callbacks read the JSON
 * "meta.code". On success they build a Basic auth token, store it and identity strings in
 * preferences, refresh the profile and open the main page. On failure they count attempts, offer a
 * password reset, or fall back from login to registration. A Handler runs the delayed steps, and
 * most steps look the activity up again and stop quietly once it is gone.
 */
package app.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.NewSplashScreen;
import com.priladex.swimapp.fragmenttab.utils.AesDecryptor;
import com.priladex.swimapp.fragmenttab.utils.HashUtils;
import com.priladex.swimapp.fragmenttab.utils.JsonHelper;
import com.priladex.swimapp.fragmenttab.utils.PrefUtils;
import com.priladex.swimapp.fragmenttab.utils.ProfileLoadNotifier;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;
import com.priladex.swimapp.fragmenttab.utils.SessionUtils;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.net.requests.LoginRequest;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.PreferencesUtils;

import app.api.SwimApplication;
import app.api.dto.BaseResponse;
import app.dialog.DialogHelper;
import app.data.model.UserProfile;
import app.model.AnimationDirection;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.Credentials;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager {
    /**
     * Profile from the most recent login or register call. The shared callbacks read it only when
     * the reply arrives, so a second call made before the first reply changes the data that reply
     * uses.
     */
    private UserProfile userInfo;
    /**
     * Set by each login call. When true, no progress indicator is shown, and a rejected login
     * schedules the splash screen instead of showing errors or falling back to registration.
     */
    private boolean isAfterOnline;
    /**
     * Replaced by each login call, with null for the plain login(info) overload. It receives the
     * server message for rejected logins up to the fifth failure.
     */
    private LoginErrorListener loginErrorListener;
    private RegisterFailureListener registerFailureListener;
    /**
     * When set, finishLogin forwards message 2 to this handler instead of closing the login
     * screens itself.
     */
    private Handler resultHandler;
    /**
     * Internal delayed steps by message code: 1 shows the splash screen, 2 finishes login, and 3
     * clears an exceeded failure count.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler;

    /**
     * Run by notifyAttemptEnded when a login or register attempt ends, including after a
     * successful registration.
     */
    private Runnable callback;

    /**
     * Shared by both register paths, while loginCallback is shared by both login paths, so each
     * reply is handled against the current field values.
     */
    private Callback<String> registerCallback;
    private Callback<String> loginCallback;

    /**
     * new Handler() with no Looper binds to the constructing thread's looper, so this object must
     * be created on a thread that has one, such as the main thread.
     */
    public LoginManager() {
        resultHandler = null;

        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        showSplashScreen();
                        break;
                    case 2:
                        finishLogin();
                        break;
                    case 3:
                        MainActivity activity = getActivity();
                        if (activity != null) {
                            // Message 3 is posted 600000 ms (ten minutes) after the sixth failed
                            // login. The count is cleared only if it is still above 5, so later
                            // failures start counting from zero again.
                            if (activity.loginFailCount > 5) {
                                activity.loginFailCount = 0;
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        registerCallback = new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure hides progress and ends the attempt, but unlike an empty or
                // rejected reply it does not call registerFailureListener.
                MainActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.hideProgress();
                notifyAttemptEnded();
                DebugLog.error("registerCallback onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<String> call, Response<String> body) {
                MainActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DebugLog.debug("registerCallback body: " + body.body());

                // An empty body counts as a failed registration.
                if (body.body() == null || body.body().isEmpty()) {
                    activity.hideProgress();
                    notifyAttemptEnded();
                    if (registerFailureListener != null) {
                        registerFailureListener.onRegisterFailed();
                    }
                    return;
                }

                try {
                    // Parse the response body JSON.
                    JSONObject jsonObject = new JSONObject(body.body());
                    // getJSONObject and getString throw JSONException when "meta" or its fields
                    // are missing; the catch below turns that into the network error message.
                    String resultCode = jsonObject.getJSONObject("meta").getString("code");
                    String message = jsonObject.getJSONObject("meta").getString("message");

                    // All three codes count as a successful registration. saveRegisterCredentials
                    // builds id-based credentials for the last two and email/password credentials
                    // for "4_6_s".
                    if (resultCode.equalsIgnoreCase("4_6_s") ||
                            resultCode.equalsIgnoreCase("5_2_s") ||
                            resultCode.equalsIgnoreCase("5_1_f")) {
                        // Credentials are stored and the token is set on the activity before the
                        // token update and the profile fetch are enqueued.
                        saveRegisterCredentials(resultCode, jsonObject);
                        applyRegisterProfile(jsonObject, userInfo);
                        updateOneSignalId(userInfo);
                        fetchProfile();

                        SessionUtils.saveLoginTime(String.valueOf(System.currentTimeMillis()));
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        // The tour step defaults to 1 unless data.extendProp.currentTourStep is
                        // present.
                        int currentTourStep = 1;

                        if (dataJson.has("extendProp") && dataJson.getJSONObject("extendProp").has("currentTourStep")) {
                            currentTourStep = jsonObject.getJSONObject("data").getJSONObject("extendProp").getInt("currentTourStep");
                        }
                        applyTourStep(currentTourStep);
                        // Go to main page.
                        activity.goToMainPage();
                        activity.setReturnPage(null);
                        activity.onSignedIn();

                        activity.updateSyncCount(true);

                    } else {
                        activity.showMessage(message);
                        activity.syncStatus.setSynced(false);
                        if (registerFailureListener != null) {
                            registerFailureListener.onRegisterFailed();
                        }
                    }
                } catch (Exception e) {
                    DebugLog.error("registerCallback error: " + e.getMessage());
                    activity.showMessage(activity.getResources().getString(R.string.message_network_error));
                    if (registerFailureListener != null) {
                        registerFailureListener.onRegisterFailed();
                    }
                }
                // Reached after success, rejection and parse errors alike, so progress is hidden
                // and the attempt-ended callback runs in every case that gets this far.
                activity.hideProgress();
                notifyAttemptEnded();
            }
        };

        loginCallback = new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MainActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DebugLog.error("loginCallback onFailure: " + t.getMessage());
                activity.hideProgress();
                notifyAttemptEnded();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> body) {
                MainActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    DebugLog.debug("loginCallback body: " + body.body());

                    // An empty body only hides progress. It does not count as a failure and does
                    // not reach the error listener.
                    if (body.body() == null || body.body().isEmpty()) {
                        activity.hideProgress();
                        notifyAttemptEnded();
                        return;
                    }

                    // Parse the response body JSON.
                    JSONObject jsonObject = new JSONObject(body.body());
                    String resultCode = jsonObject.getJSONObject("meta").getString("code");

                    // Either code means signed in. updateAuthToken builds id-based credentials for
                    // "9_1_s" and email/password credentials for "8_1_s".
                    if (resultCode.equalsIgnoreCase("8_1_s") || resultCode.equalsIgnoreCase("9_1_s")) {
                        // applyLoginProfile replaces activity.userProfile first, because
                        // updateAuthToken then reads getPasswordAdmin from the new profile.
                        applyLoginProfile(jsonObject, userInfo);
                        updateAuthToken(resultCode, jsonObject, userInfo);

                        // finishLogin runs 690 ms later, after the navigation below has already
                        // happened on this pass.
                        messageHandler.sendEmptyMessageDelayed(2, 690);

                        // Reset the session data.
                        activity.resetSessionData();
                        activity.syncStatus.setSynced(false);
                        // Reset the failed count.
                        activity.loginFailCount = 0;
                        // Go to main page.
                        activity.goToMainPage();
                        activity.setReturnPage(null);
                        activity.syncUrlChooser();

                        activity.onSignedIn();
                        activity.updateSyncCount(true);
                    } else {
                        String message = jsonObject.getJSONObject("meta").getString("message");
                        // For an ordinary login, code "9_2_f" sets connectWithSwimmers so register
                        // takes the partner path with the same profile. registerWithPartner clears
                        // the flag again after enqueueing.
                        if (resultCode.equalsIgnoreCase("9_2_f")) {
                            DebugLog.debug("loginCallback resultCode :" + resultCode);
                            if (isAfterOnline) {
                                messageHandler.sendEmptyMessageDelayed(1, 250);
                            }
                            else {
                                activity.connectWithSwimmers = true;

                                register(userInfo);
                            }
                        } else {
                            if (isAfterOnline) {
                                messageHandler.sendEmptyMessageDelayed(1, 250);
                            } else {
                                activity.hideProgress();
                                notifyAttemptEnded();
                                // Example: the sixth rejection makes the count 6. Any pending
                                // message 3 is then replaced by one ten minutes out, and the reset
                                // dialog is offered for userInfo's email. Counts 1 to 5 go to the
                                // listener, or to showMessage when there is none.
                                activity.loginFailCount++;
                                activity.updateSyncCount(false);
                                if (activity.loginFailCount > 5) {
                                    messageHandler.removeMessages(3);
                                    messageHandler.sendEmptyMessageDelayed(3, 600000);
                                    String username = userInfo.getEmail();
                                    showResetPasswordDialog(username);
                                } else if (loginErrorListener != null) {
                                    loginErrorListener.onLoginError(message);
                                } else {
                                    activity.showMessage(message);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Also catches the crypto and JSON exceptions thrown by updateAuthToken, so a
                    // failed token build shows the network error and hides progress.
                    DebugLog.error("loginCallback error: " + e.getMessage());
                    activity.showMessage(activity.getResources().getString(R.string.message_network_error));
                    activity.hideProgress();
                    notifyAttemptEnded();
                }
            }
        };
    }

    /**
     * Returns true only when the application exists and refuses requests. A null application
     * counts as connected here; the senders check for null separately.
     */
    private boolean isDisconnected(MainActivity activity) {
        return activity.getSwimApplication() != null && !activity.getSwimApplication().canSendRequests();
    }

    /**
     * After-online login: no progress indicator, and any rejection leads to the splash screen
     * rather than an error or a registration.
     */
    public void loginAfterOnline(UserProfile info, Handler handler) {
        login(info, true, handler);
    }

    private void login(UserProfile info, boolean isAfterOnline, Handler handler) {
        login(info, isAfterOnline, handler, null);
    }

    /**
     * Plain login with no result handler and no error listener. It also clears a listener left
     * from an earlier call.
     */
    public void login(UserProfile info) {
        login(info, false, null);
    }

    /**
     * Leaves isAfterOnline and the listeners as they are. If requests are refused, it shows the
     * network message without running the attempt-ended callback.
     */
    public void register(UserProfile info) {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        userInfo = info;

        if (isDisconnected(activity)) {
            activity.showMessage(getActivity().getResources().getString(R.string.message_network_error));
            return;
        }
        activity.showProgress();
        if (activity.connectWithSwimmers) {
            registerWithPartner(info);
        } else {
            registerWithCredentials(info);
        }
    }

    /** Runs when a login or register attempt ends without signing in, so the screen can be used again. */
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    private void notifyAttemptEnded() {
        if (callback != null) {
            callback.run();
        }
    }

    public void setRegisterFailureListener(RegisterFailureListener callback) {
        registerFailureListener = callback;
    }

    /**
     * All four fields are stored before the connectivity check, so even a call that stops here
     * replaces the listener and handler used by later replies.
     */
    public void login(UserProfile info, boolean isAfterOnline, Handler handler, LoginErrorListener callback) {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        userInfo = info;
        this.isAfterOnline = isAfterOnline;
        loginErrorListener = callback;
        resultHandler = handler;

        if (isDisconnected(activity)) {
            activity.showMessage(getActivity().getResources().getString(R.string.message_network_error));
            return;
        }

        if (!isAfterOnline) {
            activity.showProgress();
        }

        // A null or empty socialType selects email/password login. Anything else uses the partner
        // login.
        if (TextUtils.isEmpty(info.getSocialType())) {
            loginWithCredentials(info);
        } else {
            loginWithPartner(info);
        }
    }

    /**
     * Sends email, password and the stored push player id. The reply goes to loginCallback.
     */
    private void loginWithCredentials(UserProfile info) {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SwimApplication app = activity.getSwimApplication();

        if (app == null || !app.canSendRequests()) {
            return;
        }

        if (isDisconnected(activity)) {
            return;
        }

        // Get the OneSignal playerId.
        String oneSignalPlayerId = PreferencesUtils.getString2("NAME_ONESIGNAL", "KEY_ONESIGNAL_PLAYER_ID", "", app);

        // Prepare the API.
        LoginRequest loginRequest = new LoginRequest(
                info.getEmail(),
                info.getPassword(),
                "5.4.2",
                new LoginRequest.NotificationInfo(
                        "YOUR_ONESIGNAL_APP_ID",
                        oneSignalPlayerId));

        app.swimApi.loginBasic(loginRequest).enqueue(loginCallback);
    }

    private void loginWithPartner(UserProfile info) {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SwimApplication app = activity.getSwimApplication();

        if (app == null || !app.canSendRequests()) {
            return;
        }


        if (isDisconnected(activity)) {
            return;
        }

        // Get the OneSignal playerId.
        String oneSignalPlayerId = PreferencesUtils.getString2("NAME_ONESIGNAL", "KEY_ONESIGNAL_PLAYER_ID", "", app);

        // The partner password is a hash of the social id joined to a fixed suffix. A null hash is
        // sent as an empty string, the same as in registerWithPartner.
        String pass = HashUtils.hash(info.getSocialId() + "YOUR_PARTNER_SALT");
        app.swimApi.loginWithSocialSite(
                info.getSocialType(),
                info.getSocialId(),
                "SWIMMOBILEAPP.SWIM",
                pass != null ? pass : "",
                "5.4.2",
                "YOUR_ONESIGNAL_APP_ID",
                oneSignalPlayerId).enqueue(loginCallback);
    }

    /**
     * Shown after the sixth failed login. Only the positive button goes on to request a reset for
     * this username.
     */
    private void showResetPasswordDialog(String username) {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        DialogHelper.getInstance().showConfirmDialog(activity, activity.getLifecycle(),
                "Reset Password",
                "This will send you an email with instructions to reset your password. Please check your email for instruction.",
                activity.getString(R.string.text_ok), activity.getString(R.string.text_cancel), (dialog, which) -> onResetPasswordDialogClick(username, dialog, which));

    }

    /**
     * Stores the tour step on the activity and then refreshes the tour so the new step takes
     * effect.
     */
    private void applyTourStep(int currentTourStep) {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.setTourStep(currentTourStep);
        activity.updateTour();
    }

    /**
     * Email/password sign-up that also sends the name, birthdate and coordinates. The reply goes
     * to registerCallback.
     */
    private void registerWithCredentials(UserProfile info) {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SwimApplication app = activity.getSwimApplication();

        if (app == null || !app.canSendRequests()) {
            return;
        }

        if (isDisconnected(activity)) {
            return;
        }

        app.swimApi.signUp(
                info.getFirstName(),
                info.getLastName(),
                info.getEmail(),
                info.getPassword(),
                info.getBirthdate(),
                info.getLongitude(),
                info.getLatitude(),
                "5.4.2").enqueue(registerCallback);
    }

    /**
     * A null email is sent as an empty string. The flag is cleared only after enqueueing, so an
     * early return leaves connectWithSwimmers set for the next register call.
     */
    private void registerWithPartner(UserProfile info) {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SwimApplication app = activity.getSwimApplication();

        if (app == null || !app.canSendRequests()) {
            return;
        }

        if (isDisconnected(activity)) {
            return;
        }

        String pass = HashUtils.hash(info.getSocialId() + "YOUR_PARTNER_SALT");

        app.swimApi.signUpSocial(
                info.getFirstName(),
                info.getLastName(),
                info.getEmail() != null ? info.getEmail() : "",
                info.getBirthdate(),
                info.getSocialType(),
                info.getSocialId(),
                info.getPhotoName(),
                "SWIMMOBILEAPP.SWIM",
                pass != null ? pass : "",
                "5.4.2").enqueue(registerCallback);

        activity.connectWithSwimmers = false;
    }

    /**
     * Does nothing unless the activity and its profile both exist. It builds the stored identity,
     * the raw "user:password" string and the Basic token, then saves all three.
     */
    private void updateAuthToken(String resultCode, JSONObject jsonObject, UserProfile info) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.userProfile == null) {
            return;
        }

        String authString, sessionIdentifier, authToken;
        if (resultCode.equalsIgnoreCase("9_1_s")) {
            String userId = jsonObject.getJSONObject("data").getString("id");
            String socialType = info.getSocialType();
            // Example: id "42" and socialType "7" give "42-7-SWIMMOBILEAPP.SWIM".
            String tempUserId = (userId + "-" + socialType + "-" + "SWIMMOBILEAPP.SWIM");
            String encryptUserId = jsonObject.getJSONObject("data").getJSONObject("extendProp").getString("encryptUserId");
            authString = tempUserId + ":" + encryptUserId;
            sessionIdentifier = socialType + ":" + info.getSocialId();
            // Credentials.basic returns "Basic " followed by the Base64 of "user:password" in
            // UTF-8, built here from the id-based user and encryptUserId.
            authToken = Credentials.basic(tempUserId, encryptUserId, StandardCharsets.UTF_8);
        } else {
            authString = info.getEmail() + ":" + info.getPassword();
            sessionIdentifier = info.getEmail() + ":" + info.getPassword();
            authToken = Credentials.basic(info.getEmail(), info.getPassword(), StandardCharsets.UTF_8);
        }

        // A non-empty admin password on the newly loaded profile replaces the token and the raw
        // string with email plus the decrypted value. sessionIdentifier keeps its earlier value.
        if (!TextUtils.isEmpty(activity.userProfile.getPasswordAdmin())) {
            String swimmerPassword = AesDecryptor.decrypt(activity.userProfile.getPasswordAdmin());
            authString = info.getEmail() + ":" + swimmerPassword;
            authToken = Credentials.basic(info.getEmail(), swimmerPassword, StandardCharsets.UTF_8);
        }

        activity.setAuthToken(authToken);
        // The profile is fetched only after the new token is set on the activity.
        fetchProfile();

        DebugLog.debug("updateAuthToken authString: [hidden]");
        DebugLog.debug("updateAuthToken authToken: [hidden]");

        SessionUtils.saveLoginTime(String.valueOf(System.currentTimeMillis()));

        // Store token and identity.
        PrefsUtils.put(activity.getApplication(), "AS", sessionIdentifier);
        PrefsUtils.put(activity.getApplication(), "H", authString);
        PrefsUtils.put(activity.getApplication(), "AT", authToken);
    }

    /**
     * When the stored USER_ID differs from this id, as on the first sign-in or a user switch, all
     * PrefUtils preferences are cleared before the new id is saved.
     */
    private void saveUserId(String userId) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Application application = activity.getApplication();

        if (!userId.equalsIgnoreCase(PrefUtils.getString("USER_ID", "", application))) {
            PrefUtils.clear(application);
            PrefUtils.putString("USER_ID", userId, application);
        }
    }

    /**
     * Sends the email, with a null password, together with the stored player id. The reply is only
     * logged, and failures do not affect registration.
     */
    private void updateOneSignalId(UserProfile info) {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SwimApplication app = activity.getSwimApplication();

        if (app == null || !app.canSendRequests()) {
            return;
        }

        if (isDisconnected(activity)) {
            return;
        }

        String oneSignalPlayerId = PreferencesUtils.getString2("NAME_ONESIGNAL", "KEY_ONESIGNAL_PLAYER_ID", "", app);
        // Prepare the API.
        LoginRequest logoutRequest = new LoginRequest(
                info.getEmail(),
                null,
                "5.4.2",
                new LoginRequest.NotificationInfo(
                        "YOUR_ONESIGNAL_APP_ID",
                        oneSignalPlayerId));
        app.swimApi.updateToken(logoutRequest).enqueue(new Callback<BaseResponse<String>>() {

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                DebugLog.error("updateOneSignalIdCallback onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> body) {
                DebugLog.debug("updateOneSignalIdCallback body: " + body.body());
            }
        });
    }

    /**
     * Handles message 1: closes the login screens and replaces the current fragment with a new
     * splash screen, animated as going back.
     */
    private void showSplashScreen() {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.closeLoginScreens();
        activity.replaceFragment(new NewSplashScreen(), AnimationDirection.PREVIOUS);
    }

    /**
     * Handles message 2. A caller-supplied handler gets message 2 and handles the rest itself;
     * otherwise the login screens are closed and the tour refreshed here.
     */
    private void finishLogin() {
        if (resultHandler != null) {
            resultHandler.sendEmptyMessage(2);
        } else {
            MainActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.closeLoginScreens();
            activity.updateTour();
        }
    }

    /**
     * Returns the singleton activity only while its lifecycle is at least CREATED. A destroyed
     * activity gives null, and every caller then stops.
     */
    private MainActivity getActivity() {
        MainActivity ret = MainActivity.getInstance();
        if (ret != null && ret.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            return ret;
        }
        return null;
    }


    /**
     * The reply replaces the activity's profile through setUserProfile. notifyProfileLoaded fires
     * after a failure, a success or a parse error, but not when the body is empty or the activity
     * is gone.
     */
    private void fetchProfile() {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SwimApplication app = activity.getSwimApplication();

        if (app == null || !app.canSendRequests()) {
            return;
        }

        if (isDisconnected(activity)) {
            return;
        }

        app.swimApi.getUserInfo().enqueue(new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("getProfileCallback onFailure: " + t.getMessage());
                ProfileLoadNotifier.notifyProfileLoaded();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> body) {
                MainActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DebugLog.debug("getProfileCallback body: " + body.body());

                if (body.body() == null || body.body().isEmpty()) {
                    return;
                }

                try {
                    // Parse the response body JSON.
                    JSONObject jsonObject = new JSONObject(body.body());
                    activity.setUserProfile((UserProfile) JsonUtils.fromJsonWithDates(UserProfile.class, jsonObject.getString("data")));
                } catch (Exception e) {
                    DebugLog.error("getProfileCallback error: " + e.getMessage());
                }
                ProfileLoadNotifier.notifyProfileLoaded();
            }
        });
    }

    /**
     * Copies email and password from the request profile, and name and location from the reply,
     * onto the activity profile. It then saves the user id, which must already be set on that
     * profile.
     */
    private void updateUserBasics(JSONObject jsonObject, UserProfile info) throws JSONException {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.userProfile == null) {
            return;
        }

        activity.userProfile.setEmail(info.getEmail());
        activity.userProfile.setPassword(info.getPassword());
        activity.userProfile.setFullName(jsonObject.getJSONObject("data").getString("firstName") + " " +
                jsonObject.getJSONObject("data").getString("lastName"));

        // The city, state and country fields must all exist in "data", or getString throws and the
        // calling callback's catch handles it.
        String location = PrefUtils.formatLocation(
                jsonObject.getJSONObject("data").getString("city"),
                jsonObject.getJSONObject("data").getString("state"),
                jsonObject.getJSONObject("data").getString("country"));

        activity.userProfile.setLocation(location);
        saveUserId(activity.userProfile.getUserId().toString());
    }

    /**
     * Runs only when a profile object already exists, and then replaces it with one deserialised
     * from the reply's "data" before applying the basics.
     */
    private void applyLoginProfile(JSONObject jsonObject, UserProfile info) throws JSONException {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.userProfile == null) {
            return;
        }

        activity.userProfile = (UserProfile) JsonUtils.fromJsonWithDates(UserProfile.class, jsonObject.getJSONObject("data").toString());
        activity.setGuestMode(false);
        updateUserBasics(jsonObject, info);

        // getBoolean throws if "wristtype" is missing, which aborts the rest of the login success
        // path through loginCallback's catch.
        SwimUtils.saveWristSetting(jsonObject.getJSONObject("data").getBoolean("wristtype"), activity.getApplication());

        // Set unitId
        JSONObject links = JsonHelper.getObject(jsonObject.getJSONObject("data"), "links");
        if (links != null) {
            JSONObject unit = JsonHelper.getObject(links, "unit");
            if (unit != null) {
                activity.userProfile.setUnit(JsonHelper.getValue(unit, "id"));
            }
        }
    }

    /**
     * Defaults to email/password credentials. For "5_2_s" and "5_1_f", an example id 42 with
     * social type 7 gives user "42-7-SWIMMOBILEAPP.SWIM" and password encryptUserId.
     */
    private void saveRegisterCredentials(String resultCode, JSONObject jsonObject) throws JSONException {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String authString, sessionIdentifier, authToken;

        authString = userInfo.getEmail() + ":" + userInfo.getPassword();
        sessionIdentifier = userInfo.getEmail() + ":" + userInfo.getPassword();
        authToken = Credentials.basic(userInfo.getEmail(), userInfo.getPassword(), StandardCharsets.UTF_8);

        if (resultCode.equalsIgnoreCase("5_2_s") || resultCode.equalsIgnoreCase("5_1_f")) {
            String userId = jsonObject.getJSONObject("data").getString("id");
            String socialType = userInfo.getSocialType();
            String tempUserId = (userId + "-" + socialType + "-" + "SWIMMOBILEAPP.SWIM");
            String encryptUserId = jsonObject.getJSONObject("data").getJSONObject("extendProp").getString("encryptUserId");
            authString = tempUserId + ":" + encryptUserId;
            sessionIdentifier = socialType + ":" + userInfo.getSocialId();
            authToken = Credentials.basic(tempUserId, encryptUserId, StandardCharsets.UTF_8);
        }

        activity.setAuthToken(authToken);

        // Store token and identity.
        PrefsUtils.put(activity.getApplication(), "AS", sessionIdentifier);
        PrefsUtils.put(activity.getApplication(), "H", authString);
    }

    /**
     * Checks only the application's canSendRequests, which covers the same case as isDisconnected.
     * It shows the server's meta message, and the finally block hides progress even when parsing
     * fails.
     */
    private void requestPasswordReset(String username) {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SwimApplication app = activity.getSwimApplication();

        if (app == null || !app.canSendRequests()) {
            return;
        }

        activity.showProgress();
        app.swimApi.forgotPassword(username).enqueue(new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MainActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DebugLog.error("forgotPasswordCallback onFailure: " + t.getMessage());
                activity.hideProgress();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> body) {
                MainActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DebugLog.debug("forgotPasswordCallback body: " + body.body());

                if (body.body() == null || body.body().isEmpty()) {
                    activity.hideProgress();
                    return;
                }

                try {
                    // Parse the response body JSON.
                    JSONObject jsonObject = new JSONObject(body.body());

                    String message = jsonObject.getJSONObject("meta").getString("message");

                    // Show the alert message.
                    activity.showMessage(message);
                } catch (Exception e) {
                    DebugLog.error("forgotPasswordCallback error: " + e.getMessage());
                } finally {
                    activity.hideProgress();
                }
            }
        });
    }

    /**
     * The user id is set before updateUserBasics because saveUserId reads it from the profile.
     */
    private void applyRegisterProfile(JSONObject jsonObject, UserProfile info) throws JSONException {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.userProfile == null) {
            return;
        }

        activity.userProfile.setUserId(jsonObject.getJSONObject("data").getInt("id"));
        updateUserBasics(jsonObject, info);

        activity.userProfile.setLatitude(jsonObject.getJSONObject("data").getDouble("latitude"));
        activity.userProfile.setLongitude(jsonObject.getJSONObject("data").getDouble("longitude"));
        activity.userProfile.setUserId(jsonObject.getJSONObject("data").getInt("id"));
        activity.userProfile.setAvatarUrl(jsonObject.getJSONObject("data").getString("avatarUrl"));

        activity.userProfile.setFirstName(jsonObject.getJSONObject("data").getString("firstName"));
        activity.userProfile.setLastName(jsonObject.getJSONObject("data").getString("lastName"));

        // Each device preference is read from "DevicePrefs" under its mapped name followed by the
        // user id. For example, a mapped name "unit" with id 42 reads key "unit42", and a missing
        // value gives an empty string.
        for (String key : activity.devicePrefKeys.keySet()) {
            activity.setDevicePref(key,
                    PreferencesUtils.getString2("DevicePrefs", (String) activity.devicePrefKeys.get(key) + activity.userProfile.getUserId(), "", activity.getApplication()));
        }
    }

    /**
     * Dismisses the dialog on either button, but only the positive button sends the reset request.
     */
    private void onResetPasswordDialogClick(String username, DialogInterface dialog, int which) {
        MainActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            requestPasswordReset(username);
        }
    }

    /**
     * Receives the server's message for a rejected login while the failure count is 5 or less.
     */
    public interface LoginErrorListener {
        void onLoginError(String message);
    }

    /**
     * Called when registration returns an empty body, an unaccepted code or an unparsable reply.
     */
    public interface RegisterFailureListener {
        void onRegisterFailed();
    }
}
