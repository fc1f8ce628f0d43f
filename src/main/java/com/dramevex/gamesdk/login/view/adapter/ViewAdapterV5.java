/*
 * Supplies the v5 login screens. The three start methods launch the v5 login, activation and
 * realname activities from the given context, and the two factory methods build v5 dialogs and
 * hand them back without showing them.
 */
package com.dramevex.gamesdk.login.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.dialog.BaseDialog;
import com.dramevex.gamesdk.login.view.v5.AgreementDialog;
import com.dramevex.gamesdk.login.view.v5.HerosActivationActivity;
import com.dramevex.gamesdk.login.view.v5.HerosAntiTipDialog;
import com.dramevex.gamesdk.login.view.v5.HerosLoginActivity;
import com.dramevex.gamesdk.login.view.v5.HerosRealnameActivity;

public class ViewAdapterV5 implements ViewAdapter {
    @Override
    public void startLogin(Activity activity) {
        activity.startActivity(new Intent(activity, HerosLoginActivity.class));
    }

    @Override
    public void startAcvation(Activity activity) {
        activity.startActivity(new Intent(activity, HerosActivationActivity.class));
    }

    @Override
    public void startRealname(Context activity) {
        activity.startActivity(new Intent(activity, HerosRealnameActivity.class));
    }


    @Override
    public BaseDialog getAgreementDialog(Context context, AgreementCallBack callBack) {
        // Wraps the caller's AgreementCallBack in the dialog's own callback type, forwarding agree
        // and disagree unchanged.
        return new AgreementDialog(context, new AgreementDialog.AgreeCallBack() {
            @Override
            public void onAgree() {
                callBack.onAgree();
            }

            @Override
            public void onDisAgree() {
                callBack.onDisAgree();
            }
        });
    }

    @Override
    public BaseDialog getAintiTip(Context context, String message, String tip) {
        // Message and tip pass straight through; the caller decides when to show the returned
        // dialog.
        return new HerosAntiTipDialog(context, message, tip);
    }


}
