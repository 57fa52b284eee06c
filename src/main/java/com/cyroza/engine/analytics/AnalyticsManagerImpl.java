/*
 * Turns the game's user and BI analytics calls into HTTP requests. analyticsUser and analyticsBI
 * map an action code to an endpoint name. send copies the user info's public fields into request
 * parameters, fires one BIRequest and only logs the outcome.
 */
package com.cyroza.engine.analytics;

import com.cyroza.manager.AnalyticsManager;
import com.cyroza.network.BIRequest;
import com.cyroza.network.NetworkUtil;
import com.cyroza.utils.Debug;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsManagerImpl implements AnalyticsManager {
	private static final String TAG = "AnalyticsManager";

	@Override
	public void analyticsUser(int action, GameUserInfo info) {
		// Only the set-game-info action is sent, to the "user" endpoint; any other code is logged
		// and no request is made.
		if (action == ANALYTICS_TYPE_SET_GAME_INFO) {
			send("user", info);
		} else {
			Debug.w(TAG, "Unknown user action : " + action);
		}
	}

	@Override
	public void analyticsBI(int action, GameUserInfo info) {
		// Each known BI code picks its endpoint; an unknown code is only logged and sends nothing.
		switch (action) {
		case ANALYTICS_TYPE_BI_LOGIN:
			send("login", info);
			break;
		case ANALYTICS_TYPE_BI_TUTORIAL:
			send("tutorial", info);
			break;
		case ANALYTICS_TYPE_BI_HEARTBEAT:
			send("heartbeat", info);
			break;
		default:
			Debug.w(TAG, "Unknown BI action : " + action);
		}
	}

	/**
	 * One signed GET to http://<agent>/bi-agent/<endpoint> carrying the non-null GameUserInfo
	 * fields under their field names (a null value cannot be URL-encoded).
	 */
	private void send(final String endpoint, GameUserInfo info) {
		Map<String, String> params = new HashMap<String, String>();
		// getFields lists public fields only, so non-public fields of the info never reach the
		// request.
		for (Field field : GameUserInfo.class.getFields()) {
			try {
				Object value = field.get(info);
				if (value != null) {
					// The cast needs every public field to hold a String; the catch below covers
					// only IllegalAccessException.
					params.put(field.getName(), (String) value);
				}
			} catch (IllegalAccessException e) {
				Debug.w(e);
			}
		}
		new BIRequest("http://" + NetworkUtil.sBiHostAddress + "/" + endpoint, params) {

			@Override
			protected void onSuccess(int code, String message) {
				Debug.i(TAG, endpoint + " sent : " + message);
			}

			@Override
			protected void onFailed(int code, String message) {
				Debug.w(TAG, endpoint + " failed, code : " + code + " " + message);
			}
		}.connect();
	}
}
