/*
 * Builds a PayMode for the given pay type and passes the type through unchanged.
 */
package com.dramevex.gamesdk.pay.mode;

import android.app.Activity;

import com.dramevex.gamesdk.pay.callback.PayListener;

public class PayModeProvider {
    /** payType: 7 WeChat, 1 the others. */
    public static PayMode createPayMode(int payType, Activity activity, PayListener listener) {
        return new PayMode(payType, activity, listener);
    }
}
