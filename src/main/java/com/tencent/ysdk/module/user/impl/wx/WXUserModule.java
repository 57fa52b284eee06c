/*
 * Connects a game to WeChat login. It starts authorization through the WeChat SDK, turns callback
 * intents into wakeup results, and trades authorization codes or stored tokens with the backend
 * through RequestManager. Public entry points post messages to two handlers built in init, so the
 * interactive, local, automatic and launch logins and the user-info query all run on SDK loopers,
 * and init must run before any of them. loginRet holds the current record, loaded from and saved
 * to WXUserDao, while pendingLoginRet holds a callback result until launchLoginAsync consumes it.
 * Results reach the game through the UserListener and are reported as statistics tagged with a
 * login type or ticket.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.libware.task.AbstractTask;
import com.tencent.ysdk.libware.task.TaskDispatcher;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.libware.verification.YsdkErrorTips;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.realName.RealNameApi;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.UserInfo;
import com.tencent.ysdk.module.user.impl.UserModuleApi;
import com.tencent.ysdk.module.user.impl.wx.db.WXUserDao;
import com.tencent.ysdk.module.user.impl.wx.request.WXCodeLoginRequest;
import com.tencent.ysdk.module.user.impl.wx.request.WXLoginResponse;
import com.tencent.ysdk.module.user.impl.wx.request.WXTokenRequest;
import com.tencent.ysdk.module.user.impl.wx.request.WXUserInfoRequest;
import com.tencent.ysdk.module.user.impl.wx.request.WXUserInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class WXUserModule extends BaseModule implements UserModuleApi
{
	public static final String LOG_TAG = "YSDK_USER_WX";

	/**
	 * 微信api接口
	 */
	private IWXAPI wxApi = null;

	/**
	 * Runs on SDK looper 1 and handles message codes 2 (local or automatic login, chosen by arg1),
	 * 3 (launch login) and 4 (user-info query). It is created in init, so the methods that post to
	 * it need init to have run first.
	 */
	private Handler actionHandler;

	/**
	 * Runs on SDK looper 0 and handles only message code 1, which starts the interactive
	 * authorization in loginAsync.
	 */
	private Handler loginHandler;

	/**
	 * 通知游戏登录和关系链结果的回调
	 */
	private UserListener userListener;

	/**
	 * 当前的微信登录信息，初始时从数据库读取
	 */
	private WXUserLoginRet loginRet = null;

	/**
	 * 处理微信回调后得到的LoginRet
	 */
	private WXUserLoginRet pendingLoginRet = null;

	/**
	 * 是否收到过微信登录授权回调
	 */
	private boolean loginFromCallback = false;

	/**
	 * 上次刷新的时间（秒）
	 */
	private long lastRefreshTime = 0;

	public WXUserModule()
	{
		super();
		moduleName = "user_wx";
	}

	/**
	 * 处理回调请求
	 *
	 * @param errCode  错误码
	 * @param errMsg   错误信息
	 * @param bundle   请求包装
	 * @return         处理后的信息
	 */
	private WakeupRet handleReqIntent(int errCode, String errMsg, Bundle bundle)
	{
		// The raw errCode becomes the wakeup flag. Optional fields are copied only when non-empty,
		// and every bundle entry goes into ext_info. The pending login result built here gets only
		// the open id and no tokens or code.
		LogUtil.d(LOG_TAG, "handleOnReqIntent errCode: " + errCode);

		String mediaTagName = bundle.getString("wx_mediaTagName");
		String messageExt = bundle.getString("messageExt");
		String openId = bundle.getString("wx_openId");
		String country = bundle.getString("country");
		String lang = bundle.getString("lang");

		WakeupRet wakeupRet = new WakeupRet();
		wakeupRet.ret = 0;
		wakeupRet.platform = 2;
		wakeupRet.open_id = openId == null ? "" : openId;
		wakeupRet.flag = errCode;

		WXUserLoginRet wxUserLoginRet = new WXUserLoginRet();
		wxUserLoginRet.open_id = openId == null ? "" : openId;

		if (!StrUtil.isEmpty(mediaTagName)) {
			LogUtil.d(LOG_TAG, "handleWXCallback mediaTagName : " + mediaTagName);
			wakeupRet.media_tag_name = mediaTagName;
		} else {
			LogUtil.d(LOG_TAG, "handleWXCallback mediaTagName null or empty");
		}

		if (!StrUtil.isEmpty(messageExt)) {
			LogUtil.d(LOG_TAG, "handleWXCallback messageExt : " + messageExt);
			wakeupRet.message_ext = messageExt;
		}

		if (!StrUtil.isEmpty(country)) {
			LogUtil.d(LOG_TAG, "handleWXCallback country : " + country);
			wakeupRet.country = country;
		}

		if (!StrUtil.isEmpty(lang)) {
			LogUtil.d(LOG_TAG, "handleWXCallback lang : " + lang);
			wakeupRet.lang = lang;
		}

		wakeupRet.ext_info = StrUtil.bundleToPairs(bundle);

		// Overwrites any earlier pending result, so only the latest callback is left for
		// launchLoginAsync.
		pendingLoginRet = wxUserLoginRet;

		return wakeupRet;
	}

	/**
	 * 上报查询用户信息的数据
	 *
	 * @param ticket    请求类型
	 * @param flag      结果标识
	 * @param msg       结果信息
	 * @param openId    用户OpenId
	 * @param dataMap   要传输的数据信息包装
	 * @param startTime 开始时间
	 */
	private void reportUserInfoStat(int ticket, int flag, String msg, String openId, Map dataMap, long startTime)
	{
		String statName;

		Map<String, String> params;
		// When a caller supplies dataMap, the "ticket" entry is written into that caller's map.
		// Every caller in this class passes null.
		if (dataMap != null) {
			params = dataMap;
		} else {
			params = new HashMap<String, String>();
		}

		params.put("ticket", ticket + "");

		// Ticket 0 goes through report and every other ticket through reportWithFlag, under the
		// same stat name. Tickets used here are 0 (server success), 1 (cache hit), 2 (cache miss),
		// 3 (local login invalid) and 4 (server failure).
		switch (ticket) {
			case 0:
				statName = "YSDK_User_UserInfo_WX";
				StatReporter.reportEvent(statName, flag, msg, 2, openId, params, startTime, true);
				break;
			default:
				statName = "YSDK_User_UserInfo_WX";
				StatReporter.reportResult(statName, flag, msg, 2, openId, params, startTime, true);
				break;
		}
	}

	/**
	 * 用refreshToken刷新微信token，一分钟内只发送一次
	 *
	 * @param ticket          请求类型
	 * @param wxUserLoginRet  登录使用的WX信息
	 */
	private void refreshWXToken(int ticket, WXUserLoginRet wxUserLoginRet)
	{
		LogUtil.d(LOG_TAG, "refreshWXToken");
		// Throttle example: lastRefreshTime starts at 0, so the first call sends. If a refresh
		// went out at second 1000, a call at 1030 gives 30 < 60 and is dropped, while a call at
		// 1060 is sent. A dropped call neither notifies nor reports anything.
		if ((System.currentTimeMillis() / 1000 - lastRefreshTime) < 60) {
			LogUtil.d(LOG_TAG, "a refreshWXToken send less than one minute, this one is abandoned");
		} else {
			// The stamp is taken before the request is queued, so even a request that later fails
			// blocks further refreshes for that minute.
			lastRefreshTime = System.currentTimeMillis() / 1000;
			LoginParams loginParams = new LoginParams();
			loginParams.startTime = System.currentTimeMillis();
			// The ticket becomes the login type that LoginCallback reports under: 3 from
			// localLoginAsync and toUserLoginRet, and 10 from autoLoginAsync.
			loginParams.loginType = ticket;
			loginParams.loginRet = wxUserLoginRet;

			LoginCallback loginCallback = new LoginCallback(loginParams);
			WXTokenRequest wxTokenRequest = new WXTokenRequest(wxUserLoginRet.open_id, wxUserLoginRet.accessToken,
					wxUserLoginRet.refreshToken, wxUserLoginRet.getRegChannel(), 0, loginCallback);
			RequestManager.getInstance().addRequest(wxTokenRequest);
		}
	}

	/**
	 * 通知关系链查询数据
	 *
	 * @param relationRet  关系链查询结果
	 */
	private void notifyGameRelation(UserRelationRet relationRet)
	{
		// A null result is replaced by a failure with ret 1 and flag -1, so the listener still
		// hears an outcome.
		if (relationRet == null) {
			relationRet = new UserRelationRet();
			relationRet.ret = 1;
			relationRet.flag = -1;
			relationRet.msg = "notify game relation ret is null";
		}
		LogUtil.d(LOG_TAG, "notifyGameRelation:" + relationRet.toString());
		if (userListener != null && relationRet != null) {
			userListener.OnRelationNotify(relationRet);
			LogUtil.d(LOG_TAG, "mWXUserListener.OnRelationNotify");
		} else {
			LogUtil.w(LOG_TAG, "mWXUserListener not set");
		}
	}

	/**
	 * 处理登录回调请求
	 *
	 * @param errCode  错误码
	 * @param errMsg   错误信息
	 * @param bundle   请求包装
	 * @return         处理后的信息
	 */
	private WakeupRet handleLoginIntent(int errCode, String errMsg, Bundle bundle)
	{
		LogUtil.d(LOG_TAG, "handleLoginIntent errCode: " + errCode);

		// Marks that authorization came back through this path. launchLoginAsync then reports a
		// code login as type 1 instead of 6, and a failed launch as type 5 instead of 8.
		loginFromCallback = true;

		String openId = bundle.getString("wx_openId");
		String code = bundle.getString("wx_code");

		WakeupRet wakeupRet = new WakeupRet();
		wakeupRet.ret = 0;
		wakeupRet.platform = 2;
		wakeupRet.open_id = openId == null ? "" : openId;
		// The wakeup flag is fixed at 103002 whatever errCode is; the error detail goes only into
		// the pending login result.
		wakeupRet.flag = 103002;

		WXUserLoginRet wxUserLoginRet = new WXUserLoginRet();
		wxUserLoginRet.open_id = openId == null ? "" : openId;
		wxUserLoginRet.code = code == null ? "" : code;

		// For example, errCode -4 gives ret 1, flag 2003 and a message with errCode and errMsg. An
		// unlisted code such as -3 falls to default with flag 2004. Only errCode 0 yields ret 0.
		switch (errCode) {
			case 0:
				wxUserLoginRet.ret = 0;
				wxUserLoginRet.flag = 0;
				wxUserLoginRet.msg = "wc code:" + code;
				break;

			case -2:
				wxUserLoginRet.ret = 1;
				wxUserLoginRet.flag = 2002;
				wxUserLoginRet.msg = "user cancle this login:" + ";errCode: " + errCode + ";errMsg: " + errMsg;
				break;

			case -4:
				wxUserLoginRet.ret = 1;
				wxUserLoginRet.flag = 2003;
				wxUserLoginRet.msg = "user deny this login:" + ";errCode: " + errCode + ";errMsg: " + errMsg;
				break;

			case -5:
				wxUserLoginRet.ret = 1;
				wxUserLoginRet.flag = 2001;
				wxUserLoginRet.msg = "login api unsupport:" + ";errCode: " + errCode + ";errMsg: " + errMsg;
				break;

			default:
				wxUserLoginRet.ret = 1;
				wxUserLoginRet.flag = 2004;
				wxUserLoginRet.msg = "login failed:" + ";errCode: " + errCode + ";errMsg: " + errMsg;
				break;

		}

		pendingLoginRet = wxUserLoginRet;

		return wakeupRet;
	}

	/**
	 * 保存登录返回的信息到DB
	 *
	 * @param wxUserLoginRet 登录接口返回的信息
	 */
	private void saveLoginRetToDb(WXUserLoginRet wxUserLoginRet)
	{
		LogUtil.d(LOG_TAG, "save WXUserLoginRet To DB");
		// Updates the in-memory record as well as the stored one, so later getWXUserLoginRet calls
		// see the new tokens without reading the database.
		loginRet = wxUserLoginRet;
		WXUserDao.saveLoginRet(wxUserLoginRet);
	}

	/**
	 * 构造整体返回信息
	 *
	 * @param wxUserLoginRet  登录接口返回的信息
	 * @return                构造后的登录接口返回信息
	 */
	private UserLoginRet toUserLoginRet(WXUserLoginRet wxUserLoginRet)
	{
		LogUtil.d(LOG_TAG, "WXUserLoginRet2UserLoginRet");
		UserLoginRet userLoginRet = new UserLoginRet(wxUserLoginRet);
		userLoginRet.platform = 2;

		if (wxUserLoginRet != null) {
			// 微信accesstoken
			UserToken userToken = new UserToken();
			userToken.type = 3;
			userToken.value = wxUserLoginRet.accessToken;
			userToken.expiration = wxUserLoginRet.accessTokenExpire;
			userLoginRet.token.add(userToken);

			// 微信refreshToken
			userToken = new UserToken();
			userToken.type = 4;
			userToken.value = wxUserLoginRet.refreshToken;
			userToken.expiration = wxUserLoginRet.refreshTokenExpire;
			userLoginRet.token.add(userToken);

			// accessToken过期，自动刷新
			if (102002 == wxUserLoginRet.flag) {
				LogUtil.d(LOG_TAG, "getWXUserLoginRet, access token expired, ysdk auto refresh");
				userLoginRet.flag = 3102;
				userLoginRet.msg = wxUserLoginRet.msg
						+ "ysdk Login_CheckingToken now";
				refreshWXToken(3, loginRet);
			}
		}

		return userLoginRet;
	}

	@Override
	public WakeupRet handleIntent(Intent intent)
	{
		LogUtil.d(LOG_TAG, "WX handleIntent");
		WakeupRet wakeupRet = null;
		Bundle intentBundle = new Bundle();
		try {
			// A null intent or one without extras returns null. An exception while copying extras
			// is only printed, which leaves the bundle empty, so no callback key is found and null
			// is returned as well.
			if (intent == null || intent.getExtras() == null) {
				LogUtil.w(LOG_TAG, "WX handleIntent Bundle EMPTY");
				return wakeupRet;
			}

			intentBundle.putAll(intent.getExtras());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Bundle.getInt gives 0 for a missing error code. The onReq check wins over the
		// transaction check, and "YSDKAuthLogin" matches the transaction that loginAsync sets on
		// its request. Any other callback returns null and leaves the pending state untouched.
		if (intentBundle.containsKey("wx_callback")) {
			String wxCallbackFlag = intentBundle.getString("wx_callback");
			String transaction = intentBundle.getString("wx_transaction");
			int errCode = intentBundle.getInt("wx_errCode");
			String errStr = intentBundle.getString("wx_errStr");

			LogUtil.d(LOG_TAG, "handleWXCallback flag: " + errCode);
			LogUtil.d(LOG_TAG, "handleWXCallback wxCallbackFlag: " + wxCallbackFlag);
			LogUtil.d(LOG_TAG, "handleWXCallback transaction: " + transaction);

			// 微信请求回调
			if ("onReq".equals(wxCallbackFlag)) {
				wakeupRet = handleReqIntent(errCode, errStr, intentBundle);
			}
			// 微信登录回调
			else if ("YSDKAuthLogin".equals(transaction)) {
				wakeupRet = handleLoginIntent(errCode, errStr, intentBundle);
			}
		}

		return wakeupRet;
	}

	@Override
	public void init()
	{
		LogUtil.d(LOG_TAG, "WXUserModule init start");

		String appId = SdkContext.getInstance().getAppId();
		// Without an app id wxApi stays null, and checkWXEnv, loginAsync and logout call it
		// directly, so these paths need a configured app id.
		if (!StrUtil.isEmpty(appId)) {
			wxApi = WXAPIFactory.createWXAPI(SdkContext.getInstance().getContext(), appId);
			wxApi.registerApp(appId);
		} else {
			LogUtil.error("appid may be null");
		}

		LogUtil.d(LOG_TAG, "WeixinSDKVersionName: android 3.2.2");
		LogUtil.d(LOG_TAG, "WeixinSDKVersionCode: 587333634");
		LogUtil.d(LOG_TAG, "WeixinClient: " + SdkContext.getInstance().getPlatformClient(ePlatform.WX));

		// Interactive login messages go to looper 0, and all other queued work goes to looper 1.
		Looper loginLooper = SdkContext.getInstance().getLooper(0);
		loginHandler = new LoginHandler(loginLooper);

		Looper actionLooper = SdkContext.getInstance().getLooper(1);
		actionHandler = new WorkHandler(actionLooper);

		// Loads and classifies the stored record once at start, so later reads find it in memory.
		loginRet = getWXUserLoginRet();

		LogUtil.d(LOG_TAG, "WXUserModule init start");

	}

	/**
	 * 上报登录结果
	 *
	 * @param loginType  登录方式
	 * @param wxUserLoginRet 登录接口返回的WX信息
	 * @param dataMap   要传输的数据信息包装
	 * @param startTime 开始时间
	 * @param reportNow 是否立即上报
	 */
	protected void reportLoginStat(int loginType, WXUserLoginRet wxUserLoginRet, Map dataMap, long startTime,
			boolean reportNow)
	{
		// 登录方式：1首次登录，2、3、5本地登录，6、7、8拉起登录，9、10、11定时登录
		String statName = "YSDK_User_Login_FirstLogin_WX";
		// Login types that are not listed, such as 0 or 4, keep the first-login name set above.
		switch (loginType) {
			case 1:
				statName = "YSDK_User_Login_FirstLogin_WX";
				break;
			case 2:
				statName = "YSDK_User_Login_LocalLogin_WX";
				break;
			case 3:
				statName = "YSDK_User_Login_LocalLogin_WX";
				break;
			case 5:
				statName = "YSDK_User_Login_LocalLogin_WX";
				break;
			case 6:
				statName = "YSDK_User_Login_LauncherLogin_WX";
				break;
			case 7:
				statName = "YSDK_User_Login_LauncherLogin_WX";
				break;
			case 8:
				statName = "YSDK_User_Login_LauncherLogin_WX";
				break;
			case 9:
				statName = "YSDK_User_Login_TimerLogin_WX";
				break;
			case 10:
				statName = "YSDK_User_Login_TimerLogin_WX";
				break;
			case 11:
				statName = "YSDK_User_Login_TimerLogin_WX";
				break;
		}

		Map<String, String> params;
		if (dataMap != null) {
			params = dataMap;
		} else {
			params = new HashMap<String, String>();
		}

		// If building these values throws, the exception is only printed and the report still goes
		// out with whatever entries were added before it.
		try {
			params.put("ticket", loginType + "");
			params.put("isFirst", String.valueOf(wxUserLoginRet.getUserType()));
			params.put("channel", SdkContext.getInstance().getChannel());
			params.put("regChannel", wxUserLoginRet.getRegChannel());
			params.put("offerid", SdkContext.getInstance().getOfferId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The flag and message of the given result are reported as the outcome, so failure
		// placeholders report their own flags, such as 3100 or 100105.
		StatReporter.reportResult(statName, wxUserLoginRet.flag, wxUserLoginRet.msg, 2,
				wxUserLoginRet.open_id, params, startTime, reportNow);
	}

	/**
	 * WX登录异步回调
	 *
	 */
	private class LoginCallback implements RequestCallback
	{
		private LoginParams loginParams;

		public LoginCallback(LoginParams loginParams)
		{
			this.loginParams = loginParams;
		}

		@Override
		public void onResponse(Object response)
		{
			// The cast expects every request built with this callback to answer with a
			// WXLoginResponse, as WXTokenRequest and WXCodeLoginRequest do here.
			handleResponse((WXLoginResponse) response);
		}

		public void handleResponse(final WXLoginResponse response)
		{
			LogUtil.d(LOG_TAG, "loginType:" + loginParams.loginType);
			LogUtil.d(LOG_TAG, response.toString());
			if (0 == response.ret) {
				// The server response is merged into the record held in loginParams. For local and
				// automatic logins this is the loginRet object itself, and for launch logins it is
				// the former pending result, so the in-memory record changes before it is saved.
				loginParams.loginRet.applyLoginResponse(response);
				saveLoginRetToDb(loginParams.loginRet);

				reportLoginStat(loginParams.loginType, loginParams.loginRet, null, loginParams.startTime, true);
				notifyGameLogin(loginParams.loginRet);
			}
			// 需要实名认证
			else if (1200 == response.flag) {
				loginParams.loginRet.applyLoginResponse(response);

				// Only first logins (type 1) and code launch logins (type 6) open real-name
				// verification. Their outcome arrives later through LoginRealNameCallback, which
				// reads this callback's loginParams. Every other type saves and notifies right
				// away.
				if (6 == loginParams.loginType
						|| 1 == loginParams.loginType) {
					LoginRealNameCallback registerRealNameCallback = new LoginRealNameCallback(this);
					LogUtil.d(LOG_TAG, "showRegisterPage");
					RealNameApi.getInstance().startRealName(ePlatform.WX, loginParams.loginRet.open_id,
							loginParams.loginRet.accessToken, loginParams.loginRet.unionId, registerRealNameCallback);
				} else {
					LogUtil.d(LOG_TAG, "need register real name but not first login:" + loginParams.loginType);

					saveLoginRetToDb(loginParams.loginRet);

					reportLoginStat(loginParams.loginType, loginParams.loginRet, null, loginParams.startTime, true);
					notifyGameLogin(loginParams.loginRet);
				}
			} else {
				// 自动登录遇到这些错误码时，交给自动登录任务处理
				if ((9 == loginParams.loginType
						|| 10 == loginParams.loginType)
						&& (100000 == response.flag
						|| 100101 == response.flag
						|| 100102 == response.flag
						|| -65 == response.flag)) {
					AbstractTask task = TaskDispatcher.getInstance().getTask("YSDKAutoLogin");
					if (task != null) {
						task.initTickCount();
					}
				} else {
					// A fresh record is used, so the stored record and loginRet are not touched.
					// The server message and open id are kept, but the flag is forced to 100105.
					WXUserLoginRet failedRet = new WXUserLoginRet();
					failedRet.ret = 1;
					failedRet.flag = 100105;
					failedRet.msg = response.msg;
					failedRet.open_id = response.open_id;

					reportLoginStat(loginParams.loginType, failedRet, null, loginParams.startTime, true);
					notifyGameLogin(failedRet);
				}
			}
		}

	}

	/**
	 * 查询用户信息的请求参数
	 *
	 */
	private class QueryUserInfoParams
	{
		public long startTime = 0;

		/**
		 * Set only when the local record is valid. It serves both for the stats and for the cache
		 * lookup on server errors.
		 */
		public String openId = "";
	}

	/**
	 * 查询用户信息请求的回调
	 *
	 */
	private class QueryUserInfoCallback implements RequestCallback
	{
		private QueryUserInfoParams queryParams;

		public QueryUserInfoCallback(QueryUserInfoParams queryParams)
		{
			this.queryParams = queryParams;
		}

		@Override
		public void onResponse(Object response)
		{
			handleResponse((WXUserInfoResponse) response);
		}

		public void handleResponse(final WXUserInfoResponse response)
		{
			LogUtil.d(LOG_TAG, response.toString());
			UserRelationRet relationRet = new UserRelationRet();
			// Set before branching, so every success or failure result carries the info type and
			// platform.
			relationRet.info_type = 1;
			relationRet.platform = 2;
			if (0 == response.ret) {
				if (response.userInfo != null) {
					relationRet.ret = 0;
					relationRet.flag = 0;
					relationRet.msg = "wx query user info succ!";
					relationRet.persons.add(response.userInfo);
					reportUserInfoStat(0, relationRet.flag, relationRet.msg,
							queryParams.openId, null, queryParams.startTime);
				} else {
					// A successful reply without userInfo is treated as a failure with flag 3201,
					// not as success.
					relationRet.ret = 1;
					relationRet.flag = 3201;
					relationRet.msg = response.toString();
					reportUserInfoStat(4, relationRet.flag, relationRet.msg,
							queryParams.openId, null, queryParams.startTime);
				}
			} else if (100000 == response.flag
					|| 100101 == response.flag
					|| 100102 == response.flag
					|| -65 == response.flag) {
				// For the same four flags that automatic login hands to its task, the query falls
				// back to user info cached under this open id. A cache entry counts only if its
				// own openId is non-empty.
				UserInfo userInfo = WXUserDao.getUserInfo(queryParams.openId);
				if (userInfo != null && !StrUtil.isEmpty(userInfo.openId)) {
					relationRet.ret = 0;
					relationRet.flag = 0;
					relationRet.msg = "wx query user info succ from local cache!";
					relationRet.persons.add(userInfo);
					reportUserInfoStat(1, relationRet.flag, relationRet.msg,
							queryParams.openId, null, queryParams.startTime);
				} else {
					relationRet.ret = 1;
					relationRet.flag = 100105;
					relationRet.msg = "wx query user info from local cache failed!" + response.toString();
					reportUserInfoStat(2, relationRet.flag, relationRet.msg,
							queryParams.openId, null, queryParams.startTime);
				}
			} else {
				relationRet.ret = 1;
				relationRet.flag = 100105;
				relationRet.msg = response.toString();
				reportUserInfoStat(4, relationRet.flag, relationRet.msg,
						queryParams.openId, null, queryParams.startTime);
			}

			// Every branch ends here, so the listener receives exactly one relation result for
			// each reply.
			notifyGameRelation(relationRet);
		}
	}

	@Override
	public void setUserListener(UserListener listener)
	{
		LogUtil.d("YSDK_DOCTOR", "WX OK-setUserListener");
		// Stored without a check. With a null listener, later results are only logged.
		userListener = listener;
	}

	public void notifyGameLogin(WXUserLoginRet wxUserLoginRet)
	{
		if (wxUserLoginRet == null) {
			wxUserLoginRet = new WXUserLoginRet();
			wxUserLoginRet.ret = 1;
			wxUserLoginRet.flag = 2004;
			wxUserLoginRet.msg = "notify game login ret is null";
		}

		LogUtil.d(LOG_TAG, "notifyGameLogin:" + wxUserLoginRet.toString());
		// With no listener, the result is dropped after logging and toUserLoginRet is not called,
		// so no token refresh starts either.
		if (userListener != null) {
			UserLoginRet userLoginRet = toUserLoginRet(wxUserLoginRet);
			userListener.OnLoginNotify(userLoginRet);
			LogUtil.d(LOG_TAG, "mWXUserListener.OnLoginNotify");
		} else {
			LogUtil.w(LOG_TAG, "mWXUserListener not set");
		}
	}

	@Override
	public void loginWithLocalRecord(boolean isAuto)
	{
		LogUtil.d("YSDK_DOCTOR", "WX OK-loginWithLocalRecord");
		Message message = new Message();
		message.what = 2;
		// arg1 carries isAuto: 1 sends WorkHandler to autoLoginAsync and 0 to localLoginAsync.
		message.arg1 = isAuto == true ? 1 : 0;
		actionHandler.sendMessage(message);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// This module handles no activity results; WeChat results come in through handleIntent.
		return false;
	}

	/**
	 * 实名认证结果回调
	 *
	 */
	private class LoginRealNameCallback implements com.tencent.ysdk.module.realName.RealNameCallback
	{
		private LoginCallback loginCallback = null;

		public LoginRealNameCallback(LoginCallback callback)
		{
			loginCallback = callback;
		}

		@Override
		public void onResult(BaseRet ret)
		{
			LogUtil.d(LOG_TAG, "OnRegisterRealNameNotify:" + ret.toString());
			// On success, the record that LoginCallback merged the server response into has ret
			// and flag forced to 0 before it is saved, so it counts as a valid login. On failure,
			// a separate flag-3101 record is notified and the stored record is left alone.
			if (ret.ret == 0) {
				loginCallback.loginParams.loginRet.ret = 0;
				loginCallback.loginParams.loginRet.flag = 0;
				loginCallback.loginParams.loginRet.msg = loginCallback.loginParams.loginRet.msg
						+ "OnRegisterRealNameNotify";

				saveLoginRetToDb(loginCallback.loginParams.loginRet);

				reportLoginStat(loginCallback.loginParams.loginType, loginCallback.loginParams.loginRet, null,
						loginCallback.loginParams.startTime, true);
				notifyGameLogin(loginCallback.loginParams.loginRet);
			} else {
				WXUserLoginRet failedRet = new WXUserLoginRet();
				failedRet.ret = 1;
				failedRet.flag = 3101;
				failedRet.msg = "RegisterRealName failed," + ret.msg;
				failedRet.open_id = loginCallback.loginParams.loginRet.open_id;

				reportLoginStat(loginCallback.loginParams.loginType, failedRet, null, loginCallback.loginParams.startTime,
						true);
				notifyGameLogin(failedRet);
			}

		}
	}

	@Override
	public void login()
	{
		LogUtil.d("YSDK_DOCTOR", "WX OK-login");
		Message message = new Message();
		message.what = 1;
		// On failure the game hears back from loginAsync. On success nothing is notified until
		// WeChat returns through handleIntent and a launch login exchanges the code.
		loginHandler.sendMessage(message);
	}

	@Override
	public void logout()
	{
		LogUtil.d(LOG_TAG, "logoutAsync");
		// The count is read before clearing and is used only for the log line.
		int userCount = WXUserDao.getUserCount();
		// The stored record goes with the in-memory results, so the next login asks the user again.
		WXUserDao.clear();
		// Clearing both fields makes getLaunchLoginRet return null and makes the next
		// getWXUserLoginRet reread the now-cleared database.
		loginRet = null;
		pendingLoginRet = null;
		LogUtil.warn("logoutAsync userNum:" + userCount);
		getWXApi().unregisterApp();
	}

	@Override
	public void loginWithLaunchRecord()
	{
		LogUtil.d("YSDK_DOCTOR", "WX OK-loginWithLaunchRecord");
		Message message = new Message();
		message.what = 3;
		actionHandler.sendMessage(message);
	}

	@Override
	public UserLoginRet getLocalLoginRet()
	{
		LogUtil.d("YSDK_DOCTOR", "WX OK-getLoginRecord");
		return toUserLoginRet(getWXUserLoginRet());
	}

	@Override
	public UserLoginRet getLaunchLoginRet()
	{
		// Returned as is, without toUserLoginRet, so no token list or expiry check is applied. It
		// is null once launchLoginAsync has consumed it or after logout.
		return pendingLoginRet;
	}

	@Override
	public void queryUserInfo()
	{
		LogUtil.d("YSDK_DOCTOR", "WX OK-queryUserInfo");
		Message message = new Message();
		message.what = 4;
		actionHandler.sendMessage(message);
	}

	@Override
	public Object getPlatformObject()
	{
		// Null when init found no app id.
		return wxApi;
	}

	/**
	 * 处理微信登录的Handler
	 *
	 */
	private class LoginHandler extends Handler
	{
		public LoginHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 1:
					LogUtil.d(LOG_TAG, "loginAsync");
					loginAsync();
					break;
			}
		}
	}

	/**
	 * 处理本地登录、拉起登录和查询用户信息的Handler
	 *
	 */
	private class WorkHandler extends Handler
	{
		public WorkHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 2:
					if (msg.arg1 > 0) {
						LogUtil.w(LOG_TAG, "localLoginAsync is auto!!!");
						autoLoginAsync();
					} else {
						LogUtil.w(LOG_TAG, "localLoginAsync is not auto!!!");
						localLoginAsync();
					}
					break;
				case 3:
					launchLoginAsync();
					break;
				case 4:
					queryUserInfoAsync();
					break;
			}
		}
	}

	protected class LoginParams
	{
		public long startTime;

		/**
		 * The caller replaces this default. It is the object LoginCallback merges, saves and
		 * passes to the game.
		 */
		public WXUserLoginRet loginRet = new WXUserLoginRet();

		public String nickname = "";

		public String extraData = "";

		public String extraInfo = "";

		public String extraInfoText = "";

		public int loginType = 0;
	}

	/**
	 * 读取数据库中上次保存的微信登录信息
	 *
	 * @return  数据库中保存的微信登录信息
	 */
	private WXUserLoginRet readLastLoginRetFromDb()
	{
		LogUtil.d(LOG_TAG, "read Last WXUserLoginRet Form DB");
		return WXUserDao.getLastLoginRet();
	}

	/**
	 * 获取当前的微信登录信息，并检查token是否过期
	 *
	 * @return  当前的微信登录信息
	 */
	private WXUserLoginRet getWXUserLoginRet()
	{
		LogUtil.d(LOG_TAG, "getWXUserLoginRet");
		// The database is read only when nothing is held in memory; after that, each call
		// reclassifies the same object in place.
		if (loginRet == null) {
			loginRet = readLastLoginRetFromDb();
		}
		long nowTime = System.currentTimeMillis() / 1000;
		// Example with now = 100000: a refresh token expiring at 180000 gives 180000 - 86400 =
		// 93600 < 100000, so flag 3100 is set even before the token expires. An access token
		// expiring at 101000 with a usable refresh token gives 101000 - 1800 = 99200 < 100000, so
		// flag 102002 is set. Both refresh branches give ret 1 and flag 3100 and differ only in
		// the message.
		if (nowTime > (loginRet.refreshTokenExpire - 24 * 60 * 60)) {
			if (!StrUtil.isEmpty(loginRet.refreshToken)) {
				LogUtil.d(LOG_TAG, "UserLoginRet flag：102003;wx refresh token expired！");
				loginRet.ret = 1;
				loginRet.flag = 3100;
				loginRet.msg = "wx refresh token expired!";
			} else {
				LogUtil.d(LOG_TAG, "UserLoginRet flag：3100;get login ret failed, on login recrod in db! ");
				loginRet.ret = 1;
				loginRet.flag = 3100;
				loginRet.msg = "get login ret failed, on login recrod in db!";
			}
		} else if (nowTime > (loginRet.accessTokenExpire - 30 * 60)) {
			loginRet.ret = 1;
			loginRet.flag = 102002;
			loginRet.msg = "wx access token expired！";
		} else {
			loginRet.ret = 0;
			loginRet.flag = 0;
			loginRet.msg = "wx login succ！";
		}
		return loginRet;
	}

	/**
	 * 获取微信api接口
	 *
	 * @return  微信api接口
	 */
	private IWXAPI getWXApi()
	{
		return wxApi;
	}

	/**
	 * 检查微信环境
	 *
	 * @return  验证结果
	 */
	private int checkWXEnv()
	{
		LogUtil.d(LOG_TAG, "checkWXEnv");
		int envRet = 0;
		// Installation is checked before API support; 0 means both checks pass.
		if (!wxApi.isWXAppInstalled()) {
			LogUtil.warn("weixin not install");
			envRet = 2000;
		} else if (!wxApi.isWXAppSupportAPI()) {
			LogUtil.warn("weixin not support api");
			envRet = 2001;
		}
		return envRet;
	}

	/**
	 * 异步登录接口
	 *
	 */
	private void loginAsync()
	{
		LogUtil.d(LOG_TAG, "loginAsync");
		YsdkErrorTips.logWeChatLoginTips();

		int envRet = checkWXEnv();
		final WXUserLoginRet wxUserLoginRet = new WXUserLoginRet();
		wxUserLoginRet.platform = 2;
		LogUtil.d(LOG_TAG, "code :" + envRet);
		switch (envRet) {
			case 2000:
				wxUserLoginRet.ret = 1;
				wxUserLoginRet.flag = 2000;
				wxUserLoginRet.msg = "Weixin NOT Installed";
				notifyGameLogin(wxUserLoginRet);
				reportLoginStat(1, wxUserLoginRet, null, System.currentTimeMillis(), true);
				break;
			case 2001:
				wxUserLoginRet.ret = 1;
				wxUserLoginRet.flag = 2001;
				wxUserLoginRet.msg = "Weixin API NOT Support";
				notifyGameLogin(wxUserLoginRet);
				reportLoginStat(1, wxUserLoginRet, null, System.currentTimeMillis(), true);
				break;
			default:
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
				req.state = "none";
				// This transaction string must match the one handleIntent compares, or the
				// authorization result is not recognized.
				req.transaction = "YSDKAuthLogin";
				LogUtil.d(LOG_TAG, "wexin sendReq");
				// A true return only means the request was handed to WeChat; the outcome arrives
				// later through handleIntent. Only a false return is notified here, as type 1 with
				// flag 2004.
				boolean sendReqRet = wxApi.sendReq(req);
				LogUtil.d(LOG_TAG, "lauchWXPlatForm wx SendReqRet: " + sendReqRet);
				if (!sendReqRet) {
					wxUserLoginRet.ret = 1;
					wxUserLoginRet.flag = 2004;
					wxUserLoginRet.msg = "Weixin login fail, sendReq false";
					notifyGameLogin(wxUserLoginRet);
					reportLoginStat(1, wxUserLoginRet, null, System.currentTimeMillis(), true);

				}
				break;
		}
	}

	public void autoLoginAsync()
	{
		LogUtil.d(LOG_TAG, "autoLoginAsync");

		// Follows the same three-way choice as localLoginAsync but with types 9, 10 and 11, which
		// send certain server errors to the auto-login task instead of the game. A valid record is
		// checked with the server, an access-token expiry triggers a refresh, and anything else
		// fails with flag 3100.
		final WXUserLoginRet wxUserLoginRet = getWXUserLoginRet();
		if (wxUserLoginRet != null && wxUserLoginRet.ret == 0) {
			LogUtil.d(LOG_TAG, "REQUEST_TICKET_AUTO_LOGIN");
			LoginParams loginParams = new LoginParams();
			loginParams.startTime = System.currentTimeMillis();
			loginParams.loginType = 9;
			loginParams.loginRet = wxUserLoginRet;
			LoginCallback loginCallback = new LoginCallback(loginParams);
			WXTokenRequest wxTokenRequest = new WXTokenRequest(wxUserLoginRet.open_id, wxUserLoginRet.accessToken,
					wxUserLoginRet.refreshToken, wxUserLoginRet.getRegChannel(), 1,
					loginCallback);
			RequestManager.getInstance().addRequest(wxTokenRequest);
		} else if (wxUserLoginRet != null
				&& 102002 == wxUserLoginRet.flag) {
			refreshWXToken(10, wxUserLoginRet);
		} else {
			WXUserLoginRet failedRet = new WXUserLoginRet();
			failedRet.platform = 2;
			failedRet.ret = 1;
			failedRet.flag = 3100;
			failedRet.msg = "wx local token invalid";
			notifyGameLogin(failedRet);
			reportLoginStat(11, failedRet, null, System.currentTimeMillis(), true);
		}
	}

	public void localLoginAsync()
	{
		LogUtil.d(LOG_TAG, "localLoginAsync");

		// A valid record is checked as type 2, an access-token expiry is refreshed as type 3, and
		// anything else, including a refresh token within a day of expiry, fails as type 5.
		final WXUserLoginRet wxUserLoginRet = getWXUserLoginRet();
		if (wxUserLoginRet != null && wxUserLoginRet.ret == 0) {
			LogUtil.d(LOG_TAG, "REQUEST_TICKET_CHECK_TOKEN");
			LoginParams loginParams = new LoginParams();
			loginParams.startTime = System.currentTimeMillis();
			loginParams.loginType = 2;
			loginParams.loginRet = wxUserLoginRet;
			LoginCallback loginCallback = new LoginCallback(loginParams);
			WXTokenRequest wxTokenRequest = new WXTokenRequest(wxUserLoginRet.open_id, wxUserLoginRet.accessToken,
					wxUserLoginRet.refreshToken, wxUserLoginRet.getRegChannel(), 1,
					loginCallback);
			RequestManager.getInstance().addRequest(wxTokenRequest);
		} else if (wxUserLoginRet != null
				&& 102002 == wxUserLoginRet.flag) {
			refreshWXToken(3, wxUserLoginRet);
		} else {
			WXUserLoginRet failedRet = new WXUserLoginRet();
			failedRet.platform = 2;
			failedRet.ret = 1;
			failedRet.flag = 3100;
			failedRet.msg = "wx local token invalid";
			notifyGameLogin(failedRet);
			reportLoginStat(5, failedRet, null, System.currentTimeMillis(), true);
		}
	}

	private void launchLoginAsync()
	{
		LogUtil.d(LOG_TAG, "launchLoginAsync");
		// Stored tokens take priority over a code, and both tokens must be non-empty for this
		// type-7 login.
		if (pendingLoginRet != null && !StrUtil.isEmpty(pendingLoginRet.accessToken)
				&& !StrUtil.isEmpty(pendingLoginRet.refreshToken)) {
			LogUtil.d(LOG_TAG, "REQUEST_TICKET_WAKEUP_TOKEN_LOGIN");
			LoginParams loginParams = new LoginParams();
			loginParams.loginRet = pendingLoginRet;
			loginParams.startTime = System.currentTimeMillis();
			loginParams.loginType = 7;
			LoginCallback loginCallback = new LoginCallback(loginParams);
			WXTokenRequest wxTokenRequest = new WXTokenRequest(pendingLoginRet.open_id, pendingLoginRet.accessToken,
					pendingLoginRet.refreshToken, pendingLoginRet.getRegChannel(), 0,
					loginCallback);
			RequestManager.getInstance().addRequest(wxTokenRequest);

		} else if (pendingLoginRet != null && !StrUtil.isEmpty(pendingLoginRet.code)) {
			LogUtil.d(LOG_TAG, "REQUEST_TICKET_WAKEUP_CODE_LOGIN");
			LoginParams loginParams = new LoginParams();
			loginParams.startTime = System.currentTimeMillis();
			// The type chosen here decides whether a later flag 1200 opens real-name verification.
			if (loginFromCallback) {
				loginParams.loginType = 1;
			} else {
				loginParams.loginType = 6;
			}
			loginParams.loginRet = pendingLoginRet;
			LoginCallback loginCallback = new LoginCallback(loginParams);
			WXCodeLoginRequest wxCodeRequest = new WXCodeLoginRequest("", pendingLoginRet.code, loginCallback);
			RequestManager.getInstance().addRequest(wxCodeRequest);
		} else {
			LogUtil.d(LOG_TAG, "wake up login failed, token is not good!");
			// A pending result from a failed callback, such as a cancel with flag 2002, keeps its
			// flag so the game sees the cause; only ret and platform are forced.
			if (pendingLoginRet == null) {
				// no wakeup or login callback left a result: the launch record is missing
				pendingLoginRet = new WXUserLoginRet();
				pendingLoginRet.flag = 3100;
			}
			pendingLoginRet.ret = 1;
			pendingLoginRet.platform = 2;
			notifyGameLogin(pendingLoginRet);
			reportLoginStat(loginFromCallback ? 5 : 8,
					pendingLoginRet, null, System.currentTimeMillis(), true);
		}
		// Cleared on every path, so each callback result drives at most one launch login, and a
		// repeated call without a new callback fails with flag 3100.
		pendingLoginRet = null;
	}

	/**
	 * 查询用户信息并通知游戏
	 *
	 */
	private void queryUserInfoAsync()
	{
		LogUtil.d(LOG_TAG, "queryUserInfoAsync");
		QueryUserInfoParams queryParams = new QueryUserInfoParams();
		queryParams.startTime = System.currentTimeMillis();
		WXUserLoginRet wxRet = getWXUserLoginRet();
		// Only a record with ret 0 is queried. An access-token expiry (flag 102002) also fails
		// here, without starting a refresh.
		if (wxRet.ret == 0) {
			queryParams.openId = wxRet.open_id;
			QueryUserInfoCallback queryUserInfoCallback = new QueryUserInfoCallback(queryParams);
			WXUserInfoRequest wxUserInfoRequest = new WXUserInfoRequest(wxRet.open_id, wxRet.accessToken,
					queryUserInfoCallback);
			RequestManager.getInstance().addRequest(wxUserInfoRequest);
		} else {
			LogUtil.d(LOG_TAG, "get local wechat record failed");
			UserRelationRet relationRet = new UserRelationRet();
			relationRet.ret = 1;
			relationRet.flag = 3100;
			relationRet.msg = "get local wechat record failed";
			relationRet.info_type = 1;
			relationRet.platform = 2;

			notifyGameRelation(relationRet);
			// Reported after the game is notified, under ticket 3.
			reportUserInfoStat(3, relationRet.flag, relationRet.msg, wxRet.open_id,
					null, System.currentTimeMillis());
		}
	}
}
