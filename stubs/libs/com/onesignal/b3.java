/* Stand-in for a push service (OneSignal) that cannot run here: it lets the app's code run. */
package com.onesignal;

/** OneSignal entry point: records that the app's UI is ready for the push-permission prompt. */
public class b3 {
    private static boolean uiReady;

    public static void j1() {
        uiReady = true;
    }

    public static boolean isUiReadyForTests() {
        return uiReady;
    }

    private static e0 openedHandler;

    /** The handler told when the user opens a notification (the app's activity sets it). */
    public static void setNotificationOpenedHandler(e0 handler) {
        openedHandler = handler;
    }

    /** Delivers a notification the user opened, with its additional data, to the handler set. */
    public static void openNotification(org.json.JSONObject additionalData) {
        if (openedHandler != null) openedHandler.a(new y1(additionalData));
    }

    /** Notification-opened handler. */
    public interface e0 {
        void a(y1 result);
    }
}
