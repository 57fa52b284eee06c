package com.cyroza.utils;

import android.util.Log;

import com.cyroza.engine.controller.Constants;
import com.cyroza.engine.controller.PTController;

/**
 * SDK logging; silent unless Constants.DEBUG or PTController.GAME_DEBUG is on, since the logged
 * text holds full signed URLs.
 */
public class Debug {
	private static final String TAG = "CyroZaSDK";

	private static boolean enabled() {
		// This is checked on every call, so turning GAME_DEBUG on takes effect at the next log.
		return Constants.DEBUG || PTController.GAME_DEBUG;
	}

	public static void i(String tag, String msg) {
		if (enabled()) {
			Log.i(tag, msg);
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (enabled()) {
			Log.w(tag, msg);
		}
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(Throwable t) {
		if (enabled()) {
			// Logs the throwable's stack trace under the SDK tag.
			Log.w(TAG, t);
		}
	}
}
