package com.tencent.ysdk.libware.net;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Holds the one asynchronous HTTP client the SDK's requests share.
 */
public class HttpManager {
	/**
	 * Every request uses this one client and shares its settings.
	 */
	private final AsyncHttpClient client = new AsyncHttpClient();

	public AsyncHttpClient getClient() {
		return client;
	}
}
