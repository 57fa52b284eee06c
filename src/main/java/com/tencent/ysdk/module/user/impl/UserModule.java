/*
 * Routes login, wakeup and relation results between the QQ and WX user managers and the game's
 * listener. init installs a per-platform listener on each manager, picks the login platform from
 * the stored login records, and creates a Handler on an SDK looper. The platform listeners remap
 * result codes and start or stop the auto-login task. The dispatch methods then post messages that
 * the handler turns into notify calls, which go to the Java UserListener or, when it is unset, to
 * the native bridge. handleIntent sorts the launch account against the local one into
 * mWakeUpLoginType, and onResume acts on that type. init must run before any dispatch, because the
 * handler is created there.
 */
package com.tencent.ysdk.module.user.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.task.TaskDispatcher;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.libware.verification.YsdkErrorTips;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserModuleContract;
import com.tencent.ysdk.module.user.UserNativeListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.qq.QqUserManager;
import com.tencent.ysdk.module.user.impl.wx.WxUserManager;

public class UserModule extends BaseModule implements UserModuleContract {
	public static final String LOG_TAG = "YSDK UserModule";
	/**
	 * When this is null, notifications go to UserNativeListener instead.
	 */
	private UserListener mUserListener = null;
	/**
	 * Set in init; each dispatch method posts to it, so dispatching before init throws
	 * NullPointerException.
	 */
	private Handler mMessageHandler = null;

	/**
	 * Set by init from stored records, by login when a login starts, by the listeners on success,
	 * and by dispatchLogin from each non-null result's platform.
	 */
	private ePlatform mLoginPlatform = ePlatform.None;
	/**
	 * Platform named by the last handled intent that carried login data; read by launchWxLogin and
	 * resolveLoginType.
	 */
	private ePlatform mLaunchPlatform = ePlatform.None;
	/**
	 * Takes the first launch platform seen; later intents do not overwrite it once it has left
	 * None.
	 */
	private ePlatform mWakeUpPlatform = ePlatform.None;

	/**
	 * Starts at 103001, so the first onResume does nothing unless handleIntent or setAutoLogin
	 * changed it.
	 */
	private int mWakeUpLoginType = 103001;

	public UserModule() {
		moduleName = "user";
	}

	@Override
	public void init() {
		super.init();

		LogUtil.debug(LOG_TAG, "UserModule init start");
		// The handler is bound to looper 0 from SdkContext, so game notifications run on that
		// looper's thread, not the caller's.
		Looper looper = SdkContext.getInstance().getLooper(0);
		mMessageHandler = new MessageHandler(looper);
		QqUserManager.getInstance().setUserListener(new QqLoginListener());
		WxUserManager.getInstance().setUserListener(new WxLoginListener());

		UserLoginRet qqret = QqUserManager.getInstance().getLocalLoginRet();
		UserLoginRet wxret = WxUserManager.getInstance().getLocalLoginRet();

		// Picks the platform whose stored login has ret 0. If both have ret 0, the larger
		// update_timestamp wins, with a tie going to WX. If neither does, the platform stays None.
		if ((qqret.ret == 0) && (wxret.ret != 0)) {
			mLoginPlatform = ePlatform.QQ;
		} else if ((qqret.ret != 0) && (wxret.ret == 0)) {
			mLoginPlatform = ePlatform.WX;
		} else if ((qqret.ret == 0) && (wxret.ret == 0)) {
			if (qqret.update_timestamp > wxret.update_timestamp) {
				mLoginPlatform = ePlatform.QQ;
			} else {
				mLoginPlatform = ePlatform.WX;
			}
		}

		LogUtil.debug(LOG_TAG, "UserModule init end");
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtil.logIntent(LOG_TAG, intent);
		// Only the QQ manager is given activity results.
		boolean ret = QqUserManager.getInstance().handleActivityResult(requestCode, resultCode, intent);
		LogUtil.debug(LOG_TAG, "onActivityResult:" + ret);
	}

