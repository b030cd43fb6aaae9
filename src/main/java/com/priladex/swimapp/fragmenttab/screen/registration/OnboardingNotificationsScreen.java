/*
 * Onboarding step that lets the user turn push notifications on or off. Either button first sends
 * the choice to the server through updateNotifications, without waiting for the reply. It then
 * shows the profile screen while the activity's onboarding step is below its limit, or the
 * completion screen otherwise. onViewCreated records step 4, titles the toolbar "3 of N", and
 * formats the content string with the wrapped highline inserted.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnClick;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.utils.DialogUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.model.AnimationDirection;
import app.api.SwimApplication;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("NonConstantResourceId")
public class OnboardingNotificationsScreen extends BaseTabFragment {
    @Bind(R.id.tv_content)
    TextView tvContent;
    @BindString(R.string.notifications_highline)
    String strLeadYourLane;
    @BindString(R.string.notifications_content)
    String strNotifications;
    @Override
    protected int getLayoutResId() {
        return R.layout.screen_onboarding_notifications;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_onboarding_notifications;
    }

    @OnClick({R.id.tv_no_thanks, R.id.tv_enable})
    void onClick(View v) {
        MainActivity activity = getCurrentActivity();
        if(activity == null)
            return;

        // Every view other than tv_enable counts as declining; the two branches differ only in the
        // flag they send.
        if (v.getId() != R.id.tv_enable) {
            updateNotifications(false);

            if (getOrCreateActivity().getOnboardingStep() < getOrCreateActivity().getOnboardingStepLimit()) {
                // Navigation starts at once; the request is asynchronous, so the next screen does
                // not depend on its outcome.
                activity.showScreen(new OnboardingProfileScreen(), AnimationDirection.PREVIOUS);
            } else {
                activity.showScreen(new OnboardingCompleteScreen(), AnimationDirection.PREVIOUS);
            }
        } else {
            updateNotifications(true);
            if ((getOrCreateActivity().getOnboardingStep()) < getOrCreateActivity().getOnboardingStepLimit()) {
                activity.showScreen(new OnboardingProfileScreen(), AnimationDirection.PREVIOUS);
            } else {
                activity.showScreen(new OnboardingCompleteScreen(), AnimationDirection.PREVIOUS);
            }

        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTransparent(true);

        // onClick compares this value with the limit; for example, with a limit of 4 the check 4 <
        // 4 fails and the completion screen follows.
        getOrCreateActivity().setOnboardingStep(4);

        new CustomToolbar(view).setTitleText(String.format("3 of %d", getOrCreateActivity().getOnboardingStepCount()));
        // strNotifications is used as a format string whose placeholder receives the wrapped
        // highline; the result is then parsed as HTML.
        tvContent.setText(Html.fromHtml(String.format(strNotifications, DialogUtils.wrapColorFont(strLeadYourLane))));
    }

    /**
     * Does nothing when there is no application or when it reports that it cannot send requests.
     * The outcome of the call is only logged and is never reported back to onClick.
     */
    private void updateNotifications(boolean enable) {
        SwimApplication application = MainActivity.getInstance().getApp();
        if (application != null && application.canSendRequests()) {
            try {
                JSONObject obj = new JSONObject();
                // The flag is sent as the string "true" or "false" in the JSON body, not as a JSON
                // boolean.
                obj.put("pushnewswims", String.valueOf(enable));

                // The same enable value fills four argument positions next to the fixed "Email",
                // true and true arguments; the JSON object goes along as the request body.
                application.swimApi.editPrivacy("Email", true, true, enable, enable, enable, enable, JsonUtils.toRequestBody(obj)).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        DebugLog.info("updateNotificationCallback body: " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        DebugLog.error("updateNotificationCallback onFailure: " + t.getMessage());
                    }
                });
            } catch (JSONException e) {
                // If building the body fails, the error is logged and no request is made.
                DebugLog.error("updateNotification error: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
