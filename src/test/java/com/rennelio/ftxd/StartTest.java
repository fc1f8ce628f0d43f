package com.rennelio.ftxd;

import static org.junit.Assert.assertEquals;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.data.InitData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void initTellsUnityTheChannel() throws Exception {
        MainActivity a = Bridge.launch();
        a.Init("app1", false);
        JSONObject init = Bridge.events(1).get(0);
        assertEquals(true, init.getBoolean("bool"));
        assertEquals("ftxd_official", init.getString("channelId"));
        assertEquals(0xFF3F2F22, InitData.getInstance().getThemeColor());
        assertEquals("ftxd_official", HeroSDK.getChannelId());
    }

    @Test
    public void loginByPhone() throws Exception {
        MainActivity a = Bridge.started();
        Bridge.login(a, "13800000001");
        JSONObject login = Bridge.events(2).get(0);
        assertEquals("u13800000001", login.getString("uid"));
    }
}
