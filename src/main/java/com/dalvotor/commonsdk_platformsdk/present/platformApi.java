/*
 * Adapter that implements the common SDK interface and its activity lifecycle callbacks by
 * delegating to the GameSDK singleton. init stores the activity and callbacks, reads HS_APPID from
 * the manifest and starts GameSDK init. login and reLogin both route through login3733, which
 * reports results through implCallback. getOderId requests an order through implCallback and saves
 * the attach value from its reply, and charge later passes that value into PayParams, so attach
 * stays null until a getOderId reply containing ext has been parsed. Most lifecycle hooks are
 * empty.
 */
package com.dalvotor.commonsdk_platformsdk.present;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import cn.dalvotor.commonsdk.api.ActivityCycle;
import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkClientConfigInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class platformApi implements CommonInterface, ActivityCycle {

	private Activity mActivity;
	private CommonSdkCallBack mBack;

	/**
	 * mem_id and token are filled in by a successful login.
	 */
	private String mem_id;
	private String token;
	/**
	 * Set only by getOderId and read by charge.
	 */
	private String attach;
	private String appId;

	ImplCallback implCallback;

	int startTime = 0;

	int lastTime;

	AlertDialog exitDialog;

	@Override
	public void init(final Activity context,
			CommonSdkInitInfo commonSdkInitInfo,
			final CommonSdkCallBack callBack, ImplCallback implCallback) {
		this.mActivity = context;
		this.mBack = callBack;
		this.implCallback = implCallback;
		// When the key is absent, this is the text "null" (see getMetaMsg), not a null reference.
		appId = getMetaMsg(context, "HS_APPID");
		GameSDK.defaultSDK().init(context, new OnInitListener() {
			@Override   
			public void initSuccess() {
				// Success is reported with code 0, but a failure is only logged, so callBack hears
				// nothing on failure.
				callBack.initOnFinish("初始化成功", 0);
			}

			@Override
			public void initFailure(String s) {
				Logger.d("初始化失败: " + s);
			}
		});

		GameSDK.defaultSDK().registerOnLogoutNotifyListener(
				new OnLogoutNotifyListener() {
					@Override
					public void onLogout() {
						// A logout notification from GameSDK ends the whole process.
						System.exit(0);
					}
				});
	}

	@Override
	public void login(Activity context, CommonSdkLoginInfo commonSdkLoginInfo) {
		this.mActivity = context;
		login3733(context);
	}

	public void login3733(final Activity activity) {
		GameSDK.defaultSDK().login(activity, new OnLoginListener() {
			@Override
			public void loginSuccess(LoginCallback loginCallback) {
				mem_id = loginCallback.mem_id;
				token = loginCallback.user_token;
				Logger.d("登录成功!");
				JSONObject msg = new JSONObject();
				try {
					msg.put("mem_id", mem_id);
					msg.put("access_token", token);
					// The user id goes both into the first argument and into the JSON under
					// mem_id, with the token under access_token.
					implCallback.onLoginSuccess(mem_id, "", msg, null, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void loginError(String s) {
				// Both error and cancel report code 0, while showLoginFail reports -1.
				implCallback.onLoginFail(0);
			}

			@Override
			public void loginCancel() {
				implCallback.onLoginFail(0);
			}
		});
	}

	/**
	 * 发起支付
	 * 
	 * @param commonSdkChargeInfo
	 *            支付信息
	 */
	@Override
	public void charge(final Activity activity,
			final CommonSdkChargeInfo commonSdkChargeInfo) {
		this.mActivity = activity;
		// The amount is divided by 100 (600 gives 6), and attach from the last getOderId sits in
		// the last slot, which is devCallbackParameter in GameSDK's six-argument pay.
		PayParams params = new PayParams("1", commonSdkChargeInfo.getAmount() / 100,
				"1", commonSdkChargeInfo.getProductName(),
				commonSdkChargeInfo.getProductName(), attach);
		// Payment outcomes are only logged; nothing is passed back to mBack or implCallback.
		GameSDK.defaultSDK().pay(activity, params, new OnPaymentListener() {
			@Override
			public void paySuccess(PaymentInfo paymentInfo) {
				Logger.d("支付成功: " + paymentInfo.msg);
			}

			@Override
			public void payError(String s) {
				Logger.d("支付失败: " + s);
			}

			@Override
			public void payCancel() {
				Logger.d("支付取消");
			}
		});
	}

	@Override
	public void setDebug(boolean isDebug) {
	}

	@Override
	public String getChannelID() {
		return "3733";
	}

	@Override
	public String getUserId() {
		return CommonBackLoginInfo.getInstance().userId;
	}

	@Override
	public String getVersionName() {
		return "6.30.0008";
	}

	@Override
	public void DoRelease(Activity activity) {

	}

	/**
	 * 退出游戏时调用
	 * 
	 * @return true时将调用平台自己的退出提示，平台无退出提示时将返回false
	 */
	@Override
	public boolean showExitView(Activity context) {
		this.mActivity = context;
		// Choosing to exit calls System.exit; this method returns true whatever GameSDK.exit does.
		GameSDK.defaultSDK().exit(context, new OnExitListener() {
			@Override
			public void onExit() {
				System.exit(0);
			}

			@Override
			public void onBackGame() {
			}
		});
		return true;
	}

	@Override
	public void initNoPermission(Activity activity,
			CommonSdkInitInfo commonSdkInitInfo, final CommonSdkCallBack callBack) {

	}

	@Override
	public boolean hasExitView() {
		return true;
	}

	/**
	 * 是否需要统一下单
	 */
	@Override
	public boolean isNeedChargeSign() {
		return false;
	}

	@Override
	public void onActivityResult(final Activity activity, int type, int resultCode,
			Intent data) {
	}

	@Override
	public void controlFlow(Activity activity, boolean isShow) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void reLogin(Activity activity, CommonSdkLoginInfo commonSdkloginInfo) {
		this.mActivity = activity;
		login3733(activity);
	}

	/**
	 * 提交角色信息
	 */
	@Override
	public void submitExtendData(final Activity activity,
			final CommonSdkExtendData commonSdkExtendData) {
		// The last two RoleInfo arguments are always fixed at 1L.
		RoleInfo info = new RoleInfo(commonSdkExtendData.getRoleId(),
				commonSdkExtendData.getRoleName(),
				commonSdkExtendData.getServceId(),
				commonSdkExtendData.getServceName(), 1L, 1L);
		GameSDK.defaultSDK().submitRoleInfo(info);
	}

	@Override
	public boolean showPersonView(Activity paramActivity) {
		return false;
	}

	@Override
	public void loginOut(Activity activity) {
		GameSDK.defaultSDK().logout();
	}

	@Override
	public boolean getAdult(Activity paramActivity) {
		return false;
	}

	void showLoginFail() {
		implCallback.onLoginFail(-1);
	}

	@Override
	public ResultInfo getOderId(CommonSdkChargeInfo info, Activity a) {
		JSONObject body = new JSONObject();
		ResultInfo result = null;
		try {
			body.put("game_name", PhoneInfoUtil.getGameName(a));
			body.put("game_code", appId);
			// The amount is cast to float before concatenation, so 600 gives "No600.0".
			body.put("product_id", "No" + (float) info.getAmount());
			body.put("product_name", info.getProductName());
			body.put("product_des", info.getProductName());
			// Divided by 100 before conversion to text, the same scaling charge uses for price.
			body.put("amount", String.valueOf(info.getAmount() / 100));
			body.put("notify_url",
					"https://pay-api.example/jolo_notify.php?game_id="+ CommonSdkClientConfigInfo.getInstance(a).getGameId());

			result = implCallback.getOrderId(body, info);
			// result.data is parsed as JSON text; a JSONException is caught below and result is
			// still returned.
			JSONObject dataJson = new JSONObject(result.data);
			// The state is true only when the reply has ext, and optString leaves attach as an
			// empty string if ext has no attach key.
			if (dataJson.has("ext")) {
				info.setState(true);
				JSONObject extObj = dataJson.getJSONObject("ext");
				attach = extObj.optString("attach");
			} else {
				info.setState(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取AndroidManifest中的参数
	 * 
	 * @param keyName
	 *            键名
	 * @return 参数
	 */
	public static String getMetaMsg(Context ctx, String keyName) {
		String value = null;
		PackageManager packageManager = ctx.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			// A leading "dalvotor" prefix is stripped, so "dalvotor123" gives "123"; other values
			// are returned as they are.
			Object obj = applicationInfo.metaData.get(keyName);
			value = String.valueOf(obj);
			if (obj == null) {
				// A missing key gives the four-character text "null" from String.valueOf.
				return value;
			} else if (value.startsWith("dalvotor")) {
				return value.substring("dalvotor".length());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An unknown package name yields an empty string rather than null.
			value = "";
		}
		return value;
	}

}
