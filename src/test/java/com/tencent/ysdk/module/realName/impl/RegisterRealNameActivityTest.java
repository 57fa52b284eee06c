package com.tencent.ysdk.module.realName.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.tmgp.lsltzz.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;
import standin.YsdkRoutes;

/** A first QQ login of a user the backend has no real name for opens the real-name screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterRealNameActivityTest {
	private final List<UserLoginRet> logins = new CopyOnWriteArrayList<UserLoginRet>();
	private Activity game;
	private RegisterRealNameActivity page;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// The real-name requirement is set before login, so the backend answers the first QQ login
		// by asking for a real name.
		YsdkRoutes.requireRealNames(true);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		YSDKApi.onCreate(game);
		YSDKApi.setUserListener(new UserListener() {
			@Override
			public void OnLoginNotify(UserLoginRet ret) {
				logins.add(ret);
			}

			@Override
			public void OnWakeupNotify(WakeupRet ret) {
			}

			@Override
			public void OnRelationNotify(UserRelationRet ret) {
			}
		});
		YSDKApi.handleIntent(game.getIntent());
		YSDKApi.login(ePlatform.QQ);
		Intent next = null;
		// Polls up to 500 times at 20 ms for the activity the login started, which must be
		// RegisterRealNameActivity.
		for (int i = 0; i < 500 && next == null; i++) {
			idle();
			next = shadowOf(game).getNextStartedActivity();
		}
		assertEquals(RegisterRealNameActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric does not launch started activities, so the page is built and set up from the
		// intent.
		page = Robolectric.buildActivity(RegisterRealNameActivity.class, next).setup().get();
	}

	@After
	public void tearDown() {
		YsdkRoutes.requireRealNames(false);
		StandInServer.stop();
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	private UserLoginRet awaitLogin() throws InterruptedException {
		for (int i = 0; i < 500 && logins.isEmpty(); i++) {
			idle();
		}
		assertEquals(1, logins.size());
		return logins.get(0);
	}

	private TextView view(int id) {
		return (TextView) page.findViewById(id);
	}

	private TextView result(int id) {
		// The page's result dialog field is only filled after a commit.
		return (TextView) page.resultDialog.findViewById(id);
	}

	/** Fills the form (identity type from the list dialog, agreement ticked) and commits it. */
	private void commit(String name, String idNumber) throws InterruptedException {
		view(R.id.com_tencent_ysdk_real_name_act_name).setText(name);
		view(R.id.com_tencent_ysdk_real_name_act_identity_type).performClick();
		// The identity type is chosen as item 0 of the list dialog the field opens.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		view(R.id.com_tencent_ysdk_real_name_act_identity_num).setText(idNumber);
		((CheckBox) view(R.id.com_tencent_ysdk_real_name_agreement_check_box)).setChecked(true);
		view(R.id.com_tencent_ysdk_real_name_act_commit).performClick();
		// The commit answers asynchronously; this waits until the result dialog exists and is
		// showing.
		for (int i = 0; i < 500 && (page.resultDialog == null || !page.resultDialog.isShowing()); i++) {
			idle();
		}
		assertTrue(page.resultDialog.isShowing());
	}

	@Test
	public void registeringTheRealNameCompletesTheLogin() throws Exception {
		String des = view(R.id.com_tencent_ysdk_real_name_act_des1).getText().toString();
		assertTrue(des, des.contains(page.getString(R.string.com_tencent_ysdk_real_name_des1_qq_str)));
		// No login reaches the game while the form is open.
		assertTrue(logins.isEmpty());

		commit("张三", "11010519491231002x");
		// The id number must appear in no log line.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("11010519491231002x"));
		}
		assertEquals(page.getString(R.string.com_tencent_ysdk_real_name_success),
				result(R.id.com_tencent_ysdk_real_name_dialog_tips).getText().toString());
		// Confirming the success dialog delivers a successful QQ login and finishes the page.
		result(R.id.com_tencent_ysdk_real_name_dialog_confirm).performClick();
		UserLoginRet ret = awaitLogin();
		assertEquals(ret.toString(), 0, ret.ret);
		assertEquals(0, ret.flag);
		assertEquals(1, ret.platform);
		assertFalse(ret.getAccessToken().isEmpty());
		assertTrue(page.isFinishing());
	}

	@Test
	public void emptyFieldAndRefusedNumberKeepTheFormAndBackFailsTheLogin() throws Exception {
		view(R.id.com_tencent_ysdk_real_name_act_commit).performClick();
		assertEquals(page.getString(R.string.com_tencent_ysdk_real_name_name), ShadowToast.getTextOfLatestToast());
		// An empty form only shows a toast asking for the name; no progress dialog is created.
		assertNull(page.progressDialog);

		// The backend refuses the id number (its code 101); the screen shows the text of the mapped code 3.
		commit("张三", "1234");
		assertEquals(String.format(page.getString(R.string.com_tencent_ysdk_real_name_fail_invalid_id), 3),
				result(R.id.com_tencent_ysdk_real_name_dialog_tips_des).getText().toString());
		assertEquals(page.getString(R.string.com_tencent_ysdk_real_name_tryagain),
				result(R.id.com_tencent_ysdk_real_name_dialog_confirm).getText().toString());
		// The try-again button closes the dialog and keeps the form, still with no login
		// notification.
		result(R.id.com_tencent_ysdk_real_name_dialog_confirm).performClick();
		assertFalse(page.resultDialog.isShowing());
		assertTrue(logins.isEmpty());

		// Back on the form fails the login with ret 1 and flag 3101.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		UserLoginRet ret = awaitLogin();
		assertEquals(1, ret.ret);
		assertEquals(3101, ret.flag);
	}
}
