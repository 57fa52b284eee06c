package com.peltetra.framework.java;

import android.util.Log;

/**
 * Push plugins. This build has none (no plugin type for them), so an alias is only logged.
 */
public class RSDKPush {
	private static RSDKPush sInstance;

	private RSDKListener mListener;

	public static synchronized RSDKPush getInstance() {
		if (sInstance == null) {
			sInstance = new RSDKPush();
		}
		return sInstance;
	}

	public void setListener(RSDKListener listener) {
		mListener = listener;
	}

	public static void setAlias(String alias) {
		// This only logs. The alias is not stored, so nothing is applied to a later push plugin.
		Log.w("RSDKPush", "setAlias(" + alias + "): no push plugin");
	}
}
