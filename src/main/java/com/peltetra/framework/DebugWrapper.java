/*
 * Holds the plugin's shared login and setup state (context, init flag, login flag, user ID, prefix
 * and user type) in one instance that getInstance hands out. initSDK must run first, because it
 * stores the context that getResourceId, the login dialog and getAccessToken all use. userLogin
 * puts the login dialog on the main thread. Confirming it with a non-empty username and password
 * marks the user logged in locally and passes a JSON payload to the listener, with no network
 * call. getAccessToken passes the stored r_ fields to UserWrapper, and its response handler sets
 * login state, prefix, user type and user ID from the parsed result.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.peltetra.Util.SdkHttpListener;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 调试用的包装
 *
 * Adapter that wraps the User SDK
 */
public class DebugWrapper { 
	//----------------------------宏定方面---------------------
	/**
	 * SDK的版本号
	 */
	private final String SDK_VERSION = "1.0.0";
	/**
	 * 插件版本号
	 */
	private final String PLUGIN_VERSION ="2.0.01.0.0";
	/**
	 * 插件ID
	 */
	private final String PLUGIN_ID ="0000";
	/**
	 * SDK server 名称
	 */
	private final  String SDK_SERVER_NAME="debug";
	
	//----------------------------构造函数---------------------
    /** 单例模式 */
	private static DebugWrapper mInstance = null;

	public DebugWrapper(){}
	/**
	 * The instance is created on first call and reused afterwards, so IAPDebug and IAPDebug2 see
	 * the same init and login flags. The constructor is public, so new DebugWrapper() gives an
	 * instance whose state is kept apart from this shared one.
	 */
	public static DebugWrapper getInstance(){
		if(mInstance == null){
			mInstance = new DebugWrapper();
		}
		return mInstance;
	}

	
	//----------------------------变量---------------------
    /**
     * 是否debug模式
     */
    private boolean mDebug = false;
    /**
     * app的上下文
     */
	private Context mContext = null;
	/** 是否已经登陆成功 */
	private boolean isLogined = false;
	/** sdk 是否已经初始化 **/
	private boolean isInited = false;
	/**
	 * Empty until a login succeeds. Until then getUserIDWithPrefix returns only the prefix, which
	 * is itself empty at the start.
	 */
	private String sUid = "";
	private String userIDPrefix = "";
	private String userType = "";
	/** SDK的适配器 */
	@SuppressWarnings("unused")
	private InterfaceUser mUserAdapter = null;
	/** IAP接口 */
	@SuppressWarnings("unused")
	private InterfaceIAP mIAPAdapter = null;
	
	/**
	 * login 后的参数
	 */
	private String r_sdkserver_name = SDK_SERVER_NAME;
	/**
	 * The r_ fields go to UserWrapper.getAccessTokenInfo in a fixed order. The login dialog sets
	 * only r_pid and r_token, so the rest keep these defaults.
	 */
	private String r_token = "";
	private String r_refresh_token = "";
	private String r_pid = "";
	private String r_nickname = "";
	private String r_userType = "1";
	private String r_customData = "";
	private String r_login_time = "";;
	private String r_sign = "";;
	private String r_platform_sdk_data = "";;
	private String r_ext1= "";;
	private String r_ext2= "";;
	private String r_ext3= "";;
	
	//----------------------------方法---------------------

