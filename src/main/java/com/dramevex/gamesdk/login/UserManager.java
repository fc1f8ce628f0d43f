/*
 * Coordinates the SDK's sign-in lifecycle: a first-run agreement gate, a choice between a silent
 * re-login dialog for a stored account and the full login view, and follow-up steps (activation or
 * a real-name tip) once login succeeds. A shared instance comes from getInstance, while the
 * agreement and pending-login state live in static fields common to every instance. A login
 * requested while the agreement dialog is on screen is parked and replayed after the user agrees.
 * Logout stops the heartbeat binding, reports going offline for real-name users, drops the stored
 * account and clears user info before telling the logout callback. initMainActivity must set
 * mainActivity before the heartbeat, real-name, activation-after-full-login and logout paths run,
 * since they use it directly.
 */
package com.dramevex.gamesdk.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.callback.AgreementCallBack;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.login.controller.AntiTipController;
import com.dramevex.gamesdk.login.controller.SilentLoginController;
import com.dramevex.gamesdk.login.dialog.BaseDialog;
import com.dramevex.gamesdk.login.dialog.SlientLoginDialog;
import com.dramevex.gamesdk.login.heartbeat.HeartBeatService;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.login.view.adapter.ViewAdapter;
import com.dramevex.gamesdk.login.view.adapter.ViewHelper;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.thinksdk.ThinkHelper;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UserManager implements LoginCallback, LogoutCallback {

    private Activity mainActivity;
    /**
     * Set true when the agreement dialog opens and false on either answer; login combines it with
     * isDialogShowing to decide whether to park a request.
     */
    private static boolean isShowingAgreement = false;
    /**
     * When true, agreeing replays login with the parked loginActivity and loginCallback.
     */
    private static boolean isRequestedLogin = false;
    /**
     * Built once and reused; its callbacks keep the context and AgreementCallBack passed to the
     * first showAgreement call.
     */
    private static BaseDialog agreementDialog;
    private static Activity loginActivity;
    private static LoginCallback loginCallback;
    private ViewAdapter viewAdapter;
    /**
     * Last LoginData from either the silent path or onSuccess, read through getCurrentData.
     */
    private static LoginData currentData;

    private static UserManager sUserManager;
    /**
     * The game's callback from the latest login call; onSuccess and onFaild forward to it through
     * getLoginCallback.
     */
    private LoginCallback mLoginCallback;
    private LogoutCallback mLogoutCallback;

    /**
     * Creates the instance on first call; the public constructor can still make others, and they
     * all share the static fields.
     */
    public static UserManager getInstance() {
        if (sUserManager == null) {
            sUserManager = new UserManager();
        }
        return sUserManager;
    }

    public UserManager() {
        viewAdapter = ViewHelper.getViewAdapter();
    }

    public void initMainActivity(Activity activity, final AgreementCallBack callBack) {
        this.mainActivity = activity;
        checkAgreement(activity, callBack);
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * The "has_login_history" preference records an earlier acceptance; without it the dialog
     * decides when callBack hears back, otherwise onAgree fires at once.
     */
    public void checkAgreement(Context context, AgreementCallBack callBack) {
        if (!SPUtils.getBoolean(context, "has_login_history")) {
            isShowingAgreement = true;
            showAgreement(context, callBack);
        } else {
            callBack.onAgree();
        }
    }

    private void showAgreement(final Context context, final AgreementCallBack callBack) {
        if (agreementDialog == null) {
            agreementDialog = viewAdapter.getAgreementDialog(context, new AgreementCallBack() {

                @Override
                public void onAgree() {
                    callBack.onAgree();
                    // Persisting the flag makes checkAgreement skip the dialog on later launches.
                    SPUtils.put(context, "has_login_history", true);
                    isShowingAgreement = false;
                    // Replays a login that arrived while the dialog was open, with the activity
                    // and callback stored by login.
                    if (isRequestedLogin) {
                        login(loginActivity, loginCallback);
                    }
                }

                @Override
                public void onDisAgree() {
                    isShowingAgreement = false;
                    callBack.onDisAgree();
                    // Declining ends the process right after the caller is told.
                    System.exit(0);
                }
            });
        }
        // The dialog is reused, so a second checkAgreement while it is open does not show it
        // twice.
        if (!agreementDialog.isShowing()) {
            agreementDialog.show();
        }
    }

    /**
     * Parks the request while the agreement is pending, drops rapid repeat calls through
     * isFastClick, then picks the silent or full path by whether a history account is stored.
     */
    public void login(final Activity activity, final LoginCallback callback) {
        // Parks only when the dialog is really on screen; if isShowingAgreement is still true but
        // the dialog is gone, login goes ahead.
        if (isShowingAgreement && isDialogShowing()) {
            isRequestedLogin = true;
            loginActivity = activity;
            loginCallback = callback;
            return;
        }
        if (ActionUtil.isFastClick()) {
            return;
        }
        boolean hasHistoryAccount = LoginModel.isHasHistoryAccount(activity);
        login(activity, callback, hasHistoryAccount);
    }

    private static boolean isDialogShowing() {
        if (agreementDialog != null) {
            return agreementDialog.isShowing();
        }
        return false;
    }

    public void initPhoneNumberAuth() {
    }

    /**
     * Stores callback so later success or failure reaches the game; with a history account, the
     * silent-login dialog lets the user continue into silentLogin or switch to the full login
     * view.
     */
    public void login(final Activity activity, final LoginCallback callback, boolean hasHistoryAccount) {
        mLoginCallback = callback;
        ThinkHelper.startLogin();
        if (hasHistoryAccount) {
            try {
                // Entry 0 of the stored list is the account offered; an empty list or a non-object
                // entry throws JSONException and lands in the catch, which opens the full login
                // view.
                String accountName = LoginModel.readHisAccount(activity).getJSONObject(0).optString("account_name");
                SlientLoginDialog.SilentLoginOption option = new SlientLoginDialog.SilentLoginOption() {
                    @Override
                    public void onSwitchAccount() {
                        // Switching account starts a view, so it is posted to the main UI thread.
                        ActionUtil.mainUIRun(new Runnable() {
                            @Override
                            public void run() {
                                ThinkHelper.startLoginActivity();
                                viewAdapter.startLogin(activity);
                            }
                        });
                    }

                    @Override
                    public void onSilentLogin() {
                        silentLogin(activity, callback);
                    }
                };
                new SlientLoginDialog(activity, accountName + "登录中", option).show();
            } catch (JSONException e) {
                e.printStackTrace();
                ThinkHelper.startLoginActivity();
                viewAdapter.startLogin(activity);
            }
        } else {
            ThinkHelper.startLoginActivity();
            viewAdapter.startLogin(activity);
        }
    }

    public LoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public void setLogoutCallback(LogoutCallback callback) {
        this.mLogoutCallback = callback;
    }

    @Override
    public void onTokenInValid() {
        // Unlike onLogout, this does not check for null, so setLogoutCallback must have been
        // called first.
        mLogoutCallback.onLogout();
    }

    /**
     * Uses its own callback instead of this manager: success mirrors onSuccess but activates on
     * the given activity, and failure uploads the code and message and opens the full login view
     * without telling the game.
     */
    private void silentLogin(final Activity activity, LoginCallback callback) {
        new SilentLoginController(activity, new LoginCallback() {
            @Override
            public void onSuccess(LoginData data) {
                ThinkHelper.silentLogin(true);
                currentData = data;
                // When activation is needed the game's callback is not called here; the activation
                // view takes over.
                if (UserCenter.getInstance().isNeedActiviation()) {
                    checkActivation(activity);
                } else {
                    getLoginCallback().onSuccess(data);
                    checkRealName();
                }
            }

            @Override
            public void onFaild(int ctCode, String msg) {
                ThinkHelper.silentLogin(false);
                viewAdapter.startLogin(activity);
                EventHandler.uploadRuntime("静默登录失败" + ctCode + msg);
            }
        }).silentLogin();
    }

    /**
     * Reached from the full login flow; activation runs on mainActivity rather than the login
     * activity.
     */
    @Override
    public void onSuccess(LoginData data) {
        currentData = data;
        if (UserCenter.getInstance().isNeedActiviation()) {
            checkActivation(mainActivity);
        } else {
            getLoginCallback().onSuccess(data);
            checkRealName();
        }
    }

    /**
     * Failure is posted to the main UI thread before the game's callback sees it.
     */
    @Override
    public void onFaild(final int ctCode, final String msg) {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                getLoginCallback().onFaild(ctCode, msg);
            }
        });

    }

    /**
     * offlineNotify reads uid, session id and auth token from UserCenter, so it runs before
     * clearUserInfo.
     */
    @Override
    public void onLogout() {
        offlineNotify();
        // Drops this account from the stored history that login checks before offering silent
        // login.
        if (!CharUtils.isEmpty(UserCenter.getInstance().getUserName())) {
            LoginModel.removeHisAccount(mainActivity, UserCenter.getInstance().getUserName());
        }
        UserCenter.getInstance().clearUserInfo();
        if (mLogoutCallback != null) {
            mLogoutCallback.onLogout();
        }
    }

    /**
     * Same account cleanup as onLogout, without the heartbeat stop, offline report or logout
     * callback.
     */
    public void clearUserInfo() {
        if (!CharUtils.isEmpty(UserCenter.getInstance().getUserName())) {
            LoginModel.removeHisAccount(mainActivity, UserCenter.getInstance().getUserName());
        }
        UserCenter.getInstance().clearUserInfo();
    }

    /**
     * True between onServiceConnected and a disconnect or unbind; stopHeartbeat calls
     * unbindService only while it is set.
     */
    private static boolean isBindHeartbeat = false;

    /**
     * Tears down any earlier binding, then binds HeartBeatService on the main thread after 1000
     * ms; BIND_AUTO_CREATE creates the service if it is not running.
     */
    public void startHeartbeat() {
        stopHeartbeat();
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mainActivity, HeartBeatService.class);
                mainActivity.bindService(intent, sServiceConnection, Context.BIND_AUTO_CREATE);

            }
        }, 1000);

    }

    /**
     * Hands mainActivity to RealnameTask for its tip dialog.
     */
    public void checkRealName() {
        RealnameTask.openTipDialog(mainActivity);
    }

    public void checkActivation(final Activity activity) {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                ThinkHelper.startActivation();
                viewAdapter.startAcvation(activity);
                Log.i("phenix", "Start activity");
            }
        });
    }

    /**
     * Runs on the main thread: unbinds only when a binding is recorded, stops the service either
     * way, and prints any exception instead of throwing.
     */
    public void stopHeartbeat() {
        // 停止绑定
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isBindHeartbeat) {
                        mainActivity.unbindService(sServiceConnection);
                        isBindHeartbeat = false;
                    }
                    Intent intent = new Intent(mainActivity, HeartBeatService.class);
                    mainActivity.stopService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 退出登录
     */
    public void offlineNotify() {
        // The heartbeat stops in every case; the server report is sent only for real-name users.
        stopHeartbeat();
        if (UserCenter.getInstance().isRealName()) {
            // The body carries uid and session id; the auth token goes to the HTTP helper
            // separately.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("uid", UserCenter.getInstance().getUid());
            data.put("sessionId", UserCenter.getInstance().getUserData().getSiId());
            Response response = new Response() {
                @Override
                public void onSuccess(int httpCode, String httpMessage, String body) {
                    Logger.dev().w("user offine notify success");
                    try {
                        BaseData baseData = BeanUtils.getBaseData(body);
                        if (!baseData.isSuccess()) {
                            EventHandler.uploadLink(UrlHome.getOffLine(), "用户下线上报失败" + httpCode + httpMessage + body);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        EventHandler.uploadLink(UrlHome.getOffLine(), "用户下线上报失败" + httpCode + httpMessage + body + CharUtils.getErrorInfoFromException(e));
                    }
                }

                @Override
                public void onFailure(int code, String text) {
                    Logger.dev().w("user offine notify success failed");
                    EventHandler.uploadLink(UrlHome.getOffLine(), "用户下线上报失败" + code + text);
                }
            };
            CommonHttp.httpRequest(mainActivity, UrlHome.getOffLine(), data, response,
                    UserCenter.getInstance().getAuthToken());

        }
    }

    /**
     * Static, so the same connection object is used for every bind and unbind. isBindHeartbeat
     * changes through these callbacks and is cleared when stopHeartbeat unbinds.
     */
    private static ServiceConnection sServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBindHeartbeat = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBindHeartbeat = true;
        }
    };

    /**
     * Logs the user out on the main thread, then shows AntiTipController's tip on mainActivity.
     */
    public void underAgeOffine() {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                onLogout();
                AntiTipController.showAintiTip(mainActivity);
            }
        });
    }

    /**
     * Same logout path as underAgeOffine, followed by the white-list tip.
     */
    public void whiteListLimitOffine() {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                onLogout();
                AntiTipController.showWhiteListTip(mainActivity);
            }
        });
    }


    public static LoginData getCurrentData() {
        return currentData;
    }

    /**
     * Rebuilds the adapter from ViewHelper if it is null.
     */
    public ViewAdapter getViewAdapter() {
        if (viewAdapter == null) {
            viewAdapter = ViewHelper.getViewAdapter();
        }
        return viewAdapter;
    }

}
