/*
 * Checks that RSDKUser calls a plugin function by name, choosing the overload by the parameter's
 * type, and that a missing function or an unknown plugin id is skipped with a log line rather than
 * failing. A GameRun is created first and finished at the end.
 */
package com.peltetra.framework.java;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyverex.android.tank.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSDKUserTest {

	@Test
	public void functionsAreCalledByNameAndAMissingOneIsSkipped() {
		GameRun game = new GameRun();
		RSDKUser user = RSDKUser.getInstance();
		// The param's type picks showToolBar(int); there is no showToolBar(String).
		user.callFunction("0000", "showToolBar", new RSDKParam(ToolBarPlaceEnum.kToolBarTopBottomLeft.getPlace()));
		// A String parameter matches no showToolBar overload, so nothing is logged for "top".
		user.callFunction("0000", "showToolBar", new RSDKParam("top"));
		assertTrue(GameRun.logged("UserDebug", "showToolBar(1) invoked!"));
		assertFalse(GameRun.logged("UserDebug", "showToolBar(top)"));

		assertFalse(user.isFunctionSupported("0000", "serviceCenter"));
		user.callFunction("0000", "serviceCenter");
		user.callFunction("0000", "serviceCenter", new RSDKParam("{}"));
		// An unsupported string function answers null.
		assertNull(user.callStringFunction("0000", "getPlatformCustomChannelId"));
		// An unknown plugin supports nothing and its calls are skipped too.
		assertFalse(user.isFunctionSupported("0", "exit"));
		user.callFunction("0", "exit");
		// Skipped calls are logged under the RSDK tag with the plugin and function name.
		assertTrue(GameRun.logged("RSDK", "UserDebug.serviceCenter not called"));
		game.finish();
	}
}
