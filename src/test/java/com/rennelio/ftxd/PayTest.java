/*
 * Tests the pay bridge call as Unity makes it: pay() with an order JSON opens the cashier screen,
 * and Bridge.next starts it. Results reach Unity as EventID 3 messages, read in arrival order by
 * result(n). The logged-in path creates an order on the stub server and leaves the screen for a
 * browser view of the cashier page. Other tests cover a logged-out pay, an order with an empty
 * number, cancelling by close button or back key, and the role report sent by submit.
 */
package com.rennelio.ftxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** Pay through the cashier screen and the role report, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The %s takes the order number; the amount is text, while the role level is a number.
     */
    static final String ORDER = "{\"ProductOrderNo\":\"%s\",\"OrderGoodsId\":\"g1\",\"Amount\":\"6.00\","
            + "\"OrderSubject\":\"60 gems\",\"RoleName\":\"Hero\",\"ExtrasParams\":\"x\",\"PaySign\":\"sig\","
            + "\"ServerName\":\"S1\",\"RoleLevel\":7}";

    static Activity pay(MainActivity a, String orderNo) throws Exception {
        a.pay(String.format(ORDER, orderNo));
        return Bridge.next(a);
    }

    /**
     * Waits until at least n results arrived, then returns the nth, counted from 1.
     */
    static JSONObject result(int n) throws Exception {
        Bridge.await(() -> Bridge.events(3).size() >= n);
        return Bridge.events(3).get(n - 1);
    }

    static long orders() throws Exception {
        // Gives the number of order requests plus one: a log with two of them splits into 3
        // pieces; only differences are compared.
        return StubServer.log().split("REQ /v1/auth/createOrder").length;
    }

    @Test
    public void loggedInPayOpensTheCashierAndTheResultIsUnknown() throws Exception {
        MainActivity a = Bridge.started();
        Bridge.login(a, "13800000021");
        Activity screen = pay(a, "P21");
        assertEquals("Hero", Bridge.text(screen, "heros_pay_username_tv"));
        // The amount text "6.00" shows on the screen as "6.0" plus the currency sign.
        assertEquals("6.0元", Bridge.text(screen, "heros_pay_price_tv"));
        Bridge.click(screen, "heros_item_wechatpay_ll");
        Bridge.click(screen, "heros_pay_btn");
        // A started payment ends with code 3 at once, and the screen closes.
        assertEquals(3, result(1).getInt("code"));
        assertTrue(screen.isFinishing());
        Intent cashier = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, cashier.getAction());
        assertTrue(cashier.getDataString().contains("/cashier/SO"));
        String order = Arrays.stream(StubServer.log().split("\n"))
                .filter(l -> l.startsWith("ORDER") && l.contains("P21")).findFirst().get();
        // The order that the stub server logged carries the chosen method and the logged-in uid.
        assertTrue(order, order.contains("\"payType\":7") && order.contains("u13800000021"));
        // The toast is posted, so a little looper time must run before it shows.
        Bridge.idle(10);
        assertEquals("支付结果未知", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payWhileLoggedOutFails() throws Exception {
        Bridge.click(pay(Bridge.started(), "P22"), "heros_pay_btn");
        // Without a login the pay button fails with code 1 and asks for a new login.
        assertEquals(1, result(1).getInt("code"));
        assertEquals("登录已失效，请重新登录", result(1).getString("msg"));
    }

    @Test
    public void refusedOrderFailsWithoutARequest() throws Exception {
        long before = orders();
        Bridge.click(pay(Bridge.started(), ""), "heros_pay_btn");
        assertEquals(1, result(1).getInt("code"));
        assertTrue(result(1).getString("msg").contains("productOrderNo"));
        // An empty order number is refused before any order request is made.
        assertEquals(before, orders());
    }

    @Test
    public void closeAndBackCancel() throws Exception {
        MainActivity a = Bridge.started();
        Activity screen = pay(a, "P24");
        Bridge.click(screen, "heros_pay_close_im");
        assertTrue(screen.isFinishing());
        // The first screen is already closing, so next() starts the screen for P25, and the back
        // key cancels it.
        pay(a, "P25").onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, result(1).getInt("code"));
        // Close and back each give code 2, in that order.
        assertEquals(2, result(2).getInt("code"));
    }

    @Test
    public void submitReportsTheRole() throws Exception {
        MainActivity a = Bridge.started();
        Bridge.login(a, "13800000026");
        // submit is not public, so it is reached by reflection as Unity reaches it.
        Bridge.call(a, "submit", "{\"EventType\":\"levelUp\",\"RoleID\":\"r9\",\"RoleName\":\"Hero\","
                + "\"ServerId\":\"s1\",\"ServerName\":\"S1\",\"VIP\":2,\"Level\":30,\"Power\":900}");
        Bridge.await(() -> StubServer.log().contains("\"role_id\":\"r9\""));
        String line = Arrays.stream(StubServer.log().split("\n")).filter(l -> l.contains("\"role_id\":\"r9\"")).findFirst().get();
        // The report carries the role's fields, the uid from the login and the app id given to
        // Init.
        assertTrue(line, line.startsWith("REQ /api/data/game/player") && line.contains("\"power\":900")
                && line.contains("\"uid\":\"u13800000026\"") && line.contains("\"appId\":\"app1\""));
    }
}
