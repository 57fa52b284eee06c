package com.peltetra.framework.java;

import android.content.Context;
import android.util.Log;

import com.cyverex.gameapi.util.RayMetaUtil;
import com.peltetra.framework.InterfaceAnalytics;
import com.peltetra.framework.InterfaceIAP;
import com.peltetra.framework.InterfaceSocial;
import com.peltetra.framework.InterfaceUser;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;

import java.util.Hashtable;

/**
 * Loads the plugins named by the manifest meta-data "rsdk_plugins" (simple class names in
 * com.peltetra.framework) and registers each with RSDKUser, RSDKIAP, RSDKSocial or RSDKAnalytics by
 * its type.
 */
public class RSDK {
	private static final String LOG_TAG = "RSDK";
	private static final String PLUGIN_PACKAGE = "com.peltetra.framework.";
	// Developer info read from the meta-data as strings, and as int (tcRate).
	private static final String[] INFO_STRING_KEYS = { "tcCheckBalance", "tencentSubChannel", "oauthLoginServer" };
	private static final String[] INFO_INT_KEYS = { "tcRate" };

	private static RSDK sInstance;

	public static synchronized RSDK getInstance() {
		if (sInstance == null) {
			sInstance = new RSDK();
		}
		return sInstance;
	}

	/**
	 * Fills the developer info, then makes each configured plugin with context (the game Activity);
	 * a plugin that cannot be loaded or made is logged and skipped. Runs on the main thread.
	 */
	public void initPluginSystem(Context context, String appKey, String appSecret, String privateKey, String rsdkUrl) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		// putIfSet skips nulls because Hashtable rejects null values.
		putIfSet(info, "appKey", appKey);
		putIfSet(info, "appSecret", appSecret);
		putIfSet(info, "privateKey", privateKey);
		putIfSet(info, "rsdkUrl", rsdkUrl);
		for (String key : INFO_STRING_KEYS) {
			putIfSet(info, key, RayMetaUtil.getMetaValue(context, key, RayMetaUtil.VALUE_TYPE_STRING));
		}
		for (String key : INFO_INT_KEYS) {
			// getMetaValue returns a String for both types, so tcRate is stored as text.
			putIfSet(info, key, RayMetaUtil.getMetaValue(context, key, RayMetaUtil.VALUE_TYPE_INT));
		}
		// Set before any plugin is constructed, so a plugin constructor can already read the
		// developer info.
		Wrapper.setDeveloperInfo(info);

		String names = RayMetaUtil.getMetaValue(context, "rsdk_plugins", RayMetaUtil.VALUE_TYPE_STRING);
		if (names == null) {
			Log.w(LOG_TAG, "no rsdk_plugins meta-data: no plugin loaded");
			return;
		}
		// Example: "UserA, IAPB" loads com.peltetra.framework.UserA and
		// com.peltetra.framework.IAPB. An empty entry, as from a trailing comma, fails to load and
		// is skipped.
		for (String name : names.split(",")) {
			name = name.trim();
			Object plugin;
			try {
				plugin = Class.forName(PLUGIN_PACKAGE + name).getConstructor(Context.class).newInstance(context);
			} catch (Exception | LinkageError e) {
				Log.w(LOG_TAG, "plugin " + name + " not loaded", e);
				continue;
			}
			// The order of these checks matters. A class implementing several plugin interfaces is
			// registered only under the first one that matches.
			if (plugin instanceof InterfaceUser) {
				RSDKUser.getInstance().add((InterfaceUser) plugin);
			} else if (plugin instanceof InterfaceIAP) {
				RSDKIAP.getInstance().add((InterfaceIAP) plugin);
			} else if (plugin instanceof InterfaceSocial) {
				RSDKSocial.getInstance().add((InterfaceSocial) plugin);
			} else if (plugin instanceof InterfaceAnalytics) {
				RSDKAnalytics.getInstance().add((InterfaceAnalytics) plugin);
			} else {
				Log.w(LOG_TAG, "plugin " + name + " is of no known type");
				continue;
			}
			Log.d(LOG_TAG, "plugin " + name + " loaded");
		}
	}

	private static void putIfSet(Hashtable<String, String> info, String key, String value) {
		if (value != null) {
			info.put(key, value);
		}
	}

	/**
	 * Tells the plugins the game is destroyed and forgets them.
	 */
	public void release() {
		// Plugins hear onDestroy before the registries are cleared.
		PluginWrapper.onDestroy();
		RSDKUser.getInstance().clear();
		RSDKIAP.getInstance().clear();
		RSDKSocial.getInstance().clear();
		RSDKAnalytics.getInstance().clear();
	}
}
