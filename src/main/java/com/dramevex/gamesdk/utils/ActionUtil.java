package com.dramevex.gamesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ActionUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static long lastClickTime;

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Always queued on the main looper, never run inline.
     */
    public static void mainUIRun(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void mainUIRun(Runnable runnable, long delayMs) {
        MAIN.postDelayed(runnable, delayMs);
    }
}
