/*
 * Reads and writes boolean flags in one private preferences file. A missing key reads as false.
 * put uses apply, so the new value can be read at once while the disk write happens in the
 * background.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the SharedPreferences file "hero_sdk".
 */
public class SPUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("hero_sdk", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
