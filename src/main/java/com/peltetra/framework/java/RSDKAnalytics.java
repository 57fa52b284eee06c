/*
 * Analytics plugins are kept in a LinkedHashMap keyed by their own getPluginId.
 * RSDK.initPluginSystem fills it through add, and RSDK.release empties it through clear. logEvent
 * sends an event to the one plugin named by id.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceAnalytics;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The loaded analytics plugins by plugin id.
 */
public class RSDKAnalytics {
	private static RSDKAnalytics sInstance;

	private final Map<String, InterfaceAnalytics> mPlugins = new LinkedHashMap<String, InterfaceAnalytics>();

	public static synchronized RSDKAnalytics getInstance() {
		if (sInstance == null) {
			sInstance = new RSDKAnalytics();
		}
		return sInstance;
	}

	void add(InterfaceAnalytics plugin) {
		// A second plugin with an id already present replaces the first one but keeps the first
		// one's place in the order.
		mPlugins.put(plugin.getPluginId(), plugin);
	}

	void clear() {
		mPlugins.clear();
	}

	public ArrayList<String> getPluginId() {
		return new ArrayList<String>(mPlugins.keySet());
	}

	/**
	 * Hands the event to pluginId's plugin; the params' values must not be null.
	 */
	public void logEvent(String pluginId, String eventId, Map<String, String> params) {
		InterfaceAnalytics plugin = mPlugins.get(pluginId);
		if (plugin != null) {
			// An unknown id drops the event without a log. Copying into a Hashtable throws a
			// NullPointerException for a null key or value, or for null params.
			plugin.logEvent(eventId, new Hashtable<String, String>(params));
		}
	}
}
