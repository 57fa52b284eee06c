package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK's result listener: the QQ sign-in answers onComplete with the
 * user's openid and tokens, onError, or onCancel.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
