/*
 * Checks that TrackManagerImpl.initTracker throws a RuntimeException carrying the tracker's name
 * when the configured name matches no class.
 */
package com.cyroza.engine.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TrackManagerImplTest {

	@Test
	public void configuredNameWithNoClassIsRefused() {
		RuntimeException e = assertThrows(RuntimeException.class, () -> new TrackManagerImpl()
				.initTracker(new TrackerConfig("NoSuch", new HashMap<String, String>())));
		assertEquals("Cannot init this Tracker : NoSuch", e.getMessage());
	}
}
