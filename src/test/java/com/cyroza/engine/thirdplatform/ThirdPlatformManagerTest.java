/*
 * Checks that ThirdPlatformManager refuses a configured platform name it cannot load.
 * initThirdPlatform throws a RuntimeException whose message names the platform, and nothing is
 * added to the enabled names.
 */
package com.cyroza.engine.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformManagerTest {

	@Test
	public void configuredNameWithNoClassIsRefused() {
		ThirdPlatformManager manager = new ThirdPlatformManager();
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> manager.initThirdPlatform(new ThirdPlatformConfig("NoSuchPlatform", new HashMap<String, String>())));
		assertEquals("Cannot init this Platform : NoSuchPlatform", e.getMessage());
		// The failed init must leave no half-registered platform behind.
		assertEquals(0, manager.getEnabledThirdPlatformNames().size());
	}
}
