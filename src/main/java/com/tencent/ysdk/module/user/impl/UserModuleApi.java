/*
 * Declares per-platform user operations in the same shapes UserModule calls on its QQ and WX
 * managers: starting login, re-login from a stored or launch record, handling intents and activity
 * results, reading stored and launch results, querying user info and logging out.
 */
package com.tencent.ysdk.module.user.impl;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

public abstract interface UserModuleApi {
	public abstract void login();

	public abstract void setUserListener(UserListener listener);

	public abstract void loginWithLocalRecord(boolean isAutoLogin);

	public abstract Object getPlatformObject();

	public abstract WakeupRet handleIntent(Intent intent);

	public abstract void logout();

	public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent intent);

	public abstract UserLoginRet getLocalLoginRet();

	public abstract UserLoginRet getLaunchLoginRet();

	public abstract void queryUserInfo();

	public abstract void loginWithLaunchRecord();
}
