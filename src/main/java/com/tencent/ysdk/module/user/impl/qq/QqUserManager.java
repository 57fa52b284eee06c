/*
 * Looks up the module registered as "user_qq" on every call and casts it to UserModuleApi; a
 * module of another type makes the cast throw.
 */
package com.tencent.ysdk.module.user.impl.qq;

import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.user.impl.UserModuleApi;

/**
 * The registered "user_qq" module.
 */
public class QqUserManager {
	public static UserModuleApi getInstance() {
		return (UserModuleApi) ModuleManager.getInstance().getModule("user_qq");
	}
}
