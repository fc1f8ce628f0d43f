/*
 * Base for payment popups. onCreate sets the subclass layout, loads OrderInfo and PayListener from
 * PayManager by the orderNumber extra, calls the subclass initView, and only then creates the
 * loading dialog. Subclasses set payCheck and call continuePay, which passes the PayListener
 * straight to PayModeProvider, so payment results go to the listener directly rather than through
 * onResult.
 */
package com.dramevex.gamesdk.pay.view;

import android.app.Activity;
import android.os.Bundle;

import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.PayBundle;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayMode;
import com.dramevex.gamesdk.pay.mode.PayModeProvider;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.view.LoadingDialog;

/**
 * 支付弹出页基类
 * 基础逻辑
 */
public abstract class PayBaseActivity extends Activity {

    protected static final int CHECKED_WECHAT = 1;
    protected static final int CHECKED_ALIPAY = 2;
    protected int payCheck = CHECKED_ALIPAY;
    protected String orderNum;
    protected OrderInfo orderInfo;
    protected PayListener listener;
    protected LoadingDialog loadingDialog;
    protected PayMode payMode;
    /**
     * Changed only by setPayed; this class reads it solely in isPayed.
     */
    protected boolean isPayed = false;
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        //获取订单
        orderNum = String.valueOf(getIntent().getExtras().get("orderNumber"));
        initOrderInfo(orderNum);
        //初始化视图
        initView();
        // Built after initView; showLoading also creates one if it is still null.
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 初始化视图
     */
    protected abstract void initView();

    private PayBundle getBundleInfo(String number) {
        return PayManager.getInstance().getBundle(number);
    }

    private void initOrderInfo(String number) {
        PayBundle bundle = getBundleInfo(number);
        orderInfo = bundle.getOrderInfo();
        listener = bundle.getPayListener();
    }

    protected void continuePay() {
        // 支付方式编号：微信为7，其余为1
        int mode = 1;
        // Any payCheck other than WeChat keeps mode 1; the Alipay branch sets that same value.
        if (payCheck == CHECKED_WECHAT) {
            mode = 7;
        } else if (payCheck == CHECKED_ALIPAY) {
            mode = 1;
        }
        payMode = PayModeProvider.createPayMode(mode, this, listener);
        try {
            payMode.createOrder(orderInfo.toMap());
        } catch (OrderInfoException e) {
            // An OrderInfoException reports code 1 with its message and closes the popup.
            listener.onResult(1, e.getMessage());
            close();
            e.printStackTrace();
        }
    }


    /**
     * Forwards a result to the listener and finishes the popup; continuePay does not route through
     * here.
     */
    public void onResult(int result, String resultInfo) {
        listener.onResult(result, resultInfo);
        close();
    }

    protected void close() {
        finish();
    }

    public void showLoading() {
        Activity activity = this;
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                if (loadingDialog.isShowing()) {
                    return;
                }
                loadingDialog.show();
            }
        });
    }

    public void closeLoading() {
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public boolean isPayed() {
        return isPayed;
    }

    public void setPayed(boolean payed) {
        isPayed = payed;
    }


}
