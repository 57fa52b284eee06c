/*
 * A debug user-login plugin that sends login, account switching and SDK queries through the
 * DebugWrapper singleton and reports outcomes to UserWrapper.onActionResult, passing itself as the
 * adapter. Construction immediately starts SDK initialisation with the developer info from
 * Wrapper. The init, login and account-switch callbacks all end in actionResult, which logs the
 * code and message and forwards them. Initialisation, account switching, logout and the exit
 * dialog are posted with PluginWrapper.runOnMainThread, so their results arrive after the calling
 * method has returned, while login calls the SDK on the caller's thread.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserDebug2 implements InterfaceUser {
    private static final String LOG_TAG = "UserDebug2";
    private Context mContext = null;
    /**
     * Set to this instance by the constructor; it is the identity handed to DebugWrapper.initSDK
     * and to UserWrapper, so results are attributed to this plugin.
     */
    private InterfaceUser mAdapter = null;

    public UserDebug2(Context pluginContext) {
        this.mContext = pluginContext;
        mAdapter = this;
        // Initialisation is a side effect of construction, so initSDK has been queued before the
        // constructor returns.
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    //初始化sdk
    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        // cpInfo must not be null: the toString call here would throw before anything is queued.
        LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
        final Hashtable<String, String> curCPInfo = cpInfo;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // This callback reduces the SDK's own code to 0 on success and 1 on failure and
                // keeps only the message; for example onFailed(42, "x") is reported as
                // actionResult(1, "x").
                ILoginCallback callback = new ILoginCallback() {

                    @Override
                    public void onFailed(int code, String msg) {
                        actionResult(1, msg);
                    }

                    @Override
                    public void onSuccessed(int code, String msg) {
                        actionResult(0, msg);
                    }

                };
                // A false return is reported at once as code 1 with a fixed message; when it
                // returns true, the result is left to the callback.
                if (!DebugWrapper.getInstance().initSDK(mContext,
                        curCPInfo, mAdapter, callback)) {
                    actionResult(1,
                            "initSDK false");
                }
            }
        });
    }

    protected void LogD(String msg) {
        // An exception thrown while logging is caught and passed to LogE, so it is not thrown to
        // the caller.
        try {
            Log.d(LOG_TAG, msg);
        } catch (Exception e) {
            this.LogE("LogD error", e);
        }
    }

    protected void LogE(String msg, Exception e) {
        // Picks the Log.e overload, so a null exception logs just the message without a stack
        // trace.
        if (e == null) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    //切换账号
    public void accountSwitch() {
        LogD("accountSwitch() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Account switching re-runs the SDK login flow and forwards the SDK's code
                // unchanged, unlike the init callback, which maps codes to 0 or 1.
                DebugWrapper.getInstance().userLogin(new ILoginCallback() {

                    @Override
                    public void onFailed(int code, String msg) {
                        actionResult(code, msg);
                    }

                    @Override
                    public void onSuccessed(int code, String msg) {
                        actionResult(code, msg);
                    }

                });
            }
        });
    }

    //登陆结果返回的回调
    public void actionResult(int action, String content) {
        // This is the single exit point for results: it logs them and hands them to UserWrapper
        // with mAdapter as the source plugin.
        LogD("actionResult( " + action + ", " + content + ") invoked!");
        UserWrapper.onActionResult(mAdapter, action, content);
    }

    public void exit() {
        LogD("exit() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // The title and button labels are looked up by resource name and type through
                // DebugWrapper rather than by compiled resource constants.
                builder.setTitle(DebugWrapper.getInstance().getResourceId(
                        "plugin_exit_title", "string"));
                builder.setPositiveButton(DebugWrapper.getInstance()
                        .getResourceId("plugin_exit", "string"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Confirming ends the whole process with status 0 rather than
                                // finishing a single activity.
                                System.exit(0);
                            }
                        });
                builder.setNegativeButton(DebugWrapper.getInstance()
                                .getResourceId("plugin_cancel", "string"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancelling only logs; the dialog closes and nothing is reported
                                // to UserWrapper.
                                LogD("exit cancel");
                            }
                        });
                builder.show();
                return;
            }
        });
    }

    @Override
    public String getLoginUserType() {
        return null;
    }

    /**
     * 获取渠道名字
     */
    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");
        // Fixed id, kept apart from UserDebug's "0000": RSDKUser registers its plugins by this id.
        return "0001";
    }

    /**
     * 获取插件版本号
     */
    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        // Version strings come from DebugWrapper, not from this class.
        return DebugWrapper.getInstance().getPluginVersion();
    }

    /**
     * 获取SDK版本号
     */
    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");
        return DebugWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getUserID() {
        LogD("getUserID() invoked!");
        return DebugWrapper.getInstance().getUserID();
    }

    @Override
    public String getUserIDPrefix() {
        return null;
    }

    @Override
    public String getUserIDWithPrefix() {
        return null;
    }

    public void hideToolBar() {
        LogD("hideToolBar() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public boolean isLogined() {
        LogD("isLogined() invoked!");
        return DebugWrapper.getInstance().isLogined();
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        LogD("isSupportFunction(" + functionName + ") invoked!");
        Method[] methods = UserDebug.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(functionName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void login() {
        // Unlike accountSwitch, the login request is made on the caller's thread, and the callback
        // forwards the SDK's code and message as they are.
        LogD("login() invoked!");
        //登陆方法
        DebugWrapper.getInstance().userLogin(new ILoginCallback() {

            @Override
            public void onFailed(int code, String msg) {
                actionResult(code, msg);
            }

            @Override
            public void onSuccessed(int code, String msg) {
                actionResult(code, msg);
            }

        });
    }

    //注销
    public void logout() {
        LogD("logout() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Logout does not contact the SDK; it only reports action code 7 with a fixed
                // message, posted to the main thread.
                actionResult(7, "登出成功");
            }
        });
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        // The flag is logged and otherwise ignored; LogD in this class writes whatever the flag
        // is.
        LogD("setDebugMode(" + isDebug + ") invoked! it is not used.");
    }

    @Override
    public void setGameUserInfo(GameUserInfo userInfo) {
        //与该渠道没有关联，不需要处理
    }

    public void showToolBar(int place) {
        LogD("showToolBar(" + place + ") invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
