package com.tencent.klevin.download.b.g;

/**
 * Network state as NetworkMonitor reports it.
 */
public enum NetworkState {
    UNKNOWN,
    NO_NETWORK,
    WIFI,
    MOBILE
}
