/*
 * Non-cancelable countdown dialog. show schedules the silent runnable on the main looper, and the
 * switch button removes it before notifying, so pressing switch within the delay prevents the
 * silent login.
 */
package com.dramevex.gamesdk.login.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows "<account> 登录中" for two seconds, then logs in silently unless "切换账号" was pressed.
 */
public class SlientLoginDialog extends BaseDialog {
    public interface SilentLoginOption {
        void onSwitchAccount();

        void onSilentLogin();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable silent;

    public SlientLoginDialog(Activity activity, String text, SilentLoginOption option) {
        super(activity);
        setCancelable(false);
        setup("heros_silent_login_dialog");
        text("heros_msg_tv", text);
        // Dismisses first, so the dialog is gone before the silent login starts.
        silent = () -> {
            dismiss();
            option.onSilentLogin();
        };
        button("heros_switch_btn", () -> {
            // Removing the pending runnable is what stops the silent login; button has already
            // dismissed the dialog.
            handler.removeCallbacks(silent);
            option.onSwitchAccount();
        });
    }

    @Override
    public void show() {
        super.show();
        // The two-second countdown starts on each show, not at construction.
        handler.postDelayed(silent, 2000);
    }
}
