/*
 * A process-wide singleton that forwards each call to the object ModuleManager holds under "user",
 * cast to UserModuleContract. It keeps no login state of its own. It also owns one shared list of
 * internal login listeners, which other SDK code reads and changes through getInnerListener.
 */
package com.tencent.ysdk.module.user;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.ModuleManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry to the "user" module, looked up on each call so a module registered again is used.
 */
public class UserApi {
	private static final UserApi instance = new UserApi();
	/**
	 * CopyOnWriteArrayList lets listeners be added or removed while another thread iterates the
	 * list to notify them, with no lock needed by either side.
	 */
	private static final List<UserInnerListener> innerListener = new CopyOnWriteArrayList<UserInnerListener>();

	private UserApi() {
	}

	public static UserApi getInstance() {
		return instance;
	}

	/**
	 * Returns the live list, not a copy, so callers register and unregister listeners on it
	 * directly.
	 */
	public static List<UserInnerListener> getInnerListener() {
		return innerListener;
	}

	/**
	 * If the object registered under "user" is not a UserModuleContract, this cast throws
	 * ClassCastException on the first forwarded call.
	 */
	private UserModuleContract module() {
		return (UserModuleContract) ModuleManager.getInstance().getModule("user");
	}

	public void autoLogin() {
		module().autoLogin();
	}

	public void login(ePlatform platform) {
		module().login(platform);
	}

	public void logout() {
		module().logout();
	}

	public void setUserListener(UserListener listener) {
		module().setUserListener(listener);
	}

	public UserLoginRet getLocalLoginRet() {
		return module().getLocalLoginRet();
	}

	public void handleIntent(Intent intent) {
		module().handleIntent(intent);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		module().handleActivityResult(requestCode, resultCode, intent);
	}

	public void onResume(Activity activity) {
		module().onResume(activity);
	}

	public void onPause(Activity activity) {
		module().onPause(activity);
	}
}
