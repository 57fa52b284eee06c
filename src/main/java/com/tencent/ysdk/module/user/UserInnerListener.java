package com.tencent.ysdk.module.user;

/**
 * SDK-internal listener for login results, called on the thread that dispatches the result.
 */
public interface UserInnerListener {
	void onLoginNotify(UserLoginRet ret);
}
