package com.dramevex.gamesdk.utils;

/**
 * Debug switch read by UrlHome: when on, requests go to the test host.
 */
public class EnvUtil {
    private static boolean urlDebug;

    public static boolean isUrlDebug() {
        return urlDebug;
    }

    public static void setUrlDebug(boolean debug) {
        urlDebug = debug;
    }
}
