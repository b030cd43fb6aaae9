/*
 * Onboarding step that asks the user to allow location access. onViewCreated records step 2 on the
 * activity, titles the toolbar "2 of N", and fills the content text with the first string followed
 * by the wrapped second string. Both buttons end in the same choice: the notifications screen
 * while the activity's onboarding step is below its step limit, otherwise the completion screen.
 * When enable is tapped without permission, that move waits for onRequestPermissionsResult, which
 * advances whatever the user answered.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnClick;

import com.google.android.gms.common.api.ResolvableApiException;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.utils.DialogUtils;
import com.priladex.swimapp.fragmenttab.utils.LocationTracker;

import app.listener.LocationCallback2;
import app.model.AnimationDirection;

@SuppressLint("NonConstantResourceId")
public class OnboardingLocationScreen extends BaseTabFragment {

    /**
     * Filled by the binder; receives the styled text built in onViewCreated.
     */
    @Bind(R.id.tv_content)
    TextView tvContent;
    @BindString(R.string.location_content1)
    String strContent1;
    @BindString(R.string.location_content2)
    String strContent2;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_onboarding_location;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_onboarding_location;
    }

    /**
     * Handles both buttons; any view other than tv_enable is treated as declining.
     */
    @OnClick({R.id.tv_no_thanks, R.id.tv_enable})
    void onClick(View v) {
        MainActivity activity = getCurrentActivity();
        // Nothing happens if there is no current activity.
        if(activity == null)
            return;

        if (v.getId() == R.id.tv_enable) {
            // The tracker is used here for its permission check and its permission request.
            LocationTracker locationTracker = new LocationTracker(activity, new LocationCallback2() {
                @Override
                public void onResolutionRequired(ResolvableApiException e) {

                }

                @Override
                public void onNoLocation() {

                }

                @Override
                public void onLocationChanged(Location location) {

                }
            });
            if (!locationTracker.hasLocationPermission()) {
                // No navigation happens on this path; onRequestPermissionsResult advances when it
                // receives the REQ_PERMISSION code.
                locationTracker.requestLocationPermission(activity);
            } else {
                // Example: with step 2 and a limit of 4, 2 < 4, so the notifications screen
                // follows; with a limit of 2 the completion screen is shown instead.
                if (getOrCreateActivity().getOnboardingStep() < getOrCreateActivity().getOnboardingStepLimit()) {
                    getOrCreateActivity().showScreen(new OnboardingNotificationsScreen(), AnimationDirection.PREVIOUS);
                } else {
                    getOrCreateActivity().showScreen(new OnboardingCompleteScreen(), AnimationDirection.PREVIOUS);
                }
            }

            // Runs on both branches, after any navigation has already been started.
            locationTracker.attachToActivity();
        } else {
            if (getOrCreateActivity().getOnboardingStep() < getOrCreateActivity().getOnboardingStepLimit()) {
                getOrCreateActivity().showScreen(new OnboardingNotificationsScreen(), AnimationDirection.PREVIOUS);
            } else {
                getOrCreateActivity().showScreen(new OnboardingCompleteScreen(), AnimationDirection.PREVIOUS);
            }
        }
    }
    @Override
    @SuppressLint("DefaultLocale")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTransparent(true);

        // Stores this screen's position, so the step-limit checks in onClick and
        // onRequestPermissionsResult compare 2 against the limit.
        getOrCreateActivity().setOnboardingStep(2);
        // N is the activity's step count; for example, a count of 4 gives "2 of 4".
        new CustomToolbar(view).setTitleText(String.format("2 of %d", getOrCreateActivity().getOnboardingStepCount()));

        // Only the second string passes through the DialogUtils wrappers; the joined text is then
        // parsed as HTML by Html.fromHtml.
        tvContent.setText(Html.fromHtml(strContent1 + DialogUtils.wrapItalic(DialogUtils.wrapColorFont(strContent2))));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Other request codes match no case and are left to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // location permission request; move on whether granted or not
            case LocationTracker.REQ_PERMISSION: {
                if (getOrCreateActivity().getOnboardingStep() < getOrCreateActivity().getOnboardingStepLimit()) {
                    getOrCreateActivity().showScreen(new OnboardingNotificationsScreen(), AnimationDirection.PREVIOUS);
                } else {
                    getOrCreateActivity().showScreen(new OnboardingCompleteScreen(), AnimationDirection.PREVIOUS);
                }
            }
            break;
        }
    }

}
