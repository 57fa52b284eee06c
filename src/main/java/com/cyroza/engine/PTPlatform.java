package com.cyroza.engine;

import android.content.Context;

import com.cyroza.engine.analytics.AnalyticsManagerImpl;
import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.thirdplatform.ThirdPlatformManager;
import com.cyroza.engine.track.TrackManagerImpl;
import com.cyroza.manager.AnalyticsManager;
import com.cyroza.manager.TrackManager;
import com.cyroza.network.NetworkUtil;
import com.cyroza.utils.Debug;

public class PTPlatform {

	public interface PlatformInitCompleteCallback {
		/**
		 * status 0 is success, anything else a failure.
		 */
		public void onPlatformInitComplete(int status);
	}

	private static PTPlatform instance = null;

	private AnalyticsManager analyticsManager = new AnalyticsManagerImpl();
	private ThirdPlatformManager thirdPlatformManager = new ThirdPlatformManager();
	private TrackManager trackManager = new TrackManagerImpl();

	/**
	 * Reads the run config from the manifest and sets up the controller, the BI hosts and the
	 * managers before it returns, so events sent right after are addressed and signed. Each call
	 * (one per plugin instance) starts afresh from the same config. A manager that cannot start,
	 * e.g. a configured name with no class, gives status 1.
	 */
	public static synchronized void init(Context context, PlatformInitCompleteCallback callback) {
		// getApplicationContext can return null for some contexts; then the given context is kept
		// as it is.
		Context appContext = (context.getApplicationContext() != null) ? context
				.getApplicationContext() : context;
		PTRunConfig config = PTRunConfig.load(appContext);
		PTController.init(appContext, config.getAppKey());
		NetworkUtil.setHostAddress(config);
		// The new platform is stored before the managers start, so getInstance returns it even
		// when the status is 1.
		instance = new PTPlatform();
		int status = 0;
		try {
			instance.thirdPlatformManager.init(config);
			// Runs only if the third platforms started, so a failure there also leaves the
			// trackers unstarted.
			instance.trackManager.init(config);
		} catch (RuntimeException e) {
			Debug.w(e);
			status = 1;
		}
		// Called on the caller's thread before init returns, and callback must not be null.
		callback.onPlatformInitComplete(status);
	}

	public static PTPlatform getInstance() {
		return instance;
	}

	public AnalyticsManager getAnalyticsManager() {
		return analyticsManager;
	}
}
