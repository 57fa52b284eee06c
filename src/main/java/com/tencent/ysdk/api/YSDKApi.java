package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.realName.impl.RealNameModule;
import com.tencent.ysdk.module.report.impl.HaboReportModule;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.UserModule;
import com.tencent.ysdk.module.user.impl.qq.QQUserModule;
import com.tencent.ysdk.module.user.impl.wx.WXUserModule;

import standin.Billing;

/**
 * The SDK as the game calls it: onCreate once from the game activity, then its lifecycle,
 * intents and activity results, login and logout.
 */
public class YSDKApi {
	private static final String LOG_TAG = "YSDK_API";

	/**
	 * The platform modules are registered before "user", whose init reads their records.
	 */
	public static void onCreate(Activity activity) {
		LogUtil.debug(LOG_TAG, "onCreate");
		// This must run first, so that the context and Config are in place before any module is
		// constructed.
		SdkContext.getInstance().init(activity);
		// "report" before anything calls ReportApi, which keeps the module it finds first
		ModuleManager.getInstance().register(new HaboReportModule());
		ModuleManager.getInstance().register(new RealNameModule());
		ModuleManager.getInstance().register(new QQUserModule());
		ModuleManager.getInstance().register(new WXUserModule());
		ModuleManager.getInstance().register(new UserModule());
	}

	public static void handleIntent(Intent intent) {
		UserApi.getInstance().handleIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		UserApi.getInstance().handleActivityResult(requestCode, resultCode, data);
	}

	public static void onResume(Activity activity) {
		// The activity is updated before UserApi.onResume, so code reading SdkContext there sees
		// the resumed activity.
		SdkContext.getInstance().setActivity(activity);
		UserApi.getInstance().onResume(activity);
	}

	public static void onPause(Activity activity) {
		UserApi.getInstance().onPause(activity);
	}

	public static void onStop(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
		// The time is stored in whole seconds; for example, 12,345 ms is stored as 12.
		SdkContext.getInstance().setLastDestroyTime(System.currentTimeMillis() / 1000L);
	}

	public static void login(ePlatform platform) {
		UserApi.getInstance().login(platform);
	}

	/**
	 * Logs out of both platforms.
	 */
	public static void logout() {
		UserApi.getInstance().logout();
	}

	public static void setUserListener(UserListener listener) {
		UserApi.getInstance().setUserListener(listener);
	}

	/**
	 * Fills ret from the stored record of the current platform and returns its platform: 1 QQ,
	 * 2 WX, 0 when there is none (ret 1, flag 3100).
	 */
	public static int getLoginRecord(UserLoginRet ret) {
		// The stored record is copied into ret, and the caller's token list is refilled from the
		// record's tokens.
		UserLoginRet local = UserApi.getInstance().getLocalLoginRet();
		ret.copyFrom(local);
		ret.token.clear();
		ret.token.addAll(local.token);
		// The platform comes from the copied record, not from any value ret held before.
		return ret.platform;
	}

	/**
	 * Opens the payment screen for saveValue game coins in zoneId. The listener gets ret 0 with
	 * payState 0 when the user paid, payState 1 (flag 4001) when the user left without paying.
	 */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExt, final PayListener listener) {
		LogUtil.debug(LOG_TAG, "recharge zoneId:" + zoneId + " saveValue:" + saveValue);
		Billing.pay(new Billing.Listener() {
			@Override
			public void onFinished(boolean paid) {
				PayRet ret = new PayRet();
				// ret is 0 whether or not the user paid; only payState, flag and msg tell the two
				// apart.
				ret.ret = 0;
				ret.payState = paid ? 0 : 1;
				ret.flag = paid ? 0 : 4001;
				ret.msg = paid ? "pay success" : "user cancel";
				// A null listener fails only here, when the payment result arrives, not when
				// recharge is called.
				listener.OnPayNotify(ret);
			}
		});
	}
}
