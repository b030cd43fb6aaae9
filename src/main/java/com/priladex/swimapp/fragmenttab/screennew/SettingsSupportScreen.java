/*
 * Support menu screen offering four actions: browsing the help center, opening a new support
 * request prefilled with app and device details, listing earlier requests, and opening the app's
 * store page. Click handling routes by view id, and the contact action calls
 * getSupportCustomFields at tap time so the attached memory, storage and battery readings are
 * current. Back navigation from the toolbar and from hasContent both go through goBack.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.utils.DeviceInfo;

import app.model.AnimationDirection;
import app.util.format.StorageFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zendesk.support.CustomField;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestActivity;
import zendesk.support.requestlist.RequestListActivity;

public class SettingsSupportScreen extends BaseTabFragment {
    @Bind(R.id.btn_knowledge_base)
    Button btKnowledgeBase;
    @Bind(R.id.btn_contact_us)
    Button btContactUs;
    @Bind(R.id.btn_my_tickets)
    Button btMyTicket;
    @Bind(R.id.btn_rate_the_app)
    Button btRate;


    // App and device details attached to a support ticket, keyed by the ticket field ids.
    public static List<CustomField> getSupportCustomFields() {
        // The app version is a fixed literal here, so this yields "version_5.4.2" rather than
        // reading the installed package version.
        final String appVer = String.format(Locale.US, "version_%s", "5.4.2");
        final String androidInfo = String.format(Locale.US, "Android %s, Version %s", DeviceInfo.getOsRelease(),
                DeviceInfo.getSdkVersion());
        final String modelInfo = String.format(Locale.US, "%s, %s, %s", DeviceInfo.getDeviceModel(),
                DeviceInfo.getDeviceName(), DeviceInfo.getManufacturer());
        // The activity's ActivityManager supplies both memory figures below; getOrCreateActivity
        // is called again for the battery reading.
        ActivityManager activityManager = (ActivityManager) getOrCreateActivity().getSystemService(Context.ACTIVITY_SERVICE);

        // The positional %1$s and %2$s take used then total memory, each passed through
        // bytesToMegabytes, giving text such as "Memory: 512MB / 2048MB".
        final String memoryInfo = String.format(Locale.US, "Memory: %1$sMB / %2$sMB",
                DeviceInfo.bytesToMegabytes(DeviceInfo.getUsedMemory(activityManager)),
                DeviceInfo.bytesToMegabytes(DeviceInfo.getTotalMemory(activityManager)));
        final String freeStorage = StorageFormatter.format(DeviceInfo.getFreeStorageBytes());
        // Plain concatenation, so a level of 80 becomes "80%".
        final String batteryLevel = DeviceInfo.getBatteryLevel(getOrCreateActivity()) +"%";

        // Every value computed above is added exactly once, each under its own fixed numeric id.
        List<CustomField> customFields = new ArrayList<>();
        customFields.add(new CustomField(360037157432L, appVer));
        customFields.add(new CustomField(360037157512L, androidInfo));
        customFields.add(new CustomField(360037157492L, modelInfo));
        customFields.add(new CustomField(360037157452L, memoryInfo));
        customFields.add(new CustomField(360037064251L, freeStorage));
        customFields.add(new CustomField(360037157472L, batteryLevel));
        return customFields;
    }

    /**
     * Pops this fragment with AnimationDirection.NEXT, whereas SettingsScreen opens its
     * sub-screens with PREVIOUS.
     */
    private void goBack() {
        MainActivity.getInstance().popFragment(AnimationDirection.NEXT);
    }

    /**
     * Adapter so the toolbar's click lambda can reach goBack; the clicked view is ignored.
     */
    private void onBackClicked(View view) {
        goBack();
    }

    @OnClick({R.id.btn_knowledge_base, R.id.btn_contact_us, R.id.btn_my_tickets, R.id.btn_rate_the_app})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_knowledge_base:
                HelpCenterActivity.builder().show(getOrCreateActivity());
                break;
            case R.id.btn_contact_us:

                // The form id selects which ticket form opens, and the custom fields are rebuilt
                // on each tap so the readings reflect the moment of contact.
                RequestActivity.builder().withTicketForm(360001186911L, getSupportCustomFields()).show(getOrCreateActivity());
                break;
            case R.id.btn_my_tickets:
                RequestListActivity.builder().show(getOrCreateActivity());
                break;
            case R.id.btn_rate_the_app:
                // Tries the store app's market: link first; only when no activity handles it does
                // the catch fall back to the web page.
                try {
                    final String packageName = getOrCreateActivity().getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    // No store app installed: open the store page in a browser
                    final String packageName = getOrCreateActivity().getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStatusBarTransparent(true);

        CustomToolbar toolbar = new CustomToolbar(view);

        toolbar.setTitle(R.string.toolbar_title_settings_support);
        // The left button is the only toolbar action on this screen and leads to goBack.
        toolbar.setLeftButton(R.drawable.ic_toolbar_back, v -> onBackClicked(v));
    }

    @Override
    public boolean hasContent() {
        // Popping the fragment here is a side effect of the query, and the method reports true on
        // every call.
        goBack();
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_settings_support;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_settings_support;
    }

}
