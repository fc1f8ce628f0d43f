// Stand-in for the ad platform's AppLog SDK (not served here): keeps what it is given and logs it (tag "AppLog").
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    private static InitConfig initConfig;
    private static String userUniqueID;

    public static void init(Context context, InitConfig config, Activity activity) {
        initConfig = config;
        Log.i("AppLog", "init " + config.getAppId() + " " + config.getChannel());
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void setUserUniqueID(String id) {
        userUniqueID = id;
        Log.i("AppLog", "userUniqueID " + id);
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }

    public static String getUserUniqueID() {
        return userUniqueID;
    }
}
