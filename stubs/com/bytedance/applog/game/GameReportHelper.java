// Stand-in for the ad platform's game event reporter (not served here): each event is logged (tag "AppLog").
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        Log.i("AppLog", "register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String subject, String goodsId, int count,
                                       String channel, String currency, boolean success, int amount) {
        Log.i("AppLog", "purchase type=" + type + " subject=" + subject + " goodsId=" + goodsId
                + " count=" + count + " channel=" + channel + " currency=" + currency
                + " success=" + success + " amount=" + amount);
    }
}
