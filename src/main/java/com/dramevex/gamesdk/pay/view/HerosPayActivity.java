/*
 * Shows the payment screen for one order. onCreate reads the orderNumber extra and fetches the
 * PayBundle from PayManager for the OrderInfo and PayListener. It then binds views and fills in
 * role name, account name and price. Tapping one of three method tiles sets payCheck, and
 * refreshPayUI swaps the checked and unchecked backgrounds. The pay button builds a PayMode and
 * asks it to create the order. Results from the PayMode, the close icon and order errors all reach
 * the listener and finish the activity; the back key reports to the listener without calling
 * close.
 */
package com.dramevex.gamesdk.pay.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.PayBundle;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.mode.PayMode;
import com.dramevex.gamesdk.pay.mode.PayModeProvider;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.ResourceUtils;
import com.dramevex.gamesdk.view.LoadingDialog;

public class HerosPayActivity extends Activity implements View.OnClickListener {
    private static final int CHECKED_WECHAT = 1;
    private static final int CHECKED_ALIPAY = 2;
    private static final int CHECKED_HUABEI = 3;
    /**
     * Alipay starts selected, so refreshPayUI marks that tile on first display.
     */
    private int payCheck = CHECKED_ALIPAY;
    private String orderNum;
    private OrderInfo orderInfo;

    private RelativeLayout mHerosPayTitleRl;
    private ImageView mHerosPayCloseIm;
    private RelativeLayout mHerosPayUserRl;
    private ImageView mHerosUserIconIm;
    private TextView mHerosPayUsernameTv;
    private TextView mHerosPayUseraccountTv;
    private View mHerosPayLinerV;
    private TableLayout mHerosPayItemTl;
    private LinearLayout mHerosItemAlipayLl;

    private LinearLayout mHerosItemWechatpayLl;

    private LinearLayout mHerosItemHuabeiLl;

