package com.dramevex.gamesdk.login.view.v6;

import android.content.Context;

import com.dramevex.gamesdk.login.dialog.BaseDialog;

/**
 * User agreement; it stays until one of its two buttons is pressed.
 */
public class AgreementDialog extends BaseDialog {
    public interface AgreeCallBack {
        void onAgree();

        void onDisAgree();
    }

    public AgreementDialog(Context context, AgreeCallBack callBack) {
        super(context);
        setCancelable(false);
        setup("heros_agreement_dialog");
        button("heros_agree_btn", callBack::onAgree);
        button("heros_disagree_btn", callBack::onDisAgree);
    }
}
