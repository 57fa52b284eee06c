package com.peltetra.framework.java;

import java.util.ArrayList;
import java.util.Map;

/**
 * The loaded analytics plugins by plugin id.
 */
public class RSDKAnalytics {
	private static RSDKAnalytics sInstance;

	public static synchronized RSDKAnalytics getInstance() {
		if (sInstance == null) {
			sInstance = new RSDKAnalytics();
		}
		return sInstance;
	}

	public ArrayList<String> getPluginId() {
		return new ArrayList<String>();
	}

	public void logEvent(String pluginId, String eventId, Map<String, String> params) {
	}
}
