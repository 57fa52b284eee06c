/*
 * Holds only static constants for the game API layer: integer action codes, result and status
 * codes, and string keys and identifiers for configuration, platforms, action data, account types,
 * screen positions and orientations. Each int and String is a static final field set from a
 * literal, so it is a compile-time constant that the compiler copies into every class using it; a
 * changed value takes effect only where those callers are recompiled. The int constants can serve
 * as switch case labels, and the strings match only by exact, case-sensitive value.
 */
package com.cyverex.gameapi.util;

/**
 * No constructor is declared, so the class gets the implicit public no-argument one; an instance
 * carries no state, since every member is static.
 */
public class APIDefine
{	

	/**
	 * These four run consecutively from 1009000 to 1009003, far above every other int in the
	 * class, so they cannot collide with the 9000s action codes.
	 */
	public static final int ACTION_TPYE_RSDK_GET_CUSTOMER_PARM = 1009000;
	
	public static final int ACTION_TPYE_RSDK_GET_LOGIN_PLUGIN_LIST = 1009001;
	
	public static final int ACTION_TPYE_RSDK_GET_PAYMENT_PLUGIN_LIST = 1009002;
	
	public static final int ACTION_TPYE_RSDK_GET_ANALYTICS_PLUGIN_LIST = 1009003;
	
	public static final int ACTION_TPYE_GETANDROIDOSVERSION = 9079;
	
	/**
	 * With ACTION_TYPE_ANTI_ADDICT (25), ACTION_TYPE_LOGIN_KUNLUN (30) and the ACTION_TYPE_FB_*
	 * codes below, the small action codes fill 10 through 33 with each value used exactly once, so
	 * any new code in that range would duplicate an existing one.
	 */
	public static final int ACTION_TYPE_INIT = 19;
	public static final int ACTION_TYPE_LOGIN = 13;
	public static final int ACTION_TYPE_LOGOUT = 27;
	public static final int ACTION_TYPE_GM = 28;
	public static final int ACTION_TYPE_UPDATE_USER_INFO = 24;
	public static final int ACTION_TYPE_ENTER_PLATFORM = 18;
	public static final int ACTION_TYPE_TOOLBAR = 15;
	public static final int ACTION_TYPE_PAUSE = 17;
	public static final int ACTION_TYPE_CHECKPAY = 16;
	public static final int ACTION_TYPE_EXIT = 14;
	public static final int ACTION_TYPE_EXIT_DOWN = 1401;
	public static final int ACTION_TYPE_PURCHASE = 11;
	public static final int ACTION_TYPE_CONSUMEPURCHASE = 12;
	public static final int ACTION_TYPE_ERROR = 10;
	/**
	 * The 9003 to 9006 codes here and the others declared further down cover 9001 through 9039
	 * with no gap; 9040 is unused and the run resumes at 9041 with ACTION_TYPE_CUSTOMACTION.
	 */
	public static final int ACTION_TYPE_RESUME_EFFECT = 9003;
	public static final int ACTION_TYPE_STOP_EFFECT_WHEN_EXIT = 9004;
	public static final int ACTION_TYPE_RESUME_EFFECT_WHEN_EXIT = 9005;
	public static final int ACTION_TYPE_CAN_CLICK_RETURN = 9006;
	public static final int ACTION_TYPE_GETCURRENT_RETURN = 33;
	public static final int ACTION_TYPE_LOGIN_SERVER_RETURN = 32;
	/** 调用本地国际化的方法  */
	public static final int ACTION_TYPE_GET_LOCAL = 9002;
	/** 获取平台  */
	public static final int ACTION_TYPE_GET_PLATFORM = 9001;
	