    private TextView mHerosPayIndexTv;
    private TextView mHerosPayPriceTv;
    private Button mHerosPayBtn;
    private PayListener listener;
    private LoadingDialog loadingDialog;
    private PayMode payMode;
    public static String amount = "0";
    private boolean openMorePay;
    private Drawable uncheck;
    private Resources res;
    private Drawable checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutRes(this, "heros_pay_activity_layout"));
        // Requires the orderNumber extra; String.valueOf turns a missing key into the text null,
        // which is then the key looked up in PayManager.
        orderNum = String.valueOf(getIntent().getExtras().get("orderNumber"));
        // Must run before initViewContent, which reads orderInfo for the role name and price.
        initOrderInfo(orderNum);
        initView();
        initViewContent();
    }

    private void initView() {

        mHerosPayTitleRl = findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_title_rl"));
        mHerosPayCloseIm = findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_close_im"));
        mHerosPayUserRl = findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_user_rl"));

        mHerosUserIconIm = findViewById(ResourceUtils.getWidgetRes(this, "heros_user_icon_im"));
        mHerosPayUsernameTv = findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_username_tv"));
        mHerosPayUseraccountTv = findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_useraccount_tv"));
        mHerosPayLinerV = findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_liner_v"));
        mHerosPayItemTl = findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_item_tl"));
        mHerosItemAlipayLl = findViewById(ResourceUtils.getWidgetRes(this, "heros_item_alipay_ll"));
        mHerosItemWechatpayLl = findViewById(ResourceUtils.getWidgetRes(this, "heros_item_wechatpay_ll"));
        mHerosItemHuabeiLl = findViewById(ResourceUtils.getWidgetRes(this, "heros_item_huabei_ll"));
        mHerosPayIndexTv = findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_index_tv"));
        mHerosPayPriceTv = findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_price_tv"));
        mHerosPayBtn = findViewById(ResourceUtils.getWidgetRes(this, "heros_pay_btn"));
        loadingDialog = new LoadingDialog(this);

        mHerosPayCloseIm.setOnClickListener(this);
        mHerosItemAlipayLl.setOnClickListener(this);
        mHerosItemWechatpayLl.setOnClickListener(this);
        mHerosItemHuabeiLl.setOnClickListener(this);
        mHerosPayBtn.setOnClickListener(this);
        // Runs after the views are bound because it tints the close icon, user icon and pay
        // button.
        setThemeColor();

    }

    private void initViewContent() {
        getResources();
        checked = ResourceUtils.getResDrawable(this, "heros_pay_item_btn_shape_checked");
        uncheck = ResourceUtils.getResDrawable(this, "heros_pay_item_btn_shape");
        // The two drawables must be loaded first, since refreshPayUI sets them as tile
        // backgrounds.
        refreshPayUI();

        mHerosPayUsernameTv.setText(orderInfo.getRoleName());
        mHerosPayUseraccountTv.setText(UserCenter.getInstance().getUserName());
        // The price reads as the order amount followed by the yuan sign.
        mHerosPayPriceTv.setText(orderInfo.getAmount() + "元");
    }

    /**
     * 色值配置
     */
    private void setThemeColor() {
        mHerosPayCloseIm.setColorFilter(InitData.getInstance().getThemeColor());
        mHerosUserIconIm.setColorFilter(InitData.getInstance().getThemeColor());

        chageColor(this.mHerosPayBtn);
    }

    protected void chageColor(View titleView) {
        int color = InitData.getInstance().getThemeColor();
        // Expects the view's background to be a GradientDrawable, else the cast throws; setColor
        // keeps its shape and replaces only the fill with the theme color.
        GradientDrawable background = (GradientDrawable) titleView.getBackground();
        background.setColor(color);
    }

    private PayBundle getBundleInfo(String number) {
        return PayManager.getInstance().getBundle(number);
    }

    private void initOrderInfo(String number) {
        PayBundle bundle = getBundleInfo(number);
        orderInfo = bundle.getOrderInfo();
        listener = bundle.getPayListener();
    }

    /**
     * Marks the chosen tile and resets the other two; a payCheck outside the three constants
     * changes no background.
     */
    private void refreshPayUI() {
        if (payCheck == CHECKED_WECHAT) {
            mHerosItemWechatpayLl.setBackground(checked);
            deSelectHuabei();
            deSelectZhifubao();
        } else if (payCheck == CHECKED_ALIPAY) {
            mHerosItemAlipayLl.setBackground(checked);
            deSelectHuabei();
            deSelectWechat();
        } else if (payCheck == CHECKED_HUABEI) {
            mHerosItemHuabeiLl.setBackground(checked);
            deSelectZhifubao();
            deSelectWechat();
        }

    }

    private void deSelectZhifubao() {
        mHerosItemAlipayLl.setBackground(uncheck);
    }

    private void deSelectHuabei() {
        mHerosItemHuabeiLl.setBackground(uncheck);
    }

    private void deSelectWechat() {
        mHerosItemWechatpayLl.setBackground(uncheck);
    }

    @Override
    public void onClick(View v) {
        int cId = v.getId();
        // Separate ifs compared by view id, so a click matches only the branch for the view that
        // was tapped.
        if (cId == mHerosPayCloseIm.getId()) {
            // Reports code 2 with a cancel message through onResult, which also finishes the
            // screen.
            onResult(2, "支付取消");
        }
        if (cId == mHerosItemWechatpayLl.getId()) {
            payCheck = CHECKED_WECHAT;
            refreshPayUI();
        }
        if (cId == mHerosItemAlipayLl.getId()) {
            payCheck = CHECKED_ALIPAY;
            refreshPayUI();
        }
        if (cId == mHerosItemHuabeiLl.getId()) {
            payCheck = CHECKED_HUABEI;
            refreshPayUI();
        }

        if (cId == mHerosPayBtn.getId()) {
            startPay();
        }
    }

    private void close() {
        finish();
    }


    /**
     * 开始支付
     */
    private void startPay() {
        continuePay();
    }

    private void continuePay() {
        // WeChat maps to pay mode 7, while Alipay and Huabei both map to 1; results return through
        // onResult, which forwards them and finishes the activity.
        payMode = PayModeProvider.createPayMode(payCheck == CHECKED_WECHAT ? 7 : 1, this, this::onResult);
        try {
            payMode.createOrder(orderInfo.toMap());
        } catch (OrderInfoException e) {
            // When building or creating the order throws OrderInfoException, code 1 with its
            // message goes to the listener and the screen closes.
            listener.onResult(1, e.getMessage());
            close();
            e.printStackTrace();
        }
    }


    public void showLoading() {
        Activity activity = this;

        // Posts through ActionUtil.mainUIRun; a null dialog is rebuilt and a dialog already
        // showing is left alone, so repeated calls show it once.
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


    public void onResult(int result, String resultInfo) {
        listener.onResult(result, resultInfo);
        close();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports cancellation with code 2, then lets super.onKeyDown handle the key; close is not
        // called here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            listener.onResult(2, "支付取消");
        }
        return super.onKeyDown(keyCode, event);
    }
}
