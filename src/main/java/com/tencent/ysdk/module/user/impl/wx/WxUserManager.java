/*
 * Looks up the module registered as "user_wx" on every call and casts it to UserModuleApi; a
 * module of another type makes the cast throw.
 */
package com.tencent.ysdk.module.user.impl.wx;

import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.user.impl.UserModuleApi;

/**
 * The registered "user_wx" module.
 */
public class WxUserManager {
	public static UserModuleApi getInstance() {
		return (UserModuleApi) ModuleManager.getInstance().getModule("user_wx");
	}
}
