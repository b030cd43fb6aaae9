/*
 * First onboarding step: shows a toolbar titled "1 of N", where N is the activity's onboarding
 * step count, and on continue moves on to the location screen.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;

import app.model.AnimationDirection;

public class OnboardingWelcomeScreen extends BaseTabFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_onboarding_welcome;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_onboarding_welcome;
    }

    @OnClick(R.id.tv_continue)
    void onClick(View v) {
        MainActivity activity = getCurrentActivity();
        if(activity == null)
            return;

        // Only tv_continue is wired to this method, so the switch has a single case.
        switch (v.getId()) {
            case R.id.tv_continue:
                activity.showScreen(new OnboardingLocationScreen(), AnimationDirection.PREVIOUS);
                break;
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTransparent(true);
        // The count is read when the view is created; for example, a count of 4 yields "1 of 4".
        new CustomToolbar(view).setTitleText(String.format("1 of %d",
                getOrCreateActivity().getOnboardingStepCount()));
    }
}
