/*
 * Drives the SDK's login flow the way Unity calls it, through the Bridge helpers, with the stub
 * server answering in a child process. Init fetches server switches and shows an agreement dialog,
 * and a login asked for before agreeing waits until agree is clicked. Phone login reads the SMS
 * code from the stub server's log, and tests read the login result from EventID 2 messages and
 * errors from EventID 0. Later tests relaunch after a phone login so a saved account exists, which
 * exercises silent login, a refused token and account switching. The stub log outlives each test,
 * so each test uses its own phone number.
 */
package com.rennelio.ftxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.view.v6.HerosLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Init with the agreement, phone login and silent login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void initReadsSwitchesAndTheAgreementShowsOnceWithLoginQueuedBehindIt() throws Exception {
        // launch() resets the server to test mode off, so test mode is switched on only after it.
        MainActivity a = Bridge.launch();
        StubServer.config(true, "", "");
        a.Init("app1", false);
        // Init reads the switches from the server asynchronously, so the test waits for test mode
        // to show before looking for the dialog.
        Bridge.await(() -> InitData.getInstance().isInTest());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        a.login();
        // A login asked for while the agreement shows starts no screen yet.
        assertNull(shadowOf(a).getNextStartedActivity());
        Bridge.click(agreement, "heros_agree_btn");
        // Agreeing releases the waiting login, which opens the login screen.
        assertEquals(HerosLoginActivity.class.getName(), Bridge.next(a).getClass().getName());
        MainActivity again = Bridge.launch();
        again.Init("app1", false);
        // Robolectric counts shown dialogs per test, so a count of 1 means the second Init, after
        // a fresh launch(), did not show the agreement again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void phoneLoginTellsUnityWhoLoggedIn() throws Exception {
        MainActivity a = Bridge.started();
        Bridge.login(a, "13800000001");
        // The first EventID 2 message carries the uid "u" plus the phone and a non-empty token.
        JSONObject login = Bridge.events(2).get(0);
        assertEquals("u13800000001", login.getString("uid"));
        assertFalse(login.getString("authToken").isEmpty());
        assertEquals("ftxd_official", login.getString("channelId"));
        // The saved history holds the new account first, named "hero_" plus the phone.
        assertEquals("hero_13800000001", LoginModel.readHisAccount(a).getJSONObject(0).getString("account_name"));
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws Exception {
        MainActivity a = Bridge.started();
        a.login();
        Activity screen = Bridge.next(a);
        // No looper time passes between the two calls, and launch() zeroed the click time, so only
        // this second call is dropped.
        a.login();
        assertNull("a second login within half a second is dropped", shadowOf(a).getNextStartedActivity());
        Bridge.click(screen, "heros_get_code_btn");
        // With the phone empty, the code request is refused and the reason goes to the screen's
        // message line.
        assertEquals("请输入手机号", Bridge.text(screen, "heros_msg_tv"));
        Bridge.type(screen, "heros_phone_et", "13800000002");
        Bridge.click(screen, "heros_ok_btn");
        assertEquals("请输入验证码", Bridge.text(screen, "heros_msg_tv"));
        // A phone without a code is refused on the device, so this number never reaches the server
        // log; no other test uses it.
        assertFalse(StubServer.log().contains("13800000002"));
        Bridge.type(screen, "heros_code_et", "000000");
        Bridge.click(screen, "heros_ok_btn");
        Bridge.await(() -> !Bridge.events(0).isEmpty());
        JSONObject error = Bridge.events(0).get(0);
        // A wrong code does reach the server, and the refusal comes back as an EventID 0 message
        // with type 2 and the same text as the screen.
        assertEquals(2, error.getInt("type"));
        assertEquals("验证码错误", error.getString("msg"));
        assertEquals("验证码错误", Bridge.text(screen, "heros_msg_tv"));
        assertFalse(screen.isFinishing());
    }

    /** Logs in by phone, then starts the app again as a new process would: the account is in the history. */
    static MainActivity withHistory(String phone) throws Exception {
        // Login goes through started(), so the agreement is accepted once and the second Init
        // shows no dialog.
        Bridge.login(Bridge.started(), phone);
        MainActivity a = Bridge.launch();
        a.Init("app1", false);
        return a;
    }

    @Test
    public void historyAccountLogsInSilently() throws Exception {
        MainActivity a = withHistory("13800000003");
        a.login();
        // With a saved account, login shows a progress dialog naming the account instead of
        // opening the screen.
        assertEquals("hero_13800000003登录中", Bridge.dialogText());
        // The silent login runs only after delayed main-thread work, so 2 s of looper time must
        // pass before its request goes out.
        Bridge.idle(2000);
        Bridge.await(() -> !Bridge.events(2).isEmpty());
        assertEquals("u13800000003", Bridge.events(2).get(0).getString("uid"));
        assertTrue(StubServer.log().contains("REQ /v1/user/autoLogin"));
    }

    @Test
    public void refusedTokenFallsBackToTheLoginScreen() throws Exception {
        MainActivity a = withHistory("13800000004");
        JSONArray history = LoginModel.readHisAccount(a);
        history.getJSONObject(0).put("token", "expired");
        // commit() writes the changed token at once, so the next login reads "expired".
        a.getSharedPreferences("hero_accounts", Context.MODE_PRIVATE).edit()
                .putString("accounts", history.toString()).commit();
        a.login();
        Bridge.idle(2000);
        // peek leaves the intent in place so that next() can still start that screen.
        Bridge.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(HerosLoginActivity.class.getName(), Bridge.next(a).getClass().getName());
        // A refused token sends Unity no login message.
        assertTrue(Bridge.events(2).isEmpty());
    }

    @Test
    public void switchAccountOpensTheLoginScreen() throws Exception {
        MainActivity a = withHistory("13800000005");
        a.login();
        // Switch is clicked before the 2 s delay runs, so the stored token is never sent for that
        // account.
        Bridge.click(ShadowDialog.getLatestDialog(), "heros_switch_btn");
        Bridge.idle(2000);
        assertEquals(HerosLoginActivity.class.getName(), Bridge.next(a).getClass().getName());
        assertFalse(StubServer.log().contains("hero_13800000005\",\"token"));
    }
}
