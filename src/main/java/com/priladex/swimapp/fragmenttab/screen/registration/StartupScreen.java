/*
 * Decides how the app continues after launch. onResume creates the main-thread handler once and,
 * unless the check has already started, runs checkWhatsNew. checkWhatsNew waits for a network
 * connection, may fetch and show a what's-new dialog for this version, and then calls
 * proceedToSplash. proceedToSplash either schedules message 1, which replaces all screens with
 * NewSplashScreen, or starts an automatic login with the saved credentials and hands it the same
 * handler. onDestroyView clears the handler, so later checkWhatsNew and proceedToSplash calls
 * return early.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.onesignal.b3;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.NewSplashScreen;
import com.priladex.swimapp.fragmenttab.utils.DialogUtils;
import com.priladex.swimapp.fragmenttab.utils.PrefsUtils;
import com.priladex.swimapp.shared.utils.NetworkUtils;
import com.priladex.swimapp.shared.utils.PreferencesUtils;

import app.data.model.UserProfile;
import app.model.AnimationDirection;
import app.api.SwimApplication;
import app.model2.WhatsNew;
import app.api.dto.BaseResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartupScreen extends BaseTabFragment {

    /**
     * Set at the start of every checkWhatsNew call, so onResume starts the check at most once per
     * fragment instance, even if the check then stops early.
     */
    private boolean whatsNewChecked;
    /**
     * Non-null only between onResume and onDestroyView; the methods that use it stop when it is
     * null.
     */
    private Handler messageHandler;
    /**
     * Passed to the splash screen as LOGGED_EMAIL; it stays empty unless the saved credentials
     * hold an email.
     */
    private String loggedEmail = "";

    private void proceedToSplash(MainActivity activity) {
        if (messageHandler == null)
            return;

        // In wear mode, sendWearData is first called with the WEAR_ACCESS_TOKEN key and an empty
        // value, on both the saved and the unsaved path.
        if(activity.wearMode) {
            activity.sendWearData(new ArrayList<>(), "WEAR_ACCESS_TOKEN", "");
        }

        String savedCredentials = StartupScreen.getSavedCredentials(activity);
        // With no saved credentials, a wear session is reported as not logged in; otherwise
        // message 1 opens the splash screen after 690 ms.
        if (savedCredentials.isEmpty()) {
            if(activity.wearMode) {
                activity.onWearNotLoggedIn();
            } else {
                messageHandler.sendEmptyMessageDelayed(1, 690);
            }
        } else {
            // saved as "email:password" or "socialType:socialId"
            UserProfile profile = new UserProfile();
            String socialType = savedCredentials.split(":")[0];
            String socialAuth = savedCredentials.split(":")[1];

            if (socialType.contains("@")) {
                profile.setEmail(socialType);
                profile.setPassword(socialAuth);
                // Email logins clear the social fields; social logins leave the email and password
                // unset.
                profile.setSocialType("");
                profile.setSocialId("");
                loggedEmail = socialType;
            } else {
                profile.setSocialType(socialType);
                profile.setSocialId(socialAuth);
            }

            // The login manager receives the same handler, whose what values 1 and 2 open the
            // splash screen or report a failed auto-login.
            activity.getLoginManager().loginAfterOnline(profile, messageHandler);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_registration_1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        b3.j1();
    }

    /**
     * Reads the preference stored under "AS"; proceedToSplash treats an empty result as no saved
     * login.
     */
    public static String getSavedCredentials(Activity a) {
        return PrefsUtils.getString(a.getApplication(), "AS");
    }

    public static String getSavedToken(Activity a) {
        return PrefsUtils.getString(a.getApplication(), "AT");
    }

    private void checkWhatsNew() {
        whatsNewChecked = true;
        MainActivity activity = getCurrentActivity();
        if(activity == null)
            return;

        if (messageHandler == null)
            return;

        // Without a network, the check retries every second on the handler until a connection
        // appears or the view is destroyed.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            messageHandler.postDelayed(this::checkWhatsNew, 1000);
            return;
        }
        SwimApplication application = activity.getApp();
        if (application == null)
            return;

        // The key is per version, for example "KEY_WHATS_NEW_5.4.2", and is also passed to the
        // dialog; a missing preference counts as true, so the server is asked.
        String versionName = "5.4.2".replace("production", "");
        String defaultKey = "KEY_WHATS_NEW_" + versionName;
        if (PreferencesUtils.getBoolean2("NAME_APP", defaultKey, true, application)) {
            application.swimApi.getVersion("ANDROID", versionName).enqueue(new Callback<BaseResponse<WhatsNew>>() {
                @Override
                public void onResponse(Call<BaseResponse<WhatsNew>> call, Response<BaseResponse<WhatsNew>> response) {
                    MainActivity activity = getCurrentActivity();
                    if(activity == null)
                        return;

                    // Only a body whose meta code equals "0_1_s" shows the dialog; any other
                    // reply, a null body or a failure goes straight to proceedToSplash.
                    if (response.body() != null && response.body().getMeta() != null
                            && "0_1_s".equals(response.body().getMeta().getCode())) {
                        Dialog dialog = DialogUtils.showWhatsNewDialog(activity, response.body().getData(), defaultKey);
                        // With a dialog, proceeding waits until the dialog is dismissed and looks
                        // up the activity again at that moment; if no dialog is returned,
                        // proceeding happens at once.
                        if (dialog != null) {
                            dialog.setOnDismissListener(dialogInterface -> {
                                MainActivity current = getCurrentActivity();
                                if (current == null)
                                    return;

                                proceedToSplash(current);
                            });
                        } else {
                            proceedToSplash(activity);
                        }
                    } else {
                        proceedToSplash(activity);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<WhatsNew>> call, Throwable t) {
                    MainActivity activity = getCurrentActivity();
                    if(activity == null)
                        return;

                    proceedToSplash(activity);
                }
            });
        } else {
            proceedToSplash(activity);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before anything else, so callbacks still in flight see null and stop.
        messageHandler = null;
        MainActivity activity = getCurrentActivity();
        if(activity != null)
            activity.onStartupClosed();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created only once; later resumes keep the existing handler and its pending messages.
        if (messageHandler == null) {

            messageHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    MainActivity activity = getCurrentActivity();
                    if (activity == null)
                        return;

                    switch (msg.what) {
                        // Clears the screen stack and replaces it with NewSplashScreen, passing
                        // loggedEmail, with no transition animation.
                        case 1:
                            activity.clearScreens();
                            Bundle b = new Bundle();
                            b.putString("LOGGED_EMAIL", loggedEmail);
                            Fragment f = new NewSplashScreen();
                            f.setArguments(b);
                            activity.replaceScreen(f, AnimationDirection.No_Direction);
                            break;
                        // For a what of 2, the activity's onAutoLoginFailed decides what happens
                        // next.
                        case 2:
                            activity.onAutoLoginFailed();
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }

        if (!whatsNewChecked) {
            checkWhatsNew();
        }
    }

}
