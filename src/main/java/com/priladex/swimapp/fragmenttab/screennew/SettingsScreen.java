/*
 * Settings menu screen: a tap on any of its nine rows builds a fresh sub-screen and hands it to
 * MainActivity to display, and the toolbar offers back, devices and discovery shortcuts. The
 * binder class calls onClick with the tapped view, so the row id alone decides the destination.
 * onViewCreated configures the toolbar on the created view, and the two resource getters tell the
 * base fragment which layout and tracking name belong to this screen.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;

import app.model.AnimationDirection;

public class SettingsScreen extends BaseTabFragment {

    /**
     * Receives the tapped row from the binder's listeners. The id list here and the switch cases
     * below must stay in step, because the switch alone maps an id to its sub-screen.
     */
    @OnClick({R.id.tv_profile, R.id.tv_account, R.id.tv_goal, R.id.tv_support, R.id.tv_privacy, R.id.tv_notifications,
            R.id.tv_about, R.id.tv_3rd_party, R.id.tv_integrations})
    void onClick(View v) {
        BaseTabFragment screen = null;

        switch (v.getId()) {
            case R.id.tv_profile:
                screen = new SettingsProfileScreen();
                break;
            case R.id.tv_account:
                screen = new SettingsAccountScreen();
                break;
            case R.id.tv_goal:
                screen = new SettingsGoalScreen();
                break;
            case R.id.tv_support:
                screen = new SettingsSupportScreen();
                break;
            case R.id.tv_notifications:
                screen = new SettingsNotitificationScreen();
                break;
            case R.id.tv_privacy:
                screen = new SettingsPrivacyScreen();
                break;
            case R.id.tv_about:
                screen = new SettingsAboutScreen();
                break;
            case R.id.tv_3rd_party:
                screen = new LabsScreen();
                break;
            case R.id.tv_integrations:
                screen = new SettingsIntegrationFragment();
                break;
        }

        // Guards ids that have no case, for example a row added to the annotation but not to the
        // switch; such a tap does nothing.
        if (screen == null) {
            return;
        }

        // Sub-screens open with AnimationDirection.PREVIOUS, while the toolbar shortcuts below
        // pass null for the direction.
        MainActivity.getInstance().showScreen(screen, AnimationDirection.PREVIOUS);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStatusBarTransparent(true);

        CustomToolbar toolbar = new CustomToolbar(view);

        toolbar.setTitle(R.string.toolbar_title_settings);
        // Back delegates to the activity's own back handling instead of popping this fragment
        // directly.
        toolbar.setLeftButton(R.drawable.ic_toolbar_back, view1 -> MainActivity.getInstance().onBackPressed());
        toolbar.setRightButton(R.drawable.ic_toolbar_connect,
                view1 -> MainActivity.getInstance().showScreen(new DevicesScreen(), null));
        toolbar.setSecondRightButton(R.drawable.ic_toolbar_search,
                view1 -> MainActivity.getInstance().showScreen(new DiscoverFragment(), null));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_settings;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_settings;
    }

}
