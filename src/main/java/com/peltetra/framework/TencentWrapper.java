/*
 * Holds the login state for a YSDK-based channel in static fields and turns a YSDK login into a
 * game-server account. initSDK must run first: it stores the activity, the rate and balance
 * settings and the auth server URL, and picks the test or release environment from ysdkconf.ini.
 * It also forwards activity lifecycle events to YSDKApi. userLogin then either reuses a saved YSDK
 * login record to fill the r_* request fields, or registers YSDKLoginCallback and shows a popup
 * that lets the user choose QQ or WX. loginToGame guards against repeat submits before
 * getAccessToken posts the r_* fields to the auth server and stores the returned pid, prefix and
 * user type. Every field is static, so one login state is shared process-wide.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.util.IniReader;
import com.peltetra.framework.ysdkCallback.YSDKLoginCallback;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Hashtable;

public class TencentWrapper {
	private static final String LOG_TAG = "TencentWrapper";
	private static final String PLUGIN_ID = "100551";
	private static final String PLUGIN_VERSION = "2.0.1";
	private static final String SDK_SERVER_NAME = "tencent";
	private static final String SDK_VERSION = "2.8.1a_2.5.0g";
	private static String mAuthLoginServer;
	private static Activity mContext;
	private static Handler mHandler;
	/**
	 * Filled from a quick-login record: for platform 1 it holds the pay token, and for platform 2
	 * it holds the access token.
	 */
	public static String mPayToken;
	public static String mPf;
	public static String mPfKey;
	public static String mTcChenkBalance;
	public static String mTcEnvironment;
	public static String mTcRate;
	/**
	 * Once true, initSDK returns true at once and skips all setup, so configuration passed in a
	 * later call is ignored.
	 */
	private static boolean sIsInited = false;
	private static boolean sIsLogined = false;
	private static String _pid = "";
	private static ILoginCallback mWhitchCallback;
	/**
	 * Set from the saved login record. loginToGame maps 1 to "YSDK_QQ" and 2 to "YSDK_WX"; any
	 * other value leaves _Platform and r_customData as they were.
	 */
	public static int _tencentPlatform = (ePlatform.None.val());
	public static String _Platform = "YSDK_QQ";
	public static String subChannel = "";
	
	//server请求
	private static String userIDPrefix = "";
	private static String userType = "";
	private static String r_sdkserver_name = SDK_SERVER_NAME;
	/**
	 * The r_* fields are passed, in this order, to UserWrapper.formatLoginRequestData when
	 * getAccessToken builds the server request.
	 */
	public static String r_token = "";
	public static String r_refresh_token = "";
	public static String r_pid = "";
	private static String r_nickname = "";
	private static String r_userType = "1";  
	public static String r_customData = "";   
	private static String r_login_time = "";
	public static String r_sign = "";
	public static String r_platform_sdk_data = "";
	public static String r_ext1 = "";// test
	public static String r_ext2 = "";
	public static String r_ext3 = "";
	
	/**
	 * Set true when loginToGame submits a request. It is cleared by userLogin and when a server
	 * response arrives, but not by onError.
	 */
	public static boolean loginToGameFlag = false;
	/**
	 * The popup buttons set this true so that the dismiss listener does not report a cancel. The
	 * listener resets it on every dismiss.
	 */
	private static boolean notLoginCancel = false;//是否产生过登录交互
	
	
	public static String getSDKServerName() {
		return SDK_SERVER_NAME;
	}
	
	/**
	 * Concatenates the server-supplied prefix with _pid; for example, prefix "a_" and pid "123"
	 * give "a_123", and an empty prefix returns the pid alone.
	 */
	public static String getUserIDWithPrefix() {
		return getUserIDPrefix() + getUserID();
	}
	
	public static String getUserIDPrefix() {
		return userIDPrefix;
	}
	
	public static void setUserIDPrefix(String theUserIDPrefix) {
		userIDPrefix = theUserIDPrefix;
	}
	
	public static String getLoginUserType() {
		return userType;
	}
	
	public static int convertDipToPx(Context context, int dip)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 187 dip at
		// density 1.5 gives 280.5 + 0.5 = 281 px.
		return (int) (dip * scale + 0.5f);
		
	}
	
	/**
	 * Sends the auth server URL and the formatted r_* login data through UserWrapper. The listener
	 * turns the reply into login state and reports the result to loginCallback: code 2 on success,
	 * code 5 on a network error or a rejected reply.
	 */
	private static void getAccessToken(Context context, final ILoginCallback loginCallback) {
		Hashtable<String, String> paramInfo = new Hashtable<String, String>();
		paramInfo.put("server_url", mAuthLoginServer);

		// 将登录渠道信息加入参数中
		paramInfo.put("rsdk_param", UserWrapper.formatLoginRequestData(r_sdkserver_name, r_token, r_refresh_token, r_pid,
				r_nickname, r_userType, r_customData, r_login_time, r_sign, r_platform_sdk_data, r_ext1,
				r_ext2, r_ext3).toString());
		Log.w(LOG_TAG, "login info :" + paramInfo.toString());

		UserWrapper.getAccessToken(context, paramInfo, new SdkHttpListener() {

			@Override
			public void onError() {
				loginCallback.onFailed(5, "getAccessToken onError");
			}

			@Override
			public void onResponse(String response) {
				// Clearing the guard here lets a later loginToGame submit again, whatever the
				// outcome.
				loginToGameFlag = false;
				Log.e("getAccessToken response=", response);
				LoginCallbackDataInfo dataInfo = UserWrapper.handlerLoginDataFromServer(response, loginCallback);

				if (dataInfo != null) {
					setIsLogined(true);
					setUserIDPrefix(dataInfo.pid_prefix);
					userType = dataInfo.user_type;
					// _pid is replaced only when the server returns a non-empty pid; otherwise the
					// earlier value stays.
					if (dataInfo.pid != null && !dataInfo.pid.equals("") && !dataInfo.pid.isEmpty()) {// 使用指定用户ID
						_pid = dataInfo.pid;
					}

					// 回调成功
					loginCallback.onSuccessed(2, dataInfo.toString());
				} else {
					// When the reply does not parse to login data, the YSDK session is also ended
					// so that local and SDK state agree.
					setIsLogined(false);
					YSDKApi.logout();
					loginCallback.onFailed(5, "status fail and ysdk logout");
				}
			}

		});
	}
	
	public static String getPluginId() {
		return PLUGIN_ID;
	}

	public static String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public static String getSDKVersion() {
		return SDK_VERSION;
	}
	
	public static int getTcRate()
	{
		// Integer.parseInt throws NumberFormatException when tcRate was absent from the CP info or
		// is not numeric.
		return Integer.parseInt(mTcRate);
	}
	
	public static String getUserID() {
		return _pid;
	}
	
	/**
	 * Shows the dialog first and then swaps its window content for the inflated layout. The two
	 * child views only print when tapped, and touches outside do not cancel the dialog.
	 */
	public static Dialog initAlertDialog(Context context){
		
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		int rId = context.getResources().getIdentifier("tencent_rsdk_platform_popup", "layout", context.getPackageName());
		LayoutInflater inflaterDl = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout)inflaterDl.inflate(rId, null);
		dialog.show();
		layout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("手Q");
			}
		});
		layout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("微信");
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setContentView(layout);
		return dialog;
	}
	
	/**
	 * Builds the platform chooser. Child 0 reports code 1 and child 1 reports code 2 to
	 * loginCallback, then dismisses the popup. Any other dismissal reports failure code 6 to
	 * mWhitchCallback, so userLogin must have set that callback first.
	 */
	public static PopupWindow initPopupWindow(Context context, final ILoginCallback loginCallback){
		final PopupWindow popupWindow = new PopupWindow(context);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(!notLoginCancel)mWhitchCallback.onFailed(6, "login cancel");
				notLoginCancel = false;
			}
		});
		
		
		int rId = context.getResources().getIdentifier("tencent_rsdk_platform_popup", "layout", context.getPackageName());
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout)inflater.inflate(rId, null);
		layout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("手Q");
				notLoginCancel = true;
				loginCallback.onSuccessed(1, "qq");
				popupWindow.dismiss();
			}
		});
		layout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("微信");
				notLoginCancel = true;
				loginCallback.onSuccessed(2, "wx");
				popupWindow.dismiss();
			}
		});
		Drawable background = context.getResources().getDrawable(context.getResources().getIdentifier("tencent_rsdk_bg", "drawable", context.getPackageName()));
		popupWindow.setBackgroundDrawable(background);
		popupWindow.setContentView(layout);
		// The size is fixed at 187×147 dp, converted to pixels for the current screen density.
		popupWindow.setWidth(convertDipToPx(context,187));
		popupWindow.setHeight(convertDipToPx(context,147));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		return popupWindow;
	}

	/**
	 * Returns true on every path, including a repeat call. The activity is kept in mContext for
	 * the lifecycle forwarding and for userLogin.
	 */
	public static boolean initSDK(Activity curActivity, Hashtable<String, String> curCPInfo) {
		if (sIsInited) {
			return true; // 避免多次初始化
		}

		mContext = curActivity;
		mTcRate = curCPInfo.get("tcRate");
		mTcChenkBalance = curCPInfo.get("tcCheckBalance");
		subChannel  = curCPInfo.get("tencentSubChannel");
		System.out.println("subChannel:"+subChannel);
		mTcEnvironment = "release"; //线上版本
		// 读配置文件配置
		try {
			IniReader iniReader = new IniReader(mContext, "ysdkconf.ini", false);
			if (iniReader.getPropertyValue("YSDK_URL").contains("test")) {
				Log.e(LOG_TAG, "Darling,you are in debug mode");
				r_ext1 = "test";
				mTcEnvironment = "test"; // 测试环境
			}
		} catch (Exception e) {
			
		}
		

		// 设置Activity 回调
		PluginWrapper.setActivityCallback(new IActivityCallback() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				YSDKApi.onActivityResult(requestCode, resultCode, data);
			}

			@Override
			public void onBackPressed() {

			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {

			}

			@Override
			public void onCreate(Bundle savedInstanceState) {

			}

			@Override
			public void onDestroy() {
				YSDKApi.onDestroy(mContext);

			}

			@Override
			public void onNewIntent(Intent intent) {
				Log.d(LOG_TAG, "LoginPlatform is not Hall");
				YSDKApi.handleIntent(intent);
			}

			@Override
			public void onPause() {
				YSDKApi.onPause(mContext);
			}

			@Override
			public void onRestart() {
				YSDKApi.onRestart(mContext);
			}

			@Override
			public void onResume() {
				YSDKApi.onResume(mContext);

			}

			@Override
			public void onSaveInstanceState(Bundle outState) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onStop() {
				YSDKApi.onStop(mContext);
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {

			}
		});

		mAuthLoginServer = curCPInfo.get("oauthLoginServer");
		// YSDKApi.onCreate runs before the launching intent is handed to handleIntent, and
		// sIsInited is set only after both calls.
		YSDKApi.onCreate(mContext);
		YSDKApi.handleIntent(mContext.getIntent());
		sIsInited = true;// 设置SDK初始化成功
		return true;
	}
	
	public static boolean isInited() {
		return sIsInited;
	}
	
	public static boolean isLogined() {
		return sIsLogined;
	}
	
	public static void logout(Context context) {
		Log.w(LOG_TAG, "ysdk logout");
		YSDKApi.logout();
	}
	
	/**
	 * Returns false when there is no active network or when the lookup throws.
	 */
	public static boolean networkReachable(Context context) {//联网检测
		boolean bisConnFlag = false;
		try {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = conManager.getActiveNetworkInfo();
			if (network != null) {
				bisConnFlag = network.isAvailable();
			}
		} catch (Exception e) {
			Log.e("getActiveNetworkInfo", e.getMessage());
			e.printStackTrace();
		}
		return bisConnFlag;
	}
	
	public static void setIsLogined(boolean logined) {
		sIsLogined = logined;
	}
	
	/**
	 * Resets the login state and stores whichCallback for the popup's cancel path. It then tries a
	 * quick login from the saved YSDK record and falls back to the interactive chooser.
	 */
	public static void userLogin(final Context context, ILoginCallback whitchCallback) {
		setIsLogined(false);
		loginToGameFlag = false;//清除上次请求
		mWhitchCallback = whitchCallback;
		
		//检查登录信息
		UserLoginRet userLoginRet = new UserLoginRet();
		int platform = YSDKApi.getLoginRecord(userLoginRet);
		int flag = userLoginRet.flag;
		Log.w(LOG_TAG, "quick login platform:"+userLoginRet.platform+",ret.flag:"+userLoginRet.flag);
		// Only a record for platform 1 or 2 with flag 0 is reused. Any other record goes on to the
		// popup.
		if(platform==1||platform==2){
			if(flag==0){	
				//一键登录
				r_pid = userLoginRet.open_id;
				r_token = userLoginRet.getAccessToken();
				r_refresh_token = userLoginRet.getRefreshToken();
				_tencentPlatform = userLoginRet.platform;
				switch (_tencentPlatform) {
					case 1:
						mPayToken = userLoginRet.getPayToken();
						break;
					case 2:
						mPayToken = userLoginRet.getAccessToken();
						break;
					}
				mPf = userLoginRet.pf;
				mPfKey = userLoginRet.pf_key;
				Log.d(LOG_TAG, "TencentWrapper.mPfKey:"+userLoginRet.pf_key);
				loginToGame(context,whitchCallback);
				return;
			}
		}
		
		//注册登录回调
		YSDKLoginCallback callback = new YSDKLoginCallback(mContext,whitchCallback);
		YSDKApi.setUserListener(callback);
		
		//显示自定义弹框
		ILoginCallback showPopupCallback = new ILoginCallback() {
			@Override
			public void onFailed(int stateCode, String msg){
				
			}
			@Override
			public void onSuccessed(int stateCode, String msg){
				switch (stateCode) {
					case 1:
						YSDKApi.login(ePlatform.QQ);
						break;
					case 2:
						YSDKApi.login(ePlatform.WX);
						break;
				}
			}
		};
		PopupWindow popupWindow = initPopupWindow(context,showPopupCallback);
		// The context must be an Activity; any other Context throws ClassCastException here.
		View decorView = ((Activity) context).getWindow().getDecorView();
		View parent= decorView.getRootView();
		popupWindow.showAtLocation(parent,Gravity.CENTER,0,0);
	}
	
	/**
	 * Sets the guard before anything else, so even the early return for an already logged-in user
	 * leaves loginToGameFlag true until userLogin or a server response clears it.
	 */
	public static void loginToGame(Context context,ILoginCallback loginCallback) {
		if(!loginToGameFlag){
			//使用sdk登陆
			loginToGameFlag = true;//防止多次提交
			switch (_tencentPlatform) {
				case 1:
					r_customData = "YSDK_QQ";
					_Platform = "YSDK_QQ";
					break;
				case 2:
					r_customData = "YSDK_WX";
					_Platform = "YSDK_WX";
					break;
			}
			if (sIsLogined) {
				Log.e(LOG_TAG, "ysdk onresume login,return");
				return;
			}
			getAccessToken(context, loginCallback);
		}
	}
}