	//========================================================
	// log
	//========================================================
	/** log 信息 */
	private final static String LOG_TAG = "DebugWrapper";
	/**
	 * log 信息
	 * */
	protected void LogD(String msg) {
		// If Log.d throws, the same message is written at error level along with the exception.
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE(msg, e);
		}
	}

	/**
	 * log 信息
	 * */
	protected void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}
	
	//========================================================
	// account
	//========================================================
	/**
	 * 获取登陆状态信息
	 */
	public void getAccessToken(final ILoginCallback listener){
		LogD("getAccessToken() invoked!");
		// The table is built from the r_ fields as they are at call time, so a username entered in
		// the dialog earlier becomes r_pid here.
		Hashtable<String, String> accessTokenInfo = UserWrapper.getAccessTokenInfo(
		r_sdkserver_name,
		r_token,
		r_refresh_token,
		r_pid,
		r_nickname,
		r_userType,
		r_customData,
		r_login_time,
		r_sign,
		r_platform_sdk_data,
		r_ext1,
		r_ext2,
		r_ext3);
		LogD("getAccessTokenParams:"+accessTokenInfo.toString());
	    UserWrapper.getAccessToken(mContext, accessTokenInfo, new SdkHttpListener() {
	    	
			@Override
			public void onError() {
				// A transport error clears the login flag and reports code 5, the same code as an
				// unusable response.
				isLogined = false;
				listener.onFailed(5, "getAccessToken onError");
			}
			
	    	@Override
			public void onResponse(String response) {
	    		LogD("getAccessToken response:"+response);
	    		// The listener is passed in too. A null result is treated as a failed login below.
	    		LoginCallbackDataInfo logInfo = UserWrapper.handlerLoginDataFromServer(response, listener);
				if (logInfo!=null) {
					isLogined = true;
					// Prefix, user type and user ID are stored before onSuccessed runs, so the
					// listener can already read them through the getters.
					setUserIDPrefix(logInfo.pid_prefix);
					userType = logInfo.user_type;
					sUid = logInfo.pid;
					listener.onSuccessed(2,logInfo.toString());
				} else {
					isLogined = false;
					listener.onFailed(5, "getAccessToken error");
				}
			}
		});
	}
	
	/**
	 * 获取当前登陆用户的用户类型
	 */
	public String getLoginUserType(){
		return userType;
	}
	
	/**
	 * 获取插件ID
	 * 
	 * @return 插件ID
	 */
	public String getPluginId(){
		return PLUGIN_ID;
	}
	/**
	 * 插件版本号
	 * 
	 * @return 插件版本名号
	 */
	public String getPluginVersion(){
		return PLUGIN_VERSION;
	}
	/**
	 * 获取资源ID
	 * @param name 资源名
	 * @param type 资源类型
	 * @return
	 */
	public  int getResourceId(String name,String type){
		// Resources are looked up by name in the app's own package, and getIdentifier returns 0
		// when none matches. mContext is null until initSDK runs, so calling this earlier throws
		// NullPointerException.
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}
	
	/**
	 * 获取SDK服务端名字
	 */
	public String getSDKServerName() {
		return SDK_SERVER_NAME;
	}
	/**
	 * SDK版本号
	 * 
	 * @return SDK版本号
	 */
	public String getSDKVersion(){
		return SDK_VERSION;
	}
    /**
     * 获取用户ID
     * @return 用户ID
     */
    public String getUserID(){
    	return sUid;
    }
    
     /**
     * 获取用户名前缀
     * @return 用户名前缀
     */
    public String getUserIDPrefix(){
    	return userIDPrefix;
    }
    /**
     * 获取带前缀的用户ID
     * @return 用户名前缀加用户ID
     */
    public String getUserIDWithPrefix(){
    	// For example, prefix "TEST_" and user ID "alice" give "TEST_alice".
    	return getUserIDPrefix() + getUserID();
    }
    /**
     * 初始化SDK
     * 
     * @param context 上下文环境
     * @param curCPInfo 初始化所需的开发者信息
     * @param curAdapter InterfaceUser or InterfaceIAP.
     * @param listener 初始化监听
     * @return 返回初始化SDK是否成功
     */
	public boolean initSDK(final Context mContext,final Hashtable<String, String> curCPInfo,
			Object curAdapter,
			final ILoginCallback listener){
		// The adapter is stored before the init check, so later calls still record their adapter.
		// An object that is neither type is ignored.
		if(curAdapter instanceof InterfaceUser){
			mUserAdapter = (InterfaceUser)curAdapter;
		}else if(curAdapter instanceof InterfaceIAP){
			mIAPAdapter = (InterfaceIAP)curAdapter;
		}
		// Later calls return at once, without storing the new context or calling the new listener.
		// Since isInited is only ever set to true, this method returns true on both paths.
		if (isInited) {
			return isInited;
		}
		isInited= true;
		// The parameter has the same name as the field, so this. is needed to store it.
		this.mContext = mContext;
		setActivityCallback();
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				// The listener may be null, in which case no init result is sent.
				if (listener!=null) {
					listener.onSuccessed(0, "init success");
				}
			}
		});
		return isInited;
	}


    /**
     * SDK是否已经初始化
     */
    public boolean isInited(){
    	return isInited;
    }
    /**
     * 用户是否已经登陆
     * @return true已经登陆
     */
    public boolean isLogined(){
    	return isLogined;
    }
    /**
     * 查询应用是否存在有效地互联网连接
     * @param context 上下文对象
     * @return true为检测到有效连接
     */
	public boolean networkReachable(Context context) {
		// Returns false when there is no active network or when any step throws, for example a
		// null context. Otherwise it returns the active network's isAvailable.
		boolean bisConnFlag = false;
		ConnectivityManager conManager = null;
		NetworkInfo network = null;
		try {
			conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			network = conManager.getActiveNetworkInfo();
			if (network != null) {
				bisConnFlag = network.isAvailable();
			}
		} catch (Exception e) {
			// sth is wrong in sdk
			Log.e("getActiveNetworkInfo", e.getMessage());
			e.printStackTrace();
		}
		return bisConnFlag;

	}
	/**
	 * 得到ActivityCallback对象处理activity的回调接口
	 */
	protected  void setActivityCallback(){
		// Each handler only logs, and onConfigurationChanged and onSaveInstanceState do nothing at
		// all.
		PluginWrapper.setActivityCallback(new IActivityCallback(){

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				LogD("onActivityResult invoked!");
			}

			@Override
			public void onBackPressed() {
				LogD("onBackPressed invoked!");
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {

			}

			@Override
			public void onCreate(Bundle savedInstanceState) {
				LogD("onCreate invoked!");
			}

			@Override
			public void onDestroy() {
				LogD("onDestroy invoked!");

			}

			@Override
			public void onNewIntent(Intent intent) {
				LogD("onNewIntent invoked!");

			}

			@Override
			public void onPause() {
				LogD("onPause invoked!");

			}

			@Override
			public void onRestart() {
				LogD("onRestart invoked!");

			}

			@Override
			public void onResume() {
				LogD("onResume invoked!");

			}

			@Override
			public void onSaveInstanceState(Bundle outState) {

			}

			@Override
			public void onStart() {
				LogD("onStart invoked!");

			}

			@Override
			public void onStop() {
				LogD("onStop invoked!");
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				LogD("onWindowFocusChanged invoked!");

			}
			
		});
	}
	
    /**
     * 设置用户帐号前缀
     * @param userIDPrefix 用户帐号前缀
     * 
     */
    public void setUserIDPrefix(String userIDPrefix){
    	this.userIDPrefix = userIDPrefix;
    }
	
	/**
	 * Title, layout and button labels are looked up by resource name. AlertDialog must be built
	 * and shown on a thread with a Looper, which is why userLogin posts this call to the main
	 * thread.
	 */
	public void showLoginDialog(final ILoginCallback listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(getResourceId("plugin_login_title", "string"));
		final View view = LayoutInflater.from(mContext).inflate(getResourceId("rsdk_plugin_login", "layout"), null);
		
		builder.setView(view);
		/* 账号登录处理 */
		builder.setPositiveButton(getResourceId("plugin_login","string"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The fields are found in the inflated view when the button is clicked, so the
				// layout must contain these IDs.
				EditText usernameText = view.findViewById(getResourceId("rsdk_login_username", "id"));
				EditText passwordText = view.findViewById(getResourceId("rsdk_login_password", "id"));

				// An empty field reports code 5 and leaves the user logged out. The password is
				// only checked for emptiness and is never stored.
				if (TextUtils.isEmpty(usernameText.getText()) || TextUtils.isEmpty(passwordText.getText())) {
					listener.onFailed(5, "帐号或密码不能为空");
					return;
				}
				
				r_pid  = usernameText.getText().toString();
				// A fixed token replaces r_token, and getAccessToken sends that token later.
				r_token = "12345678";
				
				isLogined = true;
				// The prefix stored locally is the one the JSON handed to the listener carries.
				setUserIDPrefix("TEST_");
				// The user ID is the typed username, so getUserIDWithPrefix returns "TEST_"
				// followed by it.
				sUid = r_pid;
				// The username is quoted as a JSON string, so a quote or backslash in it stays text.
				String loginJsonData = "{\"status\":\"ok\",\"rsdk_ret\":{\"pid\":"+JSONObject.quote(r_pid)+",\"pid_prefix\":\"TEST_\",\"nickname\":\"\",\"token\":\"\",\"token_expire\":\"\",\"token_refresh\":\"\",\"server_ext_param\":\"\",\"source\":\"\",\"user_type\":\"1\",\"custom_data\":\"\"}}";
				// Code 2 is the same success code that getAccessToken uses.
				listener.onSuccessed(2, loginJsonData);
				
			}
		});
		/* 取消处理 */
		builder.setNegativeButton(getResourceId("plugin_cancel","string"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Cancel reports code 6 and changes no login state.
				listener.onFailed(6, "登陆取消");
			}
		});
		// With cancel disabled, back presses and taps outside the dialog do nothing. The dialog
		// ends only through one of its two buttons, and each button calls the listener once.
		builder.setCancelable(false);
		builder.show();
	}

    /**
     * 用户登陆
     */
	public void userLogin(final ILoginCallback listener){
		// Posting to the main thread lets callers use this from any thread.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LogD("userLogin() invoked!");
				showLoginDialog(listener);
			}
		});
	}
	
}
