/*
 * Declares what the "user" module provides: login and logout, the host activity's lifecycle,
 * intent and activity-result hooks, the game's listener, and queries on the stored login and the
 * login and wakeup platforms. UserApi forwards only some of these.
 */
package com.tencent.ysdk.module.user;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * What the "user" module offers.
 */
public interface UserModuleContract {
	void handleActivityResult(int requestCode, int resultCode, Intent intent);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void handleIntent(Intent intent);

	void login(ePlatform platform);

	void setUserListener(UserListener userListener);

	boolean setAutoLogin(boolean isAutoLogin);

	Object getPlatformObject(ePlatform platform);

	void autoLogin();

	void logout();

	void queryUserInfo(ePlatform platform);

	UserLoginRet getLocalLoginRet();

	String getRegChannel();

	ePlatform getLoginPlatform();

	ePlatform getWakeupPlatform();
}
