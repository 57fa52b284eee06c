package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyverex.android.tank.GameRun;
import com.cyverex.gameapi.GameAPI;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support: starts the game as a fresh process would (the Tencent plugins' static state is
 * process-wide, so it is reset first) and waits for the game's answers.
 */
final class TencentRun {
	private TencentRun() {
	}

	static GameRun start() throws Exception {
		// With sIsInited false, the next GameRun initialises the wrapper again.
		Field inited = TencentWrapper.class.getDeclaredField("sIsInited");
		inited.setAccessible(true);
		inited.set(null, false);
		Field callbacks = PluginWrapper.class.getDeclaredField("sCallbacks");
		callbacks.setAccessible(true);
		((List<?>) callbacks.get(null)).removeIf(cb -> cb.getClass().getName().startsWith("com.peltetra.framework.TencentWrapper"));
		// Clears UserTencent's static flag left by an earlier run.
		UserTencent.needStop = false;
		return new GameRun();
	}

	/** Waits (up to 10 s) until the game has received count answers in all; returns the last. */
	static String await(int count) throws InterruptedException {
		// Up to 10 s: 100 × 100 ms.
		for (int i = 0; i < 100 && GameRun.answers().size() < count; i++) {
			GameRun.idle();
			Thread.sleep(100);
		}
		List<String> answers = GameRun.answers();
		assertEquals(answers.toString(), count, answers.size());
		// count is the total number of answers in the run, not the number of new ones, so callers
		// pass size() + n.
		return answers.get(count - 1);
	}

	/** The platform picker just shown: child 0 QQ, child 1 WeChat. */
	static PopupWindow picker() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		LinearLayout layout = (LinearLayout) popup.getContentView();
		assertEquals("QQ", ((Button) layout.getChildAt(0)).getText().toString());
		assertEquals("微信", ((Button) layout.getChildAt(1)).getText().toString());
		return popup;
	}

	/** The game logs in with the Tencent plugin and picks QQ; returns the game's answer. */
	static String loginWithQq() throws Exception {
		int count = GameRun.answers().size();
		GameAPI.apiCall(13, "{\"login_pluginid\":\"100551\"}", null);
		// Idle so that the picker is shown before it is read.
		GameRun.idle();
		((LinearLayout) picker().getContentView()).getChildAt(0).performClick();
		// Exactly one new answer is expected.
		return await(count + 1);
	}
}