	public static final int ACTION_TYPE_QUICKLOGIN = 9034;
	public static final int ACTION_TYPE_LOGINWITHMULTICHANNEL = 31;
	public static final int ACTION_TYPE_QUICKLOGINCALLBACK = 9032;
	public static final int ACTION_TYPE_SHOWCUSTOMPANEL = 9037;
	public static final int ACTION_TYPE_BINDUSER = 9035;
	/**
	 * 9036 is also the value of ACTION_TYPE_STAT declared further down, so the two cannot be told
	 * apart by value and cannot both be case labels in one switch.
	 */
	public static final int ACTION_TYPE_SHOWOFFERWALL = 9036;
	public static final int ACTION_TYPE_SHOWLINE = 9038;
	public static final int ACTION_TYPE_FACEBOOKLOGINCALLBACK = 9033;
	public static final int ACTION_TYPE_SENDNEWSERVERCFG = 9039;
	public static final int ACTION_TYPE_CUSTOMACTION = 9041;	
	public static final int ACTION_TYPE_GET_MD5SIGNSTR = 7001;
	public static final int ACTION_TYPE_GET_USERINFO = 7000;
	/**
	 * These keys mix camelCase ("appId", "screenOrientation") with snake_case ("sdk_name"); since
	 * matching is by exact string, a key must be written exactly as its constant.
	 */
	public static final String CONFIG_KEY_APP_ID = "appId";
	public static final String CONFIG_KEY_APP_KEY = "appKey";
	public static final String CONFIG_KEY_SDK_NAME = "sdk_name";
	public static final String CONFIG_KEY_SCREEN_ORIENTATION = "screenOrientation";
	public static final String CONFIG_KEY_PLATFORM = "platform";
	public static final String CONFIG_KEY_PLATFORMPREFIX = "platformprefix";
	/**
	 * The ACTION_TYPE_FB_* codes take 20 to 23, 26 and 29 from the small block, while
	 * ACTION_TYPE_FB_INVITE_FRIEND uses 2005, the only value in the 2000s here.
	 */
	public static final int ACTION_TYPE_FB_LOGIN = 20;
	public static final int ACTION_TYPE_FB_LOGOUT = 21;
	public static final int ACTION_TYPE_FB_GET_MYINFO = 29;
	public static final int ACTION_TYPE_FB_BIND_ACCOUNT = 22;
	public static final int ACTION_TYPE_FB_INVITE_FRIEND = 2005;

	public static final int ACTION_TYPE_FB_POST_FEED = 23;
	public static final int ACTION_TYPE_FB_GET_FRIEND = 26;
	public static final int ACTION_TYPE_POST_FEED_FROM_GAME = 9015;
	public static final int ACTION_TYPE_INVITE_FRIEND = 9017;
	public static final int ACTION_TYPE_GET_INVITE_REWARD = 9016;
	public static final int ACTION_TYPE_CLOSE_WEBVIEW = 9018;
	/**
	 * Platform identifier values are lowercase except "testServer" and "androidArab"; as
	 * String.equals is case-sensitive, "androidarab" would not match PLATFORM_ANDROIDARAB.
	 */
	public static final String PLATFORM_ANDROIDTEST = "testServer";  
	public static final String PLATFORM_ANDROIDTENCENT = "androidtencent";
	public static final String PLATFORM_ANDROIDTENCENTYXB = "androidtencentyxb";

	public static final String PLATFORM_ANDROIDRJTENCENT = "androidrjtencent";
	public static final String PLATFORM_ANDROIDLENOVO = "androidlenovo";
	public static final String PLATFORM_ADNROIDTIANWAN = "androidtianwan";
	public static final String PLATFORM_ADNROIDTANGGUO = "androidtangguo";
	public static final String PLATFORM_ADNROID3ktencent = "android3ktencent";
	public static final String PLATFORM_ANDROIDJAPAN = "androidjapan";
	public static final String PLATFORM_ANDROIDUC = "androiduc";
	public static final String PLATFORM_ANDROIDUUCUN = "androiduucun";
	public static final String PLATFORM_ANDROIDWANDOUJIA = "androidwandoujia";
	public static final String PLATFORM_ANDROIDXUNLEI = "androidxunlei";
	
	public static final String PLATFORM_ANDROID360GOOGLEPLAY = "android360ausgoogle";
	public static final String PLATFORM_FEILIU = "feiliu";
	
	public static final String PLATFORM_EFUN_TW = "efunandroidtw";
	public static final String PLATFORM_EFUN_360 = "efunandroid360";
	public static final String PLATFORM_EFUN_MEMORIKI = "efunandroidmemoriki";
	public static final String PLATFORM_EFUN_NM = "efunandroidnm";
	public static final String PLATFORM_EFUN_NMOPERA = "efunandroidnmopera";
	public static final String PLATFORM_EFUN_DNY = "efunandroiddny";
	
	
	public static final String PLATFORM_YIDONG = "yidong";
	public static final String PLATFORM_ANDROIDLENGJING = "androidlengjing";
	public static final String PLATFORM_ANDROIDHEYOUXI = "androidheyouxi";
	public static final String PLATFORM_ANDROIDNJYIDONG = "androidnjyidong";
	public static final String PLATFORM_ANDROIDMI = "androidxiaomi";
	public static final String PLATFORM_ANDROIDOPPO = "androidoppo";
	public static final String PLATFORM_ANDROIDANYSDK = "androidanysdk";
	public static final String PLATFORM_ANDROIDARAB = "androidArab";
	public static final String PLATFORM_ANDROIDANZHI = "androidanzhi";
	public static final String PLATFORM_ANDROID3KWAN = "android3kwan";
	/**
	 * The value is PLATFORM_ANDROID3KWAN's "android3kwan" plus an underscore and PLATFORM_91's
	 * "ndcom", so a startsWith test on "android3kwan" matches both constants.
	 */
	public static final String PLATFORM_ANDROID3K91= "android3kwan_ndcom";
	public static final String PLATFORM_ANDROIDAPPCHINA = "androidappchina";
	public static final String PLATFORM_ANDROIDKUNLUN = "androidkunlun";
	public static final String PLATFORM_ANDROIDKUNLUNFY = "androidklfy";
	public static final String PLATFORM_ANDROIDKUNLUNZ = "androidkunlunz";
	public static final String PLATFORM_ANDROIDKUNLUN_1MOBILE = "androidkunlun1mobile";
	public static final String PLATFORM_ANDROIDBAIDUMOBILE = "androidbaidumobile";
	public static final String PLATFORM_ANDROIDBAIDUYUN = "androidbaiduyun";

