package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyverex.android.tank.GameRun;
import com.cyverex.gameapi.GameAPI;
import com.tencent.tmgp.lsltzz.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RsdkRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IAPOnlineTencentTest {
	// 6.00 at tcRate 10: 60 game coins.
	private static final String ITEM = "{\"id\":\"gem\",\"name\":\"Gems\",\"price\":6,\"zoneid\":\"1\",\"gameid\":\"g1\","
			+ "\"username\":\"alice\",\"paypluginid\":\"100551\"}";
	private GameRun game;
	// What the payment plugin tells the service (its own listener still runs).
	private final List<String> paid = new CopyOnWriteArrayList<String>();

	@Before
	public void start() throws Exception {
		StandInServer.start();
		game = TencentRun.start();
		// Each pay result is added as "code: message", which is the form the assertions on paid
		// compare against.
		GameRun.recordPayResults(paid);
	}

	@After
	public void finish() {
		game.finish();
		StandInServer.stop();
	}

	/** Waits (up to 10 s) for the balance screen and shows it; returns its text. */
	private String balanceScreen() throws Exception {
		Intent intent = null;
		// Polls up to 100 times at 100 ms for the activity the game started. Robolectric does not
		// launch it, so the intent is then used to build and set up the balance screen by hand.
		for (int i = 0; i < 100 && intent == null; i++) {
			GameRun.idle();
			intent = shadowOf(game.controller.get()).getNextStartedActivity();
			Thread.sleep(100);
		}
		ActivityController<MyFreeActivity> screen = Robolectric.buildActivity(MyFreeActivity.class, intent).setup();
		GameRun.idle();
		return ((TextView) screen.get().findViewById(R.id.tips)).getText().toString();
	}

	private void awaitPaid(int count) throws Exception {
		for (int i = 0; i < 100 && paid.size() < count; i++) {
			GameRun.idle();
			Thread.sleep(100);
		}
		// The list itself is the failure message; the check fails unless exactly count results
		// arrived, so an extra result fails it too.
		assertEquals(paid.toString(), count, paid.size());
	}

	@Test
	public void purchaseFromTheBalanceIsDeliveredAndLogged() throws Exception {
		TencentRun.loginWithQq();
		// A balance of 100 covers the item's 60 coins (6.00 at rate 10), so the screen offers to
		// pay straight from the balance.
		RsdkRoutes.setBalance(TencentWrapper.getUserID(), 100);
		GameAPI.apiCall(11, ITEM, null);
		assertEquals("您的腾讯账户余额为100，可以直接使用账户余额购买此商品。", balanceScreen());
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的腾讯账户余额为100，可以直接使用账户余额购买此商品。", shadowOf(choice).getMessage().toString());
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitPaid(1);
		// The order id is read from the plugin's static field after payment, so it can be matched
		// against both the pay result and the analytics log line.
		String orderId = IAPOnlineTencent.mOrderId;
		assertEquals("0: {\"game_order_id\":\"" + orderId + "\"}", paid.get(0));
		assertTrue(GameRun.logged("AnalyticsCyroza", "game_orderid=" + orderId));
		assertTrue(GameRun.logged("AnalyticsCyroza", "logEvent( completed_pay"));
	}

	@Test
	public void loginFirstThenNoBalanceRechargesUnpaidAndAnExpiredLoginLogsOut() throws Exception {
		// Not logged in: the plugin answers 2 and runs the login (the picker) before the order.
		GameAPI.apiCall(11, ITEM, null);
		// Idling lets the login started by the purchase show the platform picker; child 0 is the
		// QQ button.
		GameRun.idle();
		((LinearLayout) TencentRun.picker().getContentView()).getChildAt(0).performClick();
		// Balance 0: the recharge screen at once, which the user leaves unpaid.
		assertEquals("您的腾讯账户余额为0，购买此商品还需充值60。", balanceScreen());
		// Two results arrive: the answer 2 for the login the purchase required, then the cancelled
		// recharge.
		awaitPaid(2);
		assertEquals("2: UserNotLogin", paid.get(0));
		assertEquals("2: PAYSTATE_PAYCANCEL", paid.get(1));

		// A restarted YSDK backend has forgotten the session: the balance answer is 1018.
		StandInServer.stop();
		StandInServer.start();
		// The answer count is noted first, so the single answer this purchase adds can be read at
		// that index and no further answer may follow.
		int answers = GameRun.answers().size();
		GameAPI.apiCall(11, ITEM, null);
		awaitPaid(3);
		assertEquals("1: getbalance fail", paid.get(2));
		assertEquals("9013: null", GameRun.answers().get(answers));
		assertEquals(answers + 1, GameRun.answers().size());
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		// A login record flag of 3100 shows the plugin logged the user out of YSDK after the
		// expired session.
		assertEquals(3100, record.flag);
	}
}
