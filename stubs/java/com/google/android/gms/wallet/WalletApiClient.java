// Stand-in for a Google API client connected to Google Play services' Wallet API: not the real SDK.
// No Play services stand behind it: connect() connects at once and tells the registered callbacks;
// the wallet requests made through it (PayHelper) answer as a wallet where nothing is paid.
package com.google.android.gms.wallet;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A GoogleApiClient with nothing behind it. Unlike the real client, connect() finishes at once and
 * calls each registered ConnectionCallbacks on the caller's thread before returning.
 * isConnecting() is always false, and OnConnectionFailedListeners are kept but never called.
 * blockingConnect ignores its timeout and returns success without waiting.
 */
public final class WalletApiClient extends GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
    private boolean connected;

    public WalletApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() { return context; }

    @Override public void connect() {
        if (connected) return;
        connected = true;
        for (ConnectionCallbacks c : new ArrayList<>(callbacks)) c.onConnected(new Bundle());
    }

    @NonNull @Override public ConnectionResult blockingConnect() {
        connect();
        return ConnectionResult.RESULT_SUCCESS;
    }

    @NonNull @Override public ConnectionResult blockingConnect(long time, @NonNull TimeUnit unit) { return blockingConnect(); }

    @Override public void disconnect() { connected = false; }

    @Override public void reconnect() {
        disconnect();
        connect();
    }

    @NonNull @Override public PendingResult<Status> clearDefaultAccountAndReconnect() {
        throw new UnsupportedOperationException("the wallet stand-in has no accounts");
    }

    @Override public void stopAutoManage(@NonNull FragmentActivity activity) { disconnect(); }

    @NonNull @Override public ConnectionResult getConnectionResult(@NonNull Api<?> api) {
        return connected ? ConnectionResult.RESULT_SUCCESS : new ConnectionResult(ConnectionResult.CANCELED);
    }

    @Override public boolean hasConnectedApi(@NonNull Api<?> api) { return connected; }
    @Override public boolean isConnected() { return connected; }
    @Override public boolean isConnecting() { return false; }
    @Override public void registerConnectionCallbacks(@NonNull ConnectionCallbacks listener) { callbacks.add(listener); }
    @Override public boolean isConnectionCallbacksRegistered(@NonNull ConnectionCallbacks listener) { return callbacks.contains(listener); }
    @Override public void unregisterConnectionCallbacks(@NonNull ConnectionCallbacks listener) { callbacks.remove(listener); }
    @Override public void registerConnectionFailedListener(@NonNull OnConnectionFailedListener listener) { failedListeners.add(listener); }
    @Override public boolean isConnectionFailedListenerRegistered(@NonNull OnConnectionFailedListener listener) { return failedListeners.contains(listener); }
    @Override public void unregisterConnectionFailedListener(@NonNull OnConnectionFailedListener listener) { failedListeners.remove(listener); }

    @Override public void dump(@NonNull String prefix, @NonNull FileDescriptor fd, @NonNull PrintWriter writer, @NonNull String[] args) {
        writer.append(prefix).append("WalletApiClient connected=").append(String.valueOf(connected)).println();
    }
}
