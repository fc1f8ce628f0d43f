/*
 * Bridges a Unity game to several Android SDKs: HeroSDK for login, payment, role upload and
 * logout, AppLog and GameReportHelper for analytics events, LebianSdk for update checks, and the
 * WeChat open SDK for customer service. Results travel back to Unity as JSON strings sent through
 * CallUnityFunc, each tagged with an EventID from SdkCallBack. The static mActivity, set in
 * onCreate, is used by every static helper, so onCreate must run before them. The static mSdkInit
 * is set only after Init succeeds, and it gates whether lifecycle events are forwarded to HeroSDK.
 */
package com.rennelio.ftxd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.bidata.RoleInfo;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Stays false until Init has both started HeroSDK and reported success to Unity; the lifecycle
	 * overrides check it before calling HeroSDK.
	 */
	private static boolean mSdkInit = false;
	private static Activity mActivity;
	/**
	 * The WeChat app id that onWxService and onCheckWx pass when creating their API objects.
	 */
	String appId = "YOUR_WX_APP_ID";

	protected void onCreate(Bundle bundle) {
		// Window features must be requested before any content is set, so this comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(bundle);

		// Static helpers such as getNetworkType and getBundleVersionCode dereference this, so they
		// throw NullPointerException if called before onCreate has run.
		mActivity = this;
	}

	public void Init(String appKey, boolean isDebug) {
		HeroSDK.init(mActivity, appKey, isDebug);
		// The logout callback moves to the UI thread through ActionUtil.mainUIRun before sending
		// EventID 4 to Unity.
		HeroSDK.setLogoutCallback(new LogoutCallback() {
			@Override
			public void onLogout() {
				ActionUtil.mainUIRun(() -> {
					try {
						JSONObject obj = new JSONObject();
						obj.put("EventID", SdkCallBack.LogOut);
						CallUnityFunc(obj.toString());
					} catch (Exception e) {
						SendErrorToUnity("登出失败错误", e.toString());
					}
				});
			}

			@Override
			public void onTokenInValid() {

			}
		});
		// The Init message always carries bool true plus the configured channel id; if building it
		// throws, Unity gets an error message instead and mSdkInit stays false, so lifecycle calls
		// are not forwarded even though HeroSDK.init already ran.
		try {
			JSONObject obj = new JSONObject();
			obj.put("EventID", SdkCallBack.Init);
			obj.put("bool", true);
			obj.put("channelId", ConfigInfo.getConfigInfo().getChannelId());
			CallUnityFunc(obj.toString());
			mSdkInit = true;
		} catch (Exception e) {
			SendErrorToUnity("登录错误", e.toString());
		}
	}

	public void login() {
		HeroSDK.login(this, new LoginCallback() {
			@Override
			public void onSuccess(LoginData data) {
				// A successful login hands Unity the uid, auth token and channel id under EventID
				// 2.
				try {
					JSONObject obj = new JSONObject();
					obj.put("EventID", SdkCallBack.Login);
					obj.put("uid", data.getUid());
					obj.put("authToken", data.getAuthToken());
					obj.put("channelId", ConfigInfo.getConfigInfo().getChannelId());
					CallUnityFunc(obj.toString());
				} catch (Exception e) {
					SendErrorToUnity("登录错误", e.toString());
				}
			}

			@Override
			public void onFaild(int code, String msg) {
				// Failures are sent as EventID 0 with type 2, so Unity can tell a login error
				// apart from other errors; only the message is forwarded, not the numeric code.
				try {
					JSONObject obj = new JSONObject();
					obj.put("EventID", SdkCallBack.Error);
					obj.put("type", SdkCallBack.Login);
					obj.put("msg", msg);
					CallUnityFunc(obj.toString());
				} catch (Exception e) {
					SendErrorToUnity("登录失败错误", e.toString());
				}
			}
		});
	}

	private void logout() {
		HeroSDK.logout();
	}

	public void pay(String argument) {
		// Every key is required: a missing key or a non-numeric Amount or RoleLevel makes parsing
		// throw, so nothing reaches HeroSDK and the catch shows a failure toast and reports the
		// exception. Amount is read as a string and parsed as a float, so "6.00" becomes 6.0f.
		try {
			JSONObject obj = new JSONObject(argument);
			String ProductOrderNo = obj.getString("ProductOrderNo");
			String OrderGoodsId = obj.getString("OrderGoodsId");
			float Amount = Float.parseFloat(obj.getString("Amount"));
			String OrderSubject = obj.getString("OrderSubject");
			String RoleName = obj.getString("RoleName");
			String ExtrasParams = obj.getString("ExtrasParams");
			String PaySign = obj.getString("PaySign");
			String ServerName = obj.getString("ServerName");
			int RoleLevel = obj.getInt("RoleLevel");

			OrderInfo.Builder builder = new OrderInfo.Builder();
			builder.withAmount(Amount)
					.withProductOrderNo(ProductOrderNo)
					.withOrderGoodsId(OrderGoodsId)
					.withRoleName(RoleName)
					.withExtrasParams(ExtrasParams)
					.withPaySign(PaySign)
					.withOrderSubject(OrderSubject)
					.withServerName(ServerName)
					.withRoleLevel(RoleLevel);
			HeroSDK.pay(this, builder.build(), (code, msg) -> {
				// The raw code and message go to Unity first; the toast text below is chosen
				// separately.
				try {
					JSONObject obj1 = new JSONObject();
					obj1.put("EventID", SdkCallBack.Pay);
					obj1.put("code", code);
					obj1.put("msg", msg);
					CallUnityFunc(obj1.toString());
				} catch (Exception e) {
					SendErrorToUnity("支付错误", e.toString());
				}
				// Any code not listed, including 1, keeps the failure text; for example, code 5
				// shows the same toast as code 1.
				String info = "支付失败";
				//0=支付成功,1=支付失败,2=支付取消
				//3=支付结果未知
				if (code == 3) {
					info = "支付结果未知";
				} else if (code == 2) {
					info = "支付取消";
				} else if (code == 0) {
					info = "支付成功";
				}
				toast(info);
			});
		} catch (Exception e) {
			toast("支付失败");
			SendErrorToUnity("支付失败", e.toString());
		}
	}

	private void toast(String info) {
		// Posting through mainUIRun lets toast be called from any thread, while the Toast itself
		// is shown on the main thread.
		mainUIRun(() -> Toast.makeText(mActivity, info, Toast.LENGTH_LONG).show());
	}

	public static void mainUIRun(Runnable runnable) {
		// A new Handler bound to the main looper is made for each call; post queues the runnable,
		// so it runs later even when the caller is already on the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(runnable);
	}

	private void submit(String argument) {
		// Role fields are read by exact key, and VIP, Level and Power must be integers; any
		// missing or malformed key skips the upload and sends an error to Unity instead.
		try {
			JSONObject obj = new JSONObject(argument);

			String EventType = obj.getString("EventType");
			String RoleID = obj.getString("RoleID");
			String RoleName = obj.getString("RoleName");
			String ServerId = obj.getString("ServerId");
			String ServerName = obj.getString("ServerName");
			int VIP = obj.getInt("VIP");
			int Level = obj.getInt("Level");
			int Power = obj.getInt("Power");
			RoleInfo.Builder builder = new RoleInfo.Builder();
			builder.type(EventType)
					.role_id(RoleID)
					.role_name(RoleName)
					.server_id(ServerId)
					.server_name(ServerName)
					.vip(VIP)
					.level(Level)
					.power(Power);
			HeroSDK.uploadRole(this, builder.build());
		} catch (Exception e) {
			SendErrorToUnity("上报失败", e.toString());
		}
	}

	private enum ENETWORKType {
		NETWORK_NONE,
		NETWORK_WIFI,
		NETWORK_UNKNOWN,
		NETWORK_2G,
		NETWORK_3G,
		NETWORK_4G,
		NETWORK_5G
	}

	/**
	 * Returns the enum constant's name, e.g. "NETWORK_WIFI", rather than a number.
	 */
	public static String getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager)
				mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network, or one that is not available, yields "NETWORK_NONE".
		if (info == null) {
			return ENETWORKType.NETWORK_NONE.toString();
		}

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return ENETWORKType.NETWORK_NONE.toString();
		}

		ENETWORKType netType;
		int nType = info.getType();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = ENETWORKType.NETWORK_WIFI;
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			int nSubType = info.getSubtype();
			TelephonyManager mTelephony = (TelephonyManager) mActivity.getSystemService (Context.TELEPHONY_SERVICE );
			// Without READ_PHONE_STATE granted, the method returns "NETWORK_NONE" before querying
			// TelephonyManager.
			if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return ENETWORKType.NETWORK_NONE.toString();
			}
			// The generation is taken from TelephonyManager.getNetworkType: IWLAN is grouped with
			// LTE as 4G, NR is 5G, and any type not listed maps to NETWORK_UNKNOWN.
			switch ( mTelephony.getNetworkType() ) {
				case TelephonyManager. NETWORK_TYPE_GPRS:
				case TelephonyManager. NETWORK_TYPE_EDGE:
				case TelephonyManager. NETWORK_TYPE_CDMA:
				case TelephonyManager. NETWORK_TYPE_1xRTT:
				case TelephonyManager. NETWORK_TYPE_IDEN:
				case TelephonyManager. NETWORK_TYPE_GSM:
					netType = ENETWORKType.NETWORK_2G;
					break ;
				case TelephonyManager. NETWORK_TYPE_UMTS:
				case TelephonyManager. NETWORK_TYPE_EVDO_0:
				case TelephonyManager. NETWORK_TYPE_EVDO_A:
				case TelephonyManager. NETWORK_TYPE_HSDPA:
				case TelephonyManager. NETWORK_TYPE_HSUPA:
				case TelephonyManager. NETWORK_TYPE_HSPA:
				case TelephonyManager. NETWORK_TYPE_EVDO_B:
				case TelephonyManager. NETWORK_TYPE_EHRPD:
				case TelephonyManager. NETWORK_TYPE_HSPAP:
				case TelephonyManager. NETWORK_TYPE_TD_SCDMA:
					netType = ENETWORKType.NETWORK_3G;
					break ;

				case TelephonyManager.NETWORK_TYPE_IWLAN:
				case TelephonyManager. NETWORK_TYPE_LTE:
					netType = ENETWORKType.NETWORK_4G;
					break ;
				case TelephonyManager.NETWORK_TYPE_NR:
					netType = ENETWORKType.NETWORK_5G;
					break ;
				default :
					netType = ENETWORKType.NETWORK_UNKNOWN;
					break ;
			}
		} else {
			// Active networks that are neither Wi-Fi nor mobile, such as Ethernet, also come back
			// as NETWORK_NONE.
			netType = ENETWORKType.NETWORK_NONE;
		}

		return netType.toString();
	}

	/**
	 * EventID values attached to each message sent to Unity; Error is 0, matching the literal 0
	 * written by SendErrorToUnity.
	 */
	private static class SdkCallBack {
		public static int Init = 1;
		public static int Login = 2;
		public static int Pay = 3;
		public static int LogOut = 4;
		public static int LbUpdate = 5;
		public static int Error = 0;
	}

	private static void SendErrorToUnity(String type, String error) {
		// Builds the JSON by hand with JSONObject.quote, which avoids JSONObject.put and its
		// checked JSONException, so this can serve as the fallback inside other catch blocks; type
		// "x" and error a"b give {"EventID":0,"type":"x","msg":"a\"b"}.
		CallUnityFunc("{\"EventID\":0,\"type\":" + JSONObject.quote(type) + ",\"msg\":" + JSONObject.quote(error) + "}");
	}

	private static void CallUnityFunc(String msg) {
		// Delivers the string to the OnSdkCallBack method of the Unity object named "Enter".
		UnityPlayer.UnitySendMessage("Enter", "OnSdkCallBack", msg);
	}

	public void Exit() {
		// Finishing leads to onDestroy, which calls HeroSDK.onDestroy when mSdkInit is set.
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle override calls super first and forwards to the matching HeroSDK method
		// only after Init has set mSdkInit.
		if (mSdkInit) {
			HeroSDK.onStart(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mSdkInit) {
			HeroSDK.onPause(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (mSdkInit) {
			HeroSDK.onStop(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mSdkInit) {
			HeroSDK.onRestart(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSdkInit) {
			HeroSDK.onDestroy(this);
		}
	}

	public void onInitLite(String argument) {
		try {
			// AppId, Chanel and UID are required keys; encryption is switched on before
			// AppLog.init and the unique user id is set after it. Any exception is only logged,
			// with no message to Unity.
			JSONObject obj = new JSONObject(argument);
			String AppId = obj.getString("AppId");
			String Chanel = obj.getString("Chanel");
			String UID = obj.getString("UID");
			InitConfig config = new InitConfig(AppId, Chanel);
			config.setUriConfig(0);
			config.setImeiEnable(false);
			config.setAutoTrackEnabled(true);
			config.setEnablePlay(true);
			config.setLogEnable(false);
			AppLog.setEncryptAndCompress(true);
			AppLog.init(this, config, mActivity);
			AppLog.setUserUniqueID(UID);
			Log.d("LiteInit", "巨量初始化成功," + UID);
		} catch (Exception e) {
			Log.e("LiteInit", "巨量初始化失败");
		}
	}

	public void onEventRegister(String method, boolean isSuccess) {
		// The success log line is written once the report call returns, whatever it did.
		GameReportHelper.onEventRegister(method, isSuccess);
		Log.d("LiteRegister", "巨量注册上报成功");
	}

	public void onEventPurchase(String argument, boolean isSuccess) {
		try {
			JSONObject obj = new JSONObject(argument);
			String Type = obj.getString("Type");
			String OrderSubject = obj.getString("OrderSubject");
			String OrderGoodsId = obj.getString("OrderGoodsId");
			// Amount must be an integer string here, unlike in pay, which parses a float: "6.5"
			// makes parseInt throw, so the purchase is not reported and only an error is logged.
			int Amount = Integer.parseInt(obj.getString("Amount"));
			// Reports a quantity of 1 and empty strings for the two remaining text arguments.
			GameReportHelper.onEventPurchase(Type, OrderSubject, OrderGoodsId,
					1, "", "", isSuccess, Amount);
			Log.d("LitePurchase", "巨量支付上报成功");
		} catch (Exception e) {
			Log.e("LitePurchase", "巨量支付上报失败");
		}
	}

	public void onSetUserUniqueID(String argument) {
		AppLog.setUserUniqueID(argument);
	}

	public static int getBundleVersionCode() {
		Context context = mActivity.getApplicationContext();
		// Stays -1 if the package manager cannot find this app's own package name.
		int versionCode = -1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public void onLBUpdate() {
		IQueryUpdateCallback request = new IQueryUpdateCallback() {
			@Override
			public void onUpdateResult(int result) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("EventID", SdkCallBack.LbUpdate);
					obj.put("result", result);
					CallUnityFunc(obj.toString());
				} catch (Exception e) {
					SendErrorToUnity("Lb更新错误", e.toString());
				}
			}
		};
		LebianSdk.queryUpdate(mActivity, request, null);
	}

	//微信客服
	public void onWxService() {
		// A new API object is created on each call; when the reported support level is below
		// SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT, the method returns without sending anything or
		// telling Unity.
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId);
		if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
			WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
			req.corpId = "YOUR_CORP_ID"; // 企业ID,通过对应的客服链接获取到的 corpId
			req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL，可通过对应的客服链接获取到 URL
			api.sendReq(req);
		}
	}

	public boolean onCheckWx() {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, appId);

		// Only checks whether WeChat is installed; nothing is registered or sent.
		return msgApi.isWXAppInstalled();
	}
}
