package com.tencent.ysdk.module.stat;

import com.tencent.beacon.event.UserAction;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's statistics: each event goes to beacon's UserAction with the caller's params plus the
 * result (flag, msg), the platform (1 QQ, 2 WX) and the openid; elapsed is the time since
 * startTime (ms).
 */
public class StatReporter {

	/**
	 * An event that happened; it counts as a success.
	 */
	public static void reportEvent(String eventName, int flag, String msg, int platform, String openId,
			Map params, long startTime, boolean reportNow) {
		send(eventName, true, flag, msg, platform, openId, params, startTime, reportNow);
	}

	/**
	 * A result; it counts as a success when flag is 0.
	 */
	public static void reportResult(String eventName, int flag, String msg, int platform, String openId,
			Map params, long startTime, boolean reportNow) {
		send(eventName, flag == 0, flag, msg, platform, openId, params, startTime, reportNow);
	}

	private static void send(String eventName, boolean success, int flag, String msg, int platform, String openId,
			Map params, long startTime, boolean reportNow) {
		Map<String, String> event = new HashMap<String, String>();
		if (params != null) {
			// Caller params go in first, so flag, msg, platform and openid overwrite any key with
			// the same name.
			event.putAll(params);
		}
		event.put("flag", String.valueOf(flag));
		// valueOf turns a null msg or openId into the text "null".
		event.put("msg", String.valueOf(msg));
		event.put("platform", String.valueOf(platform));
		event.put("openid", String.valueOf(openId));
		// A startTime of 0 would report the whole time since the epoch as elapsed.
		UserAction.onUserAction(eventName, success, System.currentTimeMillis() - startTime, 0L, event, reportNow);
	}
}
