package com.tencent.klevin.download.b.g;

/**
 * Network state as NetworkMonitor reports it.
 */
public enum h {
    UNKNOWN,
    NO_NETWORK,
    WIFI,
    MOBILE
}
