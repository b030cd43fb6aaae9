/*
 * Shows whether a watch is paired and changes it. loadStatus runs when the view is created, and
 * again after a successful registerCode or unpair. It is the only place that sets pairedDevice,
 * the stored device row and the Unpair button's visibility. unpair needs the pairCode and pairKey
 * held in pairedDevice. All three calls reach the API through the current MainActivity's
 * SwimApplication, and each treats a meta code ending in _s as success.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.SwimApplication;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.utils.SwimDbHelper;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pairs a watch: shows the pairing status (mobile/tizen/getpairstatusdevicenew) and registers the
 * code shown on the watch (mobile/tizen/registercode). A paired device is kept in
 * TABLE_DEVICE_CONNECTED and can be unpaired (mobile/pairing/unpair).
 */
public class DevicesScreen extends BaseTabFragment {

    private TextView statusView;
    private EditText codeInput;
    private Button unpairButton;
    /**
     * The data object of the last paired status reply, or null; unpair reads its pairCode and
     * pairKey.
     */
    private JSONObject pairedDevice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(inflater.getContext());
        title.setText("Devices");
        root.addView(title);

        statusView = new TextView(inflater.getContext());
        root.addView(statusView);

        codeInput = new EditText(inflater.getContext());
        codeInput.setHint("Pairing code shown on your watch");
        root.addView(codeInput);

        Button pair = new Button(inflater.getContext());
        pair.setText("Pair");
        pair.setOnClickListener(v -> registerCode());
        root.addView(pair);

        unpairButton = new Button(inflater.getContext());
        unpairButton.setText("Unpair");
        // Stays hidden until loadStatus finds a paired device.
        unpairButton.setVisibility(View.GONE);
        unpairButton.setOnClickListener(v -> unpair());
        root.addView(unpairButton);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStatus();
    }

    /**
     * Uses the static current activity instead of getActivity; a null result means there is no
     * current activity, and every call is skipped.
     */
    private SwimApplication application() {
        MainActivity activity = BaseTabFragment.getCurrentActivity();
        return activity == null ? null : activity.getSwimApplication();
    }

    private void loadStatus() {
        SwimApplication app = application();
        if (app == null) return;
        app.getSwimApi().getPairStatus().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // Paired needs both a success code and a data object; a success reply without
                    // data counts as unpaired.
                    boolean paired = json.getJSONObject("meta").getString("code").endsWith("_s")
                            && json.optJSONObject("data") != null;
                    pairedDevice = paired ? json.getJSONObject("data") : null;
                    // The device row is overwritten on every parsed reply, with the device JSON
                    // when paired and an empty string when not, so it follows the server's latest
                    // answer.
                    SwimDbHelper.getInstance().saveRecord("device", "TABLE_DEVICE_CONNECTED", paired ? pairedDevice.toString() : "");
                    if (statusView != null) statusView.setText(paired ? "Your watch is paired." : "No watch is paired.");
                    if (unpairButton != null) unpairButton.setVisibility(paired ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    DebugLog.error("getPairStatus error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("getPairStatus onFailure: " + t.getMessage());
            }
        });
    }

    private void registerCode() {
        String code = codeInput.getText().toString().trim();
        SwimApplication app = application();
        // A code that is empty after trimming sends nothing.
        if (code.isEmpty() || app == null) return;
        app.getSwimApi().registerTizenCode(code).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MainActivity activity = BaseTabFragment.getCurrentActivity();
                try {
                    boolean ok = new JSONObject(response.body()).getJSONObject("meta").getString("code").endsWith("_s");
                    if (activity != null) activity.showMessage(ok ? "Your watch is paired." : "The code is not valid.");
                    // Only the status reload reveals the Unpair button and stores the new device;
                    // the message alone changes neither.
                    if (ok) loadStatus();
                } catch (Exception e) {
                    DebugLog.error("registerTizenCode error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("registerTizenCode onFailure: " + t.getMessage());
            }
        });
    }

    private void unpair() {
        SwimApplication app = application();
        MainActivity activity = BaseTabFragment.getCurrentActivity();
        // Needs a device from an earlier status load and a current activity to supply the user id;
        // otherwise nothing is sent.
        if (pairedDevice == null || app == null || activity == null) return;
        app.getSwimApi().unpairDevice(pairedDevice.optString("pairCode"), pairedDevice.optString("pairKey"),
                activity.userProfile.getUserId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MainActivity current = BaseTabFragment.getCurrentActivity();
                try {
                    JSONObject meta = new JSONObject(response.body()).getJSONObject("meta");
                    // Success is shown only through the reloaded status, which stores an empty
                    // device row; a refusal shows the server's message instead.
                    if (meta.getString("code").endsWith("_s")) loadStatus();
                    else if (current != null) current.showMessage(meta.getString("message"));
                } catch (Exception e) {
                    DebugLog.error("unpairDevice error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("unpairDevice onFailure: " + t.getMessage());
            }
        });
    }
}
