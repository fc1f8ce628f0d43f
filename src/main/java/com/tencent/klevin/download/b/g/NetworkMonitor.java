/*
 * Tracks whether the device is on Wi-Fi, on mobile or has no connection, and notifies listeners
 * when that changes. The constructor reads the initial state and registers a ConnectivityReceiver.
 * Each connectivity broadcast then ends in handleConnectivityChange, which queries the state again
 * and calls listeners only when it differs from the cached value. getNetworkDescription builds a
 * text tag from that cached state plus operator details from NetworkUtils.
 */
package com.tencent.klevin.download.b.g;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor implements NetworkStateProvider {
    private final Context context;
    private ConnectivityManager connectivityManager;
    private NetworkState currentState;
    /**
     * Access is guarded by synchronizing on the list itself in addListener and
     * handleConnectivityChange.
     */
    private final List<Listener> listeners = new ArrayList<>();

    public NetworkMonitor(Context context) {
        this.context = context;
        // If this service is null, getNetworkState reports UNKNOWN for the whole life of the
        // object.
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.currentState = getNetworkState();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listeners added later receive future changes but get no call with the current state.
        this.context.registerReceiver(new ConnectivityReceiver(this), intentFilter);
    }

    @Override
    public void addListener(Listener listener) {
        synchronized (this.listeners) {
            // Duplicates are detected with equals, so a listener added twice is notified once.
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    @Override
    public String getNetworkDescription() {
        // Uses the cached state, not a fresh query, so it can lag getNetworkState(). On
        // NetworkState.WIFI the second field is the literal "wifi" and getMobileGeneration is not
        // called.
        return this.currentState + "_" + (this.currentState != NetworkState.WIFI ? NetworkUtils.getMobileGeneration(this.context) : "wifi") + "_" + NetworkUtils.getOperatorCode(this.context) + "_" + NetworkUtils.getOperatorName(this.context) + "#";
    }

    @Override
    public NetworkState getNetworkState() {
        ConnectivityManager manager = this.connectivityManager;
        if (manager == null) {
            return NetworkState.UNKNOWN;
        }
        try {
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            // No active network, or one that is not connected, gives NO_NETWORK. Any connected
            // type other than Wi-Fi, such as Ethernet, counts as MOBILE.
            return (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) ? NetworkState.NO_NETWORK : activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.MOBILE;
        } catch (Exception e) {
            e.printStackTrace();
            return NetworkState.UNKNOWN;
        }
    }

    void handleConnectivityChange(Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkState newState = getNetworkState();
            // A broadcast that leaves the state unchanged, for example a move from one Wi-Fi
            // network to another, notifies nobody.
            if (newState != this.currentState) {
                synchronized (this.listeners) {
                    // Listeners are called inside the lock, in the order they were added.
                    for (Listener listener : this.listeners) {
                        listener.onNetworkStateChanged(newState);
                    }
                }
                // This is assigned only after every listener returns, so during callbacks
                // currentState and getNetworkDescription() still report the old state.
                this.currentState = newState;
            }
        }
    }
}
