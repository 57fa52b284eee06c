package com.tencent.ysdk.framework.request;

/**
 * Gets the request's own response type, on success and on failure alike.
 */
public interface RequestCallback {
	/**
	 * Receivers cast response themselves; nothing here checks its type.
	 */
	void onResponse(Object response);
}
