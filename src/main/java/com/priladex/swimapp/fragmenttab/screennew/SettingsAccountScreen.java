/*
 * Builds its view in code: a title, a switch tied to the signed-in profile's UserPrefs, and delete
 * and export buttons. Each action gets SwimApplication through the current activity and does
 * nothing if there is none. Replies are judged by their meta code. A code ending in _s is success,
 * while any other code or a body that cannot be parsed falls through to a message. Network
 * failures are only logged, and for deletion the progress is also hidden. logOnly supplies the
 * switch update's callback, which logs the reply and otherwise ignores it.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.api.SwimApplication;
import app.profile.stats.UserPrefs;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Account settings: whether the user's swims show in the feed (mobile/setting/updateSettingShowblog),
 * exporting the workouts as a CSV file (mobile/user/getoutputcsv gives its address, which the browser
 * downloads) and deleting the account (mobile/setting/deleteAccount), which ends the session.
 */
public class SettingsAccountScreen extends BaseTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(inflater.getContext());
        title.setText("Account");
        root.addView(title);

        Switch showBlog = new Switch(inflater.getContext());
        showBlog.setText("Show my swims in the activity feed");
        // The saved value (links.setting showblog) of the signed-in profile, kept in step with each change.
        UserPrefs setting = BaseTabFragment.getOrCreateActivity().userProfile.getLinks().getSetting();
        // The stored value is set before the listener is attached, so this first setChecked sends
        // no request.
        showBlog.setChecked(setting.isShowBlog());
        showBlog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The local value changes at once and is not put back if the request fails.
                setting.setShowBlog(isChecked);
                SwimApplication app = application();
                if (app != null) {
                    // With no application the local value still changes, but nothing is sent.
                    app.getSwimApi().updateShowBlogSetting(isChecked).enqueue(logOnly("updateShowBlogSetting"));
                }
            }
        });
        root.addView(showBlog);

        Button delete = new Button(inflater.getContext());
        delete.setText("Delete account");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion always goes through the confirmation dialog first.
                confirmDelete();
            }
        });
        root.addView(delete);

        Button export = new Button(inflater.getContext());
        export.setText("Export my workouts (CSV)");
        export.setOnClickListener(v -> exportCsv());
        root.addView(export);
        return root;
    }

    private SwimApplication application() {
        MainActivity activity = BaseTabFragment.getCurrentActivity();
        // Null when no activity is current, and every caller returns early in that case.
        return activity == null ? null : activity.getSwimApplication();
    }

    private void confirmDelete() {
        MainActivity activity = BaseTabFragment.getCurrentActivity();
        if (activity == null) return;
        // The dialog uses the current activity as its context, so without one no dialog appears.
        new AlertDialog.Builder(activity)
                .setTitle("Delete account")
                .setMessage("Your account and all your swims will be deleted. This cannot be undone.")
                .setPositiveButton("Delete", (dialog, which) -> deleteAccount())
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void deleteAccount() {
        SwimApplication app = application();
        if (app == null) return;
        MainActivity activity = BaseTabFragment.getCurrentActivity();
        if (activity != null) activity.showProgress();
        app.getSwimApi().deleteAccount(0, "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MainActivity current = BaseTabFragment.getCurrentActivity();
                // If the activity is gone when the reply arrives, progress is not hidden and no
                // message appears.
                if (current == null) return;
                current.hideProgress();
                try {
                    // A null or unparsable body throws into the catch and ends in the failure
                    // message.
                    String code = new JSONObject(response.body()).getJSONObject("meta").getString("code");
                    if (code.endsWith("_s")) {
                        // Success ends the session through onSessionExpired and returns before the
                        // failure message below.
                        current.onSessionExpired();
                        return;
                    }
                } catch (Exception e) {
                    DebugLog.error("deleteAccount error: " + e.getMessage());
                }
                // Reached for any code that does not end in _s, and for any parse error.
                current.showMessage("Your account could not be deleted.");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("deleteAccount onFailure: " + t.getMessage());
                MainActivity current = BaseTabFragment.getCurrentActivity();
                // A network failure hides progress but shows no message.
                if (current != null) current.hideProgress();
            }
        });
    }

    private void exportCsv() {
        SwimApplication app = application();
        if (app == null) return;
        app.getSwimApi().getOutputCsv().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MainActivity current = BaseTabFragment.getCurrentActivity();
                if (current == null) return;
                try {
                    JSONObject json = new JSONObject(response.body());
                    if (json.getJSONObject("meta").getString("code").endsWith("_s")) {
                        // The data string is handed to openUrl as the address to open. On success
                        // no message is shown.
                        SwimUtils.openUrl(current, json.getString("data"));
                        return;
                    }
                } catch (Exception e) {
                    DebugLog.error("getOutputCsv error: " + e.getMessage());
                }
                // Any reply that is not a success shows this, while a network failure is only
                // logged.
                current.showMessage("Your workouts could not be exported.");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("getOutputCsv onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Static, so the returned callback holds no reference to this screen. The reply body or error
     * is logged and nothing else is done.
     */
    static Callback<String> logOnly(final String name) {
        return new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.info(name + " body: " + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error(name + " onFailure: " + t.getMessage());
            }
        };
    }
}
