package com.cyverex.android.tank;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.cyverex.gameapi.GameAPI;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;
import com.tencent.tmgp.lsltzz.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Test support: starts ModernWar as the start does and reads what the game receives (GameAPI logs
 * every answer as "answer CODE: DATA").
 */
public final class GameRun {
	/**
	 * setup() takes the activity through create, start and resume and makes it visible.
	 */
	public final ActivityController<ModernWar> controller = Robolectric.buildActivity(ModernWar.class).setup();

	public GameRun() {
		idle();
	}

	public static void idle() {
		// Runs everything queued on the main looper that is due now. Later delayed tasks stay
		// queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game's answers so far, each "CODE: DATA". */
	public static List<String> answers() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameAPI")) {
			if (item.msg.startsWith("answer ")) {
				// 7 is the length of "answer ", which leaves "CODE: DATA".
				out.add(item.msg.substring(7));
			}
		}
		return out;
	}

	public static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Fills the shown debug login dialog and presses button (BUTTON_POSITIVE logs in). */
	public static void answerLogin(String user, String password, int button) {
		idle();
		// The most recently shown dialog must be the debug login dialog for these fields to be
		// found.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.rsdk_login_username)).setText(user);
		((EditText) dialog.findViewById(R.id.rsdk_login_password)).setText(password);
		dialog.getButton(button).performClick();
		idle();
	}

	public static void login(String pluginId, String user) {
		// 13 with login_pluginid starts a login on that plugin, with "pw" as the password.
		GameAPI.apiCall(13, "{\"login_pluginid\":\"" + pluginId + "\"}", null);
		answerLogin(user, "pw", DialogInterface.BUTTON_POSITIVE);
	}

	/** Adds each result the payment plugins tell the service to paid ("CODE: MSG"); the service still gets it. */
	public static void recordPayResults(final List<String> paid) {
		// The service's own listener is captured first, so every result still reaches it after
		// being recorded.
		final RSDKListener service = RSDKIAP.getInstance().getListener();
		RSDKIAP.getInstance().setListener(new RSDKListener() {
			@Override
			public void onCallBack(int code, String msg) {
				paid.add(code + ": " + msg);
				service.onCallBack(code, msg);
			}
		});
	}

	public void finish() {
		// Takes the activity through pause, stop and destroy.
		controller.pause().stop().destroy();
	}
}
