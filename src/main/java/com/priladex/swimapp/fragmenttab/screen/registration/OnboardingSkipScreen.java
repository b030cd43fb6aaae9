/*
 * Confirmation screen for skipping onboarding. The negative button and the toolbar's close button
 * only go back. The positive button goes back and then opens the completion screen.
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

public class OnboardingSkipScreen extends BaseTabFragment {

    public OnboardingSkipScreen() {
        // Passes true to the base fragment's constructor, which decides what the flag means.
        super(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_onboarding_skip;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_onboarding_skip;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.tv_negative, R.id.tv_positive})
    void onClick(View v) {
        MainActivity activity = getCurrentActivity();
        if(activity == null)
            return;

        // Both cases call onBackPressed; only the positive one also schedules the completion
        // screen.
        switch (v.getId()) {
            case R.id.tv_negative:
                activity.onBackPressed();
                break;
            case R.id.tv_positive:
                // The posted task calls getOrCreateActivity when it runs instead of reusing the
                // activity fetched above.
                activity.onBackPressed();

                // open the complete screen once the back navigation has been handled
                v.post(() -> getOrCreateActivity().showScreen(new OnboardingCompleteScreen(), AnimationDirection.PREVIOUS));
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTransparent(true);

        CustomToolbar toolbar = new CustomToolbar(view);
        toolbar.setTitleRes(R.string.skip);
        // Close goes through the MainActivity singleton rather than getCurrentActivity, so it goes
        // back without the null check onClick makes.
        toolbar.setLeftButton(R.string.uni_close, v -> MainActivity.getInstance().onBackPressed());
    }
}
