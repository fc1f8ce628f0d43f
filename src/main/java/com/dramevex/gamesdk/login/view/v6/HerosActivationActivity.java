/*
 * Activation-code screen. The OK button posts the trimmed code field with the user's token, and a
 * successful reply marks the user as allowed and resumes the login success path.
 */
package com.dramevex.gamesdk.login.view.v6;

import android.os.Bundle;

import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.user.UserCenter;

import org.json.JSONObject;

public class HerosActivationActivity extends HerosBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup("heros_activation_activity_layout");
        // Tag 0 is the only request here; an empty code shows the prompt and sends nothing.
        find("heros_ok_btn").setOnClickListener(v -> send(UrlHome.getActiveCod(),
                UserCenter.getInstance().getAuthToken(), 0, "code", "heros_code_et", "请输入激活码"));
    }

    @Override
    protected void onData(int tag, JSONObject data) {
        // Marked allowed before the login success is reported, so the session already carries the
        // activation.
        UserCenter.getInstance().getUserData().setActiveCodeAllow(true);
        finish();
        // Finishing first closes this screen before the game hears of the login.
        UserManager.getInstance().onSuccess(UserManager.getCurrentData());
    }
}
