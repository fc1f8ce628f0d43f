package com.dramevex.gamesdk.login.view.v6;

import android.content.Context;

import com.dramevex.gamesdk.login.dialog.BaseDialog;

/**
 * Anti-addiction notice: a message, a tip and an OK button.
 */
public class HerosAntiTipDialog extends BaseDialog {
    public HerosAntiTipDialog(Context context, String message, String tip) {
        super(context);
        setup("heros_anti_tip_dialog");
        text("heros_msg_tv", message);
        text("heros_tip_tv", tip);
        button("heros_ok_btn", null);
    }
}
