/*
 * Reads the bundled ysdkconf.ini in flat mode (third argument false) through an activity's
 * context, checking one known key's value and that an absent key gives null rather than an error.
 */
package com.peltetra.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IniReaderTest {

	@Test
	public void flatModeReadsTheYsdkConfig() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IniReader reader = new IniReader(activity, "ysdkconf.ini", false);
		assertEquals("http://127.0.0.1:18600/ysdk", reader.getPropertyValue("YSDK_URL"));
		assertNull(reader.getPropertyValue("NO_SUCH_KEY"));
	}
}
