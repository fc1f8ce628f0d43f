/*
 * Creates an order on the server for one pay type and reports the outcome to its listener.
 * createOrder adds payType to the caller's map and shows loading when the host is
 * HerosPayActivity. It then posts the map with the current auth token, and the reply arrives on
 * the main thread. A server success opens payUrl with an ACTION_VIEW intent and reports 3; a
 * server error, a malformed reply or a network failure reports 1.
 */
package com.dramevex.gamesdk.pay.mode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.bean.BaseData;
import com.dramevex.gamesdk.login.bean.BeanUtils;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.view.HerosPayActivity;

import org.json.JSONException;

import java.util.Map;

/**
 * Creates the order on the server and opens its cashier page in the browser. The payment then
 * happens outside the app, so its result is reported as unknown (3); failures as 1.
 */
public class PayMode {
    private final int payType;
    private final Activity activity;
    private final PayListener listener;

    public PayMode(int payType, Activity activity, PayListener listener) {
        this.payType = payType;
        this.activity = activity;
        this.listener = listener;
    }

    public void createOrder(Map<String, Object> order) {
        // The caller's map is changed in place, so payType stays in it after the call.
        order.put("payType", payType);
        loading(true);
        CommonHttp.httpRequest(activity, UrlHome.getCreateOrder(), order, new Response() {
            @Override
            public void onSuccess(int code, String message, String body) {
                // Loading is closed before the listener is called, on the failure path as well.
                loading(false);
                try {
                    BaseData data = BeanUtils.getBaseData(body);
                    if (!data.isSuccess()) {
                        listener.onResult(1, data.getErrorMsg());
                        return;
                    }
                    // getString throws JSONException when payUrl is missing, which reaches the
                    // catch below and reports 1 with the raw body.
                    String payUrl = data.getData().getString("payUrl");
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
                    listener.onResult(3, "支付结果未知");
                } catch (JSONException e) {
                    listener.onResult(1, body);
                }
            }

            @Override
            public void onFailure(int code, String text) {
                loading(false);
                listener.onResult(1, text);
            }
        }, UserCenter.getInstance().getAuthToken());
    }

    /**
     * Only HerosPayActivity has a loading indicator; for any other activity this does nothing.
     */
    private void loading(boolean show) {
        if (activity instanceof HerosPayActivity) {
            if (show) {
                ((HerosPayActivity) activity).showLoading();
            } else {
                ((HerosPayActivity) activity).closeLoading();
            }
        }
    }
}
