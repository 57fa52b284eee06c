/*
 * A scheduled task named YSDKAutoLogin that calls UserApi's autoLogin each time it runs, with its
 * period and first delay read from config. getPeriod reads YSDK_LOGIN_INTERVAL, clamps it and
 * stores the result in loginInterval. getDelay reads YSDK_NEXT_LOGIN_INTERVAL and caps it against
 * that stored field. The two calls therefore depend on order: if getDelay runs before getPeriod,
 * loginInterval is still 0, and any positive configured delay becomes 0 / 2 = 0.
 */
package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.task.AbstractTask;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.module.user.UserApi;

public class AutoLoginTask extends AbstractTask {
	/**
	 * Written only by getPeriod; getDelay reads it as the upper bound for the delay.
	 */
	private int loginInterval = 0;

	public AutoLoginTask() {
		super("YSDKAutoLogin");
	}

	@Override
	public int getPeriod() {
		int defaultInterval = 30;

		String intervalStr = Config.readConfig("YSDK_LOGIN_INTERVAL", "");
		if (StrUtil.isEmpty(intervalStr)) {
			loginInterval = defaultInterval;
		} else {
			try {
				int period = Integer.parseInt(intervalStr);
				// Clamps to 10..90, so 120 gives 90, 5 gives 10 and 45 stays 45.
				if (period > 90)
					loginInterval = 90;
				else if (period < 10)
					loginInterval = 10;
				else
					loginInterval = period;
			} catch (Exception e) {
				// A value such as "abc" throws NumberFormatException and falls back to the default
				// of 30.
				e.printStackTrace();
				loginInterval = defaultInterval;
			}
		}

		return loginInterval;
	}

	/**
	 * Non-positive or unparsable input gives 5. A delay above the loginInterval stored by
	 * getPeriod becomes half of it, so 40 with 30 gives 15; any other delay above 10 becomes 10.
	 */
	@Override
	protected int getDelay() {
		int defaultNextLoginInterval = 5;
		int nextLoginInterval = defaultNextLoginInterval;

		String nextIntervalStr = Config.readConfig("YSDK_NEXT_LOGIN_INTERVAL", "");
		if (!StrUtil.isEmpty(nextIntervalStr)) {
			try {
				int delay = Integer.parseInt(nextIntervalStr);
				if (delay > 0) {
					if (delay > this.loginInterval)
						delay = this.loginInterval / 2;
					else if (delay > 10)
						delay = 10;
					else if (delay < 1)
						delay = 1;
				} else {
					delay = defaultNextLoginInterval;
				}
				nextLoginInterval = delay;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		LogUtil.info("nextLoginTime" + nextLoginInterval);
		return nextLoginInterval;
	}

	@Override
	public void execute() {
		LogUtil.debug("YSDK UserModule", "auto login！");
		UserApi.getInstance().autoLogin();
	}
}
