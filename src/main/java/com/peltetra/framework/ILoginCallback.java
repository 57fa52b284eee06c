package com.peltetra.framework;

/**
 * Result of an SDK init or login step: a code and a message.
 */
public interface ILoginCallback {
	/**
	 * The spelling onSuccessed must be matched exactly by implementers.
	 */
	void onSuccessed(int code, String msg);

	void onFailed(int code, String msg);
}