	@Override
	public void onResume(Activity activity) {
		LogUtil.debug(LOG_TAG, "onResume:" + mWakeUpLoginType);
		long now = System.currentTimeMillis() / 1000L;
		long lastdestroy = SdkContext.getInstance().getLastDestroyTime();
		// 103002 completes login from the launch record, 103004 re-logs in from the local record,
		// and 103001 and 103003 do nothing here.
		switch (mWakeUpLoginType) {
			case 103001:
				break;
			case 103002:
				launchWxLogin();
				break;
			case 103003:
				break;
			case 103004:
				// no local re-login if the app was destroyed less than 60 seconds ago
				if ((lastdestroy == 0L) || (now - lastdestroy > 60L)) {
					loginWithLocalRecord(false);
				}
				break;
			default:
				break;
		}
		// Reset so that a later resume without a new intent re-logs in from the local record.
		mWakeUpLoginType = 103004;
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void handleIntent(Intent intent) {
		LogUtil.debug(LOG_TAG, "handleIntent");

		// A launch without extras schedules a local re-login for the next onResume.
		if ((intent == null) || (intent.getExtras() == null)) {
			LogUtil.debug(LOG_TAG, "not start from special platform");
			if (mWakeUpPlatform == null) {
				mWakeUpPlatform = ePlatform.None;
			}
			mWakeUpLoginType = 103004;
			return;
		}

		LogUtil.logIntent(LOG_TAG, intent);
		// QQ gets the first try; WX is asked only when QQ returns null.
		WakeupRet ret = QqUserManager.getInstance().handleIntent(intent);
		if (ret == null) {
			ret = WxUserManager.getInstance().handleIntent(intent);
		}
		if (ret != null) {
			LogUtil.debug(LOG_TAG, ret.toString());
		}
		if (ret != null) {
			int retCode;
			mLaunchPlatform = ePlatform.getEnum(ret.platform);
			if (mWakeUpPlatform == ePlatform.None) {
				mWakeUpPlatform = mLaunchPlatform;
			}
			// A flag of 103004 or 103002 from the manager is kept; any other flag is replaced by
			// the type that resolveLoginType works out from the local and launch records.
			if ((103004 == ret.flag) || (103002 == ret.flag)) {
				retCode = ret.flag;
			} else {
				retCode = resolveLoginType();
				ret.flag = retCode;
			}
			dispatchWakeup(ret);
			// Uses retCode rather than ret.flag, because dispatchWakeup has just remapped ret.flag
			// to a 33xx code.
			mWakeUpLoginType = retCode;
			LogUtil.debug(LOG_TAG, "mWakeUpLoginType:" + mWakeUpLoginType);
		} else {
			LogUtil.warn(LOG_TAG, "handleIntent ret is null");
			if (mWakeUpPlatform == null) {
				mWakeUpPlatform = ePlatform.None;
			}
		}
	}

	@Override
	public void login(ePlatform platform) {
		// mLoginPlatform is set as soon as a login starts, before any result arrives.
		if (platform == ePlatform.None) {
			LogUtil.debug(LOG_TAG, "bad platform id");
		} else if (platform == ePlatform.QQ) {
			QqUserManager.getInstance().login();
			mLoginPlatform = ePlatform.QQ;
		} else if (platform == ePlatform.WX) {
			WxUserManager.getInstance().login();
			mLoginPlatform = ePlatform.WX;
		}
	}

	@Override
	public void setUserListener(UserListener userListener) {
		LogUtil.debug("YSDK_DOCTOR", "OK-setUserListener");
		mUserListener = userListener;
	}

	/**
	 * true finishes login from a WX launch record and false re-logs in locally. Both reset the
	 * wakeup type, so the next onResume also attempts a local re-login.
	 */
	@Override
	public boolean setAutoLogin(boolean isAutoLogin) {
		if (isAutoLogin) {
			launchWxLogin();
		} else {
			loginWithLocalRecord(false);
		}
		mWakeUpLoginType = 103004;
		return true;
	}

	@Override
	public Object getPlatformObject(ePlatform platform) {
		LogUtil.debug(LOG_TAG, "getPlatformObject:" + platform.pfStr());
		Object platformObj = null;
		if (platform == ePlatform.QQ) {
			platformObj = QqUserManager.getInstance().getPlatformObject();
		} else if (platform == ePlatform.WX) {
			platformObj = WxUserManager.getInstance().getPlatformObject();
		} else {
			LogUtil.debug(LOG_TAG, "bad request platformid ");
		}
		return platformObj;
	}

	@Override
	public void autoLogin() {
		// true is passed as the default when the switch is not configured.
		boolean isLoginEnable = Config.isSwitchEnabled("YSDK_AUTO_LOGIN_SWITCH", true);
		if (isLoginEnable)
			loginWithLocalRecord(true);
		else
			LogUtil.debug(LOG_TAG, "ysdk auto login has been closed!");
	}

	@Override
	public void logout() {
		QqUserManager.getInstance().logout();
		WxUserManager.getInstance().logout();
	}

	@Override
	public void queryUserInfo(ePlatform platform) {
		LogUtil.debug(LOG_TAG, "queryUserInfo");
		if (platform == ePlatform.QQ) {
			QqUserManager.getInstance().queryUserInfo();
		} else if (platform == ePlatform.WX) {
			WxUserManager.getInstance().queryUserInfo();
		}
	}

	/**
	 * Only a WX launch has a launch record to use here; otherwise the game receives a failed login
	 * with ret 1 and flag 3100.
	 */
	private void launchWxLogin() {
		if (mLaunchPlatform == ePlatform.WX) {
			WxUserManager.getInstance().loginWithLaunchRecord();
		} else {
			UserLoginRet ret = new UserLoginRet();
			ret.ret = 1;
			ret.flag = 3100;
			dispatchLogin(ret);
		}
	}

	@Override
	public UserLoginRet getLocalLoginRet() {
		UserLoginRet ret;
		// The mapped flag is written back onto the returned object, so the game sees the same
		// codes as in login notifications.
		if (mLoginPlatform == ePlatform.QQ) {
			ret = QqUserManager.getInstance().getLocalLoginRet();
			ret.flag = mapQqLoginFlag(ret.flag);
		} else if (mLoginPlatform == ePlatform.WX) {
			ret = WxUserManager.getInstance().getLocalLoginRet();
			ret.flag = mapWxLoginFlag(ret.flag);
		} else {
			LogUtil.debug(LOG_TAG, "login platform is null");
			ret = new UserLoginRet();
			ret.ret = 1;
			ret.flag = 3100;
		}
		return ret;
	}

	@Override
	public String getRegChannel() {
		UserLoginRet ret = getLocalLoginRet();
		return ret.getRegChannel();
	}

	@Override
	public ePlatform getLoginPlatform() {
		return mLoginPlatform;
	}

	@Override
	public ePlatform getWakeupPlatform() {
		return mWakeUpPlatform;
	}

	/**
	 * isAuto is true only on the autoLogin path and false for resume and setAutoLogin. With no
	 * known platform, a failed login (ret 1, flag 3100) goes straight to dispatchLogin.
	 */
	private void loginWithLocalRecord(boolean isAuto) {
		LogUtil.warn("YSDK_DOCTOR", "loginWithLocalRecord：" + isAuto);
		if (mLoginPlatform == ePlatform.QQ) {
			QqUserManager.getInstance().loginWithLocalRecord(isAuto);
		} else if (mLoginPlatform == ePlatform.WX) {
			WxUserManager.getInstance().loginWithLocalRecord(isAuto);
		} else {
			UserLoginRet ret = new UserLoginRet();
			ret.ret = 1;
			ret.flag = 3100;
			dispatchLogin(ret);
		}
	}

	/**
	 * Keeps 0, 1001, 1004, 1005 and 3101; folds 3100, 101001 and 101002 into 3100; any other code,
	 * such as 2000, becomes 1002.
	 */
	private int mapQqLoginFlag(int qqflag) {
		int flag;
		switch (qqflag) {
			case 3101:
			case 1005:
			case 1004:
			case 0:
			case 1001:
				flag = qqflag;
				break;
			case 3100:
			case 101001:
			case 101002:
				flag = 3100;
				break;
			default:
				flag = 1002;
		}
		return flag;
	}

	/**
	 * 102001 and 102002 become 0, which WxLoginListener treats as success; 102003 folds into 3100,
	 * and an unlisted code such as 9999 becomes 2004.
	 */
	private int mapWxLoginFlag(int wxFlag) {
		int flag;
		switch (wxFlag) {
			case 2001:
			case 2000:
			case 2002:
			case 2003:
			case 0:
			case 3101:
				flag = wxFlag;
				break;
			case 102003:
			case 3100:
				flag = 3100;
				break;
			case 102001:
			case 102002:
				flag = 0;
				break;
			default:
				flag = 2004;
		}
		return flag;
	}

	/**
	 * 103002 and 103004 give 3302, 103003 gives 3303, and 103001 or any unlisted code keeps the
	 * default 3301.
	 */
	private int mapWakeupRetFlag(int flag) {
		int wakeupFlag = 3301;

		LogUtil.info("mapWakeupRetFlag:" + flag);
		switch (flag) {
			case 103002:
			case 103004:
				wakeupFlag = 3302;
				break;
			case 103003:
				wakeupFlag = 3303;
				break;
			case 103001:
		}
		LogUtil.info("mapWakeupRetFlag:" + wakeupFlag);
		return wakeupFlag;
	}

	/**
	 * 0 and 3201 pass through unchanged; every other code becomes -1.
	 */
	private int mapRelationRetFlag(int flag) {
		LogUtil.info("mapRelationRetFlag:" + flag);
		switch (flag) {
			case 0:
			case 3201:
				break;
			default:
				flag = -1;
		}
		LogUtil.info("mapRelationRetFlag:" + flag);
		return flag;
	}

	/**
	 * Runs on the handler's looper. If no Java listener is set and no native method is linked, the
	 * UnsatisfiedLinkError is only logged and the result is dropped.
	 */
	private void notifyLogin(UserLoginRet ret) {
		LogUtil.debug(LOG_TAG, "notifyLoginAsync start " + ret.toString());
		LogUtil.debug("YSDK_DOCTOR", "OK-notifyGameLoginAsync");
		YsdkErrorTips.logLoginNotifyTips();
		if (mUserListener != null) {
			mUserListener.OnLoginNotify(ret);
			LogUtil.debug(LOG_TAG, "mUserListener.OnLoginNotify");
		} else {
			try {
				UserNativeListener.OnLoginNotify(ret);
				LogUtil.debug(LOG_TAG, "UserNativeListener.OnLoginNotify");
			} catch (UnsatisfiedLinkError e) {
				LogUtil.warn("YSDK_DOCTOR", "ERROR-UserListener not set");
			}
		}
		LogUtil.debug(LOG_TAG, "notifyLoginAsync finished");
	}

	/**
	 * Uses the same Java-first, native-fallback order as notifyLogin.
	 */
	private void notifyWakeup(WakeupRet ret) {
		LogUtil.debug(LOG_TAG, "notifyWakeupAsync start " + ret.toString());
		YsdkErrorTips.logWakeupNotifyTips();
		LogUtil.debug("YSDK_DOCTOR", "OK-notifyWakeupAsync");
		if (mUserListener != null) {
			mUserListener.OnWakeupNotify(ret);
			LogUtil.debug(LOG_TAG, "mUserListener.OnWakeupNotify");
		} else {
			try {
				UserNativeListener.OnWakeupNotify(ret);
				LogUtil.debug(LOG_TAG, "mUserListener.OnWakeupNotify");
			} catch (UnsatisfiedLinkError e) {
				LogUtil.warn("YSDK_DOCTOR", "ERROR-UserListener not set");
			}
		}
		LogUtil.debug(LOG_TAG, "notifyWakeupAsync finished");
	}

	/**
	 * Uses the same Java-first, native-fallback order as notifyLogin.
	 */
	private void notifyRelation(UserRelationRet ret) {
		LogUtil.debug("YSDK_DOCTOR", "OK-notifyGameRelationAsync");
		LogUtil.debug(LOG_TAG, "notifyRelationAsync start " + ret.flag);
		YsdkErrorTips.logRelationNotifyTips();
		if (mUserListener != null) {
			mUserListener.OnRelationNotify(ret);
			LogUtil.debug(LOG_TAG, "mUserListener.OnRelationNotify");
		} else {
			try {
				UserNativeListener.OnRelationNotify(ret);
				LogUtil.debug(LOG_TAG, "UserNativeListener.OnRelationNotify");
			} catch (UnsatisfiedLinkError e) {
				LogUtil.warn("YSDK_DOCTOR", "ERROR-UserListener not set");
			}
		}
		LogUtil.debug(LOG_TAG, "notifyRelationAsync finished");
	}

	/**
	 * Compares the open_id of the stored record for mLoginPlatform with that of the launch record
	 * for mLaunchPlatform. Equal ids, or only a launch id, give 103002. Different ids give 103003,
	 * only a local id gives 103004, and neither gives 103001. For example, local "A" with launch
	 * "B" gives 103003.
	 */
	private int resolveLoginType() {
		int loginType;
		// When both platforms are None, it returns 103001 without querying any manager.
		if ((mLoginPlatform == ePlatform.None) && (mLaunchPlatform == ePlatform.None)) {
			loginType = 103001;
		} else {
			boolean sameuser = false;
			boolean launchValid = false;
			boolean localValid = false;
			UserLoginRet launchRet = null;
			UserLoginRet localRet = null;
			if (mLoginPlatform == ePlatform.QQ) {
				localRet = QqUserManager.getInstance().getLocalLoginRet();
			} else if (mLoginPlatform == ePlatform.WX) {
				localRet = WxUserManager.getInstance().getLocalLoginRet();
			}
			if (mLaunchPlatform == ePlatform.QQ) {
				launchRet = QqUserManager.getInstance().getLaunchLoginRet();
			} else if (mLaunchPlatform == ePlatform.WX) {
				launchRet = WxUserManager.getInstance().getLaunchLoginRet();
			}

			if (localRet != null) {
				LogUtil.debug(LOG_TAG, "localRet :" + localRet.toString());
			}
			if (launchRet != null) {
				LogUtil.debug(LOG_TAG, "launchRet :" + launchRet.toString());
			}

			// A missing record or an empty open_id counts as no account.
			if ((localRet != null) && (!StrUtil.isEmpty(localRet.open_id))) {
				localValid = true;
			}
			if ((launchRet != null) && (!StrUtil.isEmpty(launchRet.open_id))) {
				launchValid = true;
			}
			if ((localValid) && (launchValid) && (localRet.open_id.equals(launchRet.open_id))) {
				sameuser = true;
			}
			LogUtil.debug(LOG_TAG, "localVaild:" + localValid + ";launchVaild:" + launchValid + ";sameUser:" + sameuser);
			if (localValid) {
				if (launchValid) {
					if (sameuser) {
						loginType = 103002;
					} else {
						loginType = 103003;
					}
				} else {
					loginType = 103004;
				}
			} else if (launchValid) {
				loginType = 103002;
			} else {
				loginType = 103001;
			}
		}
		return loginType;
	}

	/**
	 * ret.flag is remapped in place before queuing, so a caller needing the raw flag must read it
	 * first.
	 */
	private void dispatchWakeup(WakeupRet ret) {
		if (ret != null) {
			ret.flag = mapWakeupRetFlag(ret.flag);
		}
		Message msg = new Message();
		msg.what = 2;
		msg.obj = ret;
		mMessageHandler.sendMessage(msg);
	}


	private void dispatchRelation(UserRelationRet ret) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = ret;
		mMessageHandler.sendMessage(msg);
	}


