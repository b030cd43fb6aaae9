/*
 * Shows the final onboarding step. The done button asks the current activity to finish onboarding,
 * and two icons open social profile pages through SwimUtils.openUrl. A click does nothing when no
 * current activity is attached. After the view is created, a delayed task selects the activity's
 * first tab.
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
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

@SuppressLint("NonConstantResourceId")
public class OnboardingCompleteScreen extends BaseTabFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_onboarding_complete;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_onboarding_complete;
    }

    @OnClick({R.id.tv_done, R.id.img_facebook, R.id.img_instagram})
    void onClick(View v) {
        MainActivity activity = getCurrentActivity();
        if (activity == null) return;

        switch (v.getId()) {
            case R.id.tv_done:
                activity.finishOnboarding();
                break;
            case R.id.img_facebook:
                SwimUtils.openUrl(getOrCreateActivity(), "https://www.facebook.com/example_account");
                break;
            case R.id.img_instagram:
                SwimUtils.openUrl(getOrCreateActivity(), "https://www.instagram.com/example_account");
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTransparent(true);
        new CustomToolbar(view).setTitle("");
        // Runs on the view's message queue 500 ms after onViewCreated returns, then selects tab
        // index 0.
        view.postDelayed(() -> {
            getOrCreateActivity().selectTab(0);

        }, 500);
    }
}
