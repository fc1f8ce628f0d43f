/*
 * Robolectric unit tests that pin down parsing and validation rules with literal inputs. Each test
 * builds its input, calls the production class directly and asserts on the result. The host test
 * changes the shared InitData instance and the static EnvUtil switch, then sets both back to false
 * at its end. The history test writes account history to the Robolectric application's storage.
 */
package com.dramevex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.utils.EnvUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on: switches, themes, hosts, replies, orders, account history. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void switchesAreOnOnlyForTheInteger1() throws Exception {
        InitData d = new InitData();
        // The integer 1 for floating_window turns it on, and so does the string "1" for in_test,
        // which also turns on active and list mode; onekey_login 2 reads off.
        d.initSwitch(new JSONObject("{\"floating_window\":1,\"in_test\":\"1\",\"onekey_login\":2}"));
        assertTrue(d.isShowFloat());
        assertTrue(d.isInTest() && d.isActiveMode() && d.isListMode());
        assertFalse(d.isOnkeLogin());
        // A second initSwitch resets the switches: keys absent from the new JSON read off again.
        d.initSwitch(new JSONObject("{\"onekey_login\":1}"));
        assertFalse(d.isShowFloat() || d.isInTest());
        assertTrue(d.isOnkeLogin());
    }

    @Test
    public void onlyThemes1To5SetTheColour() {
        InitData d = new InitData();
        // After the out-of-range type 9, the type is kept as given but the colour read back is
        // still 0xFF406987.
        d.setThemeType(HeroSDK.THEME_FWXF);
        assertEquals(0xFF406987, d.getThemeColor());
        d.setThemeType(9);
        assertEquals(9, d.getThemeType());
        assertEquals(0xFF406987, d.getThemeColor());
    }

    @Test
    public void debugOrTestSwitchMovesRequestsToTheTestHost() {
        // Both switches off gives the production host. Turning on either in_test or URL debug
        // moves requests to the qsdktest host, while the exception-log URL keeps its own host even
        // with debug on.
        InitData.getInstance().setInTest(false);
        EnvUtil.setUrlDebug(false);
        assertEquals("https://qsdk.sdkvendor.example/v1/user/sendCode", UrlHome.getSmsSendUrl());
        InitData.getInstance().setInTest(true);
        assertEquals("https://qsdktest.sdkvendor.example/api/data/game/player", UrlHome.getROLE());
        InitData.getInstance().setInTest(false);
        EnvUtil.setUrlDebug(true);
        assertTrue(UrlHome.getHeartBeat().startsWith("https://qsdktest."));
        assertEquals("https://qsdklog.logvendor.example/api/log/game/sdk", UrlHome.getExcptionUrl());
        EnvUtil.setUrlDebug(false);
    }

    @Test
    public void repliesNeedABooleanResult() throws Exception {
        // A reply without a boolean result throws JSONException. A false result gives null data
        // and exposes error.code and error.msg.
        assertThrows(JSONException.class, () -> BeanUtils.getBaseData("{\"data\":{}}"));
        BaseData b = BeanUtils.getBaseData("{\"result\":false,\"error\":{\"code\":1002,\"msg\":\"bad\"}}");
        assertFalse(b.isSuccess());
        assertNull(b.getData());
        assertEquals(1002, b.getErrorCode());
        assertEquals("bad", b.getErrorMsg());
    }

    /**
     * checkRealName is spliced in as raw JSON text, so callers pass either a quoted string or a
     * bare number.
     */
    static JSONObject login(String realName) throws JSONException {
        return new JSONObject("{\"authToken\":\"t\",\"checkRealName\":" + realName + ",\"userData\":"
                + "{\"uid\":\"u1\",\"username\":\"n1\",\"siId\":\"s\"},\"isCreate\":true,\"isRegister\":false}");
    }

    @Test
    public void loginReplyParsing() throws Exception {
        // Only the string "1" counts as real-named and "1.0" does not. A missing uAge reads as 0,
        // while a missing isCreate, or a reply with only authToken, throws.
        UserData u = new UserData(login("\"1\""));
        assertTrue(u.isRealName());
        assertTrue(u.isActiveCodeAllow());
        assertEquals(0, (int) u.getuAge());
        assertFalse(new UserData(login("\"1.0\"")).isRealName());
        JSONObject noCreate = login("1");
        noCreate.remove("isCreate");
        assertThrows(JSONException.class, () -> new UserData(noCreate));
        assertThrows(JSONException.class, () -> new UserData(new JSONObject("{\"authToken\":\"t\"}")));
    }

    @Test
    public void ordersNeedNumberGoodsSignAndAmount() throws Exception {
        // One builder is reused below, so each later setter changes the same order: the empty sign
        // is checked first, then the sign is set back to "s" before amount 0 is tried.
        OrderInfo.Builder ok = new OrderInfo.Builder().withProductOrderNo("o1").withOrderGoodsId("g1")
                .withPaySign("sig").withAmount(6f).withRoleLevel(3);
        assertEquals(3, ok.build().toMap().get("roleLevel"));
        assertTrue(assertThrows(OrderInfoException.class,
                () -> ok.withPaySign("").build().toMap()).getMessage().contains("paySign"));
        assertTrue(assertThrows(OrderInfoException.class,
                () -> ok.withPaySign("s").withAmount(0f).build().toMap()).getMessage().contains("amount"));
    }

    @Test
    public void historyKeepsNewestFirstOncePerAccount() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        UserData a = new UserData(login("0"));
        JSONObject other = login("0");
        other.getJSONObject("userData").put("username", "n2");
        // Saving n1, n2 and then n1 again leaves two entries with n1 first, so a repeat save moves
        // the account to the front instead of adding another.
        LoginModel.saveNewAccount(c, a);
        LoginModel.saveNewAccount(c, new UserData(other));
        LoginModel.saveNewAccount(c, a);
        assertEquals(2, LoginModel.readHisAccount(c).length());
        assertEquals("n1", LoginModel.readHisAccount(c).getJSONObject(0).getString("account_name"));
        // Removing by account name drops that entry; once both are gone, isHasHistoryAccount is
        // false.
        LoginModel.removeHisAccount(c, "n1");
        assertEquals("n2", LoginModel.readHisAccount(c).getJSONObject(0).getString("account_name"));
        LoginModel.removeHisAccount(c, "n2");
        assertFalse(LoginModel.isHasHistoryAccount(c));
    }
}
