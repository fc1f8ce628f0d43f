/*
 * Reads connection and carrier details from system services. getMobileGeneration maps the active
 * network's subtype onto a generation label. The two operator methods read from TelephonyManager
 * and turn a missing service or a null value into an empty string.
 */
package com.tencent.klevin.download.b.g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network details for NetworkMonitor.getNetworkDescription().
 */
public class NetworkUtils {

    /**
     * The mobile generation ("2g" to "5g") of the active connection, or "unknown".
     */
    public static String getMobileGeneration(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Wi-Fi, no connection or no ConnectivityManager all give unknown, since only a mobile
        // connection is given a generation here.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // For example, NETWORK_TYPE_HSPAP falls in the 3g group and NETWORK_TYPE_NR gives 5g. Any
        // subtype not listed, including NETWORK_TYPE_UNKNOWN, reaches default and gives unknown.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is grouped with LTE, so it reports 4g.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "unknown";
        }
    }

    /**
     * The network operator code (MCC+MNC), "" when not known.
     */
    public static String getOperatorCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getNetworkOperator();
        // An empty operator string from TelephonyManager is returned as is, the same as the
        // not-known case.
        return operator == null ? "" : operator;
    }

    /**
     * The network operator name, "" when not known.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephony == null ? null : telephony.getNetworkOperatorName();
        // Same null handling as getOperatorCode, applied to the operator name.
        return name == null ? "" : name;
    }
}
