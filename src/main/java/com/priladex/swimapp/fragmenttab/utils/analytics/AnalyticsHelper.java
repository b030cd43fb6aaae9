/*
 * Loads the Tag Manager container, keeps its holder for later use and refreshes it in the
 * background when it is stale. It also fans analytics calls out to the Tag Manager data layer, the
 * Firebase tracker and the Google Analytics tracker. Screen views reach all three, while events
 * reach only the Google Analytics tracker.
 */
package com.priladex.swimapp.fragmenttab.utils.analytics;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.DebugLog;

import java.util.concurrent.TimeUnit;

public class AnalyticsHelper {

    public static void initContainer(Context context) {
        TagManager tagManager = TagManager.getInstance(context);
        tagManager.setVerboseLoggingEnabled(true);
        // The container bundled in the raw resource is the default while a network copy is
        // fetched. The callback below fires when a result arrives or when the 2000 ms timeout
        // passes.
        final PendingResult<ContainerHolder> pendingResult = tagManager
                .loadContainerPreferNonDefault("GTM-XXXXXXX",
                        R.raw.gtm_analytics);
        pendingResult.setResultCallback(containerHolder -> {
            // The holder is stored before the status check, so it is kept even when loading
            // failed.
            TagContainerHolder.setContainer(containerHolder);
            if (!containerHolder.getStatus().isSuccess()) {
                DebugLog.error("failure loading container");
                return;
            }
            long timeSinceContainerCached = System.currentTimeMillis()
                    - containerHolder.getContainer().getLastRefreshTime();
            // 900000 ms is 15 minutes. A container refreshed 10 minutes ago (600000 ms) is left
            // alone, and one refreshed 20 minutes ago is refreshed.
            if (timeSinceContainerCached < 900000L) {
                return;
            }
            // The refresh runs on its own thread, so the callback returns without waiting for it.
            Thread t = new Thread() {
                @Override
                public void run() {
                    containerHolder.refresh();
                }
            };
            t.start();
        }, 2000, TimeUnit.MILLISECONDS);
    }

    public static void trackEvent(String category, String action, String label) {
        GoogleAnalyticsTracker.getInstance().sendEvent(category, action, label);
    }

    public static void trackScreenOpened(Context context, String screen, String userId) {
        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
        // userId is pushed before the openScreen event, so it is already in the data layer when
        // the event is pushed.
        dataLayer.push("userId", userId);
        dataLayer.pushEvent("openScreen", DataLayer.mapOf("screenName", screen));
        FirebaseTracker.getInstance().setScreen(screen, userId);
        GoogleAnalyticsTracker.getInstance().sendScreenView(screen);
    }
}
