/*
 * Phone-number login screen. One button asks the server for a code and the other posts the phone
 * number and code to the mobile-login endpoint. Both requests go through the base activity's send
 * with no token, and their replies come back to onData or onFail under the same tag. A successful
 * login stores the user in UserCenter, closes the screen and then hands uid and auth token to
 * UserManager.
 */
package com.dramevex.gamesdk.login.view.v6;

import android.os.Bundle;

import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.user.UserCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone login: tag 0 is the code request (only shows a message), tag 1 the login.
 */
public class HerosLoginActivity extends HerosBaseActivity {
    /**
     * Name of the phone input view, read by both requests so the code and the login use the same
     * number.
     */
    private static final String PHONE = "heros_phone_et";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup("heros_login_activity_layout");
        // The trailing strings come in threes: the request key, the input view's name, and the
        // prompt shown when that input is empty.
        find("heros_get_code_btn").setOnClickListener(v -> send(UrlHome.getSmsSendUrl(), null, 0,
                "phone", PHONE, "请输入手机号"));
        find("heros_ok_btn").setOnClickListener(v -> send(UrlHome.getMobileLogin(), null, 1,
                "phone", PHONE, "请输入手机号", "code", "heros_code_et", "请输入验证码"));
    }

    @Override
    protected void onData(int tag, JSONObject data) throws JSONException {
        if (tag == 0) {
            showMsg("验证码已发送");
            return;
        }
        // UserData throws JSONException when required fields are missing; onData declares it, so
        // nothing is stored in that case.
        UserData u = new UserData(data);
        UserCenter.getInstance().updateUserInfo(u);
        finish();
        UserManager.getInstance().onSuccess(new LoginData(u.getUid(), u.getAuthToken()));
    }

    @Override
    protected void onFail(int tag, int code, String msg) {
        // super runs for both tags, but only a failed login (tag 1) is passed to UserManager; a
        // failed code request is not reported there.
        super.onFail(tag, code, msg);
        if (tag == 1) {
            UserManager.getInstance().onFaild(code, msg);
        }
    }
}
