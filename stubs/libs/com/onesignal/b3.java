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

    /** Notification-opened handler. */
    public interface e0 {
        void a(y1 result);
    }
}
