package com.tencent.ysdk.module.realName;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.realName.impl.request.RegisterRealNameRequestPara;

/**
 * The "realName" module: the real-name page a login needs when the backend answers flag 1200.
 */
public interface RealNameApi {
	static RealNameApi getInstance() {
		// Null until a module registers under "realName"; the cast fails if that module does not
		// implement this interface.
		return (RealNameApi) ModuleManager.getInstance().getModule("realName");
	}

	/**
	 * Opens the page for the user; loginListener gets the final result.
	 */
	void startRealName(ePlatform platform, String openId, String accessToken, String name, RealNameCallback loginListener);

	void sendRegisterResultToLoginModule(BaseRet ret);

	void registerRealName(RegisterRealNameRequestPara para, RealNameCallback listener);

	ePlatform getLoginPlatform();

	String getNickName();
}
