package com.tencent.ysdk.module.realName;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * Result of a real-name registration: ret 0 registered, otherwise flag says why not.
 */
public interface RealNameCallback {
	void onResult(BaseRet ret);
}
