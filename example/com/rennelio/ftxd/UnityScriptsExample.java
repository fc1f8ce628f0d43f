package com.rennelio.ftxd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * Plays the Unity scripts' part: launches the app (MyApplication, then MainActivity) under
 * Robolectric, calls Init and getNetworkType on the bridge and prints every message that reaches
 * UnityPlayer.UnitySendMessage. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptsExample {
    @Test
    public void play() throws Exception {
        StubServer.start();
        MainActivity bridge = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge.Init("example-app", false);
        System.out.println("getNetworkType() -> " + MainActivity.getNetworkType());
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("UnitySendMessage " + item.msg);
        }
    }
}
