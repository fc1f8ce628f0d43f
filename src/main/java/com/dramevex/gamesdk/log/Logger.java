/*
 * One shared logger whose w writes warnings to the Android log under the tag HeroSDK.
 */
package com.dramevex.gamesdk.log;

import android.util.Log;

public class Logger {
    private static final Logger DEV = new Logger();

    public static Logger dev() {
        return DEV;
    }

    public void w(String msg) {
        Log.w("HeroSDK", msg);
    }
}
