/*
 * Process-wide holder for the channel id read from the app's manifest meta-data; load fills the
 * one shared instance and getConfigInfo returns it.
 */
package com.dramevex.gamesdk.data.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Settings read from the application's manifest meta-data.
 */
public class ConfigInfo {
    private static final ConfigInfo sConfigInfo = new ConfigInfo();
    /**
     * Null until load succeeds, and null when the meta-data key is absent.
     */
    private String channelId;

    public static ConfigInfo getConfigInfo() {
        return sConfigInfo;
    }

    /** Reads meta-data "HERO_CHANNEL_ID". */
    public static void load(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            sConfigInfo.channelId = info.metaData.getString("HERO_CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getChannelId() {
        return channelId;
    }
}
