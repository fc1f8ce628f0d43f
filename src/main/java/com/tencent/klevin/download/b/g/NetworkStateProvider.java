package com.tencent.klevin.download.b.g;

/**
 * Network monitor: addListener adds a listener for state changes, getNetworkState reads the state
 * now and getNetworkDescription describes the known state.
 */
public interface NetworkStateProvider {
    void addListener(Listener listener);

    String getNetworkDescription();

    NetworkState getNetworkState();

    interface Listener {
        void onNetworkStateChanged(NetworkState state);
    }
}
