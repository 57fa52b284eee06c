/*
 * Checks how GameAPI.apiCall dispatches on a running ModernWar. An answer goes to the given
 * ActionListener, which heard records, or is logged for the game when the listener is null.
 * apiCall also returns a value: the answer's data or its JSON. Unknown codes are only logged. Each
 * test starts a fresh GameRun and finishes it afterwards.
 */
package com.cyverex.gameapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyverex.android.tank.GameRun;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RadapterHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAPITest {
	private GameRun game;
	private final List<String> heard = new ArrayList<String>();
	private final ActionListener listener = new ActionListener() {
		@Override
		public void callback(int code, JSONObject data) {
			heard.add(code + ": " + data);
		}
	};

	@Before
	public void start() {
		game = new GameRun();
	}

	@After
	public void finish() {
		game.finish();
	}

	@Test
	public void answersGoToTheCallersListenerElseToTheGame() throws Exception {
		String md5 = RadapterHelper.instance().md5("abc");
		// Action 7001 returns the MD5 of data and also hands listener the full answer, code 0 with
		// the hash.
		assertEquals(md5, GameAPI.apiCall(7001, "{\"data\":\"abc\"}", listener));
		assertEquals("7001: {\"code\":0,\"data\":\"" + md5 + "\"}", heard.get(0));
		// No listener: the game gets it. An empty payload is an empty object (md5 of "").
		GameAPI.apiCall(7001, "", null);
		assertTrue(GameRun.answers().contains("7001: {\"code\":0,\"data\":\"" + RadapterHelper.instance().md5("") + "\"}"));
		// The call with a null listener added nothing to heard.
		assertEquals(1, heard.size());
		// The settings come from the manifest meta-data.
		assertEquals("androidtencent", GameAPI.getPlatformName());
		assertEquals("tencent", GameAPI.getConfigData("platformprefix"));
	}

	@Test
	public void pluginIdListsAnswerTheLoadedPlugins() {
		// The three list codes return the loaded plugin ids by type; a null, an empty object and
		// an empty payload are all accepted.
		assertEquals("{\"code\":0,\"data\":[\"0000\",\"0001\",\"100551\"]}", GameAPI.apiCall(1009001, null, listener));
		assertEquals("{\"code\":0,\"data\":[\"0000\",\"0001\",\"100551\"]}", GameAPI.apiCall(1009002, "{}", listener));
		assertEquals("{\"code\":0,\"data\":[\"700005\"]}", GameAPI.apiCall(1009003, "", listener));
		assertEquals("1009001: {\"code\":0,\"data\":[\"0000\",\"0001\",\"100551\"]}", heard.get(0));
		// Each of the three calls also answered listener once.
		assertEquals(3, heard.size());
	}

	@Test
	public void unknownCodeIsLoggedAndAnswersNothing() {
		int before = GameRun.answers().size();
		assertEquals("", GameAPI.apiCall(424242, "{\"a\":1}", listener));
		// Unknown codes return an empty string whether or not the payload is valid JSON.
		assertEquals("", GameAPI.apiCall(424242, "not json", listener));
		assertTrue(GameRun.logged("GameAPI", "unknown action code 424242"));
		assertTrue(heard.isEmpty());
		// Nothing new reached the game's answers either.
		assertEquals(before, GameRun.answers().size());
	}
}
