/*
 * Loads the user's privacy settings from the server, shows them in switches and pickers, and posts
 * the edited settings back when the screen is left. Local fields hold the working state. Switch
 * listeners and dialog callbacks write into those fields, while bindProfile and the apply methods
 * push them to the views. Turning the private-profile switch on from a public profile runs two
 * confirmation dialogs; confirming forces every other setting off and disables its control.
 * hasContent saves when any field differs from the loaded profile, and navigation to the next
 * screen follows the save response or failure, or happens at once when nothing changed.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.dialog.DialogHelper;
import app.data.model.UserProfile;
import app.profile.stats.UserPrefs;
import app.model.AnimationDirection;
import app.api.SwimApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsPrivacyScreen extends BaseTabFragment {

    /**
     * Set only by loadProfile after a success response. It stays null if loading failed, and
     * hasChanges then returns false.
     */
    private UserProfile profile;
    /**
     * 0 means public and 1 means private, as written by the picker listeners. saveSettings sends
     * them as strings.
     */
    private int swimPrivacy, workoutPrivacy;
    private boolean atMyPoolClub = false;
    private boolean globally = false;
    private boolean hideLocation = false;
    private boolean showLastInitial = false;
    private boolean allowFollower = false;
    // 0 = private profile, 2 = public profile
    private int privateProfileState;
    /**
     * True only while setSwitchSilently runs, so onCheckChanged returns at once for that one
     * programmatic change.
     */
    private boolean ignoreChanges;

    @BindString(R.string.privacy_private)    String strPrivate;
    @BindString(R.string.privacy_public)     String strPublic;
    @BindString(R.string.warning)            String strWarning;
    @BindString(R.string.warning_note)       String strWarningNote;
    @BindString(R.string.enable_private_profile) String strEnablePrivate;

    /**
     * Set in onViewCreated as strWarning upper-cased, and used as the title of the first
     * private-profile dialog.
     */
    String upperWarning;

    @BindString(R.string.no_thanks)          String strNoThanks;
    @BindString(R.string.yes_sure)           String strYesSure;
    @BindString(R.string.confirm_private_profile) String strConfirmPrivateProfile;

    @Bind(R.id.lnNewSwims)       LinearLayout lnNewSwims;
    @Bind(R.id.lnNewWorkouts)    LinearLayout lnNewWorkouts;

    @Bind(R.id.swAtMyPool)       androidx.appcompat.widget.SwitchCompat swAtMyPool;
    @Bind(R.id.swGlobally)       androidx.appcompat.widget.SwitchCompat swGlobally;
    @Bind(R.id.swHideLocation)   androidx.appcompat.widget.SwitchCompat swHideLocation;
    @Bind(R.id.swShowLastInitial)androidx.appcompat.widget.SwitchCompat swShowLastInitial;
    @Bind(R.id.swAllowFollower)  androidx.appcompat.widget.SwitchCompat swAllowFollower;
    @Bind(R.id.swPrivateProfile) androidx.appcompat.widget.SwitchCompat swPrivateProfile;

    @Bind(R.id.tvNewSwim)        TextView tvNewSwim;
    @Bind(R.id.tvNewWorkout)     TextView tvNewWorkout;
    @Bind(R.id.tvSwimStatus)     TextView tvSwimStatus;
    @Bind(R.id.tvWorkoutStatus)  TextView tvWorkoutStatus;

    /**
     * Picker index 0 maps to public (0) and any other index to private (1). This matches the
     * preselected index that onClick passes in.
     */
    private DialogInterface.OnClickListener swimPrivacyListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                swimPrivacy = 0;
                tvSwimStatus.setText(R.string.privacy_public);
            } else {
                swimPrivacy = 1;
                tvSwimStatus.setText(R.string.privacy_private);
            }
        }
    };

    private DialogInterface.OnClickListener workoutPrivacyListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                workoutPrivacy = 0;
                tvWorkoutStatus.setText(R.string.privacy_public);
            } else {
                workoutPrivacy = 1;
                tvWorkoutStatus.setText(R.string.privacy_private);
            }
        }
    };

    private void navigateNext() {
        MainActivity.getMainActivity().navigate(AnimationDirection.NEXT);
    }

    /**
     * Without an attached activity, no placeholders are shown.
     */
    private void showShimmer() {
        MainActivity mainActivity = getCurrentActivity();
        if (mainActivity == null) return;

        int layout = R.layout.shimmer_settings_privacy;
        // The eleven placeholder view ids all belong to the single shimmer layout passed in the
        // next call.
        List<Integer> createLines = Arrays.asList(
                R.id.v_shimmer_1,
                R.id.v_shimmer_2,
                R.id.v_shimmer_3,
                R.id.v_shimmer_4,
                R.id.v_shimmer_5,
                R.id.v_shimmer_6,
                R.id.v_shimmer_7,
                R.id.v_shimmer_8,
                R.id.v_shimmer_9,
                R.id.v_shimmer_10,
                R.id.v_shimmer_11);
        mainActivity.showShimmerPlaceholders(Collections.singletonList(layout), createLines, java.util.Collections.emptyList(), false, false);
    }

    private void setupToolbar(View view) {
        CustomToolbar toolbar = new CustomToolbar(view);

        toolbar.setTitle(R.string.toolbar_title_settings_privacy);
        // The back icon delegates to the activity's back handling, which ends with no settings
        // saved unless that path calls hasContent.
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back, v -> {
            MainActivity mainActivity = getCurrentActivity();
            if (mainActivity == null) return;

            mainActivity.onBackPressed();
        });
    }

    /**
     * Equivalent to setChecked(setup). It is not muted, so the bound listener writes the same
     * value back into the matching field.
     */
    private void setSwitchChecked(boolean setup, androidx.appcompat.widget.SwitchCompat switchCompat) {
        if (setup) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
    }

    /**
     * The two stored string settings are parsed to ints before comparing. Example: the profile
     * holds newSwim "1" and the user picked public, so swimPrivacy is 0, this returns true and
     * hasContent saves.
     */
    private boolean hasChanges() {
        return profile != null && (
                swimPrivacy != Integer.parseInt(profile.getLinks().getSetting().getNewSwimMessage()) ||
                        workoutPrivacy != Integer.parseInt(profile.getLinks().getSetting().getNewWorkoutMessage()) ||
                        atMyPoolClub != profile.getLinks().getSetting().isAtMyPoolClub() ||
                        globally != profile.getLinks().getSetting().isGlobally() ||
                        hideLocation != profile.getLinks().getSetting().isHideLocation() ||
                        showLastInitial != profile.getLinks().getSetting().isShowLastInitialOnly() ||
                        allowFollower != profile.getLinks().getSetting().isAllowFollower() ||
                        privateProfileState != Integer.parseInt(profile.getLinks().getSetting().getPrivateProfile())
        );
    }

    /**
     * Set after the user confirms going private, and cleared the next time the private switch
     * falls into onCheckChanged's else branch.
     */
    private boolean confirmPending = false;

    /**
     * Handles the second dialog. When the activity is below CREATED, it returns without dismissing
     * or changing anything.
     */
    private void onConfirmPrivateAnswer(DialogInterface dialog, int which) {
        if (!BaseTabFragment.getOrCreateActivity().getLifecycle()
                .getCurrentState()
                .isAtLeast(Lifecycle.State.CREATED)) return;

        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Defaults come first so swimPrivacy and workoutPrivacy become 1, matching the private
            // labels that applyPrivateState shows. State 0 then makes saveSettings send "0".
            resetPrivacyDefaults();
            applyPrivateState();
            privateProfileState = 0;
            confirmPending = true;
        } else {
            // Declining silently unchecks the private switch and restores the other switches from
            // fields that the dialogs left unchanged.
            applyPublicState();
        }
    }

    /**
     * Handles the first dialog. Only a positive answer opens the second one, so going private
     * needs two positive answers in a row.
     */
    private void onEnablePrivateAnswer(DialogInterface dialog, int which) {
        if (!BaseTabFragment.getOrCreateActivity().getLifecycle()
                .getCurrentState()
                .isAtLeast(Lifecycle.State.CREATED)) return;

        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            DialogHelper.getInstance().showTwoButtonDialogColored(
                    MainActivity.getMainActivity(),
                    BaseTabFragment.getOrCreateActivity().getLifecycle(),
                    strWarning,
                    strConfirmPrivateProfile,
                    strYesSure,
                    strNoThanks,
                    true,
                    this::onConfirmPrivateAnswer);
        } else {
            applyPublicState();
        }
    }

    /**
     * Needs a non-null profile and bound views. Integer.parseInt throws on a non-numeric setting
     * string, and loadProfile's catch handles that.
     */
    private void bindProfile() {
        swimPrivacy = Integer.parseInt(profile.getLinks().getSetting().getNewSwimMessage());
        workoutPrivacy = Integer.parseInt(profile.getLinks().getSetting().getNewWorkoutMessage());
        atMyPoolClub = profile.getLinks().getSetting().isAtMyPoolClub();
        globally = profile.getLinks().getSetting().isGlobally();
        hideLocation = profile.getLinks().getSetting().isHideLocation();
        showLastInitial = profile.getLinks().getSetting().isShowLastInitialOnly();
        allowFollower = profile.getLinks().getSetting().isAllowFollower();
        privateProfileState = Integer.parseInt(profile.getLinks().getSetting().getPrivateProfile());

        // Any value other than 1 shows the public label.
        if (swimPrivacy == 1) {
            tvSwimStatus.setText(strPrivate);
        } else {
            tvSwimStatus.setText(strPublic);
        }

        if (workoutPrivacy == 1) {
            tvWorkoutStatus.setText(strPrivate);
        } else {
            tvWorkoutStatus.setText(strPublic);
        }

        // Values other than 0 and 2 apply neither state, so the switches keep whatever the layout
        // gave them.
        if (privateProfileState == 0) {
            applyPrivateState();
        } else if (privateProfileState == 2) {
            applyPublicState();
        }
    }

    /**
     * Changes fields only, not views, and leaves privateProfileState as it is. Callers apply a
     * state afterwards to show the result.
     */
    private void resetPrivacyDefaults() {
        swimPrivacy = 1;
        workoutPrivacy = 1;
        atMyPoolClub = false;
        globally = false;
        hideLocation = false;
        showLastInitial = false;
        allowFollower = false;
    }

    /**
     * setChecked calls the listener synchronously when the checked state changes, so the flag
     * covers that call. It is used only for swPrivateProfile, so the apply methods never reopen
     * the private warning.
     */
    private void setSwitchSilently(CompoundButton button, boolean checked) {
        ignoreChanges = true;
        button.setChecked(checked);
        ignoreChanges = false;
    }

    /**
     * Restores full opacity, sets the five switches from the current fields and re-enables every
     * control.
     */
    private void applyPublicState() {
        setSwitchSilently(swPrivateProfile, false);
        tvNewSwim.setAlpha(1.0f);
        tvNewWorkout.setAlpha(1.0f);
        tvSwimStatus.setAlpha(1.0f);
        tvWorkoutStatus.setAlpha(1.0f);
        swAtMyPool.setAlpha(1.0f);
        swGlobally.setAlpha(1.0f);
        swHideLocation.setAlpha(1.0f);
        swShowLastInitial.setAlpha(1.0f);
        swAllowFollower.setAlpha(1.0f);
        setSwitchChecked(atMyPoolClub, swAtMyPool);
        setSwitchChecked(globally, swGlobally);
        setSwitchChecked(hideLocation, swHideLocation);
        setSwitchChecked(showLastInitial, swShowLastInitial);
        setSwitchChecked(allowFollower, swAllowFollower);
        lnNewSwims.setEnabled(true);
        lnNewWorkouts.setEnabled(true);
        swAtMyPool.setEnabled(true);
        swGlobally.setEnabled(true);
        swHideLocation.setEnabled(true);
        swShowLastInitial.setEnabled(true);
        swAllowFollower.setEnabled(true);
    }

    /**
     * Unlike applyPublicState, this forces values instead of reading fields. The three unmuted
     * setChecked(false) calls reach onCheckChanged, which sets hideLocation, showLastInitial and
     * allowFollower to false. Then at-my-pool and globally are set to true.
     */
    private void applyOpenState() {
        setSwitchSilently(swPrivateProfile, false);
        tvNewSwim.setAlpha(1.0f);
        tvNewWorkout.setAlpha(1.0f);
        tvSwimStatus.setAlpha(1.0f);
        tvWorkoutStatus.setAlpha(1.0f);
        swAtMyPool.setAlpha(1.0f);
        swGlobally.setAlpha(1.0f);
        swHideLocation.setAlpha(1.0f);
        swShowLastInitial.setAlpha(1.0f);
        swAllowFollower.setAlpha(1.0f);
        swHideLocation.setChecked(false);
        swShowLastInitial.setChecked(false);
        swAllowFollower.setChecked(false);
        lnNewSwims.setEnabled(true);
        lnNewWorkouts.setEnabled(true);
        swAtMyPool.setEnabled(true);
        swGlobally.setEnabled(true);
        swHideLocation.setEnabled(true);
        swShowLastInitial.setEnabled(true);
        swAllowFollower.setEnabled(true);

        // Show At My Pool and Globally as enabled (checked) if profile is open
        atMyPoolClub = true;
        globally = true;
        setSwitchChecked(atMyPoolClub, swAtMyPool);
        setSwitchChecked(globally, swGlobally);
    }

    /**
     * Dims the controls to half opacity, disables them, forces all five booleans and switches off
     * and shows private on both status labels. swPrivateProfile itself stays enabled so the user
     * can turn it back off.
     */
    private void applyPrivateState() {
        setSwitchSilently(swPrivateProfile, true);
        tvNewSwim.setAlpha(0.5f);
        tvNewWorkout.setAlpha(0.5f);
        tvSwimStatus.setAlpha(0.5f);
        tvWorkoutStatus.setAlpha(0.5f);
        swAtMyPool.setAlpha(0.5f);
        swGlobally.setAlpha(0.5f);
        swHideLocation.setAlpha(0.5f);
        swShowLastInitial.setAlpha(0.5f);
        swAllowFollower.setAlpha(0.5f);
        lnNewSwims.setEnabled(false);
        lnNewWorkouts.setEnabled(false);
        swAtMyPool.setEnabled(false);
        swGlobally.setEnabled(false);
        atMyPoolClub = false;
        globally = false;
        setSwitchChecked(atMyPoolClub, swAtMyPool);
        setSwitchChecked(globally, swGlobally);
        hideLocation = false;
        showLastInitial = false;
        allowFollower = false;
        setSwitchChecked(hideLocation, swHideLocation);
        setSwitchChecked(showLastInitial, swShowLastInitial);
        setSwitchChecked(allowFollower, swAllowFollower);
        swHideLocation.setEnabled(false);
        swShowLastInitial.setEnabled(false);
        swAllowFollower.setEnabled(false);
        tvSwimStatus.setText(strPrivate);
        tvWorkoutStatus.setText(strPrivate);
    }

    /**
     * The first dialog of the two-step flow; its answer goes to onEnablePrivateAnswer.
     */
    private void showPrivateWarning() {
        DialogHelper.getInstance().showTwoButtonDialogColored(
                MainActivity.getMainActivity(),
                BaseTabFragment.getOrCreateActivity().getLifecycle(),
                upperWarning,
                strWarningNote,
                strEnablePrivate,
                strNoThanks,
                true,
                this::onEnablePrivateAnswer);
    }

    /**
     * If the app object is missing or cannot send requests, nothing is sent and no navigation
     * happens.
     */
    private void saveSettings() {
        SwimApplication swimApp = MainActivity.getMainActivity().getSwimApplication();
        if (swimApp == null || !swimApp.canSendRequests()) return;

        try {
            JSONObject jsonObject = new JSONObject();
            // Swim, workout and profile privacy are sent as strings, the five toggles as JSON
            // booleans.
            jsonObject.put("newswim", String.valueOf(swimPrivacy));
            jsonObject.put("newworkout", String.valueOf(workoutPrivacy));
            jsonObject.put("atmypoolclub", atMyPoolClub);
            jsonObject.put("globally", globally);
            jsonObject.put("hidelocation", hideLocation);
            jsonObject.put("showlastinitialonly", showLastInitial);
            jsonObject.put("allowfollower", allowFollower);
            jsonObject.put("privateProfile", String.valueOf(privateProfileState));

            // The seven leading arguments are passed as null; all settings travel in the JSON
            // request body.
            swimApp.swimApi
                    .editPrivacy(null, null, null, null, null, null, null, JsonUtils.toRequestBody(jsonObject))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            DebugLog.error("updatePrivacyCallback onFailure: " + t.getMessage());
                            navigateNext();
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            DebugLog.info("updatePrivacyCallback body: " + response.body());

                            try {
                                // On an empty or null body, no settings are copied, but the
                                // finally block still navigates.
                                if (response.body() != null && !response.body().isEmpty()) {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String code = jsonObject.getJSONObject("meta").getString("code");

                                    // Only this meta code copies the local fields into the
                                    // activity's stored profile settings. Any other code shows the
                                    // server's meta message instead.
                                    if (code.equals("40_23_s")) {
                                        UserPrefs prefs = MainActivity.getMainActivity().userProfile.getLinks().getSetting();
                                        prefs.setNewSwimMessage(String.valueOf(swimPrivacy));
                                        prefs.setNewWorkoutMessage(String.valueOf(workoutPrivacy));
                                        prefs.setAtMyPoolClub(atMyPoolClub);
                                        prefs.setGlobally(globally);
                                        prefs.setHideLocation(hideLocation);
                                        prefs.setShowLastInitialOnly(showLastInitial);
                                        prefs.setAllowFollower(allowFollower);
                                        prefs.setPrivateProfile(String.valueOf(privateProfileState));
                                    } else {
                                        String msg = jsonObject.getJSONObject("meta").getString("message");
                                        MainActivity.getMainActivity().showMessage(msg);
                                    }
                                }
                            } catch (JSONException e) {
                                DebugLog.error("updatePrivacyCallback error: " + e.getMessage());
                            } finally {
                                navigateNext();
                            }
                        }
                    });
        } catch (JSONException e) {
            DebugLog.error("updatePrivacyCallback error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows the loader before the request. Both callbacks hide it again, except when the activity
     * is gone by then.
     */
    private void loadProfile() {
        MainActivity mainActivity = getCurrentActivity();
        if (mainActivity == null) return;

        SwimApplication swimApp = mainActivity.getSwimApplication();
        if (swimApp == null || !swimApp.canSendRequests()) return;

        mainActivity.showLoading();

        swimApp.swimApi.getUserInfo().enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The activity is fetched again because the fragment may have been detached while
                // the request was pending.
                MainActivity mainActivity = getCurrentActivity();
                if (mainActivity == null) return;

                DebugLog.error("getProfileCallback onFailure: " + t.getMessage());
                mainActivity.hideLoading();
                mainActivity.hideOverlay();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MainActivity mainActivity = getCurrentActivity();
                if (mainActivity == null) return;

                DebugLog.info("getProfileCallback body: " + response.body());
                try {
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String code = jsonObject.getJSONObject("meta").getString("code");
                        // Only this meta code parses the data field; the profile is then stored on
                        // the activity and bound to the views when it is non-null.
                        if ("40_1_s".equals(code)) {
                            String data = jsonObject.getString("data");
                            profile = JsonUtils.fromJsonWithDates(UserProfile.class, data);
                            BaseTabFragment.getOrCreateActivity().setUserProfile(profile);
                            if (profile != null) {
                                bindProfile();
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.error("getProfileCallback error: " + e.getMessage());
                } finally {
                    mainActivity.hideLoading();
                    mainActivity.hideOverlay();
                }
            }
        });
    }

    /**
     * Always returns true. It either starts a save, which navigates from its callback, or
     * navigates at once when nothing changed.
     */
    @Override
    public boolean hasContent() {
        if (hasChanges()) {
            saveSettings();
        } else {
            navigateNext();
        }
        return true;
    }

    @OnCheckedChanged({R.id.swAtMyPool, R.id.swGlobally, R.id.swHideLocation, R.id.swShowLastInitial, R.id.swAllowFollower, R.id.swPrivateProfile})
    void onCheckChanged(CompoundButton button, boolean isChecked) {
        // Muted changes come only from setSwitchSilently on the private switch. The other switches
        // update their fields even when set in code.
        if (ignoreChanges) return;
        switch (button.getId()) {
            case R.id.swAtMyPool:
                atMyPoolClub = isChecked;
                break;
            case R.id.swGlobally:
                globally = isChecked;
                break;
            case R.id.swHideLocation:
                hideLocation = isChecked;
                break;
            case R.id.swShowLastInitial:
                showLastInitial = isChecked;
                break;
            case R.id.swAllowFollower:
                allowFollower = isChecked;
                break;
            // Example: the profile is public (2) and the user turns the switch on, so the warning
            // dialog opens while the switch already shows checked. Declining silently unchecks it
            // again.
            case R.id.swPrivateProfile:
                // A public profile is only made private after the user confirms
                if (!confirmPending && privateProfileState == 2) {
                    showPrivateWarning();
                } else {
                    // Reached when the state is not 2, for example when a private profile (0) is
                    // switched off. The profile becomes public, swim and workout stay private (1),
                    // and at-my-pool and globally are turned on.
                    confirmPending = false;
                    privateProfileState = 2;
                    resetPrivacyDefaults();
                    applyOpenState();
                }
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_settings_privacy;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_settings_privacy;
    }

    /**
     * Hides any overlay left by loadProfile before the view goes away.
     */
    @Override
    public void onDestroyView() {
        MainActivity activity = BaseTabFragment.getCurrentActivity();
        if (activity != null) {
            activity.hideOverlay();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // upperWarning must be set before any dialog can open. The toolbar and shimmer come before
        // loadProfile, whose callbacks hide the loader again.
        setStatusBarTransparent(true);

        upperWarning = strWarning.toUpperCase();

        setupToolbar(view);
        showShimmer();
        loadProfile();
    }

    @OnClick({ R.id.lnNewSwims, R.id.lnNewWorkouts })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnNewSwims:
                String[] items = MainActivity.getMainActivity().getResources().getStringArray(R.array.privacy_array);
                // Preselects index 1 for private (1) and index 0 otherwise, the same mapping
                // swimPrivacyListener uses in reverse.
                int selected = swimPrivacy == 1 ? 1 : 0;
                DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(MainActivity.getMainActivity(), BaseTabFragment.getOrCreateActivity().getLifecycle(), "New Swims", items, selected, swimPrivacyListener);
                break;
            case R.id.lnNewWorkouts:
                String[] itemsW = MainActivity.getMainActivity().getResources().getStringArray(R.array.privacy_array);
                // Uses the same index mapping as the swim row, with workoutPrivacyListener writing
                // the result.
                int selectedW = workoutPrivacy == 1 ? 1 : 0;
                DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(MainActivity.getMainActivity(), BaseTabFragment.getOrCreateActivity().getLifecycle(), "New Workouts", itemsW, selectedW, workoutPrivacyListener);
                break;
        }
    }
}
