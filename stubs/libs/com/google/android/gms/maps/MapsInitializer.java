// Stand-in for Google Maps (play-services-maps): there is no renderer to load; the callback hears the one asked for.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public enum Renderer { LEGACY, LATEST }

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context, Renderer renderer, OnMapsSdkInitializedCallback callback) {
        if (callback != null) callback.onMapsSdkInitialized(renderer == null ? Renderer.LEGACY : renderer);
        // This always returns 0, success, where the real call returns a Play services status code.
        return 0;
    }
}
