/*
 * Builds the endpoint URLs for the SDK's HTTP calls. Most getters append a fixed path to
 * getBaseUrl, which picks the test host when EnvUtil reports URL debug or InitData's in-test
 * switch is on, and the production host otherwise. The choice is made on each call, so a later
 * initSwitch changes every URL built after it. The log, active and exception endpoints are fixed
 * strings that ignore the switch.
 */
package com.dramevex.gamesdk.data.constant;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.utils.EnvUtil;

public class UrlHome {
    /**
     * A mutable public static, unlike the other endpoints; getLOG returns whatever value it holds
     * at the time.
     */
    public static String LOG = "http://memberstest.sdkvendor.example/api/log/game/sdk";

    public static String getBaseUrl() {
        // Example: if in_test was 1 in the last initSwitch data, getSmsSendUrl returns the test
        // host followed by /v1/user/sendCode, even when URL debug is off.
        return (EnvUtil.isUrlDebug() || InitData.getInstance().isInTest()) ? "https://qsdktest.sdkvendor.example" : "https://qsdk.sdkvendor.example";
    }

    /**
     * Uses the same host selection as getBaseUrl and serves the role endpoint in getROLE.
     */
    public static String getBaseDataUrl() {
        return (EnvUtil.isUrlDebug() || InitData.getInstance().isInTest()) ? "https://qsdktest.sdkvendor.example" : "https://qsdk.sdkvendor.example";
    }

    public static String getSmsSendUrl() {
        return getBaseUrl() + "/v1/user/sendCode";
    }

    public static String getMobileLogin() {
        return getBaseUrl() + "/v1/user/loginByPhone";
    }

    public static String getSilentLogin() {
        return getBaseUrl() + "/v1/user/autoLogin";
    }

    public static String getRealName() {
        return getBaseUrl() + "/v1/auth/checkRealName";
    }

    public static String getCreateOrder() {
        return getBaseUrl() + "/v1/auth/createOrder";
    }

    public static String getROLE() {
        return getBaseDataUrl() + "/api/data/game/player";
    }

    public static String getInitConfig() {
        return getBaseUrl() + "/v1/conf/switch";
    }

    public static String getInit() {
        return getBaseUrl() + "/v1/system/init";
    }

    public static String getLOG() {
        return LOG;
    }

    public static String getHeartBeat() {
        return getBaseUrl() + "/v1/auth/onlineHeartbeat";
    }

    public static String getOffLine() {
        return getBaseUrl() + "/v1/auth/logout";
    }

    public static String getActiveCod() {
        return getBaseUrl() + "/v1/user/useActiveCode";
    }

    public static String getACTIVE() {
        return "https://qsdklog.logvendor.example/api/data/game/active";
    }

    public static String getExcptionUrl() {
        return "https://qsdklog.logvendor.example/api/log/game/sdk";
    }
}
