// Stand-in for the Lebian update service (not served here): there is never an update.
package com.excelliance.lbsdk;

import android.content.Context;

public class LebianSdk {
    /** The only result this stand-in gives: no update is available. */
    public static final int NO_UPDATE = 0;

    /** Answers NO_UPDATE at once, on the calling thread. */
    public static void queryUpdate(Context context, IQueryUpdateCallback callback, String extra) {
        callback.onUpdateResult(NO_UPDATE);
    }
}
