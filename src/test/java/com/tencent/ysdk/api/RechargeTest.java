/*
 * Checks that a YSDK recharge answers its listener exactly once, on the main looper, with ret 0
 * and payState 1.
 */
package com.tencent.ysdk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	@Test
	public void rechargeAnswersUnpaidByDefault() {
		final List<PayRet> answers = new ArrayList<PayRet>();
		YSDKApi.recharge("1", "60", false, new byte[0], "", new PayListener() {
			@Override
			public void OnPayNotify(PayRet ret) {
				answers.add(ret);
			}
		});
		// The listener is called from the main looper, so queued tasks must run before the answers
		// are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, answers.size());
		assertEquals(0, answers.get(0).ret);
		assertEquals(1, answers.get(0).payState);
	}
}
