package com.rennelio.ftxd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.ResourceUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** Test support: plays Unity's part against the app, as a new process would start it. */
public final class Bridge {

    /** Starts the server stand-in, clears the SDK's process-wide state and launches MainActivity. */
    public static MainActivity launch() throws Exception {
        StubServer.start();
        StubServer.config(false, "", "");
        set(HeroSDK.class, "isInit", false);
        set(MainActivity.class, "mSdkInit", false);
        set(UserManager.class, "sUserManager", null);
        set(UserManager.class, "agreementDialog", null);
        set(UserManager.class, "isShowingAgreement", false);
        set(UserManager.class, "isRequestedLogin", false);
        set(UserManager.class, "isBindHeartbeat", false);
        set(UserCenter.class, "sUserCenter", null);
        set(ActionUtil.class, "lastClickTime", 0L);
        ShadowLog.clear();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(a).getNextStartedActivity() != null) {
            // screens that an earlier launch asked for are not this launch's
        }
        return a;
    }

    /** Init as Unity calls it, then agrees to the agreement that a first run shows. */
    public static MainActivity started() throws Exception {
        MainActivity a = launch();
        a.Init("app1", false);
        click(ShadowDialog.getLatestDialog(), "heros_agree_btn");
        return a;
    }

    private static void set(Class<?> c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }

    /** Calls a bridge method, private ones too, as Unity's AndroidJavaObject does. */
    public static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Every message Unity received, as JSON. */
    public static List<JSONObject> unity() {
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> {
            try {
                return new JSONObject(l.msg.substring("Enter OnSdkCallBack ".length()));
            } catch (Exception e) {
                throw new AssertionError(l.msg, e);
            }
        }).collect(Collectors.toList());
    }

    /** The messages Unity received with this EventID. */
    public static List<JSONObject> events(int id) {
        return unity().stream().filter(o -> o.optInt("EventID") == id).collect(Collectors.toList());
    }

    /** Runs the main looper, with real time for the server's replies, until c holds (10 s at most). */
    public static void await(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 500 && !c.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", c.call());
    }

    /** Lets the app's queued and delayed main-thread work run. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Starts the activity that from asked for last, as the system would. */
    public static Activity next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", i != null);
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    public static void click(Dialog d, String id) {
        d.findViewById(ResourceUtils.getWidgetRes(d.getContext(), id)).performClick();
    }

    public static void click(Activity a, String id) {
        a.findViewById(ResourceUtils.getWidgetRes(a, id)).performClick();
    }

    public static void type(Activity a, String id, String text) {
        ((TextView) a.findViewById(ResourceUtils.getWidgetRes(a, id))).setText(text);
    }

    public static String text(Activity a, String id) {
        return ((TextView) a.findViewById(ResourceUtils.getWidgetRes(a, id))).getText().toString();
    }

    /** The message line of the dialog shown last. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(ResourceUtils.getWidgetRes(d.getContext(), "heros_msg_tv"))).getText().toString();
    }

    /** Logs in by phone through the login screen; returns the screen. */
    public static Activity login(MainActivity a, String phone) throws Exception {
        a.login();
        Activity screen = next(a);
        type(screen, "heros_phone_et", phone);
        click(screen, "heros_get_code_btn");
        await(() -> StubServer.smsCode(phone) != null);
        type(screen, "heros_code_et", StubServer.smsCode(phone));
        click(screen, "heros_ok_btn");
        await(screen::isFinishing);
        idle(100);
        return screen;
    }
}
