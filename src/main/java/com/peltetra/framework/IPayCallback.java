package com.peltetra.framework;

/**
 * Result of a payment step: a code and a message.
 */
public interface IPayCallback {
	/**
	 * The spelling onSuccessed must be matched exactly by implementers.
	 */
	void onSuccessed(int code, String msg);

	void onFailed(int code, String msg);
}
