package com.rennelio.ftxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bytedance.applog.AppLog;
import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.data.InitData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The bridge jobs that need no login, each as Unity calls it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startAndInitTellUnityTheChannel() throws Exception {
        MainActivity a = Bridge.launch();
        a.Init("app1", false);
        // The EventID 1 message is read right after Init, with no await.
        JSONObject init = Bridge.events(1).get(0);
        assertTrue(init.getBoolean("bool"));
        assertEquals("ftxd_official", init.getString("channelId"));
        assertEquals(0xFF3F2F22, InitData.getInstance().getThemeColor());
        assertEquals("ftxd_official", HeroSDK.getChannelId());
        assertEquals("1.4.5", HeroSDK.getVersion());
    }

    static void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type removes the active network; any other type sets a connected network with
        // that subtype.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkTypeFollowsTheConnection() throws Exception {
        MainActivity a = Bridge.launch();
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("NETWORK_WIFI", MainActivity.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        // The connection's subtype and the phone's network type are both set to LTE, so either
        // source reads the same.
        shadowOf(a.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // Without READ_PHONE_STATE the mobile network is reported as NETWORK_NONE.
        assertEquals("NETWORK_NONE", MainActivity.getNetworkType());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting the permission makes the same LTE network read as NETWORK_4G.
        assertEquals("NETWORK_4G", MainActivity.getNetworkType());
        network(-1, 0);
        assertEquals("NETWORK_NONE", MainActivity.getNetworkType());
    }

    @Test
    public void versionCodeAndExit() throws Exception {
        MainActivity a = Bridge.launch();
        assertEquals(57, MainActivity.getBundleVersionCode());
        // Exit finishes the activity.
        a.Exit();
        assertTrue(a.isFinishing());
    }

    @Test
    public void adEventsReachTheAdPlatform() throws Exception {
        MainActivity a = Bridge.launch();
        a.onInitLite("{\"AppId\":\"ad1\",\"Chanel\":\"ch1\",\"UID\":\"p1\"}");
        assertEquals("ch1", AppLog.getInitConfig().getChannel());
        assertEquals("p1", AppLog.getUserUniqueID());
        a.onSetUserUniqueID("p2");
        assertEquals("p2", AppLog.getUserUniqueID());
        a.onEventRegister("phone", true);
        String purchase = "{\"Type\":\"gem\",\"OrderSubject\":\"s\",\"OrderGoodsId\":\"g1\",\"Amount\":\"%s\"}";
        // "6" is reported as a purchase of amount 6, with empty channel and currency.
        a.onEventPurchase(String.format(purchase, "6"), true);
        // "6.00" reports no purchase, and instead one ERROR line is logged under tag LitePurchase.
        a.onEventPurchase(String.format(purchase, "6.00"), true);
        String log = ShadowLog.getLogsForTag("AppLog").toString();
        assertTrue(log.contains("register method=phone success=true"));
        assertTrue(log.contains("goodsId=g1 count=1 channel= currency= success=true amount=6"));
        // Splitting on "purchase" gives one piece more than the number of matches, so 2 pieces
        // mean exactly one purchase was logged.
        assertEquals(1, log.split("purchase").length - 1);
        assertEquals(1, ShadowLog.getLogsForTag("LitePurchase").stream().filter(l -> l.type == android.util.Log.ERROR).count());
    }

    @Test
    public void updateCheckAndWeChat() throws Exception {
        MainActivity a = Bridge.launch();
        a.onLBUpdate();
        assertEquals(0, Bridge.events(5).get(0).getInt("result"));
        assertFalse(a.onCheckWx());
        a.onWxService();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void oaidIsNotSupportedHere() throws Exception {
        Bridge.launch();
        // Starting support at true means a passing test proves the callback both ran and set
        // support to false.
        boolean[] heard = {false, true};
        HeroSDK.getOaid((support, oaid, vaid, aaid) -> {
            heard[0] = true;
            heard[1] = support;
        });
        // The callback is checked with no looper run, so it must have been called during getOaid.
        assertTrue(heard[0]);
        assertFalse(heard[1]);
    }

    @Test
    public void badBridgeInputIsAnErrorEvent() throws Exception {
        MainActivity a = Bridge.launch();
        a.pay("{\"ProductOrderNo\":\"o1\"}");
        Bridge.call(a, "submit", "not json");
        Bridge.idle(10);
        // Each bad call yields its own EventID 0 message, in call order, whose type field holds
        // the failure text.
        assertEquals("支付失败", Bridge.events(0).get(0).getString("type"));
        assertEquals("上报失败", Bridge.events(0).get(1).getString("type"));
    }
}
