/*
 * Abstraction over the SDK's screens and dialogs, so login code asks the adapter instead of naming
 * activity or dialog classes; callers such as AntiTipController call show on the returned dialog.
 */
package com.dramevex.gamesdk.login.view.adapter;

import android.app.Activity;
import android.content.Context;

import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.dialog.BaseDialog;

/**
 * Opens the login screens and builds the login dialogs.
 */
public interface ViewAdapter {
    void startLogin(Activity activity);

    void startAcvation(Activity activity);

    void startRealname(Context activity);

    BaseDialog getAgreementDialog(Context context, AgreementCallBack callBack);

    BaseDialog getAintiTip(Context context, String message, String tip);
}
