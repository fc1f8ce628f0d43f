/*
 * Broadcast receiver that NetworkMonitor registers for connectivity broadcasts; it passes each
 * intent back to that monitor.
 */
package com.tencent.klevin.download.b.g;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.KlevinManager;

class ConnectivityReceiver extends BroadcastReceiver {
    final NetworkMonitor monitor;

    ConnectivityReceiver(NetworkMonitor networkMonitor) {
        this.monitor = networkMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any throwable from the monitor or its listeners is reported here instead of escaping
        // onReceive, which runs on the main thread.
        try {
            this.monitor.handleConnectivityChange(intent);
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
