/* Stand-in for a sign-in service (Google Sign-In) that cannot run here, since Play services are absent: it hands the app a signed-in test account. */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

/**
 * The client GoogleApiClient builds for Auth.GOOGLE_SIGN_IN_API. There is no Play services process
 * to bind to, so it answers the steps of GoogleApiClient's connection at once, on the client's
 * looper: connect() reports the service bound, and getRemoteService() (GoogleApiClient's next
 * step) reports the client connected to the connection callbacks. It needs no Play services APK
 * and no sign-in of GoogleApiClient's own.
 */
final class TestAccountSignInClient implements Api.Client {
    static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Handler handler;
    private final ConnectionCallbacks connectionCallbacks;
    /** Counts connect() and disconnect() calls, so answers to an earlier connect() are dropped. */
    private int attempt;
    private boolean connecting;
    private boolean connected;

    TestAccountSignInClient(Looper looper, ConnectionCallbacks connectionCallbacks) {
        this.handler = new Handler(looper);
        this.connectionCallbacks = connectionCallbacks;
    }

    /** Called on a GoogleApiClient worker thread; the answer must come on the client's looper. */
    @Override
    public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        int current;
        synchronized (this) {
            current = ++attempt;
            connecting = true;
            connected = false;
        }
        handler.post(() -> {
            if (isAttempt(current))
                callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
        });
    }

    /** GoogleApiClient asks for the service once every client is bound: now the client is connected. */
    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        int current;
        synchronized (this) {
            current = attempt;
        }
        handler.post(() -> {
            synchronized (this) {
                if (current != attempt || !connecting)
                    return;
                connecting = false;
                connected = true;
            }
            // The connection hint is always null, since no service supplies one.
            connectionCallbacks.onConnected(null);
        });
    }

    private synchronized boolean isAttempt(int current) {
        return current == attempt && connecting;
    }

    @Override
    public synchronized void disconnect() {
        attempt++;
        connecting = false;
        connected = false;
    }

    @Override
    public void disconnect(String reason) {
        disconnect();
    }

    @Override
    public synchronized boolean isConnected() {
        return connected;
    }

    @Override
    public synchronized boolean isConnecting() {
        return connecting;
    }

    /** The intent that would open Google's account picker; nothing here answers it. */
    @Override
    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }

    /** Signing out of the test account needs nothing, so it completes at once. */
    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        // Completes at once without contacting any service.
        callbacks.onSignOutComplete();
    }

    /** Like Google's own sign-in client, this one provides sign-in. */
    @Override
    public boolean providesSignIn() {
        return true;
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    /** False, so GoogleApiClient never checks for the Play services APK, which is absent here. */
    @Override
    public boolean requiresGooglePlayServices() {
        return false;
    }

    /** Not read, since requiresGooglePlayServices() is false. */
    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public String getEndpointPackageName() {
        return "com.google.android.gms";
    }

    @Override
    public String getLastDisconnectMessage() {
        return null;
    }

    @Override
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
        return Collections.emptySet();
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.append(prefix).append("TestAccountSignInClient connected=").append(String.valueOf(isConnected())).println();
    }
}
