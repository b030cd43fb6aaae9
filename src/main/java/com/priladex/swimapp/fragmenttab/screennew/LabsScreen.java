/*
 * Builds a small view in code: a title and a switch that shows the signed-in profile's
 * beta-algorithms setting. Toggling the switch updates that setting object at once. When an
 * application can be reached, the new value is also sent to the server, with the callback from
 * SettingsAccountScreen.logOnly.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.api.SwimApplication;
import app.profile.stats.UserPrefs;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

/**
 * Labs: opt in to features under test, here the beta swim algorithms
 * (mobile/setting/updateusersetting).
 */
public class LabsScreen extends BaseTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(inflater.getContext());
        title.setText("Labs");
        root.addView(title);

        Switch beta = new Switch(inflater.getContext());
        beta.setText("Use beta swim algorithms");
        // The saved value (links.setting isBetaAlgorithms) of the signed-in profile, kept in step with each change.
        UserPrefs setting = BaseTabFragment.getOrCreateActivity().userProfile.getLinks().getSetting();
        beta.setChecked(setting.isBetaAlgorithms());
        // The local setting changes before the request and whether or not one is sent, so the
        // switch and the setting always agree.
        beta.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setting.setBetaAlgorithms(isChecked);
            // The activity is looked up again at toggle time, not reused from creation; with no
            // current activity or application the change stays local only.
            MainActivity activity = BaseTabFragment.getCurrentActivity();
            SwimApplication app = activity == null ? null : activity.getSwimApplication();
            if (app != null) {
                app.getSwimApi().updateBetaAlgorithms(isChecked).enqueue(SettingsAccountScreen.logOnly("updateBetaAlgorithms"));
            }
        });
        root.addView(beta);
        return root;
    }
}
