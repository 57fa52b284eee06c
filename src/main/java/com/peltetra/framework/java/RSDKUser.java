/*
 * User plugins are kept in a LinkedHashMap keyed by their own getPluginId. RSDK.initPluginSystem
 * fills it, and RSDK.release clears it. Each call names its plugin by id and is passed to that
 * plugin. Plugin results reach the game through the listener, which UserWrapper.onActionResult
 * reads.
 */
package com.peltetra.framework.java;

import android.util.Log;

import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.InterfaceUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The loaded user (login) plugins by plugin id, and the listener their results go to.
 */
public class RSDKUser {
	private static final String LOG_TAG = "RSDKUser";
	private static RSDKUser sInstance;

	private final Map<String, InterfaceUser> mPlugins = new LinkedHashMap<String, InterfaceUser>();
	/**
	 * While this is null, UserWrapper.onActionResult drops every plugin result, and login does not
	 * report an unknown plugin.
	 */
	private RSDKListener mListener;

	public static synchronized RSDKUser getInstance() {
		if (sInstance == null) {
			sInstance = new RSDKUser();
		}
		return sInstance;
	}

	void add(InterfaceUser plugin) {
		// A plugin whose id is already present replaces the earlier one but keeps its place in the
		// order.
		mPlugins.put(plugin.getPluginId(), plugin);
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

	public void setDebugMode(boolean debug) {
		for (InterfaceUser plugin : mPlugins.values()) {
			plugin.setDebugMode(debug);
		}
	}

	/**
	 * The ids of the loaded user plugins, in load order.
	 */
	public ArrayList<String> getPluginId() {
		return new ArrayList<String>(mPlugins.keySet());
	}

	/**
	 * Starts pluginId's login; an unknown plugin fails the login at once (5).
	 */
	public void login(String pluginId, String zoneId, String ext) {
		InterfaceUser plugin = mPlugins.get(pluginId);
		if (plugin == null) {
			Log.w(LOG_TAG, "login: no user plugin " + pluginId);
			// The failure is reported synchronously on the caller's thread, before login returns.
			// Without a listener it is only logged.
			if (mListener != null) {
				mListener.onCallBack(5, "no user plugin " + pluginId);
			}
			return;
		}
		plugin.login();
	}

	public String getUserID(String pluginId) {
		InterfaceUser plugin = mPlugins.get(pluginId);
		// Each getter gives null for an unknown id, so a null result cannot distinguish an unknown
		// plugin from a plugin that itself returns null.
		return plugin == null ? null : plugin.getUserID();
	}

	public String getUserIDPrefix(String pluginId) {
		InterfaceUser plugin = mPlugins.get(pluginId);
		return plugin == null ? null : plugin.getUserIDPrefix();
	}

	public String getLoginUserType(String pluginId) {
		InterfaceUser plugin = mPlugins.get(pluginId);
		return plugin == null ? null : plugin.getLoginUserType();
	}

	public static void setGameUserInfo(String pluginId, GameUserInfo info) {
		// This method is static, unlike its neighbours, so it reaches the map through getInstance.
		// An unknown id is ignored without a log.
		InterfaceUser plugin = getInstance().mPlugins.get(pluginId);
		if (plugin != null) {
			plugin.setGameUserInfo(info);
		}
	}

	public boolean isFunctionSupported(String pluginId, String functionName) {
		InterfaceUser plugin = mPlugins.get(pluginId);
		// callFunction never consults isSupportFunction, so this answer and whether callFunction
		// finds a method are separate matters.
		return plugin != null && plugin.isSupportFunction(functionName);
	}

	public void callFunction(String pluginId, String functionName) {
		// An unknown id hands PluginFunction a null plugin, which it logs and ignores. Without a
		// param, only a method that takes no arguments is found.
		PluginFunction.call(mPlugins.get(pluginId), functionName, null);
	}

	public void callFunction(String pluginId, String functionName, RSDKParam param) {
		PluginFunction.call(mPlugins.get(pluginId), functionName, param);
	}

	/**
	 * The String the function returns, or null.
	 */
	public String callStringFunction(String pluginId, String functionName) {
		Object result = PluginFunction.call(mPlugins.get(pluginId), functionName, null);
		// A void function, a function that returns something other than a String, or a failed call
		// all give null.
		return result instanceof String ? (String) result : null;
	}
}
