/*
 * Social plugins are held in a plain list without ids, unlike the user, IAP and analytics
 * registries. Every call therefore goes to each loaded social plugin in turn. The listener is
 * stored here but read by SocialWrapper.onSocialResult.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceSocial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The loaded social plugins and the listener their results go to. Calls go to every social plugin.
 */
public class RSDKSocial {
	private static RSDKSocial sInstance;

	private final List<InterfaceSocial> mPlugins = new ArrayList<InterfaceSocial>();
	private RSDKListener mListener;

	public static synchronized RSDKSocial getInstance() {
		if (sInstance == null) {
			sInstance = new RSDKSocial();
		}
		return sInstance;
	}

	void add(InterfaceSocial plugin) {
		// No check for duplicates is made, so a plugin added twice is called twice.
		mPlugins.add(plugin);
	}

	void clear() {
		mPlugins.clear();
	}

	public void setListener(RSDKListener listener) {
		mListener = listener;
	}

	public RSDKListener getListener() {
		return mListener;
	}

	public void callFunction(String functionName) {
		// Plugins run in the order they were added. PluginFunction logs and skips a plugin that
		// lacks the function, so the remaining plugins are still called. Return values are
		// discarded.
		for (InterfaceSocial plugin : mPlugins) {
			PluginFunction.call(plugin, functionName, null);
		}
	}

	public void callFunction(String functionName, RSDKParam param) {
		for (InterfaceSocial plugin : mPlugins) {
			PluginFunction.call(plugin, functionName, param);
		}
	}

	public void inviteFriend(HashMap<String, String> info) {
		for (InterfaceSocial plugin : mPlugins) {
			// Every plugin gets the same info map, not a copy, so a change one plugin makes is
			// seen by the plugins after it.
			plugin.inviteFriend(info);
		}
	}
}
