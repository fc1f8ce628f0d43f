/*
 * Builds the anti-addiction tip through the current view adapter and shows it at once, with one of
 * two fixed message pairs.
 */
package com.dramevex.gamesdk.login.controller;

import android.app.Activity;

import com.dramevex.gamesdk.login.UserManager;

/**
 * Shows the tip after a forced logout by the heartbeat.
 */
public class AntiTipController {
    public static void showAintiTip(Activity activity) {
        show(activity, "您已超出未成年人游戏时间", "根据国家规定，未成年人仅可在规定时间内进行游戏");
    }

    public static void showWhiteListTip(Activity activity) {
        show(activity, "当前为测试阶段", "您的账号不在测试白名单内");
    }

    /**
     * Creates and shows a dialog, so it must be called on the main thread.
     */
    private static void show(Activity activity, String message, String tip) {
        UserManager.getInstance().getViewAdapter().getAintiTip(activity, message, tip).show();
    }
}
