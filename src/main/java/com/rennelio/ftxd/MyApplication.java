/*
 * Starts HeroSDK with the THEME_FTXD theme when the application process is created.
 */
package com.rennelio.ftxd;

import android.app.Application;

import com.dramevex.gamesdk.HeroSDK;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HeroSDK.initApplication(this, HeroSDK.THEME_FTXD);
    }
}
