package com.tencent.ysdk.module.user;

/**
 * The native game's listener, used when no UserListener is set. Without the native library the
 * calls throw UnsatisfiedLinkError, which the caller catches.
 */
public class UserNativeListener {
	/**
	 * Names and signatures must match the native side; changing either breaks linking.
	 */
	public static native void OnLoginNotify(UserLoginRet ret);

	public static native void OnWakeupNotify(WakeupRet ret);

	public static native void OnRelationNotify(UserRelationRet ret);
}