	private void dispatchLogin(UserLoginRet ret) {
		if (ret == null) {
			ret = new UserLoginRet();
			ret.ret = 1;
			ret.flag = -1;
			ret.msg = "notify game login ret is null";
		} else {
			// Any non-null result, including a failed one, moves mLoginPlatform to that result's
			// platform.
			mLoginPlatform = ePlatform.getEnum(ret.platform);
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = ret;
		mMessageHandler.sendMessage(msg);

		// Inner listeners are called synchronously on the dispatching thread, while the game's
		// listener gets the same object later through the handler.
		if ((UserApi.getInnerListener() != null) && (UserApi.getInnerListener().size() > 0)) {
			for (UserInnerListener listener : UserApi.getInnerListener()) {
				listener.onLoginNotify(ret);
			}
		}
	}

	/**
	 * what 1 is login, 2 is wakeup and 3 is relation, matching the dispatch methods; other codes
	 * are ignored.
	 */
	private class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					UserLoginRet loginRet = (UserLoginRet) msg.obj;
					notifyLogin(loginRet);
					break;
				case 2:
					WakeupRet ret = (WakeupRet) msg.obj;
					notifyWakeup(ret);
					break;
				case 3:
					UserRelationRet relationRet = (UserRelationRet) msg.obj;
					notifyRelation(relationRet);
					break;
			}
		}
	}

	/**
	 * Installed on the QQ manager in init. A mapped flag of 0 records QQ as the login platform and
	 * schedules an AutoLoginTask; any other flag removes the task by its name, YSDKAutoLogin.
	 */
	private class QqLoginListener implements UserListener {
		private QqLoginListener() {
		}

		@Override
		public void OnLoginNotify(UserLoginRet ret) {
			// Remapped in place, so dispatchLogin, the inner listeners and the game all see the
			// mapped code.
			ret.flag = mapQqLoginFlag(ret.flag);
			switch (ret.flag) {
				case 0:
					mLoginPlatform = ePlatform.QQ;
					TaskDispatcher.getInstance().addTask(new AutoLoginTask());
					break;
				default:
					TaskDispatcher.getInstance().removeTask("YSDKAutoLogin");
			}
			dispatchLogin(ret);
		}

		@Override
		public void OnRelationNotify(UserRelationRet ret) {
			ret.flag = mapRelationRetFlag(ret.flag);
			dispatchRelation(ret);
		}

		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			dispatchWakeup(ret);
		}
	}

	/**
	 * Installed on the WX manager in init; it follows QqLoginListener's steps but uses
	 * mapWxLoginFlag and records WX.
	 */
	private class WxLoginListener implements UserListener {
		private WxLoginListener() {
		}

		@Override
		public void OnLoginNotify(UserLoginRet ret) {
			ret.flag = mapWxLoginFlag(ret.flag);
			switch (ret.flag) {
				case 0:
					mLoginPlatform = ePlatform.WX;
					TaskDispatcher.getInstance().addTask(new AutoLoginTask());
					break;
				default:
					TaskDispatcher.getInstance().removeTask("YSDKAutoLogin");
			}
			dispatchLogin(ret);
		}

		@Override
		public void OnRelationNotify(UserRelationRet ret) {
			ret.flag = mapRelationRetFlag(ret.flag);
			dispatchRelation(ret);
		}

		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			dispatchWakeup(ret);
		}
	}
}
