package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.cyverex.android.tank.GameRun;
import com.cyverex.gameapi.GameAPI;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserTencentTest {
	private static final String LOGIN = "{\"login_pluginid\":\"100551\"}";

	@BeforeClass
	public static void startServer() throws Exception {
		// One server serves the whole class. The test stops and restarts it itself.
		StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	@Test
	public void qqLoginThroughThePickerThenFromTheRecordThenCancelledAfterLogout() throws Exception {
		GameRun game = TencentRun.start();
		// A login while the SDK is not initialised is refused and leaves the next login free.
		Field inited = TencentWrapper.class.getDeclaredField("sIsInited");
		inited.setAccessible(true);
		// The flag is reset again after start(), so this login meets an uninitialised SDK.
		inited.set(null, false);
		GameAPI.apiCall(13, LOGIN, null);
		GameRun.idle();
		// Restored so that the QQ login below goes through.
		inited.set(null, true);
		// substring(4) drops the "13: " prefix of the answer.
		JSONObject answer = new JSONObject(TencentRun.loginWithQq().substring(4));
		assertEquals(0, answer.getInt("code"));
		// The game's user is the YSDK openid the RSDK server accepted, with the server's prefix.
		assertEquals(TencentWrapper.r_pid, answer.getJSONObject("data").getString("pid"));
		assertEquals("tencent_", answer.getJSONObject("data").getString("token"));
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertFalse(picker.isShowing());

		// The next start logs in from the stored record: no picker.
		game.finish();
		game = TencentRun.start();
		int count = GameRun.answers().size();
		GameAPI.apiCall(13, LOGIN, null);
		answer = new JSONObject(TencentRun.await(count + 1).substring(4));
		assertEquals(0, answer.getInt("code"));
		assertEquals(TencentWrapper.r_pid, answer.getJSONObject("data").getString("pid"));
		// Same popup as before: no picker was shown for this login.
		assertSame(picker, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// With the RSDK server unreachable the login fails (13 code 1).
		StandInServer.stop();
		GameAPI.apiCall(13, LOGIN, null);
		// count + 2: the second answer since count was taken.
		assertEquals("13: {\"code\":1}", TencentRun.await(count + 2));
		// The server is back before logout, so only the dismissal below makes the next login fail.
		StandInServer.start();

		// Logout logs YSDK out, so the next login shows the picker; closing it without a pick cancels.
		GameAPI.apiCall(27, "", null);
		// Idle so that the logout finishes before the next login.
		GameRun.idle();
		GameAPI.apiCall(13, LOGIN, null);
		GameRun.idle();
		PopupWindow again = TencentRun.picker();
		// A new picker is shown, not the old one.
		assertNotSame(picker, again);
		again.dismiss();
		// Dismissing the picker without a pick answers code 1, the same as a failed login.
		assertEquals("13: {\"code\":1}", TencentRun.await(count + 3));
		game.finish();
	}
}
