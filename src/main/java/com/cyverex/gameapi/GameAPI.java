/*
 * Static bridge between the game and one PlatformService. setup stores the activity, service and
 * game listener that every later call reads. apiCall parses the JSON payload and dispatches by
 * action code, either to the service or to an answer built here. outputResponse routes each answer
 * to the call's listener or else to the game's. The lifecycle forwarders pass activity events to
 * the service once setup has run and do nothing before.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyverex.gameapi.util.APIDefine;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RadapterHelper;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's door to the platform: the game calls apiCall(code, json, listener) and gets its answers
 * through ActionListener.callback(code, json). An answer with a listener goes to that listener, one
 * without goes to the listener given to setup (the game's). Every answer is logged under "GameAPI".
 */
public class GameAPI {
	private static final String LOG_TAG = "GameAPI";

	public static boolean tuType = false;

	/**
	 * Set only by setup; while it is null, apiCall returns "" and every lifecycle forwarder does
	 * nothing.
	 */
	private static PlatformService sService;
	private static Activity sActivity;
	/**
	 * Fallback target of outputResponse when an answer carries no listener of its own.
	 */
	private static ActionListener sGameListener;

	public static void setup(Activity act, PlatformService svc, ActionListener initListener) {
		sService = svc;
		sActivity = act;
		sGameListener = initListener;
		// The service keeps the same listener as its initListener, so both sides answer the same
		// game listener.
		svc.setup(act, initListener);
	}

	/**
	 * This build registers no custom functions.
	 */
	public static void initCustomFunctions(Bundle savedInstanceState, Activity act) {
	}

	/**
	 * Runs action code actionType with the JSON payload json ("" or null is an empty object) and
	 * returns the service's answer ("" for actions answered through a listener or not answered).
	 */
	public static String apiCall(int actionType, String json, ActionListener listener) {
		Log.d(LOG_TAG, "apiCall " + actionType + " " + json);
		JSONObject data;
		try {
			// Parsing runs before the setup check, so a malformed payload is reported as such even
			// before setup; both cases return "" and deliver no answer.
			data = (json == null || json.isEmpty()) ? new JSONObject() : new JSONObject(json);
		} catch (JSONException e) {
			Log.e(LOG_TAG, "apiCall " + actionType + ": payload is not a JSON object", e);
			return "";
		}
		if (sService == null) {
			Log.e(LOG_TAG, "apiCall " + actionType + " before setup");
			return "";
		}
		// Stays "" for cases that assign nothing: getFriend, getMyInfo and unknown codes.
		String result = "";
		switch (actionType) {
		case APIDefine.ACTION_TPYE_RSDK_GET_LOGIN_PLUGIN_LIST:
			// The three plugin-list cases answer at once: the listener, or the game, gets
			// {"code":0,"data":[ids]} and the same text is returned.
			result = answer(actionType, new JSONArray(RSDKUser.getInstance().getPluginId()), listener);
			break;
		case APIDefine.ACTION_TPYE_RSDK_GET_PAYMENT_PLUGIN_LIST:
			result = answer(actionType, new JSONArray(RSDKIAP.getInstance().getPluginId()), listener);
			break;
		case APIDefine.ACTION_TPYE_RSDK_GET_ANALYTICS_PLUGIN_LIST:
			result = answer(actionType, new JSONArray(RSDKAnalytics.getInstance().getPluginId()), listener);
			break;
		case APIDefine.ACTION_TYPE_GET_MD5SIGNSTR:
			// The caller gets the bare hash as the return value, while the listener gets it
			// wrapped in the envelope; a missing "data" key makes optString hash the empty string.
			result = RadapterHelper.instance().md5(data.optString("data"));
			answer(actionType, result, listener);
			break;
		case APIDefine.ACTION_TYPE_LOGIN:
			result = sService.login(data, listener);
			break;
		case APIDefine.ACTION_TYPE_LOGOUT:
			result = sService.logout(data, listener);
			break;
		case APIDefine.ACTION_TYPE_GM:
			result = sService.contactGM(data, listener);
			break;
		case APIDefine.ACTION_TYPE_FB_BIND_ACCOUNT:
			result = sService.bindAccount(data, listener);
			break;
		case APIDefine.ACTION_TYPE_FB_POST_FEED:
			result = sService.postFeed(data, listener);
			break;
		case APIDefine.ACTION_TYPE_INVITE_FRIEND:
			result = sService.inviteFriend(data, listener);
			break;
		case APIDefine.ACTION_TYPE_FB_GET_FRIEND:
			// getFriend and getMyInfo return nothing, so apiCall returns "" for them.
			sService.getFriend(data);
			break;
		case APIDefine.ACTION_TYPE_FB_GET_MYINFO:
			sService.getMyInfo(data);
			break;
		case APIDefine.ACTION_TYPE_PURCHASE:
			// The raw payload is wrapped in a StoreItem before the service sees it.
			result = sService.purchase(new StoreItem(data), listener);
			break;
		case APIDefine.ACTION_TYPE_EXIT:
			result = sService.onExit(data, listener);
			break;
		case APIDefine.ACTION_TYPE_EXIT_DOWN:
			result = sService.onExitDown(data, listener);
			break;
		case APIDefine.ACTION_TYPE_FX_FORCE_UPDATE_APP:
			result = sService.forceUpdateApp(data, listener);
			break;
		case APIDefine.ACTION_TYPE_GAME_LOGIN_CALL_BACK:
			result = sService.gameLoginCallback(data);
			break;
		case APIDefine.ACTION_TYPE_USER_LEVEL_UP:
			result = sService.getRayUserLvUp(data);
			break;
		case APIDefine.ACTION_TYPE_RAY_NOVICEGUIDEEND:
			result = sService.getRayNoviceGuideEnd();
			break;
		case APIDefine.ACTION_TYPE_GET_PLATFORM_CUSTOM_CHANNELID:
			result = sService.getPlatformCustomChannelId();
			break;
		case APIDefine.ACTION_TYPE_CUSTOMACTION:
			result = sService.customAction(data, listener);
			break;
		case APIDefine.ACTION_TYPE_SHOWCUSTOMPANEL:
			result = sService.showCustomPanel(data, listener);
			break;
		default:
			Log.w(LOG_TAG, "apiCall: unknown action code " + actionType);
			break;
		}
		// A service that returns null is mapped to "", so callers never get null back.
		return result == null ? "" : result;
	}

