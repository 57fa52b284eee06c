package com.tencent.ysdk.module.report.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.report.ReportApi;
import com.tencent.ysdk.module.report.impl.db.ReportDbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.ReportCgiRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HaboReportModuleTest {
	@After
	public void tearDown() {
		// The server is started only halfway through the test, so the first reports cannot be
		// sent.
		StandInServer.stop();
	}

	private static List<?> awaitSaved(int count) throws InterruptedException {
		// Polls the saved items of REPORT_CGI up to 500 times, about 10 s, until their number
		// matches count.
		List<?> saved = ReportDbHelper.loadList(HaboReportModule.REPORT_CGI);
		for (int i = 0; i < 500 && saved.size() != count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			saved = ReportDbHelper.loadList(HaboReportModule.REPORT_CGI);
		}
		assertEquals(count, saved.size());
		return saved;
	}

	@Test
	public void itemsOfUnreachableSendsWaitInTheDatabaseForTheNextReport() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		YSDKApi.onCreate(game);
		// ReportApi keeps the first "report" module it finds for the process; this test's process
		// is shared with earlier tests, so it is made to look again.
		Field instance = ReportApi.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);

		// The report address is down: after the third failed send the item goes to the database.
		ReportApi.getInstance().report("/auth/qq_check_token", System.currentTimeMillis(), 120, 0, -1);
		ReportItem saved = (ReportItem) awaitSaved(1).get(0);
		assertEquals("/auth/qq_check_token", saved.params.get("commandid"));
		assertEquals("-1", saved.params.get("resultcode"));
		// deviceinfo is saved as network, sdcard flag and wifi flag only.
		assertTrue(String.valueOf(saved.params.get("deviceinfo")).matches("network=\\w+&sdcard=[01]&wifi=[01]"));
		// A second unreachable report: the saved item goes along once, not once per retry.
		ReportApi.getInstance().report("/auth/qq_user_info", System.currentTimeMillis(), 80, 0, -1);
		awaitSaved(2);

		// With the address up, the next report sends the saved item along and clears the database.
		ReportCgiRoutes.items.clear();
		StandInServer.start();
		ReportApi.getInstance().report("/auth/wx_check_code", System.currentTimeMillis(), 90, 300, 0);
		awaitSaved(0);
		// One new report plus the two saved ones. The new report comes first and the saved ones
		// after it.
		assertEquals(3, ReportCgiRoutes.items.size());
		Map<String, String> sent = ReportCgiRoutes.items.get(2);
		assertEquals("/auth/qq_check_token", sent.get("commandid"));
		// A saved item's deviceinfo is sent with extra text in front, ending with "&" and the
		// saved value.
		assertTrue(sent.get("deviceinfo"), sent.get("deviceinfo").endsWith("&" + saved.params.get("deviceinfo")));
		assertEquals("/auth/wx_check_code", ReportCgiRoutes.items.get(0).get("commandid"));
		// Every report is sent, so a success counts once.
		assertEquals("1", ReportCgiRoutes.items.get(0).get("frequency"));
	}
}