	public static final String PLATFORM_ANDROIDOM2 = "androidom2";

	public static final String PLATFORM_ANDROIDPUTAO = "androidputao";
	public static final String PLATFORM_ANDROIDMUMAYI = "androidmumayi";
	public static final String PLATFORM_ANDROIDMUZHIWAN = "androidmuzhiwan";
	public static final String PLATFORM_ANDROIDTUERQI = "androidtuerqi";
	public static final String PLATFORM_ANDROIDDOWNJOY = "androiddownjoy";
	public static final String PLATFORM_ANDROIDDUOKU = "androidduoku";
	public static final String PLATFORM_ANDROIDFEILIUTW = "androidfeiliutw";
	public static final String PLATFORM_ANDROIDFLTWMYCARD = "androidfltwmycard";

	public static final String PLATFORM_ANDROIDYDMM = "androidydmm";

	public static final String PLATFORM_ANDROID4399 = "android4399";
	public static final String PLATFORM_FLANDROID = "flandroid";
	public static final String PLATFORM_ANDROIDLONGZHONG = "androidlongzhong";
	public static final String PLATFORM_SEVENGA = "androidsevenga";
	public static final String PLATFORM_ANDROIDSOUGOU = "androidsougou";
	public static final String PLATFORM_ANDROIDZHONGSHOUYOUKO = "androidzhongshouyouko";
	public static final String PLATFORM_ANDROIDZHONGSHOUYOUCN = "androidzhongshouyoucn";
	public static final String PLATFORM_ANDROIDZHONGSHOUYOURU = "androidzhongshouyouru";
	/**
	 * Constant names do not always spell their values: ACTION_DATA_KEY_MSG is "message" and
	 * ACTION_DATA_KEY_USER_LEVEL is "userlv", so use the constant rather than guessing from the
	 * name.
	 */
	public static final String ACTION_DATA_KEY_GAME_ID = "gameid";
	public static final String ACTION_DATA_KEY_PID = "pid";
	public static final String ACTION_DATA_KEY_ZONE_ID = "zoneid";
	public static final String ACTION_DATA_KEY_CUSTOMESTR = "customstr";

	public static final String ACTION_DATA_KEY_AUTH = "auth";
	public static final String ACTION_DATA_KEY_TOKEN = "token";
	public static final String ACTION_DATA_KEY_UIN = "uin";
	public static final String ACTION_DATA_KEY_DATA = "data";
	public static final String ACTION_DATA_KEY_MSG = "message";
	public static final String ACTION_DATA_KEY_PRICE = "price";
	public static final String ACTION_DATA_KEY_CHANNEL = "channel";
	public static final String ACTION_DATA_KEY_CODE = "code";

	public static final String ACTION_DATA_KEY_ZONE_NAME = "zonename";
	public static final String ACTION_DATA_KEY_USER_NAME = "username";
	public static final String ACTION_DATA_KEY_USER_LEVEL = "userlv";
	public static final String ACTION_DATA_KEY_USER_VIPLEVEL = "viplv";
	public static final String ACTION_DATA_KEY_ORDER = "order";
	public static final String ACTION_DATA_KEY_QUERY = "query";        
	public static final String ACTION_DATA_KEY_PAY_SERVER = "payserver";
	public static final String ACTION_DATA_KEY_IS_PAY_USER = "ispayuser";
	/**
	 * "regDay" is the only camelCase action data key; every other key in this group is all
	 * lowercase.
	 */
	public static final String ACTION_DATA_KEY_REGDAY = "regDay";
	public static final String ACTION_DATA_KEY_ISNEW = "isnew";
	public static final String ACTION_DATA_KEY_INGUIDE = "inguide";
	public static final String ACTION_DATA_KEY_TUTORIALSTEP = "tutorialstep";
	public static final String ACTION_DATA_KEY_EXT_DATA = "ext";
	public static final String ACTION_DATA_KEY_BACKDAY = "backday";
	
