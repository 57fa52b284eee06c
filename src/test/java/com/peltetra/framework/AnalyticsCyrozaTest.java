package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;

import standin.BiAgentRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsCyrozaTest {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
		BiAgentRoutes.received.clear();
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	@Test
	public void loginEventReachesTheAgentSigned() throws Exception {
		AnalyticsCyroza plugin = new AnalyticsCyroza(RuntimeEnvironment.getApplication());
		// The second log line under the plugin's tag (index 1) must be the init-success message,
		// so construction alone has to finish initialising the plugin.
		assertEquals("AnalyticspttrackSDK init success", ShadowLog.getLogsForTag("AnalyticsCyroza").get(1).msg);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("game_user_id", "role 7");
		params.put("game_user_name", "坦克王");
		params.put("server_id", "s1");
		params.put("channel", "androidtencent");
		plugin.logEvent("completed_login", params);
		// The event is sent asynchronously, so this polls up to 100 times at 100 ms (about 10 s),
		// running queued main-looper tasks each round until the agent has recorded a request.
		for (int i = 0; i < 100 && BiAgentRoutes.received.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		BiAgentRoutes.Received event = BiAgentRoutes.received.get(0);
		assertEquals("/bi-agent/user", event.path);
		assertEquals(0, event.code);
		// The game's snake-case keys arrive renamed, for example game_user_id as gameUserId, and
		// no userId field is added.
		assertEquals("role 7", event.params.get("gameUserId"));
		assertEquals("坦克王", event.params.get("gameUserName"));
		assertFalse(event.params.containsKey("userId"));
	}
}