	// {"code":0,"data":data} to the listener or the game; the same text is the return value.
	private static String answer(int type, Object data, ActionListener listener) {
		JSONObject out = new JSONObject();
		try {
			out.put("code", 0);
			// putOpt skips a null data, which leaves just {"code":0}.
			out.putOpt("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		outputResponse(type, out, listener);
		return out.toString();
	}

	public static void outputResponse(int type, JSONObject data, ActionListener listener) {
		Log.d(LOG_TAG, "answer " + type + ": " + data);
		// The per-call listener wins over the game's; with neither set, the answer is logged and
		// then dropped.
		ActionListener target = listener != null ? listener : sGameListener;
		if (target != null) {
			target.callback(type, data);
		}
	}

	/**
	 * The text is parsed by toJson, and with a null listener it always goes to the game's
	 * listener.
	 */
	public static void outputResponse(int type, String data) {
		outputResponse(type, toJson(type, data), null);
	}

	/**
	 * msg is a JSON string (the plugin's answer); it goes to the game.
	 */
	public static void apiResponse(int type, String msg) {
		// Same route as outputResponse(int, String): the game's listener gets the parsed JSON, or
		// null when the text is empty or not a JSON object.
		outputResponse(type, toJson(type, msg), null);
	}

	public static void apiResponseToGame(int type, String msg) {
		// Behaves exactly like apiResponse.
		outputResponse(type, toJson(type, msg), null);
	}

	// null or "" is no data; text that is not a JSON object is logged and delivered as no data.
	private static JSONObject toJson(int type, String msg) {
		if (msg == null || msg.isEmpty()) {
			return null;
		}
		try {
			return new JSONObject(msg);
		} catch (JSONException e) {
			Log.w(LOG_TAG, "answer " + type + " is not JSON: " + msg);
			return null;
		}
	}

	/**
	 * The app config lives in the manifest's meta-data.
	 */
	public static String getConfigData(String key) {
		// Passes the activity stored by setup, which is null before setup has run.
		return RayMetaUtil.getMetaValue(sActivity, key, RayMetaUtil.VALUE_TYPE_STRING);
	}

	public static String getPlatformName() {
		String name = getConfigData("platform");
		// A missing "platform" entry gives "" rather than null.
		return name == null ? "" : name;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sService != null) {
			sService.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * destroy does not clear sService, so calls made after onGameDestroy still reach the same
	 * service.
	 */
	public static void onGameDestroy() {
		if (sService != null) {
			sService.destroy();
		}
	}

	public static void onGameNewIntent(Intent intent) {
		if (sService != null) {
			sService.onGameNewIntent(intent);
		}
	}

	public static void onGamePause() {
		if (sService != null) {
			sService.onGamePause();
		}
	}

	public static void onGameRestart() {
		if (sService != null) {
			sService.onGameRestart();
		}
	}

	public static void onGameResume() {
		if (sService != null) {
			sService.onGameResume();
		}
	}

	public static void onGameStart() {
		if (sService != null) {
			sService.onGameStart();
		}
	}

	public static void onGameStop() {
		if (sService != null) {
			sService.onGameStop();
		}
	}

	public static void onSaveInstanceState(Bundle outState) {
		if (sService != null) {
			sService.onSaveInstanceState(outState);
		}
	}
}
