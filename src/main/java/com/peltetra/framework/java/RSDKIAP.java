/*
 * Payment plugins are kept by id, like the user and analytics registries. mPaying is a single gate
 * shared by all of them, so only one purchase can be pending across every payment plugin at once.
 * Results reach the game through the listener, and the game must call resetPayState before the
 * next purchase is accepted.
 */
package com.peltetra.framework.java;

import android.util.Log;

import com.peltetra.framework.InterfaceIAP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The loaded payment plugins by plugin id, and the listener their results go to. One purchase at a
 * time: a purchase asked for while one is pending is refused until resetPayState().
 */
public class RSDKIAP {
	private static final String LOG_TAG = "RSDKIAP";
	private static RSDKIAP sInstance;

	private final Map<String, InterfaceIAP> mPlugins = new LinkedHashMap<String, InterfaceIAP>();
	private RSDKListener mListener;
	/**
	 * payForProduct sets this once a purchase is handed to a plugin. Only resetPayState or clear
	 * resets it, because nothing in this class clears it when a result arrives.
	 */
	private boolean mPaying = false;

	public static synchronized RSDKIAP getInstance() {
		if (sInstance == null) {
			sInstance = new RSDKIAP();
		}
		return sInstance;
	}

	void add(InterfaceIAP plugin) {
		mPlugins.put(plugin.getPluginId(), plugin);
	}

	void clear() {
		mPlugins.clear();
		// Resetting the gate here means that plugins loaded after a release start with no pending
		// purchase.
		mPaying = false;
	}

	public void setListener(RSDKListener listener) {
		mListener = listener;
	}

	public RSDKListener getListener() {
		return mListener;
	}

	public void setDebugMode(boolean debug) {
		for (InterfaceIAP plugin : mPlugins.values()) {
			plugin.setDebugMode(debug);
		}
	}

	public ArrayList<String> getPluginId() {
		return new ArrayList<String>(mPlugins.keySet());
	}

	public void payForProduct(String pluginId, HashMap<String, String> info) {
		InterfaceIAP plugin = mPlugins.get(pluginId);
		if (plugin == null) {
			Log.w(LOG_TAG, "payForProduct: no payment plugin " + pluginId);
			return;
		}
		// This check comes after the plugin lookup, so an unknown id never sets the gate. A
		// refused purchase is only logged, and the listener hears nothing.
		if (mPaying) {
			Log.w(LOG_TAG, "payForProduct: a purchase is pending");
			return;
		}
		// The gate is set before the plugin is called, so if the plugin throws, the gate stays set
		// until resetPayState.
		mPaying = true;
		plugin.payForProduct(new Hashtable<String, String>(info));
	}

	/**
	 * 允许再次购买
	 */
	public void resetPayState() {
		mPaying = false;
	}
}
