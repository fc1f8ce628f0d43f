// Stand-in for the MSA device-id SDK (not served here): no device is supported.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** Matches OaidHelper.HELPER_VERSION_CODE. */
    public static final int SDK_VERSION_CODE = 20230516;

    /** Accepts any non-empty certificate text. */
    public static boolean InitCert(Context context, String cert) {
        return cert != null && !cert.isEmpty();
    }

    /** Always 1008612 (device not supported); the listener is not called. */
    public static int InitSdk(Context context, boolean log, boolean oaid, boolean vaid, boolean aaid,
                              IIdentifierListener listener) {
        return 1008612;
    }
}
