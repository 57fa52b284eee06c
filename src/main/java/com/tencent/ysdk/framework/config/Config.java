package com.tencent.ysdk.framework.config;

import android.content.Context;

import com.tencent.ysdk.libware.util.LogUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK settings: the KEY=VALUE lines of assets/ysdkconf.ini, loaded by SdkContext. Switches are
 * spelled true or false.
 */
public class Config {
	private static final String CONFIG_FILE = "ysdkconf.ini";
	/**
	 * The properties are swapped as a whole on each load, so keys from an earlier load never
	 * linger.
	 */
	private static Properties properties = new Properties();

	public static synchronized void load(Context context) {
		Properties loaded = new Properties();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			try {
				loaded.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A failed load still replaces the old settings with an empty set, and every read then
			// gives its default.
			LogUtil.error("read " + CONFIG_FILE + " failed: " + e);
		}
		properties = loaded;
	}

	/**
	 * A missing or empty key gives dflt.
	 */
	public static synchronized String readConfig(String key, String dflt) {
		String value = properties.getProperty(key);
		// A whitespace-only value counts as missing; other values are returned trimmed.
		if (value == null || value.trim().length() == 0) {
			return dflt;
		}
		return value.trim();
	}

	public static boolean isSwitchEnabled(String key, boolean dflt) {
		// Only "true", in any case, gives true. "yes" gives false even when dflt is true.
		return Boolean.parseBoolean(readConfig(key, String.valueOf(dflt)));
	}
}
