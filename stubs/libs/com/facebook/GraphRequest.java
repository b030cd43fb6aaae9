/* Stand-in for a sign-in service (Facebook) that cannot run here: it lets the app's code run. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** A Graph API request; Facebook cannot be reached here, so every request answers with an error. */
public class GraphRequest {
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Object httpMethod, Callback callback) {
        this.callback = callback;
    }

    /** executeAsync: the callback gets an error response on the main looper. */
    public void j() {
        if (callback == null)
            return;
        GraphResponse response = new GraphResponse(null, new FacebookRequestError("Facebook is not available here"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
