/*
 * Runs ModernWar through GameRun, with StandInServer up for the whole class, and checks how
 * GameAPI action codes reach the RSDK plugins and what comes back. Each test gets a fresh GameRun,
 * and recordPayResults copies every payment result into paid while the service still receives it.
 * Answers sent to a caller's listener land in heard as "CODE: DATA". The tests drive dialogs
 * through GameRun.answerLogin and the latest AlertDialog, idling the main looper wherever the code
 * under test posts work.
 */
package com.cyverex.androidrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.cyverex.android.tank.GameRun;
import com.cyverex.android.tank.ModernWar;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;
import com.peltetra.framework.DebugWrapper;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BiAgentRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AndroidRSDKServiceTest {
	private GameRun game;
	/**
	 * Each entry is the action code, a colon and the JSON answer; an empty list means the listener
	 * was never called.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final ActionListener listener = new ActionListener() {
		@Override
		public void callback(int code, JSONObject data) {
			heard.add(code + ": " + data);
		}
	};
	// What the payment plugins tell the service (its own listener still runs).
	private final List<String> paid = new ArrayList<String>();

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	@Before
	public void start() {
		game = new GameRun();
		// Must run after the GameRun exists, since it wraps the listener RSDKIAP holds by then.
		GameRun.recordPayResults(paid);
	}

	@After
	public void finish() {
		game.finish();
	}

	private static String title() {
		// Title of the most recently shown dialog, used to tell which plugin dialog is up.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void debugLoginAnswersTheGameAndLogoutSwitchesAccount() throws Exception {
		// Action 13 is a login through the plugin named in login_pluginid.
		GameAPI.apiCall(13, "{\"login_pluginid\":\"0000\",\"zoneid\":\"1\"}", listener);
		GameRun.idle();
		// The first login brings up the debug plugin's login dialog, recognised by its title.
		assertEquals("帐号登录", title());
		GameRun.answerLogin("alice", "secret", DialogInterface.BUTTON_POSITIVE);
		// The entry reads "13: {...}", so dropping the first four characters leaves the JSON
		// answer.
		JSONObject ok = new JSONObject(heard.get(0).substring(4));
		assertEquals("13", heard.get(0).substring(0, 2));
		assertEquals(0, ok.getInt("code"));
		// The player id in the answer is the name typed into the dialog.
		assertEquals("alice", ok.getJSONObject("data").getString("pid"));

		// An empty field is refused (5), a cancel is a cancel (6): both are 13 code 1.
		GameAPI.apiCall(13, "{\"login_pluginid\":\"0001\"}", listener);
		GameRun.answerLogin("", "secret", DialogInterface.BUTTON_POSITIVE);
		GameAPI.apiCall(13, "{\"login_pluginid\":\"0001\"}", listener);
		GameRun.answerLogin("bob", "secret", DialogInterface.BUTTON_NEGATIVE);
		// Both failures give the caller the same answer, code 1 with no data.
		assertEquals("13: {\"code\":1}", heard.get(1));
		assertEquals("13: {\"code\":1}", heard.get(2));

		// Logout goes to the plugin's accountSwitch, which asks for a login again.
		GameAPI.apiCall(27, "", listener);
		// carol's login is the fourth answer, so the logout itself gave the listener nothing
		// before it.
		GameRun.answerLogin("carol", "pw", DialogInterface.BUTTON_POSITIVE);
		assertTrue(heard.get(3).contains("\"pid\":\"carol\""));
		// A login that times out in the plugin (3) is 13 code 1 as well.
		RSDKUser.getInstance().getListener().onCallBack(3, "time out");
		assertEquals("13: {\"code\":1}", heard.get(4));
	}

	@Test
	public void backKeyShowsThePluginsExitDialogElseAsksTheGame() {
		ModernWar activity = game.controller.get();
		// onKeyDown and onKeyUp both report the back key as handled.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertTrue(GameRun.logged("DebugWrapper", "onBackPressed invoked!"));
		// With no one logged in, the back key reaches the plugin's onBackPressed and the game is
		// told 9999.
		assertTrue(GameRun.answers().contains("9999: null"));

		// After a login, the back key shows the plugin's exit dialog instead.
		GameRun.login("0000", "alice");
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		GameRun.idle();
		assertEquals("确定要退出游戏吗？", title());
		// The negative button cancels the exit, which the plugin logs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameRun.idle();
		assertTrue(GameRun.logged("UserDebug", "exit cancel"));
	}

	private static String item(String fields) {
		// Builds a store item for action 11; fields adds the price, plugin id and whatever else a
		// case needs.
		return "{\"id\":\"gem\",\"name\":\"Gems\",\"zoneid\":\"1\",\"gameid\":\"g1\",\"username\":\"alice\"," + fields + "}";
	}

	@Test
	public void debugPurchaseIsPaidAndIAPDebug2LogsInFirst() throws Exception {
		// Action 11 buys through the plugin named in paypluginid.
		GameAPI.apiCall(11, item("\"price\":6,\"paypluginid\":\"0000\""), listener);
		GameRun.idle();
		// A successful debug payment is reported as code 0 with an empty JSON message.
		assertEquals("0: {}", paid.get(0));
		// The price reaches the plugin with two decimals: 6 becomes 6.00.
		assertTrue(GameRun.logged("IAPDebug", "Product_Price=6.00"));
		assertTrue(GameRun.logged("AnalyticsCyroza", "logEvent( completed_pay"));

		// Nobody logged in: IAPDebug2 asks for the login dialog, then pays.
		Field logined = DebugWrapper.class.getDeclaredField("isLogined");
		// The field is private, so reflection clears it on the DebugWrapper singleton.
		logined.setAccessible(true);
		logined.set(DebugWrapper.getInstance(), false);
		GameAPI.apiCall(11, item("\"price\":3,\"paypluginid\":\"0001\""), listener);
		GameRun.idle();
		// Still one result, because the payment waits for the login dialog.
		assertEquals(1, paid.size());
		GameRun.answerLogin("alice", "pw", DialogInterface.BUTTON_POSITIVE);
		// Confirming the login lets the waiting payment go through.
		assertEquals("0: {}", paid.get(1));
		assertTrue(GameRun.logged("IAPDebug2", "Product_Price=3.00"));

		// A pay table missing a required field answers 4.
		HashMap<String, String> table = new HashMap<String, String>();
		table.put("Product_Id", "gem");
		// Calling payForProduct directly bypasses GameAPI, so only the payment listener hears
		// about it.
		RSDKIAP.getInstance().payForProduct("0000", table);
		GameRun.idle();
		assertEquals("4: something is null", paid.get(2));
		// No step of this test answered the caller's listener; payment results went only to the
		// service's listener.
		assertTrue(heard.isEmpty());
	}

	@Test
	public void storeItemPriceRulesMakeTheOrder() {
		// No total: unit price times count. Below 0.01: 0.01. Two decimals.
		GameAPI.apiCall(11, item("\"price\":0,\"unitprice\":0.99,\"count\":3,\"paypluginid\":\"0000\""), null);
		GameRun.idle();
		GameAPI.apiCall(11, item("\"price\":0.004,\"paypluginid\":\"0000\""), null);
		GameRun.idle();
		// For the first order, 0.99 × 3 = 2.97. For the second, 0.004 is raised to the 0.01 floor.
		assertTrue(GameRun.logged("IAPDebug", "Product_Price=2.97"));
		assertTrue(GameRun.logged("IAPDebug", "Product_Price=0.01"));
		// A count below 1 is 1.
		HashMap<String, String> table = new HashMap<String, String>();
		// The other required fields get x, so only price and count shape the order.
		for (String key : new String[] { "Product_Id", "Product_Name", "Role_Id", "Role_Name", "Server_Id" }) {
			table.put(key, "x");
		}
		table.put("Product_Price", "1.5");
		table.put("Product_Count", "0");
		RSDKIAP.getInstance().payForProduct("0000", table);
		GameRun.idle();
		assertTrue(GameRun.logged("IAPDebug", "Product_Price=1.50"));
		// Price 1.5 is written as 1.50, and count 0 is raised to 1.
		assertTrue(GameRun.logged("IAPDebug", "Product_Count=1"));
		// Three orders, all paid: the two through GameAPI and the direct one.
		assertEquals(3, paid.size());
	}

	@Test
	public void socialShareAndTheRestRunAsTheServiceWritesThem() {
		GameAPI.apiCall(9017, "{\"text\":\"come\"}", listener);
		// The share answer goes to the game, not to listener; heard is still empty further down.
		assertTrue(GameRun.answers().contains("9017: {\"code\":0,\"data\":{\"result\":\"0\",\"uid\":[]}}"));
		GameAPI.apiCall(26, "{\"limit\":5}", null);
		GameAPI.apiCall(29, "", null);
		// Actions 26 and 29 are passed to the social plugin, and 29's empty payload arrives as {}.
		assertTrue(GameRun.logged("SocialDebug", "fbGetFriendsInfo( {\"limit\":5}) invoked!"));
		assertTrue(GameRun.logged("SocialDebug", "fbGetMyInfo( {}) invoked!"));
		// No share plugin: the tip.
		GameAPI.apiCall(23, "{}", listener);
		GameRun.idle();
		// With no share plugin, action 23 only shows this toast.
		assertEquals("multi share id,but no effective login plugin id", ShadowToast.getTextOfLatestToast());

		// Bind, GM, custom actions 1/2 and the channel id: the debug plugin has none of them.
		GameRun.login("0000", "alice");
		// The game's answer count is taken here so the calls below can be shown to add none.
		int answers = GameRun.answers().size();
		// Each of these returns an empty string and answers neither the game nor listener.
		assertEquals("", GameAPI.apiCall(22, "{\"fbuid\":\"1\"}", listener));
		assertEquals("", GameAPI.apiCall(28, "{\"q\":\"help\"}", listener));
		assertEquals("", GameAPI.apiCall(9041, "{\"parms\":{\"type\":\"1\"}}", listener));
		assertEquals("", GameAPI.apiCall(9041, "{\"parms\":{\"type\":\"2\"}}", listener));
		assertEquals("", GameAPI.apiCall(9019, "", listener));
		assertEquals(answers, GameRun.answers().size());
		assertTrue(heard.isEmpty());

		// Force update opens the URL.
		GameAPI.apiCall(9997, "{\"updateUrl\":\"http://127.0.0.1:18600/lsltzz.apk\"}", listener);
		// Action 9997 starts a view activity on the given update URL.
		Intent open = shadowOf(game.controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1:18600/lsltzz.apk", open.getDataString());
	}

	@Test
	public void analyticsReachEveryAnalyticsPluginAndTheAgent() throws Exception {
		// Cleared because received is shared across tests and the server outlives each one.
		BiAgentRoutes.received.clear();
		GameAPI.apiCall(9024, "{\"pid\":\"alice\",\"gameid\":\"g1\",\"username\":\"Al\",\"userlv\":\"3\",\"zoneid\":\"s1\","
				+ "\"zonename\":\"One\",\"isnew\":\"1\",\"regDay\":\"20240101\"}", null);
		GameAPI.apiCall(9026, "{\"gameid\":\"g1\",\"userlv\":\"4\"}", null);
		GameAPI.apiCall(9029, "", null);
		GameAPI.apiCall(9041, "{\"parms\":{\"type\":\"10\",\"gameid\":\"g1\",\"channel\":\"androidtencent\",\"zoneid\":\"s1\","
				+ "\"tutorialstep\":\"2\"}}", null);
		GameAPI.apiCall(9041, "{\"parms\":{\"type\":\"11\",\"gameid\":\"g1\",\"zoneid\":\"s1\"}}", null);
		// Every one of these events must appear in AnalyticsCyroza's log.
		for (String event : new String[] { "completed_registration", "completed_login", "heartbeat", "user_update",
				"completed_tutorial", "tutorial_step" }) {
			assertTrue(event, GameRun.logged("AnalyticsCyroza", "logEvent( " + event));
		}
		// AnalyticsCyroza's three events: the user (login), two heartbeats and the tutorial step.
		for (int i = 0; i < 100 && BiAgentRoutes.received.size() < 4; i++) {
			// Waits up to about ten seconds for the BI requests to reach the server.
			GameRun.idle();
			Thread.sleep(100);
		}
		HashSet<String> seen = new HashSet<String>();
		for (BiAgentRoutes.Received r : BiAgentRoutes.received) {
			// Every request was accepted and carries gameid g1 as gameUserId.
			assertEquals(0, r.code);
			assertEquals("g1", r.params.get("gameUserId"));
			// Tutorial paths get their step appended, so the two heartbeats collapse into one set
			// entry and the set ends with three.
			seen.add(r.path + (r.path.endsWith("tutorial") ? r.params.get("firstexperienceStep") : ""));
		}
		// Exactly four requests arrive, although six events were logged.
		assertEquals(4, BiAgentRoutes.received.size());
		assertEquals(new HashSet<String>(Arrays.asList("/bi-agent/user", "/bi-agent/heartbeat", "/bi-agent/tutorial2")), seen);
	}
}
