/*
 * Implements InterfaceUser by delegating to the DebugWrapper singleton and reporting every outcome
 * through UserWrapper.onActionResult, with this object as the adapter. The constructor starts SDK
 * initialisation on the main thread using the developer info from Wrapper; the init callback
 * reports success as code 0 and failure as code 1. login and accountSwitch pass DebugWrapper's
 * login codes through unchanged. logout reports code 7 without calling the SDK, and exit asks for
 * confirmation before ending the process.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserDebug implements InterfaceUser {

	private static final String LOG_TAG = "UserDebug";
	private Context mContext = null;
	/**
	 * Set to this in the constructor and passed as the source of every result sent to UserWrapper.
	 */
	private InterfaceUser mAdapter = null;
	
	public UserDebug(Context context)
	{
		mContext = context;
		mAdapter = this;
		// Runs during construction, so Wrapper.getDeveloperInfo must already return a non-null
		// table; otherwise toString in configDeveloperInfo throws NullPointerException.
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}
	
	/**
	 * 用开发者信息初始化SDK。
	 * 
	 * @param curCPInfo
	 *            开发者信息
	 */
	private void configDeveloperInfo(final Hashtable<String, String> curCPInfo) {
		LogD("configDeveloperInfo(" + curCPInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// Init results ignore the incoming code: any success becomes action code 0 and any
				// failure becomes 1.
				ILoginCallback loginCallback = new ILoginCallback() {

					@Override
					public void onFailed(int code, String msg) {
						actionResult(1, msg);
					}

					@Override
					public void onSuccessed(int code, String msg) {
						actionResult(0, msg);
					}
					
				}; 
				// A false return from initSDK is reported as failure code 1, just like a failure
				// callback.
				if(!DebugWrapper.getInstance().initSDK(mContext, curCPInfo, mAdapter, loginCallback))//初始化
					actionResult(1, "initSDK false");
			}
		});
	}
	
	/**
	 * Any exception from logging is passed to LogE instead of reaching the caller.
	 */
	protected void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * With a null exception only the message is logged; otherwise the stack trace is logged too.
	 */
	protected void LogE(String msg, Exception e) {
		if(e==null)
			Log.e(LOG_TAG, msg);
		else
			Log.e(LOG_TAG, msg, e);
			
	}
	
	public void accountSwitch() {
		LogD("accountSwitch() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// An account switch reuses the plain login flow, posted to the main thread.
				DebugWrapper.getInstance().userLogin(new ILoginCallback() {

					@Override
					public void onFailed(int code, String msg) {
						actionResult(code, msg);
					}

					@Override
					public void onSuccessed(int code, String msg) {
						actionResult(code, msg);
					}
					
				});	//调用登录接口
			}
		});
	}

	/**
	 * Logs every result and forwards the code and message to UserWrapper, with mAdapter as the
	 * source.
	 */
	public void actionResult(int code, String msg) {
		LogD("actionResult( " + code + ", " + msg + ") invoked!");
		UserWrapper.onActionResult(mAdapter, code, msg);
	}

	public void exit() {
		LogD("exit() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
				alertDialog.setTitle(DebugWrapper.getInstance().getResourceId("plugin_exit_title", "string"));
				alertDialog.setPositiveButton(DebugWrapper.getInstance().getResourceId("plugin_exit", "string"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming ends the whole process with status 0; cancelling only logs.
						System.exit(0);
					}
				});
				alertDialog.setNegativeButton(DebugWrapper.getInstance().getResourceId("plugin_cancel", "string"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LogD("exit cancel");
					}
				});
				alertDialog.show();
			}
		});
	}

	@Override
	public String getLoginUserType()
	{
		return DebugWrapper.getInstance().getLoginUserType();
	}
	
	@Override
	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return DebugWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!" );
		return DebugWrapper.getInstance().getPluginVersion();
	}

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
		return DebugWrapper.getInstance().getUserIDPrefix();
	}

	@Override
	public String getUserIDWithPrefix() {
		return DebugWrapper.getInstance().getUserIDWithPrefix();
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
		boolean ret = false;
		// getMethods lists public methods, including inherited ones such as toString, and only
		// names are compared. So "login" matches whatever its overload, while a name not declared
		// anywhere returns false.
		Method[] methods = UserDebug.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(functionName)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void login() {
		LogD("login() invoked!");
		// Unlike accountSwitch, this calls DebugWrapper on the caller's thread.
		DebugWrapper.getInstance().userLogin(new ILoginCallback() {

			@Override
			public void onFailed(int code, String msg) {
				actionResult(code, msg);
			}

			@Override
			public void onSuccessed(int code, String msg) {
				actionResult(code, msg);
			}
			
		});	//调用登录接口
	}

	public void logout() {
		LogD("logout() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				// Reports a logout as code 7 without calling DebugWrapper or any SDK.
				actionResult(7, "登出成功");
			}
		});
	}

	@Override
	public void setDebugMode(boolean flag) {
		LogD("setDebugMode(" + flag + ") invoked! it is not used.");
	}

	@Override
	public void setGameUserInfo(GameUserInfo infoData) {		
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
