/*
 * Exercises the GameAPI utilities against the Robolectric application. It covers LocalDataHelper
 * saving, reading and deleting values, RadapterHelper.md5, and RayMetaUtil's manifest lookup and
 * emulator check.
 */
package com.cyverex.gameapi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameApiUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void localDataIsSavedReadBackFromDiskAndDeleted() {
		LocalDataHelper helper = LocalDataHelper.instance();
		helper.saveData("level", 7, context);
		// Read back right after saving, as the int it was saved as.
		assertEquals(7, helper.getData("level", context));

		// A value only on disk (another run wrote it) is read from SharedPreferences.
		context.getSharedPreferences("RayLocalData" + context.getPackageName(), Context.MODE_PRIVATE)
				.edit().putString("zone", "{\"data\":\"s1\"}").commit();
		// The stored string is a JSON object, and getData returns its data field.
		assertEquals("s1", helper.getData("zone", context));

		helper.deleteData("level", context);
		// After deleteData the key reads as null.
		assertNull(helper.getData("level", context));
	}

	@Test
	public void md5IsLowercaseHex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", RadapterHelper.instance().md5("abc"));
		// Even the empty string hashes to 32 lowercase hex digits.
		assertTrue(RadapterHelper.instance().md5("").matches("[0-9a-f]{32}"));
	}

	@Test
	public void metaValueIsReadFromTheManifest() {
		assertEquals("lsltzz-private-key", RayMetaUtil.getMetaValue(context, "privateKey", RayMetaUtil.VALUE_TYPE_STRING));
		// An absent key gives null, not an exception.
		assertNull(RayMetaUtil.getMetaValue(context, "noSuchKey", RayMetaUtil.VALUE_TYPE_STRING));
	}

	@Test
	public void emulatorCheckTakesARefusedDeviceIdAsNone() {
		// Denying READ_PHONE_STATE leaves the device id unreadable, and isEmulator counts that as
		// no id and answers true.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		assertTrue(RayMetaUtil.isEmulator(context));
	}
}
