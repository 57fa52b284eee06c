package com.tencent.ysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tencent.tmgp.lsltzz.wxapi.WXEntryActivity;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.task.AbstractTask;
import com.tencent.ysdk.libware.task.TaskDispatcher;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserModuleContract;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.qq.QQUserLoginRet;
import com.tencent.ysdk.module.user.impl.qq.QqUserManager;
import com.tencent.ysdk.module.user.impl.qq.db.QQUserLoginDb;
import com.tencent.ysdk.module.user.impl.wx.WXUserLoginRet;
import com.tencent.ysdk.module.user.impl.wx.db.WXUserDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YSDKApiTest {
	/**
	 * Copy-on-write lists let the test read them while listener callbacks add to them.
	 */
	private final List<UserLoginRet> logins = new CopyOnWriteArrayList<UserLoginRet>();
	private final List<WakeupRet> wakeups = new CopyOnWriteArrayList<WakeupRet>();
	private final List<UserRelationRet> relations = new CopyOnWriteArrayList<UserRelationRet>();
	private final UserListener game = new UserListener() {
		@Override
		public void OnLoginNotify(UserLoginRet ret) {
			logins.add(ret);
		}

		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			wakeups.add(ret);
		}

		@Override
		public void OnRelationNotify(UserRelationRet ret) {
			relations.add(ret);
		}
	};
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** The game's start: onCreate, its listener, the launch intent. */
	private void start(Intent launch) {
		YSDKApi.onCreate(activity);
		YSDKApi.setUserListener(game);
		YSDKApi.handleIntent(launch);
	}

	private static <T> T await(List<T> list, int count) throws InterruptedException {
		// Polls up to 500 times at 20 ms (about 10 s); the count must then match exactly, so an
		// extra notification also fails.
		for (int i = 0; i < 500 && list.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(count, list.size());
		return list.get(count - 1);
	}

	/**
	 * A successful login has ret 0, flag 0, the expected platform (1 for QQ, 2 for WeChat) and a
	 * non-empty open id and access token.
	 */
	private static void assertLogin(UserLoginRet ret, int platform) {
		assertEquals(ret.toString(), 0, ret.ret);
		assertEquals(0, ret.flag);
		assertEquals(platform, ret.platform);
		assertFalse(ret.open_id.isEmpty());
		assertFalse(ret.getAccessToken().isEmpty());
	}

	private UserLoginRet loginQq() throws InterruptedException {
		YSDKApi.login(ePlatform.QQ);
		// Waiting for one more than the current size lets this helper be called after earlier
		// notifications.
		UserLoginRet ret = await(logins, logins.size() + 1);
		assertLogin(ret, 1);
		return ret;
	}

	/** WeChat's answer reaches WXEntryActivity, which hands it to the game activity. */
	private void answerWx(Intent wxAnswer) {
		// Creating WXEntryActivity with the answer makes it start the game activity; that intent
		// is fed back through handleIntent, and onResume lets the SDK act on it.
		Robolectric.buildActivity(WXEntryActivity.class, wxAnswer).create();
		Intent toGame = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.cyverex.android.tank.ModernWar", toGame.getComponent().getClassName());
		YSDKApi.handleIntent(toGame);
		YSDKApi.onResume(activity);
	}

	private UserLoginRet loginWx() throws InterruptedException {
		YSDKApi.login(ePlatform.WX);
		shadowOf(Looper.getMainLooper()).idle();
		// The login starts an activity addressed to WXEntryActivity; its intent is passed back as
		// WeChat's answer.
		Intent wxAnswer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wxAnswer.getComponent().getClassName());
		answerWx(wxAnswer);
		UserLoginRet ret = await(logins, logins.size() + 1);
		assertLogin(ret, 2);
		assertFalse(ret.getRefreshToken().isEmpty());
		return ret;
	}

	@Test
	public void qqLoginNotifiesTheGameWithTheTokens() throws Exception {
		start(activity.getIntent());
		UserLoginRet ret = loginQq();
		assertFalse(ret.getPayToken().isEmpty());
		assertFalse(ret.pf_key.isEmpty());
		// A successful QQ login is also saved to the QQ login database with the same open id and
		// token.
		QQUserLoginRet saved = QQUserLoginDb.readLast();
		assertEquals(ret.open_id, saved.open_id);
		assertEquals(ret.getAccessToken(), saved.accessToken);
	}

	@Test
	public void qqCancelErrorAndRefusedSignInGiveTheirFlags() throws Exception {
		start(activity.getIntent());
		// A cancelled QQ activity result is reported to the game with flag 1001.
		YSDKApi.onActivityResult(11101, Activity.RESULT_CANCELED, null);
		assertEquals(1001, await(logins, 1).flag);

		// An error code with detail in the result gives flag 1002, with the detail in the message.
		Intent error = new Intent().putExtra("key_error_code", -6).putExtra("key_error_detail", "no network");
		YSDKApi.onActivityResult(11101, Activity.RESULT_OK, error);
		UserLoginRet ret = await(logins, 2);
		assertEquals(1002, ret.flag);
		assertTrue(ret.msg.contains("no network"));

		// The backend refuses a sign-in without openid; the module's 100105 reaches the game as 1002.
		Intent noOpenId = new Intent().putExtra("key_response", "{\"openid\":\"\",\"access_token\":\"AT\","
				+ "\"expires_in\":\"7776000\",\"pay_token\":\"PT\",\"pf\":\"pf\",\"pfkey\":\"pfkey\"}");
		YSDKApi.onActivityResult(11101, Activity.RESULT_OK, noOpenId);
		ret = await(logins, 3);
		assertEquals(1, ret.ret);
		assertEquals(1002, ret.flag);
		assertEquals("qq token invalid", ret.msg);
	}

	@Test
	public void wxLoginGoesThroughTheEntryActivityAndDeniedOrCancelledAnswersFail() throws Exception {
		start(activity.getIntent());
		UserLoginRet ret = loginWx();
		// A WeChat login also raises a wakeup with flag 3302, and the user type is 1.
		assertEquals(3302, await(wakeups, 1).flag);
		assertEquals(1, ret.getUserType());

		Intent denied = new Intent().putExtra("wx_callback", "onResp").putExtra("wx_transaction", "YSDKAuthLogin")
				.putExtra("wx_errCode", -4);
		answerWx(denied);
		// Error code -4 is reported as 2003 and -2 as 2002.
		assertEquals(2003, await(logins, 2).flag);
		answerWx(denied.putExtra("wx_errCode", -2));
		assertEquals(2002, await(logins, 3).flag);
		// WeChat's answer is used up: a login from the launch record fails with 3100.
		((UserModuleContract) ModuleManager.getInstance().getModule("user")).setAutoLogin(true);
		assertEquals(3100, await(logins, 4).flag);
	}

	@Test
	public void quickLoginUsesTheStoredRecord() throws Exception {
		start(activity.getIntent());
		UserLoginRet record = new UserLoginRet();
		// Before any login the record call returns 0 and sets flag 3100, and the resume reports
		// that 3100 to the game.
		assertEquals(0, YSDKApi.getLoginRecord(record));
		assertEquals(3100, record.flag);
		YSDKApi.onResume(activity);
		assertEquals(3100, await(logins, 1).flag);
		UserLoginRet first = loginQq();

		// The next launch: the record fills the caller's ret, and the resume logs in from it.
		start(activity.getIntent());
		// After a QQ login the record call returns 1, the QQ platform, with the first login's open
		// id and tokens.
		assertEquals(1, YSDKApi.getLoginRecord(record));
		assertEquals(0, record.flag);
		assertEquals(first.open_id, record.open_id);
		assertEquals(first.getAccessToken(), record.getAccessToken());
		assertEquals(first.getPayToken(), record.getPayToken());
		YSDKApi.onResume(activity);
		UserLoginRet local = await(logins, 3);
		assertLogin(local, 1);
		assertEquals(first.getAccessToken(), local.getAccessToken());
	}

	@Test
	public void autoLoginTaskAndUserInfoQuery() throws Exception {
		start(activity.getIntent());
		// Removing an earlier task makes sure the one found below was registered by this login.
		TaskDispatcher.getInstance().removeTask("YSDKAutoLogin");
		UserLoginRet login = loginQq();
		AbstractTask task = TaskDispatcher.getInstance().getTask("YSDKAutoLogin");
		assertNotNull(task);
		// Running the task logs in again from the stored QQ record, giving a second successful
		// login.
		task.execute();
		assertLogin(await(logins, 2), 1);

		UserModuleContract user = (UserModuleContract) ModuleManager.getInstance().getModule("user");
		user.queryUserInfo(ePlatform.QQ);
		UserRelationRet info = await(relations, 1);
		assertEquals(0, info.flag);
		PersonInfo person = info.persons.get(0);
		assertEquals(login.open_id, person.openId);
		// The small picture address ends in "/30".
		assertTrue(person.pictureSmall.endsWith("/30"));

		// A restarted backend has forgotten the session: the token is refused, the cache answers.
		StandInServer.stop();
		StandInServer.start();
		user.queryUserInfo(ePlatform.QQ);
		info = await(relations, 2);
		assertEquals(0, info.flag);
		// The answer still has flag 0; its message names the local cache and the nickname matches
		// the first query.
		assertTrue(info.msg, info.msg.contains("local cache"));
		assertEquals(person.nickName, info.persons.get(0).nickName);
	}

	@Test
	public void logoutClearsTheQqAndWxRecords() throws Exception {
		start(activity.getIntent());
		loginQq();
		loginWx();
		YSDKApi.logout();
		// After logout the QQ local record and the login record both have ret 1 and an empty open
		// id.
		assertEquals(1, QqUserManager.getInstance().getLocalLoginRet().ret);
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		assertEquals(1, record.ret);
		assertEquals("", record.open_id);

		start(activity.getIntent());
		// On the next launch the record call returns ePlatform.None's value and both stores hold
		// empty open ids.
		assertEquals(ePlatform.None.val(), YSDKApi.getLoginRecord(record));
		assertEquals("", QQUserLoginDb.readLast().open_id);
		assertEquals("", WXUserDao.getLastLoginRet().open_id);
	}

	@Test
	public void nearlyExpiredQqTokenIsInvalidAndWxTokenIsRefreshed() throws Exception {
		// Expirations are in seconds since the epoch: the QQ access token expires in 23 h, the pay
		// token in 5 days, and the WeChat access token in 29 minutes.
		long now = System.currentTimeMillis() / 1000;
		start(activity.getIntent());
		QQUserLoginRet qq = new QQUserLoginRet();
		qq.open_id = "QQUSER";
		qq.accessToken = "OLD";
		qq.accessTokenExpiration = now + 23 * 3600;
		qq.payTokenExpiration = now + 5 * 24 * 3600;
		QQUserLoginDb.save(qq);
		UserLoginRet wx = loginWx();
		WXUserLoginRet stored = WXUserDao.getLastLoginRet();
		stored.accessTokenExpire = now + 29 * 60;
		WXUserDao.saveLoginRet(stored);

		// Next launch: the WX access token expires within 30 min, so the SDK refreshes it.
		start(activity.getIntent());
		// The second login notification is the refresh done on start; it keeps the open id, brings
		// a new token and stores it.
		UserLoginRet refreshed = await(logins, 2);
		assertLogin(refreshed, 2);
		assertEquals(wx.open_id, refreshed.open_id);
		assertNotEquals(wx.getAccessToken(), refreshed.getAccessToken());
		assertEquals(refreshed.getAccessToken(), WXUserDao.getLastLoginRet().accessToken);

		// A QQ access token that expires within 24 h: 101001 in the module, 3100 for the game.
		assertEquals(101001, QqUserManager.getInstance().getLocalLoginRet().flag);
		YSDKApi.login(ePlatform.QQ);
		UserLoginRet record = new UserLoginRet();
		assertEquals(1, YSDKApi.getLoginRecord(record));
		assertEquals(1, record.ret);
		assertEquals(3100, record.flag);
		await(logins, 3);
	}

	@Test
	public void wakeupTypes() throws Exception {
		// These extras mark a QQ wakeup; without an openid the wakeup has flag 3301.
		Intent qqWakeup = new Intent().putExtra("platform", "qq_m").putExtra("atoken", "AT").putExtra("ptoken", "PT");
		start(qqWakeup);
		assertEquals(3301, await(wakeups, 1).flag);
		assertEquals(ePlatform.QQ, ((UserModuleContract) ModuleManager.getInstance().getModule("user")).getWakeupPlatform());
		UserLoginRet local = loginQq();
		// The logged-in user's openid gives 3302; another openid gives 3303 with that openid and
		// platform 1.
		YSDKApi.handleIntent(new Intent(qqWakeup).putExtra("openid", local.open_id));
		assertEquals(3302, await(wakeups, 2).flag);
		YSDKApi.handleIntent(new Intent(qqWakeup).putExtra("openid", "ANOTHER"));
		WakeupRet other = await(wakeups, 3);
		assertEquals(3303, other.flag);
		assertEquals(1, other.platform);
		assertEquals("ANOTHER", other.open_id);
		// The plain launch intent raises no wakeup, so the count stays at 3.
		YSDKApi.handleIntent(activity.getIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, wakeups.size());
	}
}
