/*
 * Bound service that drives a repeating heartbeat on a main-thread handler. Binding posts the beat
 * runnable, which reschedules itself every PERIOD and sends uid and session id while user data
 * exists. Unbinding or destroying the service removes it. A refused reply, or a state of 1 or 2,
 * stops the loop and hands the forced logout to UserManager. Network and parse errors only reach
 * EventHandler, and the loop keeps running.
 */
package com.dramevex.gamesdk.login.heartbeat;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.utils.CharUtils;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * While bound, reports the session to the server at once and then every 60 s. The server can end
 * the session: invalid token, under-age time used up (state 1), not on the test whitelist (state 2).
 */
public class HeartBeatService extends Service {
    /**
     * Milliseconds: 60 * 1000 = 60000, one minute between beats.
     */
    private static final long PERIOD = 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            // Rescheduling first keeps the loop alive even on ticks where no user is logged in and
            // nothing is sent.
            handler.postDelayed(this, PERIOD);
            // Checked each tick because send reads the session id from the user data.
            if (UserCenter.getInstance().getUserData() != null) {
                send();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Clearing first means a repeated bind never leaves two chains of beats running.
        stop();
        handler.post(beat);
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stop();
        // Returning false means onRebind will not be called.
        return false;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    private void stop() {
        handler.removeCallbacks(beat);
    }

    private void send() {
        final String url = UrlHome.getHeartBeat();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("uid", UserCenter.getInstance().getUid());
        data.put("sessionId", UserCenter.getInstance().getUserData().getSiId());
        CommonHttp.httpRequest(this, url, data, new Response() {
            @Override
            public void onSuccess(int code, String message, String body) {
                try {
                    BaseData baseData = BeanUtils.getBaseData(body);
                    // Any refused heartbeat is treated as an invalid token, and the loop stops
                    // before UserManager is told.
                    if (!baseData.isSuccess()) {
                        stop();
                        UserManager.getInstance().onTokenInValid();
                        return;
                    }
                    // A missing data object counts as state 0 and play continues; for example,
                    // {"state":1} ends the session as under-age and {"state":2} as not on the
                    // whitelist.
                    int state = baseData.getData() == null ? 0 : baseData.getData().optInt("state");
                    if (state == 1) {
                        stop();
                        UserManager.getInstance().underAgeOffine();
                    } else if (state == 2) {
                        stop();
                        UserManager.getInstance().whiteListLimitOffine();
                    }
                } catch (JSONException e) {
                    EventHandler.uploadLink(url, "心跳解析失败" + body + CharUtils.getErrorInfoFromException(e));
                }
            }

            @Override
            public void onFailure(int code, String text) {
                // Transport failures are only reported; the next tick still runs.
                EventHandler.uploadLink(url, "心跳失败" + code + text);
            }
        }, UserCenter.getInstance().getAuthToken());
    }
}