	/**
	 * 0 and 1 are shared with SEND_LOGININFO_TO_SERVER_NO/YES and CALL_METHOD_CPP/JAVA below, so a
	 * bare 0 or 1 means something only together with the field it came from.
	 */
	public static  final int RESULT_OK = 0;
	public static  final int RESULT_USER_CANCELED = 1;
	/**
	 * The FX codes split into 9011, 9012 and 9014 inside the 9001 to 9039 run and 9996 to 9999
	 * well above it; 9013 between them belongs to ACTION_TYPE_SWITCH_TO_LOGIN_PAGE_FROM_SDK.
	 */
	public static final int ACTION_TYPE_FX_GET_META_PARMS = 9011;
    public static final int ACTION_TYPE_FX_SET_LANGUAGE = 9012;
    public static final int ACTION_TYPE_FX_GET_LANGUAGE = 9014;
    public static final int ACTION_TYPE_FX_FORCE_UPDATE_APP = 9997;
	public static final int ACTION_TYPE_FX_EXIT_TO_GAME = 9998;
	public static final int ACTION_TYPE_FX_SCEEN_SIZE_CHANGED = 9996;
	public static final int ACTION_TYPE_FX_EXIT_GAME_CONFIRM = 9999;

	/** 
	 * 支付相关
	 */
	public static final int PURCHASE_CONSUME_FAILED = 101;
	public static final int PURCHASE_DELAY_PAY = 102;
	/**
	 * 103 is also ANTI_ADDICT_NOT_ADULT; the anti-addiction statuses 103 to 106 overlap this 101
	 * to 103 block only at that value.
	 */
	public static final int PURCHASE_GOTO_PLATFORM_PAYMENT = 103;
	/**
	 * 10001 is the only value between the 9000s codes and the 1009000s codes.
	 */
	public static final int PURCHASE_REQUEST_CODE = 10001;

	public static final String PLATFORM_KAKAO = "kakao";
	public static final String PLATFORM_GOOGLE_PLAY = "googleplay";
	public static final String PLATFORM_91 = "ndcom";	
	public static final String PLATFORM_360 = "qihoo";	
	public static final String PLATFORM_MEMORIKI = "memoriki";
	public static final String PLATFORM_GATE2PLAY = "gate2play";

	public static final String FLATFORM_ANDROID91 = "android91";
	public static final int ACTION_TYPE_SWITCH_ACCOUNT_FROM_SDK = 9010;
	public static final int ACTION_TYPE_SWITCH_TO_LOGIN_PAGE_FROM_SDK = 9013;
	public static final int ACTION_TYPE_OPEN_URL = 9009;
	public static final int ACTION_TYPE_GET_TEST_MOBILE_INFO = 9008;
	public static final int ACTION_TYPE_GET_MOBILE_INFO = 9007;
	public static final int ACTION_TYPE_OPEN_WEB_INAPP = 9020;
	public static final int ACTION_TYPE_GET_PLATFORM_CUSTOM_CHANNELID = 9019;
	
	public static final int ACTION_TYPE_RAY_STAT_COMMON = 9027;
	public static final int ACTION_TYPE_USER_LEVEL_UP = 9026;
	public static final int ACTION_TYPE_GET_CVERSION = 9025;
	public static final int ACTION_TYPE_GAME_LOGIN_CALL_BACK = 9024;
	public static final int ACTION_TYPE_GET_LOADPATH = 9023;
	public static final int ACTION_TYPE_SHOW_FLOAT_BALL = 9022;
	public static final int ACTION_TYPE_GET_ANDROIDID = 9021;
	
	public static final int ACTION_TYPE_LOGIN_KUNLUN = 30;
	
	/** 开启防沉迷  */
	public static final int ACTION_TYPE_ANTI_ADDICT = 25;
	/** 已认证 是成年人  */
	public static final int ANTI_ADDICT_IS_ADULT = 104;
	/** 已认证 不是成年人  */
	public static final int ANTI_ADDICT_NOT_ADULT = 103;
	/** 未认证  */
	public static final int ANTI_ADDICT_NOT_REGIST = 105;
	/** 未认证 且实名信息登陆次数已超过  */
	public static final int ANTI_ADDICT_REGIST_OVER = 106;
	
