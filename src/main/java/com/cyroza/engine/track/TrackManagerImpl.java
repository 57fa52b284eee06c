/*
 * Creates trackers by reflection from the run configuration and fans every tracked event out to
 * them. Each configured name gets a "Tracker" suffix, the class is built through its Map
 * constructor with the entry's parameters, and any failure aborts init with a RuntimeException.
 * trackEvent calls each tracker in creation order; an exception from one tracker is not caught
 * here, so the trackers after it miss that event.
 */
package com.cyroza.engine.track;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.manager.TrackManager;
import com.cyroza.utils.Debug;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackManagerImpl implements TrackManager {

	private List<Tracker> trackerList = new ArrayList<Tracker>();

	@Override
	public void init(PTRunConfig config) {
		for (TrackerConfig trackerConfig : config.getTrackerList()) {
			initTracker(trackerConfig);
		}
	}

	@Override
	public void release() {

	}

	public void initTracker(TrackerConfig trackerConfig) {
		Class<?> trackerClazz;
		try {
			// Example: an entry named X loads com.cyroza.engine.track.XTracker.
			String name = "com.cyroza.engine.track."
					+ trackerConfig.getName() + "Tracker";
			trackerClazz = Class.forName(name);
			Constructor<?> cons = trackerClazz
					.getDeclaredConstructor(new Class[] { Map.class });
			trackerList.add((Tracker) cons.newInstance(new Object[] { trackerConfig.getParamMap()}));
		} catch (Exception e) {
			Debug.w(e);
			throw new RuntimeException("Cannot init this Tracker : "
					+ trackerConfig.getName());
		}
	}

	@Override
	public void trackEvent(TrackManager.TrackEvent event) {
		for (Tracker tracker : trackerList) {
			tracker.trackEvent(event);
		}
	}

}
