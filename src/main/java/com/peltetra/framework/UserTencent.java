/*
 * A Tencent YSDK user plugin that keeps its state in static fields, delegates queries and the
 * login flow to TencentWrapper, and reports outcomes through UserWrapper.onActionResult with the
 * most recently constructed instance as the source. Construction stores the Activity and queues
 * SDK initialisation on the main thread. The static needStop flag lets only one login run at a
 * time: login sets it, and the login callback or actionResult clears it. Logout and account
 * switching clear TencentWrapper's login state without reporting a result.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserTencent implements InterfaceUser {

    //平台接口
    private static UserTencent mUserInterface = null;
    /**
     * Static, so the activity from the last constructed instance is used by every method,
     * including the static actionResult.
     */
    private static Activity mActivity = null;
    private static final String LOG_TAG = "UserTencent";
    private static boolean mDebug = false;
    /**
     * True while a login is in progress; a second login call made during that time is rejected
     * with code 4.
     */
    public static boolean needStop = false;
    // 登录后回调接口
    public static ILoginCallback loginCallback = null;

    public UserTencent(Context context) {
        // The context must be an Activity; any other context throws ClassCastException here.
        mActivity = (Activity) context;
        mUserInterface = this;

        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    private static void LogD(String msg) {
        // Debug logging stays silent until setDebugMode(true) is called.
        if (!mDebug)
            return;
        Log.d(LOG_TAG, msg);
    }

    //初始化sdk
    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        LogD("initDeveloperInfo invoked " + cpInfo.toString());
        final Hashtable<String, String> info = cpInfo;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Initialisation reports 0 on success or 1 on failure, both with an empty message.
                if (TencentWrapper.initSDK(mActivity, info))
                    UserWrapper.onActionResult(mUserInterface,
                            0, "");
                else
                    UserWrapper.onActionResult(mUserInterface,
                            1, "");
            }
        });
    }

    /**
     * 销毁平台
     */
    public void destroy() {
        YSDKApi.onDestroy(mActivity);
    }

    /**
     * 获取渠道名字
     */
    @Override
    public String getPluginId() {
        return TencentWrapper.getPluginId();
    }

    /**
     * 获取插件版本号
     */
    @Override
    public String getPluginVersion() {
        return TencentWrapper.getPluginVersion();
    }

    /**
     * 获取SDK版本号
     */
    @Override
    public String getSDKVersion() {
        return TencentWrapper.getSDKVersion();
    }

    @Override
    public String getUserID() {
        return TencentWrapper.getUserID();
    }

    @Override
    public boolean isLogined() {
        return TencentWrapper.isLogined();
    }

    @Override
    public String getUserIDWithPrefix() {
        return TencentWrapper.getUserIDWithPrefix();
    }

    @Override
    public String getUserIDPrefix() {
        return TencentWrapper.getUserIDPrefix();
    }

    @Override
    public String getLoginUserType() {
        return TencentWrapper.getLoginUserType();
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        // getMethods includes inherited public methods, so a name such as "toString" returns true,
        // as "login" does.
        Method[] methods = UserTencent.class.getMethods();
        for (int i = 0; i < methods.length; i++)
            if (methods[i].getName().equals(functionName))
                return true;
        return false;
    }

    @Override
    public void login() {
        if (needStop)
            UserWrapper.onActionResult(mUserInterface,
                    4, "please stop");
        else {
            needStop = true;
            // Kept in a static field so it outlives this call; both outcomes clear needStop before
            // forwarding the SDK's code and message.
            loginCallback = new ILoginCallback() {

                @Override
                public void onFailed(int code, String msg) {
                    needStop = false;
                    UserWrapper.onActionResult(mUserInterface, code, msg);
                }

                @Override
                public void onSuccessed(int code, String msg) {
                    needStop = false;
                    UserWrapper.onActionResult(mUserInterface, code, msg);
                }

            };

            PluginWrapper.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    //如果登录之前先做了逻辑和平台的初始化
                    if (!TencentWrapper.isInited()) {
                        // Going through actionResult clears needStop; without that, every later
                        // login would be rejected with code 4.
                        actionResult(1, "inited fail!");
                        return;
                    }
                    TencentWrapper.userLogin(mActivity, loginCallback);
                }

            });
        }
    }

    //注销
    public void logout() {
        Log.w(LOG_TAG, "logout");
        // Logs out of the SDK, then clears both the login state and the game-server login flag;
        // nothing is reported to UserWrapper.
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                TencentWrapper.logout(mActivity);
                //设置登录状态
                TencentWrapper.setIsLogined(false);
                //是否逻辑服登录成功的标识
                TencentWrapper.loginToGameFlag = false;

            }
        });
    }

    //切换账号
    public void accountSwitch() {
        Log.w(LOG_TAG, "accountSwitch");
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                // Same steps as logout; no new login is started here.
                TencentWrapper.logout(mActivity);
                //设置登录状态
                TencentWrapper.setIsLogined(false);
                //是否逻辑服登录成功的标识
                TencentWrapper.loginToGameFlag = false;
            }
        });
    }

    @Override
    public void setDebugMode(boolean debug) {
        // This flag only affects LogD; the Log.w and Log.d calls elsewhere in this class log
        // regardless of it.
        mDebug = debug;
    }

    @Override
    public void setGameUserInfo(GameUserInfo userInfo) {
        System.out.println("-------------------setGameUserInfo---------------------");
    }

    //登陆结果返回的回调
    public static void actionResult(int action, String content) {
        // Clears the in-progress flag so login can be called again, then logs unconditionally and
        // forwards the result with the static instance.
        needStop = false;
        Log.d("UserTencent", "actionResult code=" + action + " msg=" + content);
        UserWrapper.onActionResult(mUserInterface, action, content);
    }
}
