package com.cyroza.engine.controller;

import android.content.Context;

import com.cyroza.engine.statistic.StatisticManagerImpl;
import com.cyroza.manager.StatisticManager;
import com.cyroza.network.NetworkClient;
import com.cyroza.network.NetworkClientFactory;

/**
 * Every init replaces the controller, so a reference kept from before still holds the old app key.
 */
public class PTController {
	/**
	 * Game-side debug switch, read with Constants.DEBUG; no setting turns it on in this build.
	 */
	public static boolean GAME_DEBUG = false;

	private static PTController instance = null;

	private Context context;
	private String appKey;
	private StatisticManager statisticManager = new StatisticManagerImpl();

	private PTController(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	/**
	 * Called by PTPlatform.init with the application context; every call starts a fresh controller.
	 */
	public static void init(Context context, String appKey) {
		instance = new PTController(context, appKey);
	}

	/**
	 * Null until PTPlatform.init has run, so a caller in a process where the SDK never started (the
	 * referrer receiver) fails at once and takes its own fallback.
	 */
	public static PTController getInstance() {
		return instance;
	}

	public NetworkClient getClient() {
		// Each call builds a new client, and nothing here shares or closes it.
		return NetworkClientFactory.newClient();
	}

	public Context getContext() {
		return context;
	}

	public String getAppKey() {
		return appKey;
	}

	public StatisticManager getStatisticManager() {
		return statisticManager;
	}
}
