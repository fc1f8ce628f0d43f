/*
 * v5-package name for the v6 anti-addiction dialog; the arguments pass straight through.
 */
package com.dramevex.gamesdk.login.view.v5;

import android.content.Context;

public class HerosAntiTipDialog extends com.dramevex.gamesdk.login.view.v6.HerosAntiTipDialog {
    public HerosAntiTipDialog(Context context, String message, String tip) {
        super(context, message, tip);
    }
}
