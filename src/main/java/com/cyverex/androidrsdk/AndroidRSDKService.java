/*
 * Bridges the game's platform-service calls to the RSDK plugin framework. setup reads keys from
 * the manifest metadata, starts the plugin system, and registers listeners on the user, payment,
 * push, share and social singletons; it has to run first because it sets parent and registers the
 * listeners that every later result depends on. Requests such as login, purchase and share pick a
 * plugin id, either the one given or the only one registered, and forward to that plugin. Results
 * come back through the listeners, which answer the game through GameAPI and fill the shared
 * fields used by later calls. Game-side user events are mirrored as analytics events sent to every
 * analytics plugin.
 */
package com.cyverex.androidrsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.APIDefine;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;
import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKPush;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;
import com.peltetra.framework.java.ToolBarPlaceEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class AndroidRSDKService extends PlatformService {

	/**
	 * Set from the plugin when a login succeeds and set to "" on logout; the Facebook value makes
	 * logout also switch the share plugin's account and makes setUserId pass fbToken. It is
	 * static, so it outlives any single service instance.
	 */
	private static String userType = ""; //登录类型 2是facebook登录,用于facebook换帐号需求特殊处理
	/**
	 * Read from the "token" key of the login-success message; optString yields "" when the key is
	 * absent, so a login without a token clears any earlier value.
	 */
	private static String fbToken = ""; //fb登录令牌，登录成功后赋值
	/**
	 * Filled only by user-listener code 31; getFbUserEmail returns whatever this holds when it is
	 * asked.
	 */
	private static String _fbUserEmail = "";
	/**
	 * Set by push-listener code 1 and never reset here; gameLoginCallback sets the push alias only
	 * while this is true.
	 */
	private static boolean getPushTokenSuccess = false; // 获取推送token是否成功，如果成功需要设置用户别名

	private String _currentPaymentPluginId;
	private String _currentSharePluginId;
	/**
	 * Starts as "0" and is passed to every RSDKUser call until login resolves a real plugin id.
	 */
	private String _currentLoginPluginId = "0";
	/**
	 * Set in gameLoginCallback; purchaseEvent reports "GuestPlay" while it is null or empty.
	 */
	private String _userName;
	/**
	 * Set by purchase and read by the payment listener, so the success callback applies to the
	 * item of the most recent purchase call.
	 */
	private StoreItem _currentStoreItem;
	/**
	 * Guards appBootEvent so that "activated_app" is logged once, although the user, share and
	 * social listeners can each report code 0.
	 */
	private boolean initSuccess = false;
	/**
	 * Set when social code 9 reports "true"; onExit consumes it to ignore one exit request.
	 */
	private boolean onbackpressed = false;
	private LinearLayout myLayout;

	private String productid;
	private String apporderid;
	private String rsdkcustom;
	private String rsdkchannelid;
	private String goldnum;

	/**
	 * Filled by social-listener code 30 and returned by getInviterUserId.
	 */
	private String _inviteUserId="";

	/**
	 * Sends "activated_app" with success=1 to every analytics plugin id; it is reached only
	 * through setInitsuccess.
	 */
	private void appBootEvent() {
		for (String id : RSDKAnalytics.getInstance().getPluginId()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("success", "1");
			RSDKAnalytics.getInstance().logEvent(id, "activated_app", map);
		}
	}

	/**
	 * Reads the private key and the server address from the activity's metadata, so parent must
	 * already be set, as setup does before calling this.
	 */
	private void initRSDK() {
		String privateKey = RayMetaUtil.getMetaValue(parent, "privateKey",
				RayMetaUtil.VALUE_TYPE_STRING); // RSDK后台相关信息
		String appKey = "testkey";
		String appSecret = "testsecret";
		String rsdkUrl = RayMetaUtil.getMetaValue(parent, "rsdk_server", RayMetaUtil.VALUE_TYPE_STRING);// rsdk盒子登录接口地址
		RSDK.getInstance().initPluginSystem(parent, appKey, appSecret,
				privateKey, rsdkUrl);

		// Turns off debug mode on both the user and the payment interfaces after the plugin system
		// is initialized.
		RSDKUser.getInstance().setDebugMode(false);// 设置接口调试模式
		RSDKIAP.getInstance().setDebugMode(false);// 设置接口调试模式
	}

	// 统计打点，登录成功
	private void loginEvent(JSONObject loginData) {
		for (String id : RSDKAnalytics.getInstance().getPluginId()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("game_user_id", loginData.optString("gameid"));
			map.put("platform_user_id", loginData.optString("pid"));
			map.put("game_user_name", loginData.optString("username"));
			map.put("level", loginData.optString("userlv"));
			map.put("server_id", loginData.optString("zoneid"));
			map.put("server_name", loginData.optString("zonename"));
			map.put("vip_level", "0");
			map.put("num_items", "0");// 物品
			map.put("timestamp", loginData.optString("regDay"));
			map.put("channel", GameAPI.getPlatformName());
			RSDKAnalytics.getInstance().logEvent(id, "completed_login", map);
		}
	}
	
	/**
	 * Only the first call flips the flag and logs the boot event; later calls from the other
	 * listeners do nothing.
	 */
	private void setInitsuccess(){
		if (!initSuccess) {
			initSuccess = true;// 初始化成功
			appBootEvent();
		}
	}
	
	/**
	 * Registers one listener per plugin family; each maps numeric result codes to game responses
	 * or to updates of this service's fields, and codes not matched are ignored.
	 */
	private void setRSDKListener() {
		RSDKUser.getInstance().setListener(new RSDKListener() {
			@Override
			public void onCallBack(int code, String msg) {
				switch (code) {
				case 0:// 初始化成功回调
					setInitsuccess();
					break;
				case 2:// 登录成功回调
				{
					System.out.println("-------------login success--------------");
					// The id prefix is what is sent to the game in the token position of the login
					// data.
					String uid = RSDKUser.getInstance().getUserID(_currentLoginPluginId);
					String token = RSDKUser.getInstance().getUserIDPrefix(_currentLoginPluginId);
					userType = RSDKUser.getInstance().getLoginUserType(_currentLoginPluginId);
					String fbuid="";
					// For Facebook logins the Facebook user id is also fetched; an empty type
					// marks a channel-platform user and is replaced with the platform account
					// type, so userType is never "" after a successful login.
					if(APIDefine.ACCOUNT_TYPE_FACEBOOK.equals(userType)){
						// facebook登录，获取fbUID
						fbuid = RSDKUser.getInstance().callStringFunction(_currentLoginPluginId, "getFacebookUserID");// fbid
					} else if("".equals(userType)){//渠道平台用户，没有usertype值
						userType=APIDefine.ACCOUNT_TYPE_PLATFORM;//自定义用户类型
					}

					System.out.println("send to game fbuid-->"+fbuid);
					// The email and inviter id come from fields filled by separate callbacks
					// (codes 31 and 30); if those callbacks arrive later, the login data carries
					// the earlier values, which may be "".
					JSONObject userinfo = formatDataLoginData("", uid, "", "", "", 
							userType, 0, token, fbuid, getFbUserEmail(), getInviterUserId());
					GameAPI.outputResponse(APIDefine.ACTION_TYPE_LOGIN,
							formatCppData(APIDefine.RESULT_OK, userinfo), loginListener);// 提供登录成功的回调


					// The quick toolbar is shown in the top-bottom-left place only when the
					// current login plugin supports it.
					if (RSDKUser.getInstance().isFunctionSupported(
							_currentLoginPluginId, "showToolBar")) {
						RSDKParam param = new RSDKParam(
								ToolBarPlaceEnum.kToolBarTopBottomLeft
										.getPlace());
						RSDKUser.getInstance().callFunction(
								_currentLoginPluginId, "showToolBar", param);// 显示快速工具栏
					}
					
					
					// This runs after the game has been answered; if msg is not JSON, the
					// exception is printed and fbToken keeps its old value.
					try {
						JSONObject json = new JSONObject(msg);
						fbToken = json.optString("token");//fb登录后获取token
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
					break;
				// Timeout, failure and cancel all answer the login listener with result code 1 and
				// no data; code 4 sends nothing to the game.
				case 3:// 登录超时
					System.out.println("-------------login time out----------------");
					GameAPI.outputResponse(APIDefine.ACTION_TYPE_LOGIN,
							formatCppData(1, null), loginListener);
					break;
				case 4:// 无需登录
					System.out.println("-------------login no need----------------");
					break;
				case 5:// 登录失败回调
					System.out.println("-------------login failed----------------");
					GameAPI.outputResponse(APIDefine.ACTION_TYPE_LOGIN,
							formatCppData(1, null), loginListener);
					break;
				case 6:// 登录取消回调
					System.out.println("-------------login  cancel----------------");
					GameAPI.outputResponse(APIDefine.ACTION_TYPE_LOGIN,
							formatCppData(1, null), loginListener);
					break;
				// A logout from the SDK sends the game back to its login page and, for a Facebook
				// user, switches the account on the matching share plugin; userType is then
				// cleared, as logout does.
				case 15:// 登出回调
					GameAPI.outputResponse(APIDefine.ACTION_TYPE_SWITCH_TO_LOGIN_PAGE_FROM_SDK, null);
					if(APIDefine.ACCOUNT_TYPE_FACEBOOK.equals(userType)){//退出fb账号
						ArrayList<String> shareIds = RSDKShare.getInstance().getPluginId();
						System.out.println("shareIds-->"+shareIds);
						for (String id : shareIds) {
							if(APIDefine.PULGIN_ID_FACEBOOK323RAYJOY.equals(id)){
								RSDKShare.getInstance().callFunction(id, "accountSwitch");
							}
						}
					}
					userType="";
					break;
				case 22:// 用户绑定结果回调
					// The raw message is passed on so that GameAPI can read it as a JSON string.
					System.out.println("bindfbuserinfo--->"+msg.toString());
					GameAPI.apiResponse(APIDefine.ACTION_TYPE_FB_BIND_ACCOUNT, msg);//用来解释msg为json字符串
					break;
				case 31:// 获取facebook邮箱
					_fbUserEmail = msg;
					break;
				default:
					break;
				}
			}

		});
		
		// Only code 0, a completed purchase, is handled, but resetPayState runs after every code
		// so that a new purchase can start.
		RSDKIAP.getInstance().setListener(new RSDKListener() {
			@Override
			public void onCallBack(int code, String msg) {
				switch (code) {
				case 0:// 购买商品成功
					System.out.println("------------------payment success------------------");
					String platform_order_id="";
					try {
						JSONObject json = new JSONObject(msg);
						String order_id = json.optString("game_order_id");
						platform_order_id = json.optString("platform_order_id");
						// When the plugin sends no platform order id, the game order id is
						// reported in its place; for example, msg {"game_order_id":"A1"} gives
						// "A1" for both ids.
						if(("").equals(platform_order_id)||platform_order_id==null){
							platform_order_id=order_id;
						}
						// The order id is stored on the item because purchaseEvent reads it back
						// through getOrder.
						_currentStoreItem.setOrder(order_id);
						System.out.println("---game-order-id--->"+order_id);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This runs even when msg failed to parse, with platform_order_id left as "".
					purchaseEvent(_currentStoreItem, platform_order_id);
					break;
				default:
					break;
				}
				RSDKIAP.getInstance().resetPayState(); // 允许再次购买
			}
		});
		
		// Code 1 marks that the push token was obtained, which enables the alias in
		// gameLoginCallback; code 0 forwards the push message to the game.
		RSDKPush.getInstance().setListener(new RSDKListener(){
			
			@Override
			public void onCallBack(int code, String msg) {
				Log.d("RSDKPush",msg);
				switch (code) {
				case 1:
					getPushTokenSuccess = true; // 设置token获取成功，以便后续setAlias操作
					break;
				case 0:
					GameAPI.apiResponseToGame(APIDefine.ACTION_TYPE_BDPUSH_CALLBACK, msg);
					break;
				}
			}
		});
		
		// Share code 0 counts toward the one-time init event; code 23 returns the share result to
		// the game.
		RSDKShare.getInstance().setListener(new RSDKListener() {
			@Override
			public void onCallBack(int code, String msg) {
				Log.d(String.valueOf(code),msg);
				switch (code) {
				case 0:// 初始化成功回调
					setInitsuccess();
					break;
				case 23:
					GameAPI.apiResponse(APIDefine.ACTION_TYPE_FB_POST_FEED, msg); // 分享结果回调
					break;
				}
			}

		});

		// Social results for invite (24), friend list (26) and my-info (29) go to the game
		// unchanged; codes 9 and 30 only update fields.
		RSDKSocial.getInstance().setListener(new RSDKListener() {
			@Override
			public void onCallBack(int requestID, String msg) {
				Log.d(String.valueOf(requestID),msg);
				switch (requestID) {
					
				case 24:
					GameAPI.outputResponse(APIDefine.ACTION_TYPE_INVITE_FRIEND, msg);
					break;
				case 26:
					GameAPI.outputResponse(APIDefine.ACTION_TYPE_FB_GET_FRIEND, msg);
					break;
				case 9: // 显示游戏中心
					if ("true".equals(msg)){
						onbackpressed = true;
					}
					break;
				case 29:
					GameAPI.outputResponse(APIDefine.ACTION_TYPE_FB_GET_MYINFO, msg);
					break;
				case 0:// 初始化成功回调
					setInitsuccess();
					break;
				case 30: //  获取邀请者ID
					_inviteUserId = msg;
					break;
				}
			}

		});
	}
	
	/**
	 * Returns at once unless the "getsocial_setuserid_flag" metadata exists; any value, even an
	 * empty one, passes because only null is checked.
	 */
	private void setUserId(String userName ,String pid , String gameid){
		// 将昵称、用户id及fb登录令牌传给社交插件，然后可以进行邀请
		if (RayMetaUtil.getMetaValue(parent, "getsocial_setuserid_flag",
				RayMetaUtil.VALUE_TYPE_STRING) == null)
			return;
		// The platform id is preferred, and the game id is used only when pid is ""; for example,
		// pid "" with gameid "g7" gives "g7".
		String uuid = "";
		if("".equals(pid))
			uuid = gameid;
		else
			uuid = pid;
		Map<String, String> socialUser = new HashMap<String, String>();
		socialUser.put("displayname", userName);
		socialUser.put("userid", uuid);

		if (APIDefine.ACCOUNT_TYPE_FACEBOOK.equals(userType)) {
			socialUser.put("isfblogin", "true");
			socialUser.put("token", fbToken);
		}

		// HashMap.toString produces "{key=value, ...}" with no fixed key order, and that text is
		// what the social plugin receives.
		RSDKParam rsdkParam = new RSDKParam(socialUser.toString());
		RSDKSocial.getInstance()
				.callFunction("setUserId", rsdkParam);
	}
	
	/**
	 * Toast must be shown on the UI thread, so the message is posted through the current activity.
	 */
	private void showTip(final String msg){
		this.getCurrentActivity().runOnUiThread(new Runnable() { // 使用Toast显示提示信息
					@Override
					public void run() {
						Toast.makeText(parent, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Logs "user_update" per analytics plugin with vip_level always "0"; fields are copied as they
	 * are, so null fields pass through.
	 */
	private void updateEvent(GameUserInfo userinfo){
		for (String id : RSDKAnalytics.getInstance().getPluginId()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("game_user_id", userinfo.gameUserID);
			map.put("platform_user_id", userinfo.platformUserID);
			map.put("game_user_name", userinfo.gameUserName);
			map.put("level", userinfo.level);
			map.put("server_id", userinfo.zoneID);
			map.put("server_name", userinfo.zoneName);
			map.put("vip_level", "0"); // VIPLevel
			RSDKAnalytics.getInstance().logEvent(id, "user_update", map);
		}
	}

	/**
	 * Starts binding only when the plugin supports it and always returns ""; the outcome reaches
	 * the game later through user-listener code 22.
	 */
	@Override
	public String bindAccount(JSONObject bindaccount, ActionListener actionListener) {
		if (RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId,
				"bindAccount")) {
			RSDKParam rsdkParam = new RSDKParam(bindaccount.toString()); 
			RSDKUser.getInstance().callFunction(
					_currentLoginPluginId, "bindAccount", rsdkParam);// 绑定帐号
		}
		return "";
	}

	/**
	 * Opens the plugin's service center, passing customData as a JSON string when present and no
	 * parameter when it is null.
	 */
	@Override
	public String contactGM(JSONObject customData, ActionListener actionListener) {
		if (RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId,
				"serviceCenter")) {
			if(customData != null){
				RSDKParam rsdkParam = new RSDKParam(customData.toString()); 
				RSDKUser.getInstance().callFunction(_currentLoginPluginId,
					"serviceCenter", rsdkParam);// 提供给用户和gm交互的客服中心
			}else{
				RSDKUser.getInstance().callFunction(_currentLoginPluginId,
						"serviceCenter");// 提供给用户和gm交互的客服中心
			}
			
		}
		return "";
	}

	/**
	 * Reads "parms.type": types "1" and "2" return the plugin's string answer, while "10" and "11"
	 * log analytics. A missing parms or type throws JSONException, which is printed, and "" is
	 * returned.
	 */
	@Override
	public String customAction(JSONObject actionData, ActionListener actionListener) {
		Log.d("CustomActionData",actionData.toString());
		String result = "";
		try {
			JSONObject parms = actionData.getJSONObject("parms");
			String actionType = parms.getString("type");
			if("1".equals(actionType)){//渠道平台个人中心
				 if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "customAction")){
					 result= RSDKUser.getInstance().callStringFunction(_currentLoginPluginId, "customAction");
				 }
			} else if ("2".equals(actionType)) { //平台面板
		        if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "showUserMannger")){
		        	result= RSDKUser.getInstance().callStringFunction(_currentLoginPluginId, "showUserMannger");
		        }
			} else if("10".equals(actionType)){// 教程打点
				tutorialStepEvent(actionData.getJSONObject("parms"));
			} else if("11".equals(actionType)){// 在线打点
				updateOlineEvent(actionData.getJSONObject("parms"));
			}
			
			// A null answer from the plugin is normalized so that callers always get a non-null
			// string.
			if(result == null) result ="";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Destroys the current login plugin before releasing the whole plugin system.
	 */
	@Override
	public void destroy() {
		System.out.print("destroy start");
		RSDKUser.getInstance().callFunction(_currentLoginPluginId,
				"destroy");
		RSDK.getInstance().release();
		System.out.print("destroy end");
	}

	/**
	 * Opens updateUrl with an ACTION_VIEW intent from the current activity, leaving the choice of
	 * handler to the system.
	 */
	@Override
	public String forceUpdateApp(JSONObject updateInfo,
			ActionListener actionListener) {
		Uri uri = Uri.parse(updateInfo.optString("updateUrl"));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.getCurrentActivity().startActivity(intent);
		return "";
	}

	/**
	 * Runs after the game finishes its own login. It reports the role to the login plugin, logs
	 * registration for new users and then login and heartbeat events, registers the social user,
	 * and sets the push alias when a token exists. It returns "" at once for null data.
	 */
	@Override
	public String gameLoginCallback(JSONObject loginData) {
		
		Log.d("RSDK", "gameLoginCallback start");
		
		if (loginData == null) {
			return "";
		}
		// 获取游戏帐号信息
		String platformID = loginData.optString("pid");
		String gameID = loginData.optString("gameid");
		String username=_userName = loginData.optString("username");
		String userLv = loginData.optString("userlv");
		String zoneID = loginData.optString("zoneid");
		String zoneName = loginData.optString("zonename");
		String isNew = loginData.optString("isnew");
		String backDay = loginData.optString("backday");
		String inGuide = loginData.optString("inguide");
		String isPayUser = loginData.optString("ispayuser");
		String ext = loginData.optString("ext");

		GameUserInfo userinfo = new GameUserInfo();
		userinfo.platformUserID = platformID;
		userinfo.isPayUser = isPayUser;
		userinfo.gameUserID = gameID;
		userinfo.zoneID = zoneID;
		userinfo.gameUserName = username;
		userinfo.zoneName = zoneName;
		userinfo.backday = backDay;
		userinfo.inGuide = inGuide;
		userinfo.isNew = isNew;
		userinfo.level = userLv;
		userinfo.logType = "0";
		userinfo.extData = ext;
		// 根据isNew数据，新用户设置logType为"1"并上报注册事件
		if (userinfo.isNew.equals("1")) {
			userinfo.logType = "1";
			registEvent(userinfo);
		}
		RSDKUser.setGameUserInfo(
				_currentLoginPluginId, userinfo);

		// 登陆事件
		loginEvent(loginData);
		// 在线事件
		updateOlineEvent(loginData);
		// 设置社交用户id
		setUserId(username, platformID, gameID);

		// 设置推送用户别名
		if(getPushTokenSuccess){
			// The alias is the game id, for example gameid "g7" gives alias "g7".
			RSDKPush.getInstance();
			RSDKPush.setAlias(gameID);
		}
		
		Log.d("RSDK", "gameLoginCallback end");
		return super.gameLoginCallback(loginData);
	}

	/**
	 * Asks the plugin for the email and returns the cached field straight away, so the value is
	 * the one from the latest code-31 callback received so far.
	 */
	public String getFbUserEmail() {
		
		//插件的getFbUserEmail没有返回值，邮箱由回调写入_fbUserEmail
		if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "getFbUserEmail")){
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "getFbUserEmail");// 读取facebook邮箱
			System.out.println("getFbUserEmail.." + _fbUserEmail);
			return _fbUserEmail;
		}else{
			return "";
		}
	}

	/**
	 * Forwards the request as JSON text; friend data returns through social code 26.
	 */
	@Override
	public void getFriend(JSONObject actionData) {
		System.out.println("getFriend parms-->" + actionData.toString());
		RSDKParam rsdkParam = new RSDKParam(actionData.toString());
		RSDKSocial.getInstance().callFunction(
				"fbGetFriendsInfo", rsdkParam);
	}

	/**
	 * Returns "" unless the "getsocial_fbinviter_flag" metadata exists; otherwise it asks the
	 * social plugin and returns the id cached by code 30 so far.
	 */
	public String getInviterUserId() {
		if (RayMetaUtil.getMetaValue(parent, "getsocial_fbinviter_flag",
				RayMetaUtil.VALUE_TYPE_STRING) == null)
			return "";
		RSDKSocial.getInstance()
				.callFunction("getInviterUserId");// 获取GetSocial邀请者id。
		System.out.println("_inviterfbUserId.." + _inviteUserId);
		return _inviteUserId;
	}

	@Override
	public void getMyInfo(JSONObject actionData) {
		System.out.println("getmyinfo parms-->" + actionData.toString());
		RSDKParam rsdkParam = new RSDKParam(actionData.toString());
		RSDKSocial.getInstance().callFunction("fbGetMyInfo", rsdkParam);
	}

	/**
	 * Returns "" when there is no login plugin id or the plugin lacks the function; otherwise it
	 * returns the plugin's answer unchanged, which may be null.
	 */
	@Override
	public String getPlatformCustomChannelId() {
		if(_currentLoginPluginId==null){
			System.out.println("_currentLoginPluginId == null");
			return "";
		}
		
		if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "getPlatformCustomChannelId")){
			System.out.println("RSDKUsergetPlatformCustomChannelId");
			String channelId = RSDKUser.getInstance().callStringFunction(_currentLoginPluginId, "getPlatformCustomChannelId");
			System.out.println("getPlatformCustomChannelId-->"+channelId);
			return channelId;
		}
		System.out.println("getPlatformCustomChannelId-->return");
		return "";
	}

	/**
	 * Reads "platformprefix" from GameAPI config data and returns it as is.
	 */
	@Override
	public String getPlatformPrefix() {
		String prefix =GameAPI.getConfigData("platformprefix");
		System.out.println("PlatformPrefix:" + prefix); 
		return prefix;
	}
	
	/**
	 * Logs "completed_tutorial" with success=1 per analytics plugin before deferring to the
	 * superclass.
	 */
	@Override
	public String getRayNoviceGuideEnd() {
		for (String id : RSDKAnalytics.getInstance().getPluginId()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("success", "1");
			RSDKAnalytics.getInstance().logEvent(id, "completed_tutorial", map);
		}
		return super.getRayNoviceGuideEnd();
	}

	/**
	 * Reports level changes in the same way gameLoginCallback reports logins, but with logType "2"
	 * and a "user_update" event; it does not change _userName.
	 */
	@Override
	public String getRayUserLvUp(JSONObject userdata) {
		
		Log.d("RSDK", "getRayUserLvUp start");
		
		String platformID = userdata.optString("pid");
		String gameID = userdata.optString("gameid");
		String username = userdata.optString("username");
		String userLv = userdata.optString("userlv");
		String zoneID = userdata.optString("zoneid");
		String zoneName = userdata.optString("zonename");
		String isNew = userdata.optString("isnew");
		String backDay = userdata.optString("backday");
		String inGuide = userdata.optString("inguide");
		String isPayUser = userdata.optString("ispayuser");
		String ext = userdata.optString("ext");

		GameUserInfo userinfo = new GameUserInfo();
		userinfo.platformUserID = platformID;
		userinfo.isPayUser = isPayUser;
		userinfo.gameUserID = gameID;
		userinfo.zoneID = zoneID;
		userinfo.gameUserName = username;
		userinfo.zoneName = zoneName;
		userinfo.backday = backDay;
		userinfo.inGuide = inGuide;
		userinfo.isNew = isNew;
		userinfo.level = userLv;
		userinfo.logType = "2";
		userinfo.extData = ext;
		RSDKUser.setGameUserInfo(
				_currentLoginPluginId, userinfo);// 升级上报角色数据接口

		updateEvent(userinfo);
		
		Log.d("RSDK", "getRayUserLvUp end");

		return "";
	}

	/**
	 * Wraps the whole share data as JSON text under "data"; the result arrives through social code
	 * 24.
	 */
	@Override
	public String inviteFriend(JSONObject shareData, ActionListener actionListener) {

		System.out.println("showSocialView Supported");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("data", shareData.toString());
		RSDKSocial.getInstance().inviteFriend(param);

		return "";
	}

	/**
	 * Keeps the callback so the user listener can answer it later. The plugin id is login_pluginid
	 * when given, otherwise the only registered user plugin. With zero or several plugins, it
	 * shows a tip and returns without logging in, and the stored callback is never called.
	 */
	@Override
	public String login(JSONObject loginData, ActionListener loginCallBack) {
		// 记录登录回调函数
		loginListener = loginCallBack;
		
		String zoneID ="";
		if (loginData != null && loginData.has("zoneid"))
			zoneID = loginData.optString("zoneid");

		String pluginid = "";
		if (loginData != null && loginData.has("login_pluginid"))
			pluginid = loginData.optString("login_pluginid");
		if (pluginid.equals("")) // only support one pluginid,use the only
									// plugin
		{
			ArrayList<String> pluginid_list = RSDKUser.getInstance().getPluginId();
			if (pluginid_list.size() == 1)
				pluginid = pluginid_list.get(0);
			else {
				showTip("multi login id,but no effective login plugin id");
				Log.d("RSDK", "multi login id,but no effective login plugin id");
				return "";
			}
		}
		// The current login plugin changes only once an id has been resolved, so a failed call
		// leaves the previous id in use.
		_currentLoginPluginId = pluginid;
		RSDKUser.getInstance().login(pluginid,zoneID,"");
		return "";
	}

	/**
	 * Hides the toolbar, then prefers the plugin's accountSwitch over logout. A Facebook user is
	 * also switched out on the matching share plugin, and userType is cleared.
	 */
	@Override
	public String logout(JSONObject logoutData, ActionListener actionListener) {

		if (RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId,
				"hideToolBar")) {
			RSDKUser.getInstance().callFunction(
					_currentLoginPluginId, "hideToolBar");// 隐藏快速工具栏
		}
		if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "accountSwitch")){
			RSDKUser.getInstance().callFunction(
					_currentLoginPluginId, "accountSwitch");// 退出渠道账户
		} else {
			RSDKUser.getInstance().callFunction(
					_currentLoginPluginId, "logout");// 注销登录
		}
		
		if(APIDefine.ACCOUNT_TYPE_FACEBOOK.equals(userType)){//退出fb账号
			ArrayList<String> shareIds = RSDKShare.getInstance().getPluginId();
			System.out.println("shareIds-->"+shareIds);
			for (String id : shareIds) {
				if(APIDefine.PULGIN_ID_FACEBOOK323RAYJOY.equals(id)){
					RSDKShare.getInstance().callFunction(id, "accountSwitch");
				}
			}
		}
		userType="";
		return "";
	}
	
	
	/**
	 * Lets the superclass handle the result first, then passes it to the plugins.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A plugin-provided exit takes priority. Otherwise, one pending game-center back press (social
	 * code 9) swallows this exit and clears the flag, and only then does the superclass exit run.
	 */
	@Override
	public String onExit(JSONObject exitData, ActionListener actionListener) {
		if (RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId,
				"exit")) {
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "exit");// 退出处理
			return "";
		} else if (!onbackpressed) {
			return super.onExit(exitData, actionListener);
		} else {
			onbackpressed = false;
			return "";
		}
	}
	
	/**
	 * Uses the plugin's own back handling when supported; otherwise it forwards the back press to
	 * the plugins and then to the superclass.
	 */
	@Override
	public String onExitDown(JSONObject exitData, ActionListener actionListener) {
		if (RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId,
				"sinaExit")) {
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "sinaExit");// 返回上一个界面 
			return "";
		} else {
			PluginWrapper.onBackPressed();// 返回上一个界面 
			return super.onExitDown(exitData, actionListener);
		} 
	}
	
	/**
	 * Forwards the new intent to the plugins before the superclass.
	 */
	@Override
	public String onGameNewIntent(Intent intent) {
		PluginWrapper.onNewIntent(intent);
		return super.onGameNewIntent(intent);
	}
	
	/**
	 * Forwards the lifecycle event to the plugins before the superclass.
	 */
	@Override
	public String onGamePause() {
		PluginWrapper.onPause();
		return super.onGamePause();
	}
	
	/**
	 * Forwards the lifecycle event to the plugins before the superclass.
	 */
	@Override
	public String onGameResume() {
		PluginWrapper.onResume();
		return super.onGameResume();
	}
	
	/**
	 * Forwards the lifecycle event to the plugins before the superclass.
	 */
	@Override
	public String onGameStart() {
		PluginWrapper.onStart();
		return super.onGameStart();
	}
	
	/**
	 * Forwards the lifecycle event to the plugins before the superclass.
	 */
	@Override
	public String onGameStop() {
		PluginWrapper.onStop();
		return super.onGameStop();
	}
	
	/**
	 * The superclass sees the focus change first, then the plugins.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		PluginWrapper.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Resolves the share plugin as login does, from share_pluginid or the only registered share
	 * plugin. The id "300008" opens the social activity instead of sharing. The data goes under
	 * "data", as "{}" when shareData is null.
	 */
	@Override
	public String postFeed(JSONObject shareData, ActionListener actionListener) {
		String pluginid = "";
		if (shareData != null && shareData.has("share_pluginid"))
			pluginid = shareData.optString("share_pluginid");
		if (pluginid.equals("")) // only support one pluginid,use the only
									// plugin
		{
			ArrayList<String> pluginidList = RSDKShare.getInstance().getPluginId();
			if (pluginidList.size() == 1)
				pluginid = pluginidList.get(0);
			else {
				showTip("multi share id,but no effective login plugin id");
				Log.d("RSDK", "multi share id,but no effective share plugin id");
				return "";
			}
		} else {
			if ("300008".equals(pluginid)) {// GetSocial分享
				RSDKSocial.getInstance().callFunction("showGetSocialActivity");
				return "";
			}
		}
		_currentSharePluginId = pluginid;
		
		System.out.println("postFeed Supported-->" + _currentSharePluginId);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("data", shareData == null ? "{}" : shareData.toString());
		RSDKShare.getInstance().share(
				_currentSharePluginId, param);

		return "";
	}

	/**
	 * Records the item for the payment listener, builds the payment fields, picks the payment
	 * plugin and starts payment; it always returns "", and the result arrives through the payment
	 * listener.
	 */
	@Override
	public String purchase(StoreItem storeItem, ActionListener actionListener) {
		_currentStoreItem = storeItem;
		HashMap<String, String> payData = new HashMap<String, String>();
		// getTotalPrice is turned into text by string concatenation; the count is always "1" and
		// the type always "gold".
		payData.put("Product_Price", storeItem.getTotalPrice() + "");// 游戏后台的商品价格，必填
		payData.put("Product_Name", storeItem.getName());// 游戏后台的商品名字，必填
		payData.put("Server_Id", storeItem.getZoneID());// 游戏后台的区服，必填
		payData.put("Product_Count", "1");// 游戏后台的商品数量，必填
		payData.put("Role_Id", storeItem.getGameID());// 游戏后台的角色，必填
		payData.put("Role_Name", storeItem.getUserName());// 游戏后台的角色，必填
		payData.put("Product_Id", storeItem.getID());// 游戏后台的商品ID，必填
		payData.put("Product_Type", "gold");// 游戏后台的商品类型，必填，请统一填写为道具类型gold
		payData.put("Coin_Num", storeItem.getGoldNum());// 游戏后台的用户币，选填
		payData.put("Pid", storeItem.getPlatformUID());
		payData.put("Third_Pay", storeItem.getThirdPay());// 三次支付标识，必填
		payData.put("Currency_Type", storeItem.getCurrency());// 商品结算货币单位标识
		JSONObject json = new JSONObject();
		try {
			// EXT carries a JSON object whose only key holds the item id again, for example
			// {"Platform_Product_Id":"p1"}.
			json.putOpt("Platform_Product_Id", storeItem.getID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		payData.put("EXT", json.toString());

		// An empty pay plugin id falls back to the only registered payment plugin; with zero or
		// several, a tip is shown and nothing is paid, though _currentStoreItem is already
		// replaced.
		String pluginid = storeItem.getPayPluginId();
		if (pluginid.equals("")) {
			ArrayList<String> pluginidlist = RSDKIAP.getInstance().getPluginId();
			if (pluginidlist.size() == 1)
				pluginid = pluginidlist.get(0);
			else {
				showTip("multi payment id,but no effective payment plugin id");
				Log.d("RSDK", "multi payment id,but no effective payment plugin id");
				return "";
			}
		}

		_currentPaymentPluginId = pluginid;
		RSDKIAP.getInstance().payForProduct(
				_currentPaymentPluginId,

				payData);

		return "";

	}
	
	// 统计打点，购买
	public void purchaseEvent(StoreItem storeItem, String platform_order_id) {
		for (String id : RSDKAnalytics.getInstance().getPluginId()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("game_user_id", storeItem.getGameID());
			map.put("game_user_name", TextUtils.isEmpty(_userName) ? "GuestPlay" : _userName );//游戏用户名,若为游客,该参数为GuestPlay
			map.put("platform_user_id", storeItem.getPlatformUID());
			map.put("level", storeItem.getUserLv());
			map.put("vip_level", "".equals(storeItem.getUserVIPLv())||storeItem.getUserVIPLv()==null?"0":storeItem.getUserVIPLv());
			map.put("server_id", storeItem.getZoneID());
			map.put("server_name", storeItem.getZoneID());
			map.put("content_id", storeItem.getID());
			map.put("currency", storeItem.getCurrency());
			Log.d("currency", storeItem.getCurrency());
			map.put("price", storeItem.getTotalPrice()+"");
			map.put("channel", "iap");
			map.put("content_type", "Diamond");
			map.put("num_items", storeItem.getGoldNum());
			map.put("num_transactions", "1");// 参与这次交易的次数,默认应该是1
			map.put("game_orderid", storeItem.getOrder()); //游戏订单。
			map.put("platform_orderid", platform_order_id); // 平台订单。
			map.put("balance", "0"); // 余额，暂时写成0.
			RSDKAnalytics.getInstance().logEvent(id, "completed_pay", map);
		}
	}

	// 统计打点，注册
	public void registEvent(GameUserInfo userinfo) {
		for (String id : RSDKAnalytics.getInstance().getPluginId()) {
			// 注册事件日志
			Map<String, String> map = new HashMap<String, String>();
			map.put("game_user_id", userinfo.gameUserID);
			map.put("platform_user_id", userinfo.platformUserID);
			map.put("game_user_name", userinfo.gameUserName);
			map.put("server_id", userinfo.zoneID);
			map.put("server_name", userinfo.zoneName);
			map.put("level", userinfo.level);
			map.put("registration_method", "client");
			RSDKAnalytics.getInstance().logEvent(id,
					"completed_registration", map);
		}
	}
	
	/**
	 * Sets parent and the init listener, initializes the plugins, registers listeners, then
	 * reports init to the game; the order matters because initRSDK reads metadata through parent.
	 */
	@Override
	public void setup(Activity actParent, ActionListener actionListener) {

		this.parent = actParent;
		this.initListener = actionListener;
		initRSDK();
		setRSDKListener();
		GameAPI.outputResponse(APIDefine.ACTION_TYPE_INIT, null, initListener);
	}
	
	/**
	 * parms arrives as a string that is parsed again as JSON; type "1" opens the friends list, and
	 * parse errors are ignored, so "" is always returned.
	 */
	@Override
	public String showCustomPanel(JSONObject param,
			ActionListener actionListener) {
		
		if(param != null){
			System.out.println("showCustomPanel data-->"+param);
			try {
				//扩展字段改为整体为一个json，某些字段配置为json格式
				JSONObject parms = new JSONObject(param.optString("parms"));
				String type = parms.optString("type");//面板类型
				if ("1".equals(type)) {//显示好友面板
					RSDKSocial.getInstance().callFunction(
							"showFriendsList");
				}
			} catch (JSONException e) {
			}
		}
		return "";
	}
	
	// 统计打点，教程步骤
	public void tutorialStepEvent(JSONObject actionData) {
		Log.d("RSDK", "tutorialStepEvent("+actionData.toString()+") invoked!");
		Map<String, String> map = new HashMap<String, String>();
		map.put("game_user_id", actionData.optString("gameid") );
		map.put("channel", actionData.optString("channel"));
		map.put("server_id", actionData.optString("zoneid"));
		map.put("num_items", actionData.optString("tutorialstep"));
		ArrayList<String> shuShuIDList = RSDKAnalytics.getInstance().getPluginId();
		for(int i = 0; i < shuShuIDList.size(); ++i){
			RSDKAnalytics.getInstance().logEvent(shuShuIDList.get(i), "tutorial_step", map);
		}
	}

	// 统计打点，心跳
	public void updateOlineEvent(JSONObject userData) {
		Log.d("RSDK", "updateOlineEvent("+userData.toString()+") invoked!");
		Map<String, String> map = new HashMap<String, String>();
		map.put("game_user_id", userData.optString("gameid") );
		map.put("channel", GameAPI.getPlatformName());// 获取玩家渠道信息
		map.put("server_id", userData.optString("zoneid") );
		ArrayList<String> shuShuIDList = RSDKAnalytics.getInstance().getPluginId();
		for(int i = 0; i < shuShuIDList.size(); ++i){
			RSDKAnalytics.getInstance().logEvent(shuShuIDList.get(i), "heartbeat", map);
		}
	}
	
}
