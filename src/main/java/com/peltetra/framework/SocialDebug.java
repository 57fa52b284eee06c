/*
 * Implements InterfaceSocial so that most calls only write a debug line to the Android log under
 * the SocialDebug tag. Construction hands the context and Wrapper's developer info to the
 * DebugWrapper singleton, which also answers the plugin and SDK version queries. getFriends
 * returns ten fixed entries, and inviteFriend reports a fixed JSON result with code 0 through
 * SocialWrapper.onSocialResult.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialDebug implements InterfaceSocial {
	protected static final String LOG_TAG = "SocialDebug";

	private Context mContext;

	public SocialDebug(Context context) {
		LogD("SocialDebug() invoked!");

		this.mContext = context;

		// Runs after mContext is assigned, because initSDK receives that context.
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	private void configDeveloperInfo(Hashtable<String, String> developerInfo) {
		DebugWrapper.getInstance().initSDK(this.mContext, developerInfo, null,
				null);
	}

	/**
	 * If Log.d throws, the failure is logged through LogE instead of propagating.
	 */
	protected void LogD(String msg) {
		try {
			Log.d("SocialDebug", msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * A null exception logs the message alone, without a stack trace.
	 */
	protected void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e("SocialDebug", msg);
		} else {
			Log.e("SocialDebug", msg, e);
		}
	}

	public void bindAccount(String params) {
		// params must be non-null, since toString on null throws NullPointerException.
		LogD("bindAccount( " + params.toString() + ") invoked!");
	}

	public void fbGetFriendsInfo(String params) {
		LogD("fbGetFriendsInfo( " + params.toString() + ") invoked!");
	}

	public void fbGetMyInfo(String params) {
		LogD("fbGetMyInfo( " + params.toString() + ") invoked!");
	}

	public void fbInviteFriends(String params) {
		LogD("fbInviteFriends( " + params.toString() + ") invoked!");
	}

	public Vector<Map<String, String>> getFriends(Map<String, String> params) {
		LogD("getFriends(" + params.toString() + ") invoked!");

		Vector<Map<String, String>> v = new Vector<Map<String, String>>();
		// Each index yields one map, e.g. i = 3 gives name "a3" and age "3".
		for (int i = 0; i < 10; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", "a" + i);
			map.put("age", i + "");
			v.addElement(map);
		}
		return v;
	}

	public String getPluginId() {
		return DebugWrapper.getInstance().getPluginId();
	}

	public String getPluginVersion() {
		return DebugWrapper.getInstance().getPluginVersion();
	}

	public String getSDKVersion() {
		return DebugWrapper.getInstance().getSDKVersion();
	}

	public String inviteFriend(Map<String, String> params) {
		LogD("inviteFriend( " + params.toString() + ") invoked!");
		JSONObject out = new JSONObject();
		try {
			out.putOpt("code", 0);
			JSONObject data = new JSONObject();
			data.putOpt("result", "0");
			data.putOpt("uid", new JSONArray());
			out.putOpt("data", data);
			// The outcome goes out through this callback with type 24; the returned string is
			// always empty.
			SocialWrapper.onSocialResult(this, 24, out.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Has no effect.
	 */
	public void setDebugMode(boolean enabled) {
	}
}
