/*
 * Robolectric end-to-end tests that drive MainActivity through Bridge against StubServer and check
 * what follows login: activation in test mode, the real-name screen, heartbeats, anti-addiction
 * and whitelist logouts, and explicit logout. The static helpers chain the steps. Login opens a
 * screen, Bridge.next returns it, and submit fills and confirms it. beat runs HeartBeatService
 * until StubServer's log shows enough beats, and Bridge.events is polled to see callbacks reach
 * the game.
 */
package com.rennelio.ftxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.login.heartbeat.HeartBeatService;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.user.UserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

/** Activation, real name, heartbeat with anti-addiction, and logout, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    /** Fills the screen's field and confirms; waits for the message or the close. */
    static void submit(Activity screen, String field, String value, String expect) throws Exception {
        Bridge.type(screen, field, value);
        Bridge.click(screen, "heros_ok_btn");
        // With expect null, only finishing can end the wait, because equals(null) is false.
        Bridge.await(() -> screen.isFinishing() || Bridge.text(screen, "heros_msg_tv").equals(expect));
    }

    /** The real-name screen that login opened: a bad ID is refused, then the given one is sent. */
    static void realName(MainActivity a, String idCard) throws Exception {
        Activity screen = Bridge.next(a);
        Bridge.click(screen, "heros_ok_btn");
        // Confirming with both fields empty shows the name prompt first.
        assertEquals("请输入姓名", Bridge.text(screen, "heros_msg_tv"));
        Bridge.type(screen, "heros_name_et", "张三");
        // A six-digit ID is refused with the invalid-ID message and the screen stays open.
        submit(screen, "heros_idcard_et", "110101", "身份证号码无效");
        submit(screen, "heros_idcard_et", idCard, null);
        assertTrue(screen.isFinishing());
        Bridge.idle(1000);
        // Exactly one service binding is expected once the real-name step has finished.
        assertEquals(1, shadowOf(a.getApplication()).getBoundServiceConnections().size());
    }

    /** Runs the bound heartbeat service until the server has had n beats. */
    static ServiceController<HeartBeatService> beat(ServiceController<HeartBeatService> s, int n) throws Exception {
        // Reuses a controller passed in; with null it creates and binds a new HeartBeatService.
        s = s == null ? Robolectric.buildService(HeartBeatService.class).create().bind() : s;
        Bridge.await(() -> beats() >= n);
        Bridge.idle(10);
        return s;
    }

    static int beats() throws Exception {
        // Splitting on the heartbeat request line gives one more piece than there are matches, so
        // a log with two beats splits into three pieces and returns 2.
        return StubServer.log().split("REQ /v1/auth/onlineHeartbeat").length - 1;
    }

    /** Test mode: logs in, which opens the activation screen, and uses the code. */
    static void activate(MainActivity a, String phone, String code) throws Exception {
        StubServer.config(true, "", code);
        Bridge.login(a, phone);
        // No login event may arrive before the activation code is accepted.
        assertTrue(Bridge.events(2).isEmpty());
        Activity screen = Bridge.next(a);
        Bridge.click(screen, "heros_ok_btn");
        assertEquals("请输入激活码", Bridge.text(screen, "heros_msg_tv"));
        // A wrong code shows the invalid-code message; the right one closes the screen and lets
        // the login event through.
        submit(screen, "heros_code_et", "WRONG", "激活码无效");
        submit(screen, "heros_code_et", code, null);
        Bridge.await(() -> !Bridge.events(2).isEmpty());
    }

    @Test
    public void activationCodeLetsTheLoginThroughInTestMode() throws Exception {
        activate(Bridge.started(), "13800000011", "A11");
        // The uid comes back as "u" followed by the phone number.
        assertEquals("u13800000011", Bridge.events(2).get(0).getString("uid"));
    }

    @Test
    public void realNamedAdultBeatsEveryMinuteWhileBound() throws Exception {
        MainActivity a = Bridge.started();
        // Beats are counted from this baseline, so beats already in the log are not counted.
        int before = beats();
        Bridge.login(a, "13800000012");
        realName(a, "110101199001011234");
        assertTrue(UserCenter.getInstance().isRealName());
        ServiceController<HeartBeatService> s = beat(null, before + 1);
        // One minute on the looper clock must bring exactly the second beat.
        Bridge.idle(60_000);
        beat(s, before + 2).unbind();
        // After unbind, two more minutes plus a short real wait must add no beat, so the count
        // stays at before + 2.
        Bridge.idle(120_000);
        Thread.sleep(300);
        assertEquals(before + 2, beats());
        assertTrue(UserCenter.getInstance().isLogined());
        // onStop drops the binding and onStart binds again, checked through the application's
        // bound connections.
        HeroSDK.onStop(a);
        Bridge.idle(10);
        assertEquals(0, shadowOf(a.getApplication()).getBoundServiceConnections().size());
        HeroSDK.onStart(a);
        Bridge.idle(1000);
        assertEquals(1, shadowOf(a.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void minorIsLoggedOutWithTheUnderAgeTip() throws Exception {
        MainActivity a = Bridge.started();
        Bridge.login(a, "13800000013");
        realName(a, "110101201501011234");
        // With this ID, the first beat leads to a logout event, the under-age tip dialog and a
        // logged-out UserCenter.
        beat(null, beats() + 1);
        Bridge.await(() -> !Bridge.events(4).isEmpty());
        assertEquals("您已超出未成年人游戏时间", Bridge.dialogText());
        assertFalse(UserCenter.getInstance().isLogined());
    }

    @Test
    public void accountOutsideTheWhitelistIsLoggedOut() throws Exception {
        MainActivity a = Bridge.started();
        activate(a, "13800000014", "A14");
        realName(a, "110101199001011234");
        // An account that was activated and real-named is still logged out on its first beat, with
        // the test-stage tip.
        beat(null, beats() + 1);
        Bridge.await(() -> !Bridge.events(4).isEmpty());
        assertEquals("当前为测试阶段", Bridge.dialogText());
    }

    @Test
    public void logoutReportsOfflineAndForgetsTheAccount() throws Exception {
        MainActivity a = Bridge.started();
        Bridge.login(a, "13800000015");
        realName(a, "110101199001011234");
        // logout must reach the server's logout endpoint and clear the saved account history as
        // well as the login state.
        Bridge.call(a, "logout");
        Bridge.await(() -> !Bridge.events(4).isEmpty());
        Bridge.await(() -> StubServer.log().contains("REQ /v1/auth/logout"));
        assertFalse(LoginModel.isHasHistoryAccount(a));
        assertFalse(UserCenter.getInstance().isLogined());
    }
}
