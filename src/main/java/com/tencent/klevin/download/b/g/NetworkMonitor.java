package com.tencent.klevin.download.b.g;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the active connection and tells registered listeners only when a connectivity broadcast
 * changes the state.
 */
public class NetworkMonitor implements g {
    private final Context context;
    private ConnectivityManager connectivityManager;
    private h currentState;
    private final List<g.a_2> listeners = new ArrayList<>();

    public NetworkMonitor(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // The baseline is read before the receiver is registered, so the first broadcast is
        // compared against a real state.
        this.currentState = a();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(new ConnectivityReceiver(this), intentFilter);
    }

    @Override // com.tencent.klevin.download.b.g.g
    public void a(g.a_2 listener) {
        synchronized (this.listeners) {
            // Duplicates are ignored, so a listener added twice is notified once per change.
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    @Override // com.tencent.klevin.download.b.g.g
    public String b() {
        // Uses the cached state, not a fresh query, so it can lag a(). On h.WIFI the second field
        // is the literal "wifi" and i.b is not called.
        return this.currentState + "_" + (this.currentState != h.WIFI ? i.b(this.context) : "wifi") + "_" + i.c(this.context) + "_" + i.d(this.context) + "#";
    }

    @Override // com.tencent.klevin.download.b.g.g
    public h a() {
        ConnectivityManager manager = this.connectivityManager;
        if (manager == null) {
            return h.UNKNOWN;
        }
        try {
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            return (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) ? h.NO_NETWORK : activeNetworkInfo.getType() == 1 ? h.WIFI : h.MOBILE;
        } catch (Exception e) {
            e.printStackTrace();
            return h.UNKNOWN;
        }
    }

    void handleConnectivityChange(Intent intent) {
        if (intent != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            h newState = a();
            // Repeated broadcasts that report the same state notify no one.
            if (newState != this.currentState) {
                synchronized (this.listeners) {
                    for (g.a_2 listener : this.listeners) {
                        listener.a(newState);
                    }
                }
                // This is assigned only after every listener returns, so during callbacks
                // currentState and b() still report the old state.
                this.currentState = newState;
            }
        }
    }
}
