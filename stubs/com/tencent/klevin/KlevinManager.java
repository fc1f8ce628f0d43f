// Stand-in for the Klevin ad SDK's KlevinManager (not served here): reported exceptions are only logged.
package com.tencent.klevin;

import android.util.Log;

public class KlevinManager {
    public static void reportException(Throwable throwable) {
        Log.w("Klevin", "reported exception", throwable);
    }
}
