/*
 * Sends BI events through BIRequest to the local server run by StandInServer and checks the code
 * and message that reach the callbacks. Each test starts that server and PTPlatform first and
 * stops the server afterwards. send sets the BI host from a PTRunConfig and then waits for the
 * answer while idling the main looper.
 */
package com.cyroza.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyroza.engine.PTPlatform;
import com.cyroza.engine.PTRunConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BIRequestTest {

	@Before
	public void start() throws Exception {
		StandInServer.start();
		PTPlatform.init(RuntimeEnvironment.getApplication(), status -> { });
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	/** Sends one event to the primary BI host as set by NetworkUtil.setHostAddress; answers "code message". */
	private String send(PTRunConfig config) throws Exception {
		NetworkUtil.setHostAddress(config);
		// Holds up to two answers, so an unexpected second callback is still queued; a third add
		// would throw.
		final BlockingQueue<String> answer = new ArrayBlockingQueue<String>(2);
		new BIRequest("http://" + NetworkUtil.sBiHostAddress + "/heartbeat",
				Collections.singletonMap("gameUserId", "u1")) {
			@Override
			protected void onSuccess(int code, String message) {
				answer.add(code + " " + message);
			}

			@Override
			protected void onFailed(int code, String message) {
				answer.add(code + " " + message);
			}
		}.connect();
		String result = null;
		// Up to 100 rounds of idling the main looper and waiting 100 ms each, about ten seconds in
		// all; null is returned if no answer comes.
		for (int i = 0; i < 100 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			result = answer.poll(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		return result;
	}

	@Test
	public void wrongSecretIsAnsweredWithFailure() throws Exception {
		// A secret the server does not accept comes back through onFailed as code 1 with the
		// server's message.
		assertEquals("1 bad sign", send(new PTRunConfig("127.0.0.1:18600", null, "not-the-secret", "k")));
	}

	@Test
	public void failedPrimaryHostIsRetriedOnBackup() throws Exception {
		// Binding port 0 gets a free port, and closing it leaves a port nothing listens on, so the
		// primary host fails to connect.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		// Code 0 from the second host shows the request moved on to the backup after the primary
		// failed.
		assertEquals("0 recorded heartbeat", send(new PTRunConfig("127.0.0.1:" + closedPort, "127.0.0.1:18600",
				"lsltzz-bi-secret", "k")));
	}
}
