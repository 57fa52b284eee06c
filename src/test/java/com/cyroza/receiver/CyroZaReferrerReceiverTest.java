/*
 * Checks what CyroZaReferrerReceiver does with an install referrer. With the SDK started, it sends
 * the decoded referrer to the BI agent route and saves nothing. With no controller instance, it
 * keeps the referrer in SharedPreferences instead. BiAgentRoutes.received collects what the server
 * got and is cleared before each test because it outlives a single test.
 */
package com.cyroza.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyroza.engine.PTPlatform;
import com.cyroza.engine.controller.PTController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.BiAgentRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CyroZaReferrerReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The referrer extra is URL-encoded, so the tests can tell the decoded form from the raw one.
	 */
	private final Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
			.putExtra("referrer", "utm_source%3Dshop%26utm_medium%3Dad");

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
		BiAgentRoutes.received.clear();
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	private String saved() {
		// Reads what the receiver saved under its own preferences file and key, or null when it
		// saved nothing.
		return app.getSharedPreferences(CyroZaReferrerReceiver.SP_KEY, 0).getString(CyroZaReferrerReceiver.REFERRER_KEY, null);
	}

	@Test
	public void referrerIsSentThroughSendActionInfoAsDecodablePayload() throws Exception {
		PTPlatform.init(app, status -> { });
		new CyroZaReferrerReceiver().onReceive(app, intent);
		// The send is asynchronous, so the loop idles the main looper and sleeps until the server
		// records a request, about ten seconds at most.
		for (int i = 0; i < 100 && BiAgentRoutes.received.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		BiAgentRoutes.Received action = BiAgentRoutes.received.get(0);
		assertEquals("/bi-agent", action.path);
		assertEquals(0, action.code);
		assertEquals("install_referrer", action.params.get("action"));
		assertEquals("utm_source=shop&utm_medium=ad", action.params.get("referrer"));
		// A referrer that was sent is not also saved.
		assertNull(saved());
	}

	@Test
	public void referrerIsSavedWhenSdkNeverStarted() throws Exception {
		// Another test in this JVM may have started the SDK; this one runs as a fresh process would.
		Field instance = PTController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// With the static instance null, the receiver finds no controller and takes the saving
		// path.
		instance.set(null, null);
		new CyroZaReferrerReceiver().onReceive(app, intent);
		// The saved referrer is the decoded form.
		assertEquals("utm_source=shop&utm_medium=ad", saved());
		// A referrer with a malformed escape is kept as it came.
		new CyroZaReferrerReceiver().onReceive(app, new Intent(intent).putExtra("referrer", "utm_source%3Dshop%2"));
		// The second call overwrites the first saved value under the same key.
		assertEquals("utm_source%3Dshop%2", saved());
	}
}
