/*
 * Logs in again without user input. silentLogin reads the newest stored account and posts its name
 * and saved token to the silent-login endpoint. On success it stores the returned user data in
 * UserCenter, then reports uid and token to the callback. Every failure path, from an empty
 * history to a bad reply, ends in one onFaild call.
 */
package com.dramevex.gamesdk.login.controller;

import android.app.Activity;

import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in again with the newest account of the history and its saved token.
 */
public class SilentLoginController {
    private final Activity activity;
    private final LoginCallback callback;

    public SilentLoginController(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void silentLogin() {
        Map<String, Object> data = new HashMap<String, Object>();
        try {
            // Index 0 is the newest entry; an empty history throws here and becomes onFaild(-1,
            // message), which callers can avoid by checking LoginModel.isHasHistoryAccount first.
            JSONObject account = LoginModel.readHisAccount(activity).getJSONObject(0);
            data.put("username", account.getString("account_name"));
            data.put("token", account.getString("token"));
        } catch (JSONException e) {
            callback.onFaild(-1, e.getMessage());
            return;
        }
        CommonHttp.httpRequest(activity, UrlHome.getSilentLogin(), data, new Response() {
            @Override
            public void onSuccess(int code, String message, String body) {
                try {
                    BaseData baseData = BeanUtils.getBaseData(body);
                    // A server refusal passes its own error code and message through; -1 is kept
                    // for local JSON errors.
                    if (!baseData.isSuccess()) {
                        callback.onFaild(baseData.getErrorCode(), baseData.getErrorMsg());
                        return;
                    }
                    UserData userData = new UserData(baseData.getData());
                    // UserCenter is updated before the callback, so code run from onSuccess
                    // already sees the new session.
                    UserCenter.getInstance().updateUserInfo(userData);
                    callback.onSuccess(new LoginData(userData.getUid(), userData.getAuthToken()));
                } catch (JSONException e) {
                    callback.onFaild(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String text) {
                callback.onFaild(code, text);
            }
        }, null);
    }
}
