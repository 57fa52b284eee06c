package com.tencent.ysdk.module.user;

/**
 * The game's listener for login, wakeup and user-info results.
 */
public interface UserListener {
	/**
	 * The names match UserNativeListener, which is used in place of this when no listener is set.
	 */
	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet relationRet);
}
