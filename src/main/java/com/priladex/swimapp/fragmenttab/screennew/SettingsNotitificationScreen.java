/*
 * Lets the user view and change push and email notification settings. Creating the view shows a
 * shimmer placeholder and requests the user profile. A matching reply stores the profile, copies
 * its settings into the boolean fields, and then sets the seven switches from them. Switch changes
 * update those fields through onCheckedChanged. On back, hasUnsavedChanges compares the fields
 * with the stored profile. If any differ, they are sent with editPrivacy and the screen leaves
 * once that request answers; otherwise it leaves at once.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.model.AnimationDirection;
import app.data.model.UserProfile;
import app.api.SwimApplication;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsNotitificationScreen extends BaseTabFragment {

    @Bind(R.id.sw_push_new_swims)
    SwitchCompat swPushNewSwims;

    @Bind(R.id.sw_push_comment)
    SwitchCompat swPushComment;

    @Bind(R.id.sw_push_favorite)
    SwitchCompat swPushFavorite;

    @Bind(R.id.sw_push_leader_board)
    SwitchCompat swPushLeaderBoard;

    @Bind(R.id.sw_push_update)
    SwitchCompat swPushUpdateEncouragement;

    @Bind(R.id.sw_email_leader_board)
    SwitchCompat swEmailLeaderBoard;

    @Bind(R.id.sw_email_update)
    SwitchCompat swEmailUpdateEncouragement;

    /**
     * Profile from the last accepted reply and the baseline for hasUnsavedChanges. It is null
     * until then, so back just leaves before the profile arrives.
     */
    private UserProfile notificationSettings;

    /**
     * Working copies of the switch states. All are false until a profile is applied, and
     * onCheckedChanged keeps them in step afterwards.
     */
    private boolean commentEnabled = false;
    private boolean favoriteEnabled = false;
    private boolean leaderBoardEnabled = false;
    private boolean updateEncouragementEnabled = false;
    private boolean emailLeaderBoardEnabled = false;
    private boolean emailUpdateEncouragementEnabled = false;
    /**
     * Both are set by the one email update switch. They are loaded from the profile's
     * announcements and promotion flags and sent as separate editPrivacy arguments.
     */
    private boolean emailUpdateSetting = false;
    private boolean emailUpdateSubscribed = false;
    private boolean newSwimsEnabled = false;

    /**
     * Carries the email leaderboard choice to editPrivacy as "Email" or "None". It stays empty
     * until a profile is applied.
     */
    private String emailFrequency = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_settings_notification;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_settings_notification;
    }

    // Back press: save changed settings before leaving, otherwise just leave.
    @Override
    public boolean hasContent() {
        // If saveNotificationSettings returns early because no request can be sent, nothing
        // navigates and the screen stays open, while the back event is still consumed.
        if (hasUnsavedChanges()) {
            saveNotificationSettings();
        } else {
            navigateBack();
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTransparent(true);
        setupToolbar(view);
        // The placeholder goes up before the request. loadProfile and its callbacks take it down
        // on each outcome where an activity is present.
        showShimmerPlaceholder();
        loadProfile();
    }

    @Override
    public void onDestroyView() {
        // Takes the placeholder down even if the view goes away before the profile reply arrives.
        MainActivity activity = BaseTabFragment.getCurrentActivity();
        if (activity != null) {
            activity.hideShimmer();
        }
        super.onDestroyView();
    }

    private void navigateBack() {
        MainActivity.getInstance().popScreen(AnimationDirection.NEXT);
    }

    private void showShimmerPlaceholder() {
        MainActivity activity = BaseTabFragment.getCurrentActivity();
        if (activity == null) return;
        // One placeholder layout whose nine views shimmer while the profile loads.
        activity.setupShimmer(
                Collections.singletonList(R.layout.shimmer_settings_notification),
                Arrays.asList(
                        R.id.v_shimmer_1,
                        R.id.v_shimmer_2,
                        R.id.v_shimmer_3,
                        R.id.v_shimmer_4,
                        R.id.v_shimmer_5,
                        R.id.v_shimmer_6,
                        R.id.v_shimmer_7,
                        R.id.v_shimmer_8,
                        R.id.v_shimmer_9
                ),
                Collections.emptyList(),
                false, false
        );
    }

    private void setupToolbar(View view) {
        final CustomToolbar toolbar = new CustomToolbar(view);
        toolbar.setTitle(R.string.toolbar_title_settings_notification);
        // The toolbar button goes through the activity's back handling rather than popping the
        // screen directly.
        toolbar.setNavigationButton(R.drawable.ic_toolbar_back, v -> {
            MainActivity activity = BaseTabFragment.getCurrentActivity();
            if (activity != null) activity.onBackPressed();
        });
    }

    /**
     * A new state set here fires the listener bound to the switch, so onCheckedChanged runs and
     * writes the same value back into its field.
     */
    private void setSwitchChecked(boolean enabled, SwitchCompat view) {
        if (enabled) {
            view.setChecked(true);
        } else {
            view.setChecked(false);
        }
    }

    /**
     * Returns isChecked. It is called from onCheckedChanged, so the switch already holds that
     * state and setChecked raises no further change event.
     */
    private boolean setSwitchCheckedAndGetState(boolean isChecked, boolean flag, SwitchCompat view) {
        boolean state = true;
        if (isChecked) {
            view.setChecked(true);
        } else {
            view.setChecked(false);
            state = false;
        }
        return state;
    }

    /**
     * Each push field is compared with its profile value. The email update field holds the loaded
     * combined value, so it is compared with both email update flags together. For example, loaded
     * with both flags true, the field is true; turning the switch off clears both flags, true
     * differs from false, and a save is due.
     */
    private boolean hasUnsavedChanges() {
        if (notificationSettings == null) return false;
        if (newSwimsEnabled != notificationSettings.getLinks().getSetting().isPushNewSwims()) return true;
        if (commentEnabled != notificationSettings.getLinks().getSetting().isPushComment()) return true;
        if (favoriteEnabled != notificationSettings.getLinks().getSetting().isPushLike()) return true;
        if (leaderBoardEnabled != notificationSettings.getLinks().getSetting().isPushLeaderboard()) return true;
        if (updateEncouragementEnabled != notificationSettings.getLinks().getSetting().isPushApp()) return true;
        if (emailLeaderBoardEnabled != notificationSettings.getLinks().getSetting().isLeaderboardChangesEmail()) return true;
        return emailUpdateEncouragementEnabled != (emailUpdateSetting && emailUpdateSubscribed);
    }

    private void loadProfile() {
        // Without a current activity nothing happens. Without an application, or when requests
        // can't be sent, only the placeholder is removed.
        final MainActivity activity = BaseTabFragment.getCurrentActivity();
        if (activity == null) return;
        SwimApplication app = activity.getSwimApplication();
        if (app == null || !app.canSendRequests()) {
            activity.hideShimmer();
            return;
        }

        activity.startLoading();
        app.swimApi.getUserInfo().enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The activity is looked up again because the reply can arrive after the screen's
                // activity is gone. In that case the callback returns without touching the UI.
                MainActivity activity = BaseTabFragment.getCurrentActivity();
                if (activity == null) return;
                DebugLog.debug("getProfileCallback body: " + response.body());
                try {
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject jsonResponse = new JSONObject(response.body());

                        JSONObject meta = jsonResponse.getJSONObject("meta");
                        // Only a reply with this meta code is applied. Any other code leaves the
                        // fields and switches at their current values.
                        if ("40_1_s".equals(meta.getString("code"))) {
                            String data = jsonResponse.getString("data");
                            notificationSettings = (UserProfile) JsonUtils.fromJsonWithDates(UserProfile.class, data);
                            // The parsed profile is handed to the activity as well, even when
                            // parsing yields null.
                            BaseTabFragment.getOrCreateActivity().setUserProfile(notificationSettings);
                            if (notificationSettings != null) {
                                applyProfileToSwitches();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing or applying, such as a missing key, is logged, and
                    // the finally block still removes the dialog and the placeholder.
                    DebugLog.error("getProfileCallback error: " + e.getMessage());
                } finally {
                    activity.hideLoadingDialog();
                    activity.hideShimmer();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MainActivity activity = BaseTabFragment.getCurrentActivity();
                if (activity == null) return;
                DebugLog.error("getProfileCallback onFailure: " + t.getMessage());
                activity.hideLoadingDialog();
                activity.hideShimmer();
            }
        });
    }

    /**
     * Returns without sending or navigating when requests can't be made.
     */
    private void saveNotificationSettings() {
        SwimApplication app = MainActivity.getInstance().getSwimApplication();
        if (app == null || !app.canSendRequests()) {
            return;
        }

        try {
            JSONObject notification = new JSONObject();
            // The new swims setting travels as a JSON body whose value is the string "true" or
            // "false". The other flags are direct arguments, and the email leaderboard choice
            // reaches the server only through emailFrequency.
            notification.put("pushnewswims", String.valueOf(newSwimsEnabled));
            app.swimApi.editPrivacy(
                    emailFrequency,
                    emailUpdateSetting,
                    emailUpdateSubscribed,
                    updateEncouragementEnabled,
                    commentEnabled,
                    leaderBoardEnabled,
                    favoriteEnabled,
                    JsonUtils.toRequestBody(notification)
            ).enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.debug("updateNotificationCallback body: " + response.body());
                    // Leaves the screen whatever the reply says. The body is only logged.
                    navigateBack();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("updateNotificationCallback onFailure: " + t.getMessage());
                    // A failed request also leaves the screen, so the unsent changes are dropped.
                    navigateBack();
                }
            });
        } catch (JSONException e) {
            // Only reachable while building the JSON body. Nothing is sent and the screen stays
            // open.
            DebugLog.error("updateNotification error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Called only with notificationSettings non-null. Here emailLeaderBoardEnabled and
     * emailUpdateEncouragementEnabled are only ever raised to true.
     */
    private void applyProfileToSwitches() {
        newSwimsEnabled = notificationSettings.getLinks().getSetting().isPushNewSwims();
        commentEnabled = notificationSettings.getLinks().getSetting().isPushComment();
        favoriteEnabled = notificationSettings.getLinks().getSetting().isPushLike();
        leaderBoardEnabled = notificationSettings.getLinks().getSetting().isPushLeaderboard();
        updateEncouragementEnabled = notificationSettings.getLinks().getSetting().isPushApp();
        if (notificationSettings.getLinks().getSetting().isLeaderboardChangesEmail()) {
            emailLeaderBoardEnabled = true;
        }

        if (emailLeaderBoardEnabled) {
            emailFrequency = "Email";
        } else {
            emailFrequency = "None";
        }

        emailUpdateSubscribed = notificationSettings.getLinks().getSetting().isEnablePromotion();
        emailUpdateSetting = notificationSettings.getLinks().getSetting().isAnnouncements();

        // The email update switch shows on only when both promotion and announcements are on. For
        // example, true and false leave it off.
        if (emailUpdateSubscribed && emailUpdateSetting) {
            emailUpdateEncouragementEnabled = true;
        }

        // Switches go last. Each state change fires onCheckedChanged, which copies the new state
        // back into the same field, so the fields set above stay as loaded. For example,
        // isPushComment true sets commentEnabled true; an unchecked comment switch then turns on,
        // and the listener stores true again.
        setSwitchChecked(newSwimsEnabled, swPushNewSwims);
        setSwitchChecked(commentEnabled, swPushComment);
        setSwitchChecked(favoriteEnabled, swPushFavorite);
        setSwitchChecked(leaderBoardEnabled, swPushLeaderBoard);
        setSwitchChecked(updateEncouragementEnabled, swPushUpdateEncouragement);
        setSwitchChecked(emailLeaderBoardEnabled, swEmailLeaderBoard);
        setSwitchChecked(emailUpdateEncouragementEnabled, swEmailUpdateEncouragement);
    }

    @OnCheckedChanged({
            R.id.sw_push_new_swims,
            R.id.sw_push_comment,
            R.id.sw_push_favorite,
            R.id.sw_push_leader_board,
            R.id.sw_push_update,
            R.id.sw_email_leader_board,
            R.id.sw_email_update
    })
    void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
        switch (switchView.getId()) {
            case R.id.sw_push_new_swims:
                newSwimsEnabled = setSwitchCheckedAndGetState(isChecked, newSwimsEnabled, swPushNewSwims);
                break;
            case R.id.sw_push_comment:
                commentEnabled = setSwitchCheckedAndGetState(isChecked, commentEnabled, swPushComment);
                break;
            case R.id.sw_push_favorite:
                favoriteEnabled = setSwitchCheckedAndGetState(isChecked, favoriteEnabled, swPushFavorite);
                break;
            case R.id.sw_push_leader_board:
                leaderBoardEnabled = setSwitchCheckedAndGetState(isChecked, leaderBoardEnabled, swPushLeaderBoard);
                break;
            case R.id.sw_push_update:
                updateEncouragementEnabled = setSwitchCheckedAndGetState(isChecked, updateEncouragementEnabled, swPushUpdateEncouragement);
                break;
            // The email leaderboard switch also sets emailFrequency, which keeps the value sent to
            // editPrivacy in step with the switch.
            case R.id.sw_email_leader_board:
                if (isChecked) {
                    emailLeaderBoardEnabled = true;
                    emailFrequency = "Email";
                    swEmailLeaderBoard.setChecked(true);
                } else {
                    emailLeaderBoardEnabled = false;
                    emailFrequency = "None";
                    swEmailLeaderBoard.setChecked(false);
                }
                break;
            // Both email flags follow this switch together. emailUpdateEncouragementEnabled is
            // left as loaded, so hasUnsavedChanges can compare against it.
            case R.id.sw_email_update:
                if (isChecked) {
                    emailUpdateSetting = true;
                    emailUpdateSubscribed = true;
                    swEmailUpdateEncouragement.setChecked(true);
                } else {
                    emailUpdateSetting = false;
                    emailUpdateSubscribed = false;
                    swEmailUpdateEncouragement.setChecked(false);
                }
                break;
        }
    }
}
