/*
 * Shows the app's about page. Creating the view sets up a toolbar whose back button, like the back
 * key, pops this screen, and writes the installed version name into a text view. The terms and
 * privacy entries open one legal page through SwimUtils. The update entry fetches the latest
 * version from the API, compares it as a string with currentVersion, and sends the user to the
 * store listing when the local version sorts lower. A loading dialog spans that request from
 * enqueue until the reply or the failure.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.model.AnimationDirection;
import app.api.SwimApplication;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsAboutScreen extends BaseTabFragment {

    @Bind(R.id.tv_app_version)
    TextView tvAppVersion;
    @Bind(R.id.tv_term_of_use)
    TextView tvTermOfUse;
    @Bind(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;
    @Bind(R.id.tv_check_update)
    TextView tvCheckUpdate;

    /**
     * True from the moment a legal link opens until the next onResume. While it is set, further
     * taps on the two legal entries do nothing, so a double tap launches the page once.
     */
    private boolean linkOpening = false;
    /**
     * Kept when the package lookup fails. checkForUpdate compares the server version against
     * whatever this holds.
     */
    String currentVersion = "1.0";

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_settings_about;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_settings_about;
    }

    // Back press: leave the screen and consume the event.
    @Override
    public boolean hasContent() {
        navigateBack();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the link guard when the user comes back to this screen, so the legal page can be
        // opened again.
        linkOpening = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTransparent(true);

        // Toolbar
        final CustomToolbar toolbar = new CustomToolbar(view);
        toolbar.setTitle(R.string.title_about);
        toolbar.setBackButton(R.drawable.ic_toolbar_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });

        // Runs when the view is created, before the update entry can be tapped, so currentVersion
        // is set by the time checkForUpdate compares it.
        showAppVersion();
    }

    private void navigateBack() {
        MainActivity.getInstance().popScreen(AnimationDirection.NEXT);
    }

    @OnClick({R.id.tv_term_of_use, R.id.tv_privacy_policy, R.id.tv_check_update})
    void onClick(View v) {
        // Both legal entries lead to the same page, and the update entry starts the version check.
        switch (v.getId()) {
            case R.id.tv_term_of_use:
                openPrivacyPolicy();
                break;
            case R.id.tv_privacy_policy:
                openPrivacyPolicy();
                break;
            case R.id.tv_check_update:
                checkForUpdate();
                break;
        }
    }

    private void openPrivacyPolicy() {
        if (!linkOpening) {
            linkOpening = true;
            SwimUtils.openUrl(BaseTabFragment.getOrCreateActivity(), "https://www.app-vendor.example/legal");
        }
    }

    private void showAppVersion() {
        try {
            // Reads versionName of this app's own package, which the update check compares. A
            // NameNotFoundException is only printed, and the text view keeps its layout text.
            currentVersion = MainActivity.getInstance().getPackageManager().getPackageInfo(MainActivity.getInstance().getPackageName(), 0).versionName;
            tvAppVersion.setText(currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkForUpdate() {
        SwimApplication app = MainActivity.getInstance().getSwimApplication();
        // Without an application object, or when requests can't be sent, the tap does nothing and
        // no loading dialog appears.
        if (app == null || !app.canSendRequests()) {
            return;
        }

        // The dialog is closed in the finally block of onResponse and in onFailure, so every reply
        // or network error takes it down.
        BaseTabFragment.getOrCreateActivity().showLoadingDialog("Loading ...");
        app.swimApi.getSwimComAppVersion("ANDROID", "5.4.2").enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.debug("checkForUpdateCallback body: " + response.body());

                try {
                    // A null or empty body skips all parsing, and only the dialog is closed.
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject jsonResponse = new JSONObject(response.body());

                        // statusCode is compared as a string. A missing key throws JSONException,
                        // which is logged below.
                        if (jsonResponse.getString("statusCode").equals("200")) {
                            String appVersion = jsonResponse.getJSONObject("result").getString("Version");
                            // String.compareTo orders by character. For example, "5.4.2" against
                            // "5.4.3" gives a negative value, so the store page opens. The
                            // activity opens it, since the user may have left this screen.
                            int value = currentVersion.compareTo(appVersion);
                            if (value < 0) {
                                BaseTabFragment.getOrCreateActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BaseTabFragment.getOrCreateActivity().getPackageName())));
                            }
                        } else {
                            // Any other status shows the server's meta message to the user.
                            JSONObject meta = jsonResponse.getJSONObject("meta");
                            BaseTabFragment.getOrCreateActivity().showErrorMessage(meta.getString("message"));
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    // Reached when no app can open the market: link. The same listing then opens
                    // as a web page on the store site.
                    DebugLog.error("checkForUpdateCallback error: " + e.getMessage());
                    BaseTabFragment.getOrCreateActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + BaseTabFragment.getOrCreateActivity().getPackageName())));
                } catch (JSONException e) {
                    DebugLog.error("checkForUpdateCallback error: " + e.getMessage());
                } finally {
                    BaseTabFragment.getOrCreateActivity().hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure is only logged. The user gets no message, just
                // the dialog closing.
                DebugLog.error("updateLikeCallback onFailure: " + t.getMessage());
                BaseTabFragment.getOrCreateActivity().hideLoadingDialog();
            }
        });
    }
}
