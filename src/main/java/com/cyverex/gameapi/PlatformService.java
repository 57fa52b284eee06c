/*
 * Base class that each platform extends to answer GameAPI's actions. setup stores the activity and
 * the game's listener. Each action method takes the parsed payload and a per-call listener and
 * returns the text apiCall hands back. Two helpers build the JSON shapes that answers use. A
 * subclass overrides only the actions its platform supports; onExit is the one default that sends
 * an answer.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyverex.gameapi.util.APIDefine;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform side of GameAPI: GameAPI hands every action code to one of these methods. The
 * defaults do nothing and answer "", except onExit, which asks the game to confirm the exit.
 */
public abstract class PlatformService {

	/**
	 * Set by setup and returned by getCurrentActivity; null before setup.
	 */
	protected Activity parent;
	protected ActionListener initListener;
	protected ActionListener loginListener;

	public Activity getCurrentActivity() {
		return parent;
	}

	/**
	 * 登录信息: the user data the game gets with a successful login (13).
	 */
	protected JSONObject formatDataLoginData(String gameId, String pid, String userName, String auth,
			String customStr, String accountType, int sendToServerFlag, String token, String fbUid,
			String fbEmail, String inviterId) {
		JSONObject data = new JSONObject();
		try {
			// putOpt leaves out null strings, so an absent id simply has no key; sendtoserver is
			// an int and is always present.
			data.putOpt("gameid", gameId);
			data.putOpt("pid", pid);
			data.putOpt("username", userName);
			data.putOpt("auth", auth);
			data.putOpt("customstr", customStr);
			data.putOpt("accounttype", accountType);
			data.putOpt("sendtoserver", sendToServerFlag);
			data.putOpt("token", token);
			data.putOpt("fbuid", fbUid);
			data.putOpt("fbemail", fbEmail);
			data.putOpt("inviterid", inviterId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * The envelope of an answer: {"code":code,"data":data}; code 0 is success, 1 cancel or failure.
	 */
	protected JSONObject formatCppData(int code, JSONObject data) {
		// A null data leaves only the code: for example, formatCppData(1, null) gives {"code":1}.
		JSONObject out = new JSONObject();
		try {
			out.put("code", code);
			out.putOpt("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return out;
	}

	public void setup(Activity actParent, ActionListener actionListener) {
		this.parent = actParent;
		// initListener is the same game listener that GameAPI uses for answers without a listener.
		this.initListener = actionListener;
	}

	/**
	 * Defaults like this return "", which GameAPI.apiCall hands back to the game unchanged.
	 */
	public String bindAccount(JSONObject bindaccount, ActionListener actionListener) {
		return "";
	}

	public String contactGM(JSONObject customData, ActionListener actionListener) {
		return "";
	}

	public String customAction(JSONObject actionData, ActionListener actionListener) {
		return "";
	}

	public void destroy() {
	}

	public String forceUpdateApp(JSONObject updateInfo, ActionListener actionListener) {
		return "";
	}

	public String gameLoginCallback(JSONObject loginData) {
		return "";
	}

	/**
	 * Void, like getMyInfo, so any result has to reach the game through GameAPI.outputResponse.
	 */
	public void getFriend(JSONObject actionData) {
	}

	public void getMyInfo(JSONObject actionData) {
	}

	public String getPlatformCustomChannelId() {
		return "";
	}

	/**
	 * GameAPI.apiCall has no action code that reaches this method.
	 */
	public String getPlatformPrefix() {
		return "";
	}

	public String getRayNoviceGuideEnd() {
		return "";
	}

	public String getRayUserLvUp(JSONObject userdata) {
		return "";
	}

	public String inviteFriend(JSONObject shareData, ActionListener actionListener) {
		return "";
	}

	public String login(JSONObject loginData, ActionListener loginCallBack) {
		return "";
	}

	public String logout(JSONObject logoutData, ActionListener actionListener) {
		return "";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * No platform exit screen: the game is asked to confirm the exit itself (9999).
	 */
	public String onExit(JSONObject exitData, ActionListener actionListener) {
		// No data is sent; GameAPI delivers the confirm code to this listener if one is given,
		// otherwise to the game's.
		GameAPI.outputResponse(APIDefine.ACTION_TYPE_FX_EXIT_GAME_CONFIRM, null, actionListener);
		return "";
	}

	public String onExitDown(JSONObject exitData, ActionListener actionListener) {
		return "";
	}

	/**
	 * GameAPI's lifecycle forwarders ignore the strings these hooks return.
	 */
	public String onGameNewIntent(Intent intent) {
		return "";
	}

	public String onGamePause() {
		return "";
	}

	public void onGameRestart() {
	}

	public String onGameResume() {
		return "";
	}

	public String onGameStart() {
		return "";
	}

	public String onGameStop() {
		return "";
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * GameAPI forwards no focus change, so only a subclass's own caller reaches this method.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public String postFeed(JSONObject shareData, ActionListener actionListener) {
		return "";
	}

	public String purchase(StoreItem storeItem, ActionListener actionListener) {
		return "";
	}

	public String showCustomPanel(JSONObject param, ActionListener actionListener) {
		return "";
	}
}
