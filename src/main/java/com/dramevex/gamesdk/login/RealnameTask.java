package com.dramevex.gamesdk.login;

import android.app.Activity;

import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.utils.ActionUtil;

/**
 * Runs after a reported login: a user without real-name verification is sent to the real-name
 * screen; a verified one starts the heartbeat.
 */
public class RealnameTask {
    public static void openTipDialog(final Activity activity) {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                if (UserCenter.getInstance().isRealName()) {
                    UserManager.getInstance().startHeartbeat();
                } else {
                    UserManager.getInstance().getViewAdapter().startRealname(activity);
                }
            }
        });
    }
}
