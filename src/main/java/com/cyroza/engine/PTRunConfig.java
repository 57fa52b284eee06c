package com.cyroza.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyroza.engine.thirdplatform.ThirdPlatformConfig;
import com.cyroza.engine.track.TrackerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's run config. Hosts are bare host[:port]: "http://" and "/bi-agent" are added by
 * NetworkUtil and BIRequest.
 */
public class PTRunConfig {
	private String biagent;
	private String biagent_backup;
	private String biSecret;
	private String appKey;
	// No third platform or tracker class ships in this build, so both lists stay empty.
	private List<ThirdPlatformConfig> thirdPlatformList = new ArrayList<ThirdPlatformConfig>();
	private List<TrackerConfig> trackerList = new ArrayList<TrackerConfig>();

	public PTRunConfig(String biagent, String biagent_backup, String biSecret, String appKey) {
		this.biagent = biagent;
		this.biagent_backup = biagent_backup;
		this.biSecret = biSecret;
		this.appKey = appKey;
	}

	/**
	 * Reads the manifest meta-data cyroza_biagent, cyroza_biagent_backup, cyroza_bi_secret and
	 * cyroza_app_key; a missing key gives null.
	 */
	public static PTRunConfig load(Context context) {
		Bundle meta = null;
		try {
			meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// A failed package lookup or a manifest without meta-data gives an all-null config, not an
		// error.
		if (meta == null) {
			meta = new Bundle();
		}
		// Bundle.getString gives null for a value that is not a string, e.g. a numeric app key the
		// manifest stores as an integer.
		return new PTRunConfig(meta.getString("cyroza_biagent"), meta.getString("cyroza_biagent_backup"),
				meta.getString("cyroza_bi_secret"), meta.getString("cyroza_app_key"));
	}

	public String getBiagent() {
		return biagent;
	}

	public String getBiagent_backup() {
		return biagent_backup;
	}

	public String getBiSecret() {
		return biSecret;
	}

	public String getAppKey() {
		return appKey;
	}

	/**
	 * The live list is returned, not a copy, so adding to it changes this config.
	 */
	public List<ThirdPlatformConfig> getThirdPlatformList() {
		return thirdPlatformList;
	}

	/**
	 * The live list is returned, not a copy, so adding to it changes this config.
	 */
	public List<TrackerConfig> getTrackerList() {
		return trackerList;
	}
}
