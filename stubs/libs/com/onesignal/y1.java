/* Stand-in for a push service (OneSignal) that cannot run here: it lets the app's code run. */
package com.onesignal;

import org.json.JSONObject;

/** Result of opening a notification; d().d() is the notification's additional data. */
public class y1 {
    private final Notification notification;

    public y1(JSONObject additionalData) {
        this.notification = new Notification(additionalData);
    }

    public Notification d() {
        return notification;
    }

    public static class Notification {
        private final JSONObject additionalData;

        Notification(JSONObject additionalData) {
            this.additionalData = additionalData;
        }

        public JSONObject d() {
            return additionalData;
        }
    }
}
