/*
 * Receiver that TrackManagerImpl builds by reflection and forwards each tracked event to.
 */
package com.cyroza.engine.track;

import com.cyroza.manager.TrackManager;
import com.cyroza.utils.NotProguard;

public interface Tracker extends NotProguard{
	public void trackEvent(TrackManager.TrackEvent event);
}
