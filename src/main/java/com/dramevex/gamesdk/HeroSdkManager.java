/*
 * Facade singleton that connects the game's entry points to the SDK's other singletons.
 * initApplication stores the Application and loads the manifest channel id. init records the appId
 * and debug flag, hands the activity to UserManager and fetches server switches. The other methods
 * pass login, logout, payment, role reporting and heartbeat control to UserManager, PayManager and
 * UserCenter, which hold most of the state. The only field here is the Application, which
 * EventHandler and getOaid read. Failed or unparsable server replies go to EventHandler, never
 * back to the caller.
 */
package com.dramevex.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.bidata.RoleInfo;
import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.oaid.OaidCallBack;
import com.dramevex.gamesdk.oaid.OaidHelper;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.PayBundle;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.view.HerosPayActivity;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.EnvUtil;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK behind the HeroSDK facade.
 */
public class HeroSdkManager {
    /**
     * Created lazily in getInstance; every caller shares this one instance.
     */
    private static HeroSdkManager sInstance;
    /**
     * Null until initApplication runs; getOaid dereferences it, so that call must come first.
     */
    private Application application;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized HeroSdkManager getInstance() {
        if (sInstance == null) {
            sInstance = new HeroSdkManager();
        }
        return sInstance;
    }

    /**
     * Call once, before init or getOaid, so the context and channel id are ready.
     */
    public void initApplication(Application application) {
        this.application = application;
        ConfigInfo.load(application);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Shows the agreement if needed and fetches the server switches for appId.
     */
    public void init(Activity activity, String appId, boolean isDebug, AgreementCallBack callBack) {
        // The appId is stored before the request, so uploadRole can read it from InitData even if
        // the config fetch fails.
        InitData.getInstance().setAppId(appId);
        // Recorded before any URL is taken from UrlHome in this method.
        EnvUtil.setUrlDebug(isDebug);
        // The agreement callback goes only to UserManager; the config request below never reports
        // to it.
        UserManager.getInstance().initMainActivity(activity, callBack);
        final String url = UrlHome.getInitConfig();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("appId", appId);
        // The config request is sent without an auth token, and its outcome only updates InitData
        // or is reported to EventHandler.
        CommonHttp.httpRequest(activity, url, data, new Response() {
            @Override
            public void onSuccess(int code, String message, String body) {
                try {
                    BaseData baseData = BeanUtils.getBaseData(body);
                    // Only a successful result replaces the switches; a refused or unparsable
                    // reply leaves InitData as it was and is reported instead.
                    if (baseData.isSuccess()) {
                        InitData.getInstance().initSwitch(baseData.getData());
                    } else {
                        EventHandler.uploadLink(url, "初始化失败" + body);
                    }
                } catch (JSONException e) {
                    EventHandler.uploadRuntime("初始化解析失败" + body + CharUtils.getErrorInfoFromException(e));
                }
            }

            @Override
            public void onFailure(int code, String text) {
                EventHandler.uploadLink(url, "初始化失败" + code + text);
            }
        }, null);
    }

    public void login(Activity activity, LoginCallback callback) {
        UserManager.getInstance().login(activity, callback);
    }

    /** Opens the cashier screen for the order; the listener hears the result. */
    public void pay(Activity activity, OrderInfo orderInfo, PayListener listener) {
        // The bundle is keyed by product order number, the same value passed as the only extra, so
        // HerosPayActivity can look up the order and listener by it.
        PayManager.getInstance().putBundle(orderInfo.getProductOrderNo(), new PayBundle(orderInfo, listener));
        Intent intent = new Intent(activity, HerosPayActivity.class);
        intent.putExtra("orderNumber", orderInfo.getProductOrderNo());
        activity.startActivity(intent);
    }

    public void logout() {
        UserManager.getInstance().onLogout();
    }

    public void setLogoutListener(LogoutCallback callback) {
        UserManager.getInstance().setLogoutCallback(callback);
    }

    public void uploadRole(Context context, RoleInfo roleInfo) {
        final String url = UrlHome.getROLE();
        Map<String, Object> data = roleInfo.toMap();
        // toMap returns a fresh copy, so adding uid and appId here leaves the RoleInfo unchanged.
        data.put("uid", UserCenter.getInstance().getUid());
        data.put("appId", InitData.getInstance().getAppId());
        // Sent with the user's auth token; the game is never told whether the role upload worked.
        CommonHttp.httpRequest(context, url, data, new Response() {
            @Override
            public void onSuccess(int code, String message, String body) {
                try {
                    if (!BeanUtils.getBaseData(body).isSuccess()) {
                        EventHandler.uploadLink(url, "角色上报失败" + body);
                    }
                } catch (JSONException e) {
                    EventHandler.uploadLink(url, "角色上报失败" + body + CharUtils.getErrorInfoFromException(e));
                }
            }

            @Override
            public void onFailure(int code, String text) {
                EventHandler.uploadLink(url, "角色上报失败" + code + text);
            }
        }, UserCenter.getInstance().getAuthToken());
    }

    public void onStart(Activity activity) {
        // The heartbeat starts only for a logged-in, real-name-verified user; because onStop and
        // onDestroy stop it, each return to the foreground starts it again.
        if (UserCenter.getInstance().isLogined() && UserCenter.getInstance().isRealName()) {
            UserManager.getInstance().startHeartbeat();
        }
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
        UserManager.getInstance().stopHeartbeat();
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        UserManager.getInstance().stopHeartbeat();
    }

    /**
     * The result is forwarded unchanged to callBack; the cert file name is built from the
     * application's package name.
     */
    public void getOaid(final OaidCallBack callBack) {
        new OaidHelper(new OaidHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(boolean isSupport, String oaId, String vaId, String aaId) {
                callBack.onIdsValid(isSupport, oaId, vaId, aaId);
            }
        }, "msaoaidsec", application.getPackageName() + ".cert.pem").getDeviceIds(application);
    }
}
