package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltetra.framework.Wrapper;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKUser;

import java.time.Duration;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start: ModernWar under Robolectric with the stand-in server running. It prints what the game
 * receives (GameAPI's answers): mvn -B test -Dtest=ModernWarStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class ModernWarStartTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	@Test
	public void startLoadsThePluginsAndAnswersTheGame() {
		GameRun game = new GameRun();
		// The configured plugins, by type.
		assertEquals(Arrays.asList("0000", "0001", "100551"), RSDKUser.getInstance().getPluginId());
		assertEquals(Arrays.asList("0000", "0001", "100551"), RSDKIAP.getInstance().getPluginId());
		assertEquals(Arrays.asList("700005"), RSDKAnalytics.getInstance().getPluginId());
		// The developer info the plugins got: the RSDK server is the stand-in's, tcRate an int.
		assertEquals("10", Wrapper.getDeveloperInfo().get("tcRate"));
		assertEquals("http://127.0.0.1:18600/rsdk/tencent/order", Wrapper.getSDKParm_r_order_url("tencent"));
		// Exactly these two answers come from the start, in this order. The resume below adds a
		// third.
		assertEquals(Arrays.asList("19: null", "9996: null"), GameRun.answers());

		// A resume is told to the game after 3 s; the lifecycle reaches the plugins.
		game.controller.pause().resume();
		assertTrue(GameRun.logged("DebugWrapper", "onPause invoked!"));
		// idleFor moves the looper clock on by 3 s, so the delayed answer runs without a real
		// wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("9003: null", GameRun.answers().get(2));
		System.out.println("The game received:");
		for (String answer : GameRun.answers()) {
			System.out.println("  " + answer);
		}
		game.finish();
	}
}
