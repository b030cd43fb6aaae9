/* Stand-in for a service library that cannot run here (analytics / crash reporting): it lets the app's calls run and logs them. */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public final class TagManager {
    private static TagManager instance;
    private final DataLayer dataLayer = new DataLayer();

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) instance = new TagManager();
        return instance;
    }

    /**
     * This is ignored, while the real setting turns on verbose logging.
     */
    public void setVerboseLoggingEnabled(boolean enabled) {
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /** The bundled default container is the only one here: it is handed over at once. */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResId) {
        // The container id and resource id are ignored, and status 0 is a success.
        ContainerHolder holder = new ContainerHolder(new Status(0), new Container(System.currentTimeMillis()));
        return new PendingResult<ContainerHolder>() {
            @Override public ContainerHolder await() { return holder; }
            @Override public ContainerHolder await(long time, TimeUnit unit) { return holder; }
            @Override public void cancel() { }
            @Override public boolean isCanceled() { return false; }
            @Override public void setResultCallback(ResultCallback<? super ContainerHolder> callback) { callback.onResult(holder); }
            @Override public void setResultCallback(ResultCallback<? super ContainerHolder> callback, long time, TimeUnit unit) { callback.onResult(holder); }
            @Override public void addStatusListener(StatusListener listener) { listener.onComplete(holder.getStatus()); }
        };
    }
}
