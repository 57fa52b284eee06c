package com.tencent.ysdk.libware.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * The SDK's log. The calls without a tag log under "YSDK". d, w, warning and e are the other
 * names the callers use for debug, warn and error.
 */
public class LogUtil {
	private static final String TAG = "YSDK";

	public static void debug(String tag, String msg) {
		// valueOf makes a null message log as "null" instead of failing.
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String msg) {
		warn(TAG, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		warn(tag, msg);
	}

	public static void warning(String tag, String msg) {
		warn(tag, msg);
	}

	public static void error(String msg) {
		// Logs under "YSDK" with no throwable, unlike error(tag, t).
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, Throwable t) {
		// The throwable's text becomes the message, and its stack trace is appended.
		Log.e(tag, String.valueOf(t), t);
	}

	public static void e(String tag, Throwable t) {
		error(tag, t);
	}

	/**
	 * Logged whatever the debug setting, for the tips that must show in release builds too.
	 */
	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logIntent(String tag, Intent intent) {
		// A null intent is still logged, not silently skipped.
		if (intent == null) {
			debug(tag, "intent: null");
			return;
		}
		StringBuilder sb = new StringBuilder("intent: action=").append(intent.getAction());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				// An extra whose value is null prints as "null".
				sb.append(';').append(key).append('=').append(extras.get(key));
			}
		}
		debug(tag, sb.toString());
	}
}
