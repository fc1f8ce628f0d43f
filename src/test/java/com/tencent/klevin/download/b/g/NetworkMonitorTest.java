/*
 * Checks that NetworkMonitor describes the active network and tells a listener about a change
 * once. The listener is added twice and the same broadcast is sent twice, so a single NO_NETWORK
 * heard shows that it is registered only once and that an unchanged state is not reported again.
 */
package com.tencent.klevin.download.b.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void listenersHearEachChangeOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The monitor is made while WiFi is active, so its first description starts with the WiFi
        // type.
        NetworkMonitor monitor = new NetworkMonitor(app);
        String description = monitor.getNetworkDescription();
        assertTrue(description, description.startsWith("WIFI_wifi_") && description.endsWith("#"));
        List<NetworkState> heard = new ArrayList<>();
        NetworkStateProvider.Listener listener = heard::add;
        monitor.addListener(listener);
        monitor.addListener(listener);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The looper runs after each broadcast so that each one is handled before the next.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(NetworkState.NO_NETWORK), heard);
        // "NO_NETWORK_unknown_" is 19 characters, so only the description's fixed start is
        // compared.
        assertEquals("NO_NETWORK_unknown_", monitor.getNetworkDescription().substring(0, 19));
    }
}
