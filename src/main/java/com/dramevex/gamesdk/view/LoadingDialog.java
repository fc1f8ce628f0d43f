/*
 * A dialog showing only a ProgressBar; it is not cancelable, so the back key does not close it and
 * code must dismiss it.
 */
package com.dramevex.gamesdk.view;

import android.content.Context;
import android.widget.ProgressBar;

import com.dramevex.gamesdk.login.dialog.BaseDialog;

public class LoadingDialog extends BaseDialog {
    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
