/*
 * Real-name screen that posts a name and ID number with the current auth token. On success it
 * marks the user real-named, records the age from the reply and starts the heartbeat before
 * closing.
 */
package com.dramevex.gamesdk.login.view.v6;

import android.os.Bundle;

import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.user.UserCenter;

import org.json.JSONObject;

public class HerosRealnameActivity extends HerosBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup("heros_realname_activity_layout");
        find("heros_ok_btn").setOnClickListener(v -> send(UrlHome.getRealName(),
                UserCenter.getInstance().getAuthToken(), 0,
                "name", "heros_name_et", "请输入姓名", "idCard", "heros_idcard_et", "请输入身份证号"));
    }

    @Override
    protected void onData(int tag, JSONObject data) {
        UserCenter.getInstance().setRealName(true);
        // optInt gives 0 when uAge is missing or not a number.
        UserCenter.getInstance().setAge(data.optInt("uAge"));
        UserManager.getInstance().startHeartbeat();
        finish();
    }
}
