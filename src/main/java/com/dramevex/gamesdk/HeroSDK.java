/*
 * Static entry point a game calls for setup, agreement, login, payment, logout, role upload,
 * lifecycle forwarding and OAID lookup. Apart from getVersion, getChannelId and
 * disableSDKInnerOaid, each method hands straight to the HeroSdkManager or UserManager singleton.
 * initApplication records the theme in InitData, which also sets the theme color, and loads the
 * native OAID library. Call order matters here: disableSDKInnerOaid only takes effect if it runs
 * before initApplication, because the flag is read once there.
 */
package com.dramevex.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dramevex.gamesdk.bidata.RoleInfo;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.oaid.OaidCallBack;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.callback.PayListener;

public class HeroSDK {
    /**
     * Theme ids passed to initApplication. InitData.setThemeType maps each non-default id to its
     * own color, while THEME_DEFAULT (0) matches no branch and keeps whatever color was set
     * before.
     */
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_FTXD = 4;
    public static final int THEME_FWXF = 2;
    public static final int THEME_QQ = 3;
    public static final int THEME_SLSK = 5;
    public static final int THEME_ZRXY = 1;
    /**
     * Only init(activity, appId, isDebug) reads or sets this flag. The other init overloads ignore
     * it, so they can start the manager's init again.
     */
    private static boolean isInit = false;
    private static final String version = "1.4.5";

    public static void initApplication(Application application, int themeType) {
        InitData.getInstance().setThemeType(themeType);
        HeroSdkManager.getInstance().initApplication(application);
        // The flag is checked only at this point, so disableSDKInnerOaid has to be called earlier
        // to skip loading the library.
        if (!InitData.getInstance().isDisableOaid()) {
            try {
                System.loadLibrary("msaoaidsec");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    public static void disableSDKInnerOaid() {
        InitData.getInstance().setDisableOaid(true);
    }

    public static void init(Activity activity, String appId, boolean isDebug) {
        if (!isInit) {
            // The callbacks are empty, so agreeing or declining has no effect for callers of this
            // overload.
            HeroSdkManager.getInstance().init(activity, appId, isDebug, new AgreementCallBack() {

                @Override
                public void onAgree() {
                }

                @Override
                public void onDisAgree() {
                }
            });
            isInit = true;
        }
    }

    /**
     * Unlike the isDebug overload, this one is not guarded by isInit; it passes isDebug false and
     * empty agreement callbacks.
     */
    public static void init(Activity activity, String appId) {
        HeroSdkManager.getInstance().init(activity, appId, false, new AgreementCallBack() {

            @Override
            public void onAgree() {
            }

            @Override
            public void onDisAgree() {
            }
        });
    }

    public static void showAgreement(Activity activity, AgreementCallBack callBack) {
        UserManager.getInstance().checkAgreement(activity, callBack);
    }

    public static void init(Activity activity, String appId, boolean isDebug, AgreementCallBack callBack) {
        HeroSdkManager.getInstance().init(activity, appId, isDebug, callBack);
    }

    /**
     * Same as the four-argument overload with isDebug set to false.
     */
    public static void init(Activity activity, String appId, AgreementCallBack callBack) {
        init(activity, appId, false, callBack);
    }

    public static void login(Activity activity, LoginCallback callback) {
        HeroSdkManager.getInstance().login(activity, callback);
    }

    public static void pay(Activity activity, OrderInfo orderInfo, PayListener callback) {
        HeroSdkManager.getInstance().pay(activity, orderInfo, callback);
    }

    public static void logout() {
        HeroSdkManager.getInstance().logout();
    }

    public static void setLogoutCallback(LogoutCallback callBack) {
        HeroSdkManager.getInstance().setLogoutListener(callBack);
    }

    public static void uploadRole(Context context, RoleInfo roleInfo) {
        HeroSdkManager.getInstance().uploadRole(context, roleInfo);
    }

    public static void onStart(Activity activity) {
        HeroSdkManager.getInstance().onStart(activity);
    }

    public static void onResume(Activity activity) {
        HeroSdkManager.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        HeroSdkManager.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        HeroSdkManager.getInstance().onStop(activity);
    }

    public static void onRestart(Activity activity) {
        HeroSdkManager.getInstance().onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        HeroSdkManager.getInstance().onDestroy(activity);
    }

    public static String getVersion() {
        return version;
    }

    /**
     * Reads from the ConfigInfo singleton rather than going through the manager.
     */
    public static String getChannelId() {
        return ConfigInfo.getConfigInfo().getChannelId();
    }

    public static void getOaid(OaidCallBack callBack) {
        HeroSdkManager.getInstance().getOaid(callBack);
    }
}
