package com.peltetra.framework.java;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Share plugins. This build has none (no plugin type for them), so the list is always empty and a
 * share or function call is only logged.
 */
public class RSDKShare {
	private static RSDKShare sInstance;

	private RSDKListener mListener;

	public static synchronized RSDKShare getInstance() {
		if (sInstance == null) {
			sInstance = new RSDKShare();
		}
		return sInstance;
	}

	public void setListener(RSDKListener listener) {
		mListener = listener;
	}

	public ArrayList<String> getPluginId() {
		// A fresh list on each call, so callers may change it.
		return new ArrayList<String>();
	}

	public void share(String pluginId, HashMap<String, String> info) {
		// This only logs. The listener is never called, so no share result ever arrives.
		Log.w("RSDKShare", "share: no share plugin " + pluginId);
	}

	public void callFunction(String pluginId, String functionName) {
		Log.w("RSDKShare", functionName + ": no share plugin " + pluginId);
	}
}
