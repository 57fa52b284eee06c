package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.util.PackageUtil;
import com.tencent.ysdk.libware.verification.YsdkErrorTips;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Process-wide SDK state: the application context, the current game activity, the settings of
 * assets/ysdkconf.ini (through Config) and the two loopers the modules run on.
 */
public class SdkContext {
	private static final String PREFS_NAME = "ysdk_context";
	/** The bundled SDK's version, sent with its request reports. */
	private static final String VERSION = "1.0";
	private static final String KEY_LAST_DESTROY = "last_destroy_time";

	/**
	 * volatile lets the unlocked check in getInstance see only a fully built instance.
	 */
	private static volatile SdkContext instance = null;

	private Context context = null;
	private Activity activity = null;
	private String channel = "";
	private HandlerThread workThread = null;

	private SdkContext() {
	}

	public static SdkContext getInstance() {
		// Once the instance exists, this path takes no lock.
		if (instance == null) {
			synchronized (SdkContext.class) {
				if (instance == null) {
					instance = new SdkContext();
				}
			}
		}
		return instance;
	}

	/**
	 * Called by YSDKApi.onCreate before any module is registered.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		// The application context backs the prefs and assets for the life of the process; the
		// activity is replaced on every onResume.
		this.context = activity.getApplicationContext();
		// Config is loaded before the channel is read. Until init runs, the Config getters return
		// their defaults.
		Config.load(context);
		channel = readChannel();
	}

	public Context getContext() {
		return context;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A missing or blank key gives "".
	 */
	public String getQQAppId() {
		return Config.readConfig("QQ_APP_ID", "");
	}

	/**
	 * The WeChat app id.
	 */
	public String getAppId() {
		return Config.readConfig("WX_APP_ID", "");
	}

	public String getOfferId() {
		return Config.readConfig("OFFER_ID", "");
	}

	public String getVersion() {
		return VERSION;
	}

	public boolean isDebug() {
		return Config.isSwitchEnabled("YSDK_DEBUG", false);
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * 0 is the main looper; 1 is one shared background looper, made again if its thread has quit.
	 */
	public synchronized Looper getLooper(int type) {
		// Any type other than 0, not only 1, gets the background looper.
		if (type == 0) {
			return Looper.getMainLooper();
		}
		// A thread that has quit is replaced, but loopers handed out earlier still belong to the
		// old thread.
		if (workThread == null || !workThread.isAlive()) {
			workThread = new HandlerThread("YSDK_WORK");
			workThread.start();
		}
		// HandlerThread.getLooper waits until the new thread has prepared its looper.
		return workThread.getLooper();
	}

	/**
	 * Seconds since the epoch of the last YSDKApi.onDestroy, 0 if there was none.
	 */
	public long getLastDestroyTime() {
		// This needs init to have run, since prefs() uses the context.
		return prefs().getLong(KEY_LAST_DESTROY, 0L);
	}

	public void setLastDestroyTime(long seconds) {
		// apply writes in the background; reads in the same process see the new value at once.
		prefs().edit().putLong(KEY_LAST_DESTROY, seconds).apply();
	}

	/**
	 * Version name of the platform's client app, "" when it is not installed.
	 */
	public String getPlatformClient(ePlatform platform) {
		// Any platform other than QQ, including None, checks the WeChat package.
		String pkg = (platform == ePlatform.QQ) ? "com.tencent.mobileqq" : "com.tencent.mm";
		return PackageUtil.isPackageInstalled(context, pkg) ? PackageUtil.getVersionName(context, pkg) : "";
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The channel is the first line of assets/channel.ini; the file is optional.
	 */
	private String readChannel() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("channel.ini"), "UTF-8"));
			try {
				String line = reader.readLine();
				// Only the first line counts, trimmed; an empty file gives "".
				return line == null ? "" : line.trim();
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// A missing file and a read error both give "".
			YsdkErrorTips.logChannelIniMissing();
			return "";
		}
	}
}