	public static final int SEND_LOGININFO_TO_SERVER_YES = 1;
	public static final int SEND_LOGININFO_TO_SERVER_NO = 0;
	
	public static final int CALL_METHOD_CPP = 0; 	
	public static final int CALL_METHOD_JAVA = 1;
	
	/** 
	 * 声音相关
	 */
	public static final int ACTION_SOUND_SYNC_ON = 9077;
	
	public static final String KEY_EVENT_UP = "keyup";
	public static final String KEY_EVENT_DOWN = "keydown";
	
	public static final int REQUEST_TYPE_FX_CREATE_ORDER = 8000;
	public static final int REQUEST_TYPE_FX_ENCODE_REQUEST = 8001;

	public static final int ACTION_TYPE_SETTINGWINDOW_OPEN = 9511;
	public static final int ACTION_TYPE_SETTINGWINDOW_CLOSE = 9512;	
	
	/**
	 * 9500 to 9502 and the 9511 to 9512 pair above sit apart from the 9001 to 9039 run; 9560 for
	 * ACTION_TYPE_GETDEVICEID lies above both.
	 */
	public static final int ACTION_TYPE_BDPUSH_BIND = 9500;
	public static final int ACTION_TYPE_BDPUSH_UNBIND = 9501;	
	public static final int ACTION_TYPE_BDPUSH_CALLBACK = 9502;
	// 韩国KAKAO 平台
	public static final int ACTION_TYPE_KAKAO_GET_FRIEND = 3002;
	/**
	 * The KAKAO codes run 3001 to 3005, declared in the order 3002, 3001, 3003, 3004, 3005, and
	 * are the only values in the 3000s.
	 */
	public static final int ACTION_TYPE_KAKAO_UNREGISTER = 3001;
	// 分享
	public static final int ACTION_TYPE_KAKAO_SEND_MESSAGE = 3003;
	// 分享URL
	public static final int ACTION_TYPE_KAKAO_SEND_LINK_MESSAGE = 3004;
	public static final int ACTION_TYPE_KAKAO_POST_STORY = 3005;		
	
	/**
	 * This plugin id is a String of digits, not an int, so it must be compared as text with
	 * equals; the int 100105 would not match it.
	 */
	public static final String PULGIN_ID_FACEBOOK323RAYJOY = "100105";

	public static final int ACTION_TYPE_GETDEVICEID = 9560;
	
	/**
	 * Repeats 9036, the value of ACTION_TYPE_SHOWOFFERWALL, so a handler keyed on 9036 receives
	 * both.
	 */
	public static final int ACTION_TYPE_STAT = 9036;

	public static final int ACTION_TYPE_RAY_NOVICEGUIDESTART = 9028;
	public static final int ACTION_TYPE_RAY_NOVICEGUIDEEND = 9029;
	public static final int ACTION_TYPE_RAY_ENCRYPTREQUEST = 9030;
	public static final int ACTION_TYPE_SHOWLOGINCALLBACK = 9031;

	/** 
	 * 账号类型
	 */
	public static final String ACCOUNT_TYPE_TRAIL = "0";
	/**
	 * Account types are the strings "0" to "4", not ints; compare with equals, since the Integer 0
	 * or the char '0' would not equal ACCOUNT_TYPE_TRAIL.
	 */
	public static final String ACCOUNT_TYPE_SDK = "1";
	public static final String ACCOUNT_TYPE_FACEBOOK = "2";
	public static final String ACCOUNT_TYPE_SNS = "3";
	public static final String ACCOUNT_TYPE_PLATFORM = "4";

	/**
	 * Each code is the vertical place (T, M or B) followed by the horizontal one (L or R); only
	 * TL, TR, BR, BL, MR and ML are defined, so there is no centre column.
	 */
	public static final String POSITION_TOP_LEFT = "TL";
	public static final String POSITION_TOP_RIGHT = "TR";
	public static final String POSITION_BOTTOM_RIGHT = "BR";
	public static final String POSITION_BOTTOM_LEFT = "BL";
	public static final String POSITION_MID_RIGHT = "MR";
	public static final String POSITION_MID_LEFT = "ML";
	public static final String SHOW= "show";
	public static final String HIDE= "hide";

	public static final String SCREEN_PORTRAIT = "portrait";//竖屏
	public static final String SCREEN_LANDSCAPE = "landscape"; //横屏
	public static final String SCREEN_AUTO = "auto"; //自适应

	/**
	 * 201 is used by no other constant in this class.
	 */
	public static final int EVENT_ID_CLOSE_CHILD = 201;

}
