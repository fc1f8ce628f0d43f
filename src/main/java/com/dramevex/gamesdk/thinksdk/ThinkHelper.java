/*
 * Writes a fixed warning-level line through Logger.dev() for each login step. silentLogin adds
 * success or failed according to its flag.
 */
package com.dramevex.gamesdk.thinksdk;

import com.dramevex.gamesdk.log.Logger;

/**
 * Logs the steps of the login funnel.
 */
public class ThinkHelper {
    public static void startLogin() {
        Logger.dev().w("funnel: start login");
    }

    public static void startLoginActivity() {
        Logger.dev().w("funnel: open login screen");
    }

    public static void silentLogin(boolean ok) {
        Logger.dev().w("funnel: silent login " + (ok ? "success" : "failed"));
    }

    public static void startActivation() {
        Logger.dev().w("funnel: open activation screen");
    }
}
