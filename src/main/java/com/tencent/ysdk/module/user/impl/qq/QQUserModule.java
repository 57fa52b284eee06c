/*
 * Implements the user module for platform 1: login, cached-token reuse, launch-intent login,
 * user-info queries and statistics reporting. Public API calls post messages to two handlers,
 * LoginHandler and ActionHandler, which run on SDK loopers 0 and 1 and start the matching flow.
 * Each flow ends by enqueueing a LoginRequest or QueryUserInfoRequest through RequestManager, or
 * by reporting a failure at once. Callbacks then update the shared cachedLoginRet and the
 * database, prime the Tencent instance with the token, notify the UserListener and report an
 * event. init must run before any other call, because it creates the Tencent instance and both
 * handlers.
 */
package com.tencent.ysdk.module.user.impl.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.libware.util.BundleUtil;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.libware.verification.YsdkErrorTips;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.realName.RealNameApi;
import com.tencent.ysdk.module.realName.RealNameCallback;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.UserInfo;
import com.tencent.ysdk.module.user.impl.UserModuleApi;
import com.tencent.ysdk.module.user.impl.qq.db.QQUserLoginDb;
import com.tencent.ysdk.module.user.impl.qq.request.LoginRequest;
import com.tencent.ysdk.module.user.impl.qq.request.LoginResponse;
import com.tencent.ysdk.module.user.impl.qq.request.QueryUserInfoRequest;
import com.tencent.ysdk.module.user.impl.qq.request.QueryUserInfoResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QQUserModule extends BaseModule implements UserModuleApi {

    public static final String LOG_TAG = "YSDK_USER_QQ";
    /**
     * Stays null until init runs and finds a non-empty app id; doQQLogin and setTencentToken check
     * for null, and getPlatformObject may return it as null.
     */
    private Tencent tencent = null;
    private Context context = null;
    /**
     * Created in init on looper 0; it only handles message 1, the interactive login, so that flow
     * runs apart from the other actions.
     */
    private Handler loginHandler = null;
    /**
     * Created in init on looper 1; it handles messages 2 (local or auto login), 3 (launch login)
     * and 4 (user info query), so these run one at a time in posting order.
     */
    private Handler actionHandler = null;
    //#userListener
    private UserListener userListener = null;
    //#cachedLoginRet用于缓存最近一次登陆成功的LoginRet
    private QQUserLoginRet cachedLoginRet = null;
    //#launchLoginRet用于拉起时的授权的Ret
    private QQUserLoginRet launchLoginRet = null;


    public QQUserModule() {
        moduleName = "user_qq";
    }

    //reportUserInfo QQ
    private void reportUserInfo(int type, int ret, String msg, String openId, Map extMap, long timestamp) {
        // A fresh map is made when none is passed, so the "ticket" entry can always be added.
        if (extMap == null) {
            extMap = new HashMap();
        }
        //type {0-查询成功,1-本地缓存返回,2-本地缓存失败,3-本地登录态无效,4-查询失败}
        extMap.put("ticket", type + "");
        // A successful query (type 0) goes through reportEvent; every other type, which are the
        // cache and failure outcomes, goes through reportResult.
        switch (type) {
            case 0:
                StatReporter.reportEvent("YSDK_User_UserInfo_QQ", ret, msg, 1, openId, extMap, timestamp, true);
                break;
            default:
                StatReporter.reportResult("YSDK_User_UserInfo_QQ", ret, msg, 1, openId, extMap, timestamp, true);
                break;
        }
    }

    //reportQQLogin
    private void reportLogin(int type, QQUserLoginRet qqUserLoginRet, Map extMap, long timestamp) {
        LogUtil.info("reportQQLogin");
        // Holds the default, so a type outside 0 to 3 is reported under the first-login event
        // name. The mapping is 0 interactive, 1 local record, 2 auto (timer) login, 3 launch
        // record, matching LoginContext.loginType.
        String eventName = "YSDK_User_Login_FirstLogin_QQ";
        switch (type) {
            case 0:
                eventName = "YSDK_User_Login_FirstLogin_QQ";
                break;
            case 1:
                eventName = "YSDK_User_Login_LocalLogin_QQ";
                break;
            case 2:
                eventName = "YSDK_User_Login_TimerLogin_QQ";
                break;
            case 3:
                eventName = "YSDK_User_Login_LauncherLogin_QQ";
                break;
        }
        if (extMap == null) {
            extMap = new HashMap();
        }
        // An exception while building the extra map is printed, not rethrown, so the event is
        // still reported with the entries added before the failure.
        try {
            extMap.put("ticket", type + "");
            extMap.put("isFirst", String.valueOf(qqUserLoginRet.getUserType()));
            extMap.put("channel", SdkContext.getInstance().getChannel());
            extMap.put("regChannel", qqUserLoginRet.getRegChannel());
            extMap.put("offerid", SdkContext.getInstance().getOfferId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The timestamp passed in is the flow's start time from LoginContext, not the time of
        // reporting.
        StatReporter.reportResult(eventName,
                qqUserLoginRet.flag,
                qqUserLoginRet.msg,
                1,
                qqUserLoginRet.open_id,
                extMap, timestamp, true);
    }

    //notify a relation
    private void notifyRelation(UserRelationRet relationRet) {
        // Relation results are dropped without notice when no listener has been set.
        if (this.userListener != null && relationRet != null) {
            this.userListener.OnRelationNotify(relationRet);
        }
    }

    //save
    private void saveLoginRet(QQUserLoginRet qqUserLoginRet) {
        LogUtil.debug(LOG_TAG, "save QQUserLoginRet To DB");
        this.cachedLoginRet = qqUserLoginRet;
        QQUserLoginDb.save(qqUserLoginRet);
    }

    /**
     * Null ids and tokens become empty strings so the Tencent setters get non-null values. The
     * expiration argument is an absolute time in epoch seconds and is turned into the seconds
     * left. For example, an expiration of now + 3600 yields the string "3600". Nothing happens
     * when the Tencent instance was never created.
     */
    private void setTencentToken(String openId, String accessToken, long accessTokenExpiration) {
        if (openId == null) {
            openId = "";
        }
        if (accessToken == null) {
            accessToken = "";
        }
        if (this.tencent != null) {
            this.tencent.setOpenId(openId);
            long expiration = accessTokenExpiration - System.currentTimeMillis() / 1000;
            this.tencent.setAccessToken(accessToken, "" + expiration);
        }
    }

    //QQUserLoginRet 2 UserLoginRet
    private UserLoginRet toUserLoginRet(QQUserLoginRet qqUserLoginRet) {
        LogUtil.debug(LOG_TAG, "QQUserLoginRet2UserLoginRet");
        UserLoginRet ret = new UserLoginRet(qqUserLoginRet);
        ret.platform = 1;

        if (qqUserLoginRet != null) {
            UserToken qqToken = new UserToken();
            qqToken.type = 1;
            qqToken.value = qqUserLoginRet.accessToken;
            qqToken.expiration = qqUserLoginRet.accessTokenExpiration;
            ret.token.add(qqToken);

            UserToken payToken = new UserToken();
            payToken.type = 2;
            payToken.value = qqUserLoginRet.payToken;
            payToken.expiration = qqUserLoginRet.payTokenExpiration;
            ret.token.add(payToken);
        }
        return ret;
    }

    /**
     * Builds the wakeup result for the caller and, as a side effect, stores a login candidate in
     * launchLoginRet for a later loginWithLaunchRecord. The open id comes from "openid", or from
     * "current_uin" when "openid" is empty.
     */
    private WakeupRet parseWakeupIntent(Intent intent) {
        Bundle bundle = intent.getExtras();

        String openId = bundle.getString("openid");
        if (StrUtil.isEmpty(openId)) {
            openId = bundle.getString("current_uin");
        }
        WakeupRet wakeupRet = new WakeupRet();
        wakeupRet.platform = 1;
        wakeupRet.open_id = openId;
        wakeupRet.ext_info = BundleUtil.bundleToPairs(bundle);

        QQUserLoginRet qqUserLoginRet = new QQUserLoginRet();
        qqUserLoginRet.platform = 1;
        qqUserLoginRet.open_id = openId;

        String atoken = bundle.getString("atoken");
        String ptoken = bundle.getString("ptoken");
        String pfKey = bundle.getString("pfKey");
        // ret and flag are set to 0 only when both the access and pay token are present; otherwise
        // they keep QQUserLoginRet's defaults, and launchLoginAsync accepts the record only when
        // ret is 0. Expirations are estimated from now: 90 days (7,776,000 s) for the access
        // token, 6 days (518,400 s) for the pay token.
        if (!StrUtil.isEmpty(atoken) && !StrUtil.isEmpty(ptoken)) {
            long nowTimeStamp = System.currentTimeMillis() / 1000;
            qqUserLoginRet.flag = 103002;
            qqUserLoginRet.accessToken = atoken;
            qqUserLoginRet.accessTokenExpiration = nowTimeStamp + 90 * 24 * 3600;
            qqUserLoginRet.payToken = ptoken;
            qqUserLoginRet.payTokenExpiration = nowTimeStamp + 6 * 24 * 3600;
            qqUserLoginRet.ret = 0;
            qqUserLoginRet.flag = 0;
        }
        if (!StrUtil.isEmpty(pfKey)) {
            qqUserLoginRet.pf_key = pfKey;
        }
        this.launchLoginRet = qqUserLoginRet;
        return wakeupRet;
    }

    /**
     * Converts to the generic result only when a listener exists, so a missing listener also skips
     * the conversion.
     */
    private void notifyLogin(QQUserLoginRet qqUserLoginRet) {
        if (this.userListener != null && qqUserLoginRet != null) {
            UserLoginRet userLoginRet = toUserLoginRet(qqUserLoginRet);
            this.userListener.OnLoginNotify(userLoginRet);
        }
    }

    /**
     * Used for launch records, so loginType 3 is set; a flag-1200 response therefore opens the
     * real-name page rather than completing silently.
     */
    private void requestLogin(QQUserLoginRet qqUserLoginRet) {
        LoginContext loginCtx = new LoginContext();
        loginCtx.loginRet = qqUserLoginRet;
        loginCtx.startTime = System.currentTimeMillis();
        loginCtx.loginType = 3;
        LoginRequestListener loginCallback = new LoginRequestListener(loginCtx);
        LoginRequest loginRequest = new LoginRequest(qqUserLoginRet, loginCallback);
        RequestManager.getInstance().addRequest(loginRequest);
    }

    //readLastLoginRet
    private QQUserLoginRet readLastLoginRet() {
        LogUtil.debug(LOG_TAG, "read Last QQUserLoginRet Form DB");
        return QQUserLoginDb.readLast();
    }

    //getQQUserLoginRet
    private QQUserLoginRet getCachedLoginRet() {
        LogUtil.debug(LOG_TAG, "getQQUserLoginRet");
        if (this.cachedLoginRet == null) {
            this.cachedLoginRet = this.readLastLoginRet();
        }
        long nowTimeStamp = System.currentTimeMillis() / 1000;
        // The access token is checked first, so when both tokens are near expiry the flag reports
        // 101001.
        if (nowTimeStamp > this.cachedLoginRet.accessTokenExpiration - 24 * 3600) {
            this.cachedLoginRet.ret = 1;
            this.cachedLoginRet.flag = 101001;
        } else if (nowTimeStamp > this.cachedLoginRet.payTokenExpiration - 12 * 3600) {
            this.cachedLoginRet.ret = 1;
            this.cachedLoginRet.flag = 101002;
        } else {
            this.cachedLoginRet.ret = 0;
            this.cachedLoginRet.flag = 0;
        }
        return this.cachedLoginRet;
    }

    //doQQLogin
    private void doQQLogin() {
        YsdkErrorTips.logMobileQqLoginTips();
        if (this.tencent != null) {
            setTencentToken("", "", 0);
            Activity activity = SdkContext.getInstance().getActivity();
            LogUtil.info(LOG_TAG, activity.toString());
            LoginContext loginCtx = new LoginContext();
            loginCtx.startTime = System.currentTimeMillis();
            loginCtx.loginType = 0;
            this.tencent.login(activity, "all", new LoginUiListener(loginCtx));
        } else {
            QQUserLoginRet qqUserLoginRet = new QQUserLoginRet();
            qqUserLoginRet.platform = 1;
            qqUserLoginRet.ret = 1;
            qqUserLoginRet.flag = 1005;
            qqUserLoginRet.msg = "qq sdk init failed";
            this.notifyLogin(qqUserLoginRet);
            reportLogin(0, qqUserLoginRet, null, System.currentTimeMillis());
        }
    }

    //autoLoginAsync
    private void autoLoginAsync() {
        LogUtil.info("autoLoginAsync");
        QQUserLoginRet qqUserLoginRet = getCachedLoginRet();
        // Only a record still valid under getCachedLoginRet's margins is sent to the server; an
        // expired one fails at once with flag 3100, with no network request.
        if (qqUserLoginRet != null && qqUserLoginRet.ret == 0) {
            LoginContext loginCtx = new LoginContext();
            loginCtx.loginRet = qqUserLoginRet;
            loginCtx.startTime = System.currentTimeMillis();
            loginCtx.loginType = 2;
            LoginRequestListener loginCallback = new LoginRequestListener(loginCtx);
            LoginRequest loginRequest = new LoginRequest(qqUserLoginRet, loginCallback);
            RequestManager.getInstance().addRequest(loginRequest);
        } else {
            QQUserLoginRet loginRet = new QQUserLoginRet();
            loginRet.platform = 1;
            loginRet.ret = 1;
            loginRet.flag = 3100;
            loginRet.msg = "qq local token invalid";
            this.notifyLogin(loginRet);
            this.reportLogin(2, loginRet, null, System.currentTimeMillis());
        }
    }

    //localLoginAsyn start
    private void localLoginAsync() {
        LogUtil.info("localLoginAsync");
        QQUserLoginRet qqUserLoginRet = getCachedLoginRet();
        if (qqUserLoginRet != null && qqUserLoginRet.ret == 0) {
            LoginContext loginCtx = new LoginContext();
            loginCtx.loginRet = qqUserLoginRet;
            loginCtx.startTime = System.currentTimeMillis();
            loginCtx.loginType = 1;
            LoginRequestListener loginCallback = new LoginRequestListener(loginCtx);
            LoginRequest loginRequest = new LoginRequest(qqUserLoginRet, loginCallback);
            RequestManager.getInstance().addRequest(loginRequest);
        } else {
            QQUserLoginRet loginRet = new QQUserLoginRet();
            loginRet.platform = 1;
            loginRet.ret = 1;
            loginRet.flag = 3100;
            loginRet.msg = "qq local token invalid";
            this.notifyLogin(loginRet);
            this.reportLogin(1, loginRet, null, System.currentTimeMillis());
        }
    }

    //#loginWithLaunchRecord
    private void launchLoginAsync() {
        if (this.launchLoginRet != null && this.launchLoginRet.ret == 0) {
            if (this.launchLoginRet.platform == 1) {
                this.requestLogin(this.launchLoginRet);
            }
        } else {
            QQUserLoginRet loginRet = new QQUserLoginRet();
            loginRet.platform = 1;
            loginRet.ret = 1;
            loginRet.flag = 3100;
            loginRet.msg = "qq launch token invalid";
            this.notifyLogin(loginRet);
            this.reportLogin(3, loginRet, null, System.currentTimeMillis());
        }
    }

    //queryUserInfoAsyn start QQ
    private void queryUserInfoAsync() {
        LogUtil.info("queryUserInfoAsync");
        QQUserLoginRet qqUserLoginRet = getCachedLoginRet();
        if (qqUserLoginRet != null && qqUserLoginRet.ret == 0) {
            QQUserLoginRet loginRet = getCachedLoginRet();
            QueryInfo queryInfo = new QueryInfo();
            queryInfo.timestamp = System.currentTimeMillis();
            queryInfo.openId = loginRet.open_id;
            QueryUserInfoCallback queryInfoCallback = new QueryUserInfoCallback(queryInfo);
            QueryUserInfoRequest queryRequest = new QueryUserInfoRequest(loginRet.open_id, loginRet.accessToken, queryInfoCallback);
            RequestManager.getInstance().addRequest(queryRequest);
        } else {
            UserRelationRet relationRet = new UserRelationRet();
            relationRet.info_type = 1;
            relationRet.platform = 1;
            relationRet.ret = 1;
            relationRet.flag = 3100;
            this.notifyRelation(relationRet);
            this.reportUserInfo(3, relationRet.flag, relationRet.msg, qqUserLoginRet.open_id, null, System.currentTimeMillis());
        }
    }

    /*----------- override UserModuleApi start ---------*/
    @Override
    public WakeupRet handleIntent(Intent intent) {
        LogUtil.debug(LOG_TAG, "QQ handleIntent");
        if (intent == null) {
            return null;
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return null;
            }
            String platformId = bundle.getString("platformId");

            if (StrUtil.isEmpty(platformId)) {
                platformId = bundle.getString("platform");
            }
            if ("qq_m".equals(platformId)) {
                return this.parseWakeupIntent(intent);
            } else {
                String qqOpenId = bundle.getString("current_uin");
                if (!StrUtil.isEmpty(qqOpenId)) {
                    return this.parseWakeupIntent(intent);
                }
            }
            return null;
        }
    }

    /**
     * Only request codes 11101 and 10102 are handled. Their data goes to the open SDK with a new
     * LoginUiListener of type 0, and true tells the caller the result was consumed. The start time
     * here is the arrival time of the result, not the time the login began.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(LOG_TAG, "onActivityResult:" + requestCode);
        if (requestCode == 11101 || requestCode == 10102) {
            LoginContext loginCtx = new LoginContext();
            loginCtx.startTime = System.currentTimeMillis();
            loginCtx.loginType = 0;
            Tencent.onActivityResultData(requestCode, resultCode, data, new LoginUiListener(loginCtx));
            return true;
        }
        return false;
    }

    /**
     * Handlers and the Tencent instance are created here, so every public action before init would
     * hit null handlers.
     */
    @Override
    public void init() {
        LogUtil.debug(LOG_TAG, "QQUserModule init start");
        this.context = SdkContext.getInstance().getContext();

        //#初始化openSdk
        String qqAppId = SdkContext.getInstance().getQQAppId();
        // With an empty app id the Tencent instance stays null, and doQQLogin later reports flag
        // 1005.
        if (!StrUtil.isEmpty(qqAppId)) {

            YsdkErrorTips.logOpenSdkStatMissing();
            this.tencent = Tencent.createInstance(qqAppId, this.context);
        } else {
            LogUtil.error("appid or appkey may be null");
        }

        //#OpenSdk版本
        LogUtil.debug(LOG_TAG, "OpenSDK: 2.9.4");
        LogUtil.debug(LOG_TAG, "QQClient: " + SdkContext.getInstance().getPlatformClient(ePlatform.QQ));

        Looper loginLooper = SdkContext.getInstance().getLooper(0);
        this.loginHandler = new LoginHandler(loginLooper);
        Looper actionLooper = SdkContext.getInstance().getLooper(1);
        this.actionHandler = new ActionHandler(actionLooper);

        //#QQ读取最后一条记录
        this.cachedLoginRet = getCachedLoginRet();
        if (this.cachedLoginRet != null) {
            setTencentToken(this.cachedLoginRet.open_id,
                    this.cachedLoginRet.accessToken,
                    this.cachedLoginRet.accessTokenExpiration);
        }
        LogUtil.debug(LOG_TAG, "QQUserModule init start");
    }

    @Override
    public void setUserListener(UserListener userListener) {
        LogUtil.debug("YSDK_DOCTOR", "QQ OK-setUserListener");
        this.userListener = userListener;
    }

    //本地登录
    @Override
    public void loginWithLocalRecord(boolean isAutoLogin) {
        LogUtil.debug("YSDK_DOCTOR", "QQ OK-loginWithLocalRecord");
        Message message = new Message();
        message.what = 2;
        message.obj = isAutoLogin;
        this.actionHandler.sendMessage(message);
    }

    /**
     * Posts to the login handler rather than calling doQQLogin, so the interactive login runs on
     * looper 0.
     */
    @Override
    public void login() {
        LogUtil.debug("YSDK_DOCTOR", "QQ OK-login");
        Message message = new Message();
        message.what = 1;
        this.loginHandler.sendMessage(message);
    }

    @Override
    public void logout() {
        this.cachedLoginRet = null;
        this.launchLoginRet = null;
        QQUserLoginDb.clear();
        if (this.tencent != null) {
            if (this.tencent.isSessionValid()) {
                this.tencent.logout(this.context);
            }
        }
    }

    @Override
    public void loginWithLaunchRecord() {
        LogUtil.debug("YSDK_DOCTOR", "QQ OK-loginWithLaunchRecord");
        Message message = new Message();
        message.what = 3;
        this.actionHandler.sendMessage(message);
    }

    //获取最近一次登录的数据
    @Override
    public UserLoginRet getLocalLoginRet() {
        LogUtil.debug("YSDK_DOCTOR", "QQ OK-getLoginRecord");
        QQUserLoginRet qqUserLoginRet = this.getCachedLoginRet();
        return this.toUserLoginRet(qqUserLoginRet);
    }

    /**
     * Returns the raw launch record, which holds only what parseWakeupIntent filled in and not a
     * server-confirmed login.
     */
    @Override
    public UserLoginRet getLaunchLoginRet() {
        //从拉起中获取
        return this.launchLoginRet;
    }

    //查询用户信息
    @Override
    public void queryUserInfo() {
        LogUtil.debug("YSDK_DOCTOR", "QQ OK-queryUserInfo");
        Message message = new Message();
        message.what = 4;
        this.actionHandler.sendMessage(message);
    }

    @Override
    public Object getPlatformObject() {
        return this.tencent;
    }

    /**
     * Carries the queried open id and the start time from queryUserInfoAsync into
     * QueryUserInfoCallback.
     */
    private class QueryInfo {
        public long timestamp = 0;
        public String openId = "";
    }

    /**
     * Receives the open SDK's login outcome; the LoginContext it holds supplies the loginType and
     * start time used in every report.
     */
    private class LoginUiListener implements IUiListener {
        private LoginContext loginContext;

        public LoginUiListener(LoginContext loginContext) {
            this.loginContext = loginContext;
        }

        /**
         * Cancellation is reported with ret 1, flag 1001; no server request is made.
         */
        @Override
        public void onCancel() {
            LogUtil.info("QQLoginCallback onCancel");
            QQUserLoginRet loginRet = new QQUserLoginRet();
            loginRet.ret = 1;
            loginRet.flag = 1001;
            loginRet.msg = "qq login user canceled";
            notifyLogin(loginRet);

            reportLogin(this.loginContext.loginType, loginRet, null, this.loginContext.startTime);
        }

        @Override
        public void onComplete(Object response) {
            LogUtil.info("QQLoginCallback onComplete");
            if (!(response instanceof JSONObject)) {
                LogUtil.info("QQLoginCallback onComplete \uff0carg0 instanceof JSONObject ");
                QQUserLoginRet qqUserLoginRet = new QQUserLoginRet();
                qqUserLoginRet.ret = 1;
                qqUserLoginRet.flag = 101003;
                qqUserLoginRet.msg = "QQLoginCallback onComplete \uff0carg0 instanceof JSONObject ";
                notifyLogin(qqUserLoginRet);
                reportLogin(this.loginContext.loginType, qqUserLoginRet, null, this.loginContext.startTime);
            } else {
                JSONObject jsonObj = (JSONObject) response;
                try {
                    long nowTimeStamp = System.currentTimeMillis() / 1000;

                    String openId = jsonObj.getString("openid");

                    String accessToken = jsonObj.getString("access_token");
                    int expiresIn = Integer.valueOf(jsonObj.getString("expires_in")).intValue();

                    String payToken = jsonObj.getString("pay_token");
                    String pf = jsonObj.getString("pf");
                    String pfKey = jsonObj.getString("pfkey");

                    QQUserLoginRet loginRet = new QQUserLoginRet();
                    loginRet.open_id = openId;
                    if (accessToken != null && !accessToken.equals("")) {
                        //token valid
                        loginRet.ret = 0;
                        loginRet.flag = 0;
                        loginRet.accessToken = accessToken;
                        // expires_in is relative seconds. For example, now = 1,000,000 and
                        // expires_in "7776000" give an expiration of 8,776,000.
                        loginRet.accessTokenExpiration = nowTimeStamp + expiresIn;
                    } else {
                        //token not valid
                        loginRet.ret = 1;
                        loginRet.flag = 101000;
                    }

                    loginRet.payToken = payToken;
                    // The login response carries no pay-token lifetime here, so a fixed 6 days is
                    // used; getCachedLoginRet later treats it as stale 12 hours before that.
                    loginRet.payTokenExpiration = nowTimeStamp + 6 * 24 * 3600;

                    loginRet.pf = pf;
                    loginRet.pf_key = pfKey;
                    loginRet.create_timestamp = System.currentTimeMillis();
                    if (loginRet.ret == 0) {
                        // The record is placed in the shared context so LoginRequestListener and,
                        // if needed, RealNameRegisterListener update this same object.
                        this.loginContext.loginRet = loginRet;
                        LoginRequestListener loginCallback = new LoginRequestListener(this.loginContext);

                        //构建request
                        LoginRequest loginRequest = new LoginRequest(loginRet, loginCallback);

                        RequestManager.getInstance().addRequest(loginRequest);
                    } else {
                        notifyLogin(loginRet);

                        reportLogin(this.loginContext.loginType, loginRet, null, this.loginContext.startTime);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    QQUserLoginRet loginRet = new QQUserLoginRet();
                    loginRet.platform = 1;
                    loginRet.ret = 1;
                    loginRet.flag = 101003;
                    loginRet.msg = ex.toString();
                    notifyLogin(loginRet);
                    reportLogin(this.loginContext.loginType, loginRet, null, this.loginContext.startTime);

                }

            }
        }

        /**
         * UI errors become ret 1, flag 1002, and the message includes the SDK error code and
         * detail.
         */
        @Override
        public void onError(UiError uiError) {
            QQUserLoginRet qqUserLoginRet = new QQUserLoginRet();
            qqUserLoginRet.platform = 1;
            qqUserLoginRet.ret = 1;
            qqUserLoginRet.flag = 1002;
            qqUserLoginRet.msg = "QQLoginCallback onError " + uiError.errorCode + " " + uiError.errorDetail;
            notifyLogin(qqUserLoginRet);
            reportLogin(this.loginContext.loginType, qqUserLoginRet, null, this.loginContext.startTime);
        }

    }

    //RealNameRegisterListener begin
    private class RealNameRegisterListener implements RealNameCallback {

        /**
         * Gives access to the pending login's LoginContext, whose loginRet was already updated
         * from the flag-1200 response.
         */
        private LoginRequestListener loginCallback = null;

        public RealNameRegisterListener(LoginRequestListener loginCallback) {
            this.loginCallback = loginCallback;
        }

        @Override
        public void onResult(BaseRet baseRet) {
            // 记录日志
            LogUtil.debug(LOG_TAG, "OnRegisterRealNameNotify:" + baseRet.toString());

            // On success the pending record is marked valid, stored, and pushed into the Tencent
            // instance before the listener is notified, so any call made from the notification
            // sees the new token.
            if (baseRet.ret == 0) {
                //登录成功
                this.loginCallback.loginContext.loginRet.ret = 0;
                this.loginCallback.loginContext.loginRet.flag = 0;
                this.loginCallback.loginContext.loginRet.msg = this.loginCallback.loginContext.loginRet.msg + "OnRegisterRealNameNotify";

                //持久化
                saveLoginRet(this.loginCallback.loginContext.loginRet);
                //设置新的token值，以后操作用的新的token
                setTencentToken(this.loginCallback.loginContext.loginRet.open_id,
                        this.loginCallback.loginContext.loginRet.accessToken,
                        this.loginCallback.loginContext.loginRet.accessTokenExpiration);

                reportLogin(this.loginCallback.loginContext.loginType, this.loginCallback.loginContext.loginRet, null, this.loginCallback.loginContext.startTime);

                notifyLogin(this.loginCallback.loginContext.loginRet);

            } else {
                //实名注册失败
                QQUserLoginRet realNameRet = new QQUserLoginRet();
                realNameRet.ret = 1;
                realNameRet.flag = 3101;
                realNameRet.msg = "RegisterRealName failed," + baseRet.msg;
                realNameRet.open_id = this.loginCallback.loginContext.loginRet.open_id;

                reportLogin(this.loginCallback.loginContext.loginType, realNameRet, null, this.loginCallback.loginContext.startTime);

                notifyLogin(realNameRet);
            }
        }
    }

    private class QueryUserInfoCallback implements RequestCallback {
        private QueryInfo queryInfo;

        //constructor
        public QueryUserInfoCallback(QueryInfo queryInfo) {
            this.queryInfo = queryInfo;
        }

        //onQueryUserInfo
        public void onQueryUserInfo(QueryUserInfoResponse queryResponse) {
            UserRelationRet relationRet = new UserRelationRet();
            relationRet.info_type = 1;
            relationRet.platform = 1;

            //query succ
            if (queryResponse.ret == 0) {
                if (queryResponse.userInfo != null) {
                    //data not null
                    relationRet.ret = 0;
                    relationRet.flag = 0;

                    relationRet.msg = "qq query user info succ!";
                    relationRet.persons.add(queryResponse.userInfo);

                    //report query success
                    reportUserInfo(0, relationRet.flag, relationRet.msg, this.queryInfo.openId, null, this.queryInfo.timestamp);
                } else {
                    //data == null
                    relationRet.ret = 1;
                    relationRet.flag = 3201;
                    relationRet.msg = queryResponse.toString();

                    //report query fail
                    reportUserInfo(4, relationRet.flag, relationRet.msg, this.queryInfo.openId, null, this.queryInfo.timestamp);
                }

            } else {
                //query fail
                if (100000 == queryResponse.flag
                        || 100101 == queryResponse.flag
                        || 100102 == queryResponse.flag
                        || -65 == queryResponse.flag
                        ) {
                    //query fail,token expired
                    //get from local DB
                    UserInfo userInfo = QQUserLoginDb.getUserInfo(this.queryInfo.openId);
                    if (userInfo != null && !StrUtil.isEmpty(userInfo.openId)) {
                        relationRet.ret = 0;
                        relationRet.flag = 0;
                        relationRet.msg = "qq query user info succ from local cache!";
                        relationRet.persons.add(userInfo);

                        reportUserInfo(1, relationRet.flag, relationRet.msg, this.queryInfo.openId, null, this.queryInfo.timestamp);

                    } else {
                        relationRet.ret = 1;
                        relationRet.flag = 100105;
                        relationRet.msg = "qq query user info from local cache failed!" + queryResponse.toString();

                        reportUserInfo(2, relationRet.flag, relationRet.msg, this.queryInfo.openId, null, this.queryInfo.timestamp);
                    }
                } else {
                    //server error
                    relationRet.ret = 1;
                    relationRet.flag = 100105;
                    relationRet.msg = queryResponse.toString();
                    reportUserInfo(4, relationRet.flag, relationRet.msg, this.queryInfo.openId, null, this.queryInfo.timestamp);
                }
            }

            notifyRelation(relationRet);
        }

        @Override
        public void onResponse(Object response) {
            onQueryUserInfo((QueryUserInfoResponse) response);
        }
    }

    /**
     * Finishes every server-validated login. The LoginContext's loginType decides whether a
     * flag-1200 result opens the real-name page and whether expected session errors stay silent.
     */
    private class LoginRequestListener implements RequestCallback {
        private LoginContext loginContext;

        public LoginRequestListener(LoginContext loginContext) {
            this.loginContext = loginContext;
        }

        public void onLoginResult(LoginResponse loginResponse) {
            // On success the order is update, set token, save, notify, report, so the database and
            // SDK session are current before the listener runs.
            if (loginResponse.ret == 0) {
                //reconstruct
                this.loginContext.loginRet.update(loginResponse);
                setTencentToken(this.loginContext.loginRet.open_id, this.loginContext.loginRet.accessToken, this.loginContext.loginRet.accessTokenExpiration);
                //persist
                saveLoginRet(this.loginContext.loginRet);

                notifyLogin(this.loginContext.loginRet);

                HashMap extMap = new HashMap();
                extMap.put("isFirst", String.valueOf(loginResponse.isFirst));
                reportLogin(this.loginContext.loginType, this.loginContext.loginRet, extMap, this.loginContext.startTime);
            } else {
                // Flag 1200 still updates the record. For interactive (0) and launch (3) logins,
                // completion moves to RealNameRegisterListener after the real-name page. For local
                // (1) and auto (2) logins, the record is saved and notified as a success without
                // that page.
                if (1200 == loginResponse.flag) {
                    //代表登录成功但需要实名注册的，即刻弹出注册信息流程
                    this.loginContext.loginRet.update(loginResponse);
                    HashMap extMap;

                    if (this.loginContext.loginType == 0
                            || this.loginContext.loginType == 3
                            ) {
                        //首先弹出注册页面，然后刷新用户信息
                        RealNameRegisterListener realNameListener = new RealNameRegisterListener(this);
                        LogUtil.debug(LOG_TAG, "showRegisterPage");
                        RealNameApi.getInstance().startRealName(ePlatform.QQ,
                                this.loginContext.loginRet.open_id,
                                this.loginContext.loginRet.accessToken,
                                this.loginContext.loginRet.nick_name,
                                realNameListener);
                    } else {
                        LogUtil.debug(LOG_TAG, "need register real name but not first login:" + this.loginContext.loginType);
                        setTencentToken(this.loginContext.loginRet.open_id, this.loginContext.loginRet.accessToken, this.loginContext.loginRet.accessTokenExpiration);
                        //persist
                        saveLoginRet(this.loginContext.loginRet);

                        notifyLogin(this.loginContext.loginRet);

                        extMap = new HashMap();
                        extMap.put("isFirst", String.valueOf(loginResponse.isFirst));
                        reportLogin(this.loginContext.loginType, this.loginContext.loginRet, extMap, this.loginContext.startTime);
                    }
                } else if (this.loginContext.loginType == 2
                        && (100000 == loginResponse.flag
                        || 100101 == loginResponse.flag
                        || 100102 == loginResponse.flag
                        || -65 == loginResponse.flag)) {

                    //如果为自动转登录返回的error码为预期的登录态错误，则不提示失败
                } else {
                    //失败了~~
                    QQUserLoginRet loginRet = new QQUserLoginRet();
                    loginRet.ret = 1;
                    loginRet.flag = 100105;
                    loginRet.msg = loginResponse.msg;
                    loginRet.open_id = this.loginContext.loginRet.open_id;
                    notifyLogin(loginRet);
                    reportLogin(this.loginContext.loginType, loginRet, null, this.loginContext.startTime);
                }
            }
        }

        @Override
        public void onResponse(Object response) {
            onLoginResult((LoginResponse) response);
        }
    }

    /**
     * Shared by the listeners of one login attempt: startTime stamps reports, loginType picks
     * event names and branches, and loginRet is the record updated in place by the server
     * response.
     */
    protected class LoginContext {
        public long startTime;
        public int loginType;
        public QQUserLoginRet loginRet;

    }

    /**
     * Runs doQQLogin on the login looper for message 1; other codes are ignored.
     */
    private class LoginHandler extends Handler {

        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    doQQLogin();
                    break;
            }
        }
    }

    /**
     * Dispatches the local, launch and query flows on the action looper; unknown codes are
     * ignored.
     */
    private class ActionHandler extends Handler {

        public ActionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    //获取到之前登录的信息
                    if (msg.obj != null && msg.obj instanceof Boolean && ((Boolean) msg.obj) == true) {
                        LogUtil.info(LOG_TAG, "localLoginAsync is auto!!!");
                        autoLoginAsync();
                    } else {
                        LogUtil.info(LOG_TAG, "localLoginAsync is not auto!!!");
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
    /*----------- override UserModuleApi end---------*/

}
