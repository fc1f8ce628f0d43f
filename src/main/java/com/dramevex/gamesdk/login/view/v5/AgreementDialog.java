/*
 * v5-package name for the v6 agreement dialog; the arguments pass straight through.
 */
package com.dramevex.gamesdk.login.view.v5;

import android.content.Context;

public class AgreementDialog extends com.dramevex.gamesdk.login.view.v6.AgreementDialog {
    public AgreementDialog(Context context, AgreeCallBack callBack) {
        super(context, callBack);
    }
}
