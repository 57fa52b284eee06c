package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.task.AbstractTask;
import com.tencent.ysdk.libware.util.LogUtil;
import com.tencent.ysdk.libware.util.StrUtil;
import com.tencent.ysdk.module.user.UserApi;

/**
 * Repeating task named "YSDKAutoLogin". The login listeners remove it by that name when a login
 * fails.
 */
public class AutoLoginTask extends AbstractTask {
	private int loginInterval = 0;

	public AutoLoginTask() {
		super("YSDKAutoLogin");
	}

	/**
	 * YSDK_LOGIN_INTERVAL is clamped to 10..90, so "120" gives 90 and "5" gives 10. Empty or
	 * non-numeric input gives 30. The result is kept in loginInterval for getDelay.
	 */
	@Override
	public int getPeriod() {
		int defaultInterval = 30;

		String intervalStr = Config.readConfig("YSDK_LOGIN_INTERVAL", "");
		if (StrUtil.isEmpty(intervalStr)) {
			loginInterval = defaultInterval;
		} else {
			try {
				int periodTmp = Integer.parseInt(intervalStr);
				if (periodTmp > 90)
					loginInterval = 90;
				else if (periodTmp < 10)
					loginInterval = 10;
				else
					loginInterval = periodTmp;
			} catch (Exception e) {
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
		int nextLoginInterval = 5;

		String nextIntervalStr = Config.readConfig("YSDK_NEXT_LOGIN_INTERVAL", "");
		if (!StrUtil.isEmpty(nextIntervalStr)) {
			try {
				int delayTmp = Integer.parseInt(nextIntervalStr);
				if (delayTmp > 0) {
					if (delayTmp > this.loginInterval)
						delayTmp = this.loginInterval / 2;
					else if (delayTmp > 10)
						delayTmp = 10;
					else if (delayTmp < 1)
						delayTmp = 1;
				} else {
					delayTmp = defaultNextLoginInterval;
				}
				nextLoginInterval = delayTmp;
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
