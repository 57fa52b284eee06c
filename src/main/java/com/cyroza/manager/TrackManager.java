package com.cyroza.manager;

import com.cyroza.engine.manager.Manager;
import com.cyroza.utils.NotProguard;

public interface TrackManager extends Manager, NotProguard {

	/**
	 * An event handed to every configured tracker; trackers are kept by name, so it is too.
	 */
	public class TrackEvent implements NotProguard {
	}

	/**
	 * Started by PTPlatform.init after the third platforms, and only if they started.
	 */
	public void trackEvent(TrackEvent event);
}
